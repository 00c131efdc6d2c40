/*
 * Orders users by their sort letters, putting "#" after all the others.
 */
package com.hospital.tools;

import com.hospital.Entity.ExpireUserResponse;

import java.util.Comparator;

/**
 * 按拼音首字母排序，"#" 排在字母之后
 */
public class PinyinComparator implements Comparator<ExpireUserResponse> {

	@Override
	public int compare(ExpireUserResponse o1, ExpireUserResponse o2) {
		String a = o1.getSortLetters();
		String b = o2.getSortLetters();
		if ("#".equals(a)) {
			return "#".equals(b) ? 0 : 1;
		}
		if ("#".equals(b)) {
			return -1;
		}
		// Other strings compare by char code, so "A" sorts before "B", and a lowercase "b" would
		// sort after "Z".
		return a.compareTo(b);
	}
}
