/*
 * Sorts several record types newest first by reading each one's time field. Both arguments must be
 * of the first argument's type, because the second is cast to it. Objects of any other type
 * compare as equal and keep their order under a stable sort.
 */
package com.zentenia.uzuoonor.util;

import android.text.TextUtils;

import com.zentenia.uzuoonor.pojo.BankCard;
import com.zentenia.uzuoonor.pojo.BuildingLog;
import com.zentenia.uzuoonor.pojo.ContractChanges;
import com.zentenia.uzuoonor.pojo.DecorationCase;
import com.zentenia.uzuoonor.pojo.MessageGroup;

import java.util.Comparator;

/**
 * Time 比较器
 */

public class TimeComparator implements Comparator<Object> {

	@Override
	public int compare(Object t1, Object t2) {
		long time1 = 0;
		long time2 = 0;
		if(t1 instanceof DecorationCase){
            time1 = ((DecorationCase) t1).getCreate_time();
            time2 = ((DecorationCase) t2).getCreate_time();
        }else if(t1 instanceof BuildingLog){
            time1 = ((BuildingLog) t1).getCreate_time();
            time2 = ((BuildingLog) t2).getCreate_time();
        }else if(t1 instanceof ContractChanges){
            time1 = ((ContractChanges) t1).getTime();
            time2 = ((ContractChanges) t2).getTime();
        }else if(t1 instanceof MessageGroup){
            // An empty MessageGroup timestamp counts as 0 and so sorts last; text that is not a
            // number makes Long.valueOf throw NumberFormatException.
            time1 = TextUtils.isEmpty(((MessageGroup) t1).getTimestamp()) ? 0 : Long.valueOf(((MessageGroup) t1).getTimestamp());
            time2 = TextUtils.isEmpty(((MessageGroup) t2).getTimestamp()) ? 0 : Long.valueOf(((MessageGroup) t2).getTimestamp());
        } else if(t1 instanceof BankCard) {
            time1 = ((BankCard) t1).getTime();
            time2 = ((BankCard) t2).getTime();
        }

		int result = 0;
		// The order is reversed: for times 9 and 5, compare(9, 5) gives -1, which puts 9 first.
		if (time1 > time2) {
			result = -1;
		} else if (time1 < time2) {
			result = 1;
		}
		return result;
	}

}
