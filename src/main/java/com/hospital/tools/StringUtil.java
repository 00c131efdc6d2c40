/*
 * Takes the birth date out of a Chinese ID card number and reformats it.
 */
package com.hospital.tools;

import java.text.SimpleDateFormat;

public class StringUtil {

	/**
	 * 由身份证号取出生日期并按 fmt 格式化（18 位取第 7-14 位，15 位取第 7-12 位）；无效时返回 ""
	 */
	public static String calulateBirthByIdcard(String idcard, SimpleDateFormat fmt) {
		try {
			String birth;
			if (idcard.length() == 18) {
				birth = idcard.substring(6, 14);
			} else if (idcard.length() == 15) {
				birth = "19" + idcard.substring(6, 12);
			} else {
				return "";
			}
			SimpleDateFormat parser = new SimpleDateFormat("yyyyMMdd");
			// Strict parsing rejects impossible dates, so "19900230" fails and gives ""; a
			// 15-digit number holding 900101 becomes 19900101.
			parser.setLenient(false);
			return fmt.format(parser.parse(birth));
		} catch (Exception e) {
			return "";
		}
	}
}
