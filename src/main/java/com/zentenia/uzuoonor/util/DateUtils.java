/*
 * Date helpers that work with timestamps in seconds: they parse and format them with
 * SimpleDateFormat in the default time zone and build relative chat labels. startCountdown also
 * disables a TextView or Button and counts it down through CountdownTask and CountdownHandler.
 */
package com.zentenia.uzuoonor.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {
    /**
     * 将时间字符串转换成时间戳
     */
    @SuppressLint("SimpleDateFormat")
	public static long parseTimestamp(String time) {
        long timeStamp = 0;
        // Hours and minutes are separated by a hyphen, not a colon. If parsing fails the current
        // time is returned instead, so a caller cannot tell bad input from now.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH-mm");
        Date date = null;
        try {
            date = simpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null) {
            timeStamp = System.currentTimeMillis() / 1000;
        } else {
            // Dividing milliseconds by 1000 truncates to whole seconds.
            timeStamp = date.getTime() / 1000;
        }

        return timeStamp;
    }

    /**
     * 获取当前时间
     */
    @SuppressLint("SimpleDateFormat")
	public static String formatNow() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd-HH-mm-ss");
        return simpleDateFormat.format(new Date(System
                .currentTimeMillis()));
    }

    /**
     * 根据时间戳格式化时间
     *
     * @param timestamp 时间s
     */
    @SuppressLint("SimpleDateFormat")
	public static String formatTimestamp(Long timestamp) {
        SimpleDateFormat monthdateFormat = new SimpleDateFormat("MM-dd HH:mm");
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
        SimpleDateFormat yeardateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date postDate = new Date(timestamp * 1000);
        Date nowDate = new Date(System.currentTimeMillis());
        String time = "";
        String postYear = yearFormat.format(postDate);
        String nowYear = yearFormat.format(nowDate);
        // A timestamp of 1000 or less gives an empty string; otherwise the year is shown only when
        // it differs from the current year.
        if(timestamp > 1000 && postYear.equals(nowYear)){
            time = monthdateFormat.format(postDate);
        } else if(timestamp > 1000 && !postYear.equals(nowYear)){
            time = yeardateFormat.format(postDate);
        }
        return time;
    }

    /**
     * 根据时间戳格式化时间
     *
     * @param timestamp 时间s
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatTimestamp(Long timestamp, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        Date postDate = new Date(timestamp * 1000);
        String time = dateFormat.format(postDate);
        // The value is formatted first and then discarded for timestamps of 1000 or less.
        time = timestamp > 1000 ? time : "";
        return time;
    }

    /**
     * @param target 倒计时控件（可以是按钮或者文本框）
     */
    public static void startCountdown(final View target) {
        // The handler binds to the Looper of the calling thread, so this must be called on a
        // thread that has one, normally the UI thread.
        final Handler handler = new CountdownHandler(target);
        // Views of any other type are left untouched, and no thread is started.
        if (target instanceof TextView || target instanceof Button) {
            target.setEnabled(false);
            new Thread(new CountdownTask(handler)).start();
        }
    }

    /**
     * 获取格式化后的时间
     *
     * @param timestamp 时间
     * @return "HH:mm" or "今天 HH:mm" or "昨天 HH:mm" or "前天  HH:mm" or "MM月dd日 HH:mm"
     */
    @SuppressLint("SimpleDateFormat")
	public static String formatChatTime(Long timestamp) {
        SimpleDateFormat hhmmDateFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
        long now = System.currentTimeMillis();
        TimeZone timeZone = TimeZone.getDefault();

        // day numbers counted in local time, so that different weeks are told apart
        Date nowDate = new Date(now);
        // Adding the zone offset before dividing by a day of milliseconds numbers days from local
        // midnight; for example, at +8 hours, 23:30 local and 00:30 local on the next day get day
        // numbers one apart, so the earlier one reads as yesterday.
        long nowDay = (now + timeZone.getOffset(now)) / (24 * 60 * 60 * 1000L);
        int nowHour = nowDate.getHours();

        long postMillis = timestamp * 1000;
        Date postDate = new Date(postMillis);
        long postDay = (postMillis + timeZone.getOffset(postMillis)) / (24 * 60 * 60 * 1000L);
        int postHour = postDate.getHours();

        String time = "";
        if (nowDay == postDay) {
            // On the same day, a gap of under 2 in the hour fields shows only HH:mm. For example,
            // posted at 13:50 with now at 14:10 gives h = 1 and "13:50", while posted at 11:05
            // gives h = 3 and "今天 11:05".
            int h = nowHour - postHour;
            String res = h < 2 ? "" : "今天 ";
            time = res + hhmmDateFormat.format(postDate);
        } else if (nowDay - 1 == postDay) {
            time = "昨天 " + hhmmDateFormat.format(postDate);
        } else if (nowDay - 2 == postDay) {
            time = "前天  " + hhmmDateFormat.format(postDate);
        } else {
            // Anything more than two days old falls through to the month-and-day form, and so does
            // any timestamp later than today.
            time = simpleDateFormat.format(postDate);
        }
        return time;
    }
}
