/*
 * Turns a string into uppercase initials, such as "中文ab" to "ZWab", using the first letter of the
 * first toneless pinyin reading of each character above code 128.
 */
package com.zentenia.uzuoonor.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinConverter {

	/**
	 * Replaces each non-ASCII character with the uppercase initial of its pinyin.
	 */
	public static String toPinyin(String text) {
		char[] datas = text.toCharArray();
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		String result = "";
		for (int i = 0; i < datas.length; i++) {
			// Code 128 itself and everything below it are copied unchanged.
			if (datas[i] > 128) {
				try {
					String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(datas[i],
							format);
					// A null or empty reading list copies the character unchanged, and with
					// several readings only the first counts.
					if (pinyins != null && pinyins.length > 0)
						result += pinyins[0].charAt(0);
					else
						result += datas[i];
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					// In this case the character is left out of the result.
					e.printStackTrace();
				}
			} else
				result += datas[i];
		}

		return result;
	}
}
