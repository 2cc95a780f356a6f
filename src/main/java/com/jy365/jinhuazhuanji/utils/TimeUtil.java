/*
 * Classifies the current time against an exam window whose bounds are yyyy-MM-dd HH:mm:ss strings.
 */
package com.jy365.jinhuazhuanji.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
    /**
     * @return -1 未开始，-2 已结束，1 进行中，0 时间格式错误
     */
    public static int compareExamTime(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date now = new Date();
        try {
            // Start is parsed first, so when now is before it the end text is never parsed, and
            // even a malformed end yields -1. A moment equal to either bound counts as in
            // progress.
            if (now.before(format.parse(start))) {
                return -1;
            }
            if (now.after(format.parse(end))) {
                return -2;
            }
            return 1;
        } catch (ParseException e) {
            return 0;
        }
    }
}
