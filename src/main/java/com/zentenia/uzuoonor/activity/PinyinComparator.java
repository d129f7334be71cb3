/*
 * Orders City objects by the first character of getPinyi only, so cities sharing an initial
 * compare as equal. Each argument must be a City with a non-empty pinyin string, or the cast or
 * substring throws.
 */
package com.zentenia.uzuoonor.activity;

import com.zentenia.uzuoonor.pojo.City;

import java.util.Comparator;

/**
 * 拼音比较器
 */
class PinyinComparator implements Comparator {
	
	final CityActivity activity;
	
	PinyinComparator(CityActivity activity){
		this.activity=activity;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return comparePinyin((City)lhs,(City)rhs);
	}
	
	public int comparePinyin(City lhs, City rhs) {
		String py1 = lhs.getPinyi().substring(0, 1);
		String py2 = rhs.getPinyi().substring(0, 1);
		int compareResult = py1.compareTo(py2);
		if(compareResult == 0) {
			return py1.compareTo(py2);
		} else {
			return compareResult;
		}
	}
}
