/*
 * Orders names by their first character only, putting A-Z initials before any other initial and
 * empty names last.
 */
package com.bellazo.im.ui.utils;

import java.util.Comparator;

/**
 * 汉字中文按A-Z排序
 */
public class NameComparator implements Comparator {
	@Override
	public int compare(Object o1, Object o2) {
		String name1 = (String) o1;
		String name2 = (String) o2;
		
		return compareNames(name1,name2);
	}
	
	/**
	 * Null or empty names sort after non-empty ones, and two empty names compare as equal.
	 */
	public int compareNames(String name1, String name2) {
        int ret = 1;
		if(name1 == null || name1.length() == 0) {
			ret = (name2 == null || name2.length() == 0) ? 0 : 1;
		} else if(name2 == null || name2.length() == 0 ) {
			ret = -1;
		} else {
			// Only the first character, uppercased, is compared, so "Amy" and "alan" compare as
			// equal.
			String s1 = ("" + name1.charAt(0)).toUpperCase();
			String s2 = ("" + name2.charAt(0)).toUpperCase();
			// A one-character string's hashCode equals its char value, so the checks below are
			// range tests on 'A' to 'Z'. bName1CharIsDigit and bName2CharIsDigit end up true for
			// anything outside that range, including Chinese characters and digits.
			boolean bName1CharIsDigit = false;
			boolean bName2CharIsDigit = false;
			
			// A-Z（包括大小写），排在汉字前面
			if(s1.hashCode() >= "A".hashCode() && s1.hashCode() <= "Z".hashCode()) {
				bName1CharIsDigit = false;
			} else {
				bName1CharIsDigit = true;
			}
			if(s2.hashCode() >= "A".hashCode() && s2.hashCode() <= "Z".hashCode()) {
				bName2CharIsDigit = false;
			} else {
				bName2CharIsDigit = true;
			}
			if(!bName1CharIsDigit && bName2CharIsDigit) {
				ret = -1;
			} else if(bName1CharIsDigit && !bName2CharIsDigit) {
				ret = 1;
			} else {
				// Example: "apple" against "Bob" gives 'A' (65) minus 'B' (66) = -1.
				ret = s1.hashCode() - s2.hashCode();
			}

		}
		return ret;
	}
}
