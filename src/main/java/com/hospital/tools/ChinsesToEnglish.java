/*
 * Converts text to pinyin one char at a time with pinyin4j, giving lowercase syllables without
 * tones, with ü written as v.
 */
package com.hospital.tools;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * 汉字转拼音
 */
public class ChinsesToEnglish {

	/**
	 * 返回汉字的拼音（小写、无声调），非汉字原样保留；null 或空串返回 "#"
	 */
	public static String getPingYin(String src) {
		if (src == null || src.length() == 0) {
			return "#";
		}
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder sb = new StringBuilder();
		for (char c : src.toCharArray()) {
			String[] py = null;
			try {
				// Exceptions from the conversion are ignored, leaving py null so the char is kept
				// as it is.
				py = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (Exception e) {
			}
			if (py != null && py.length > 0) {
				// A character with several readings takes only the first; e.g. "张三" gives
				// "zhangsan", while "A1" has no pinyin and stays "A1".
				sb.append(py[0]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
