/*
 * Static helpers that convert between epoch milliseconds, Date objects and formatted strings, and
 * build relative descriptions such as "N分钟前" from calendar differences. Formatters and calendars
 * are created afresh inside each call and use the default time zone and locale, so calls share no
 * state and may come in any order. Most string parsers catch ParseException and return a fallback
 * instead of throwing: 2, 0, null or the input string, depending on the method. The relative-time
 * methods formatDateStr2Desc and countTimeInterval rest on getOffectDay, which getOffectHour and
 * getOffectMinutes extend into hours and then minutes.
 */
package com.library.employee.util;

import java.text.DateFormat;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtil {
    public static final String dateFormatYM = "yyyy-MM";
    public static final String dateFormatYMD = "yyyy-MM-dd";
    public static final String dateFormatYMD_EN = "yyyy年MM月dd日";
    /**
     * "E" prints the weekday name in the default locale, so this pattern's output text varies with
     * the device language.
     */
    public static final String dateFormatYMDEHM = "yyyy-MM-dd (E) HH:mm";
    public static final String dateFormatYMDH = "yyyy-MM-dd HH:mm";
    public static final String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";
    public static final String dateFormatHM = "HH:mm";
    public static final String dateFormatMMDD = "MM-dd";
    public static final String dateFormatMDHM = "MM-dd HH:mm";

    /**
     * Formats the current moment as yyyy-MM-dd HH:mm:ss; if anything throws, the trace is printed
     * and null is returned.
     */
    public static String getCurrentDate() {
        String time = null;
        try {
            GregorianCalendar gcal = new GregorianCalendar();
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormatYMDHMS);
            time = (sdf.format(gcal.getTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    //根据传入的时间格式返回当时时间
    public static String getCurrentDate(String format) {
        String time = null;
        try {
            GregorianCalendar gcal = new GregorianCalendar();
            // An invalid pattern makes this constructor throw IllegalArgumentException, which the
            // catch below turns into a null result.
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            time = (sdf.format(gcal.getTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * @param l 毫秒
     * @return 日期
     */
    public static String getDate(long l) {
        // SimpleDateFormat.format(Object) accepts the boxed long as a Number and treats it as
        // epoch milliseconds; the other long-taking formatters below rely on the same behaviour.
        return new SimpleDateFormat(dateFormatYMDHMS).format(l);
    }

    /**
     * 取当前月份
     */
    public static String getDateManth() {
        return new SimpleDateFormat(dateFormatYM).format(new Date().getTime());
    }

    /**
     * 得到前一天日期
     */
    public static String getYesTerday() {
        Date tempDate = new Date();
        // Subtracts 86,400,000 ms, a product that still fits in int arithmetic, giving the moment
        // 24 hours earlier before only its date part is formatted.
        tempDate.setTime(tempDate.getTime() - 86400 * 1000);
        String strpDate = new SimpleDateFormat(dateFormatYMD).format(tempDate
                .getTime());
        return strpDate;
    }

    public static String getDate2(long l) {
        return new SimpleDateFormat(dateFormatYMD).format(l);
    }

    public static String getDateHM(long l) {
        return new SimpleDateFormat(dateFormatHM).format(l);
    }

    public static String geMDHMtDate(long l) {
        return new SimpleDateFormat(dateFormatMDHM).format(l);
    }

    public static String getMDDate(long l) {
        return new SimpleDateFormat(dateFormatMMDD).format(l);
    }

    /**
     * Formats with dateFormatYMDH, so the output runs from year to minute.
     */
    public static String getMMDate(long l) {
        return new SimpleDateFormat(dateFormatYMDH).format(l);
    }

    public static String getFormatDate(String timeStr) {
        // Null or "" yields ""; otherwise timeStr must be a decimal millisecond count, and
        // non-numeric text throws NumberFormatException to the caller.
        return (timeStr == null || timeStr.equals("")) ? "" : new SimpleDateFormat(dateFormatYMDHMS).format(Long.parseLong(timeStr));
    }

    public static String getFormatDate1(String timeStr) {
        // Same contract as getFormatDate, but only the yyyy-MM-dd part is output.
        return (timeStr == null || timeStr.equals("")) ? "" : new SimpleDateFormat(dateFormatYMD).format(Long.parseLong(timeStr));
    }

    /**
     * @param data
     * @param format
     * @return Long类型时间
     */
    public static long strToLongTime(String data, String format) {
        // Returns 0 when the text does not match; an invalid pattern throws instead, because only
        // ParseException is caught.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date;
        long time = 0;
        try {
            date = sdf.parse(data);
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 获取当前年份
     */
    public static int getThisTime() {
        Date date = new Date();
        Format format = new SimpleDateFormat("yyyy");
        String s = format.format(date);
        // Formats only the year field and converts those digits to an int.
        return Integer.parseInt(s);
    }

    /**
     * 获得当前时间的时间戳
     */
    public static long getThisTime2() {
        Date date = new Date();
        long year = date.getTime();
        return year;
    }

    /**
     * Returns today's full date as yyyy-MM-dd, not just the year.
     */
    public static String getThisYear() {
        Date date = new Date();
        Format format = new SimpleDateFormat("yyyy-MM-dd");
        String time = format.format(date);
        return time;
    }

    /**
     * 当时获取年
     */
    public static int getTimeYears(long l) {
        Date date = new Date(l);
        Format format = new SimpleDateFormat("yyyy");
        String s = format.format(date);
        return Integer.parseInt(s);
    }

    /**
     * Like getTimeYears, but it returns the whole yyyy-MM-dd string instead of an int year.
     */
    public static String getTimeYears2(long l) {
        Date date = new Date(l);
        Format format = new SimpleDateFormat("yyyy-MM-dd");
        String s = format.format(date);
        return s;
    }

    /**
     * 将 yyyy-MM-dd 格式的日期字符串转换为 long类型的数字 ， 如果转换抛出异常, 返回2
     */
    public static long getTime(String timeStr) {
        // 2 is the failure value shared by getTime, getMMTime, getDateMillsHM, getTimeYM,
        // getTimeYMSrt and getTime1.
        long time = 2;
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormatYMD);
        try {
            Date date = sdf.parse(timeStr);
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 将 yyyy-MM-dd HH:mm 格式的日期字符串转换为 long类型的数字 ， 如果转换抛出异常, 返回2
     */
    public static long getMMTime(String timeStr) {
        long time = 2;
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormatYMDH);
        try {
            Date date = sdf.parse(timeStr);
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 时:分
     *
     * @param timeStr
     */
    public static long getDateMillsHM(String timeStr) {
        long time = 2;
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormatHM);
        try {

            // With only hours and minutes given, the parsed Date falls on the epoch day in the
            // default time zone; for example, "01:30" in a UTC zone gives 5,400,000.
            Date date = sdf.parse(timeStr);
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 将 yyyy-MM 格式的日期字符串转换为 long类型的数字 ， 如果转换抛出异常, 返回2
     */
    public static long getTimeYM(String timeStr) {
        long time = 2;
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormatYM);
        try {
            // A yyyy-MM string parses to midnight on the first day of that month.
            Date date = sdf.parse(timeStr);
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    public static long getTimeYMSrt(String timeStr) {
        long time = 2;
        // The pattern requires a space between 年 and the month digits, so text without that space
        // fails and returns 2.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年 MM月");
        try {

            Date date = sdf.parse(timeStr);
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 封装一个方法, 第一个参数为 日期字符串 , yyyy-MM-dd HH:mm
     */
    public static long getTime1(String timeStr) {
        long time = 2;
        // Parses exactly as getMMTime does.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormatYMDH);
        try {

            Date date = sdf.parse(timeStr);
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }


    /**
     * 格式化
     *
     * @param timeStr    2012-10-10 10:10:10
     * @param format     昨天、前天的时间部分的输出格式
     * @return 今天: 今天HH:mm / **分钟前 / 刚刚
     * <p/>
     * 前一天: 昨天 + 按照参数format输出
     * <p/>
     * 前二天: 前天 + 按照参数format输出
     * <p/>
     * 其他: 原字符串
     */
    public static String formatDateStr2Desc(String timeStr, String format) {
        // desc starts as the input, so any branch that does not assign it, and any failure
        // swallowed by the catch below, returns timeStr unchanged.
        String desc = timeStr;

        DateFormat df = new SimpleDateFormat(dateFormatYMDHMS);
        Calendar today = Calendar.getInstance();
        Calendar tmpCalendar = Calendar.getInstance();
        try {
            tmpCalendar.setTime(df.parse(timeStr));

            today.setTime(new Date());

            // 相差的天数
            int dayOffset = getOffectDay(today.getTimeInMillis(), tmpCalendar.getTimeInMillis());

            if (dayOffset == 0) { // === 0, 小于24小时
                // 相差的小时数
                int hour = getOffectHour(today.getTimeInMillis(), tmpCalendar.getTimeInMillis());
                // The hour count is a calendar-hour difference, not elapsed time: a time of 09:59
                // against a current time of 10:01 gives 1, so this shows 今天09:59 although only two
                // minutes have passed.
                if (hour > 0) {
                    desc = "今天" + getStringByFormat(timeStr, dateFormatHM);
                } else if (hour < 0) {
                    getStringByFormat(timeStr, format);
                } else { // hour = 0 ,
                    // Both times fall in the same hour here, so the result is the plain minute
                    // difference; for example, 10:07 now against 10:02 gives 5.
                    int minute = getOffectMinutes(today.getTimeInMillis(), tmpCalendar
                            .getTimeInMillis());
                    if (minute > 0) {
                        desc = minute + "分钟前";
                    } else if (minute < 0) {
                        getStringByFormat(timeStr, format);
                    } else
                        desc = "刚刚";
                }

            } else if (dayOffset > 0) { // 昨天
                // Offsets of 1 and 2 prefix the caller's format of the time; larger offsets and
                // future days leave desc as timeStr.
                if (1 == dayOffset)
                    desc = "昨天" + getStringByFormat(timeStr, format);
                else if (2 == dayOffset)
                    desc = "前天" + getStringByFormat(timeStr, format);
                else
                    getStringByFormat(timeStr, format);

            } else if (dayOffset < 0) {

                getStringByFormat(timeStr, format);
            }

        } catch (Exception e) {
        }
        return desc;
    }

    /**
     *
     * 得到 两个 时间戳间的差额时间
     * @param nowMillis
     * @param oldMillis
     */
    public static String countTimeInterval(long nowMillis, long oldMillis) {
        // Reports the coarsest unit that differs: calendar days first, then hours, then minutes.
        // For example, 00:10 now against 23:50 the previous day gives "1天前", not a minute count.
        String interval = "";
        int k = 0;

        k = getOffectDay(nowMillis, oldMillis);
        if (k > 0) {
            interval = k + "天前";
            return interval;
        } else if (k < 0) {
            // A negative value means oldMillis is after nowMillis, so the magnitude is reported
            // with 后. The hour and minute branches below follow the same rule.
            k = Math.abs(k);
            interval = k + "天后";
            return interval;
        }

        // 同一天, 比较小时
        k = getOffectHour(nowMillis, oldMillis);
        if (k > 0) {
            interval = k + "小时前";
            return interval;
        } else if (k < 0) {
            k = Math.abs(k);
            interval = k + "小时后";
            return interval;
        }

        // 同一小时, 比较分钟
        int minute = getOffectMinutes(nowMillis, oldMillis);

        if (minute > 0) {
            interval = minute + "分钟前";
            return interval;
        } else if (minute < 0) {
            minute = Math.abs(minute);
            interval = minute + "分钟后";
            return interval;
        } else
            interval = "刚刚";

        return interval;
    }


    /**
     * @param millis1 大的日期
     * @param millis2 小的日期
     * @return 返回两个时间点之间的分钟差
     */
    public static int getOffectMinutes(long millis1, long millis2) {
        Calendar gcal1 = Calendar.getInstance();
        gcal1.setTimeInMillis(millis1);
        Calendar gcal2 = Calendar.getInstance();
        gcal2.setTimeInMillis(millis2);

        // Minute-field difference plus 60 times the hour offset; for example, 10:05 against 09:55
        // gives (5 - 55) + 1 * 60 = 10.
        return (gcal1.get(Calendar.MINUTE) - gcal2.get(Calendar.MINUTE))
                + getOffectHour(millis1, millis2) * 60;
    }

    /**
     * @param millis1 大的日期
     * @param millis2 小的日期
     * @return 返回两个时间点之间的小时差
     */
    public static int getOffectHour(long millis1, long millis2) {
        Calendar gcal1 = Calendar.getInstance();
        gcal1.setTimeInMillis(millis1);
        Calendar gcal2 = Calendar.getInstance();
        gcal2.setTimeInMillis(millis2);

        // 24 for each calendar-day offset plus the hour-of-day difference; for example, 01:00
        // today against 23:00 yesterday gives 24 * 1 + (1 - 23) = 2.
        return 24
                * (getOffectDay(millis1, millis2))
                + (gcal1.get(Calendar.HOUR_OF_DAY) - gcal2.get(Calendar.HOUR_OF_DAY));
    }

    /**
     * @param millis
     * @return 返回millis的时间点是当天的第几小时
     */
    public static int getCurrentHourInDay(long millis) {
        Calendar gcal1 = Calendar.getInstance();
        gcal1.setTimeInMillis(millis);
        // HOUR_OF_DAY runs from 0 to 23.
        return gcal1.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * @param millis1 时间1
     * @param millis2 时间2
     * @return 返回 两个时间之间相差的天数
     */
    public static int getOffectDay(long millis1, long millis2) {
        // Counts calendar-day boundaries in the default zone, not 24-hour spans, so 00:01 against
        // 23:59 the previous day gives 1.
        Calendar gcal1 = Calendar.getInstance();
        gcal1.setTimeInMillis(millis1);
        Calendar gcal2 = Calendar.getInstance();
        gcal2.setTimeInMillis(millis2);
        // 取得表示某一时间值的 YEAR 字段值。
        int year1 = gcal1.get(Calendar.YEAR);
        int year2 = gcal2.get(Calendar.YEAR);

        // 取得表示此 Calendar 时间值的 DAY_OF_YEAR。
        int day1 = gcal1.get(Calendar.DAY_OF_YEAR);
        int day2 = gcal2.get(Calendar.DAY_OF_YEAR);

        int dayOffset = 0;
        // investigate whether is the same year.
        if (year1 - year2 > 0) {
            // plus all day of diff-year
            dayOffset = day1 - day2;
            // Each year from year2 up to year1 - 1 adds its actual length; for example, from the
            // last day of a 366-day year to the first day of the next, 1 - 366 + 366 = 1.
            Calendar tmp = (Calendar) gcal2.clone();
            while (tmp.get(Calendar.YEAR) < year1) {
                dayOffset += tmp.getActualMaximum(Calendar.DAY_OF_YEAR);
                tmp.add(Calendar.YEAR, 1);
            }
        } else if (year1 - year2 < 0) {
            // Mirror case: millis1 is in the earlier year, so the lengths of the years in between are subtracted.
            dayOffset = day1 - day2;
            Calendar tmp = (Calendar) gcal1.clone();
            // For example, from the first day of a year back to the last day of the preceding
            // 366-day year, 366 - 1 - 366 = -1.
            while (tmp.get(Calendar.YEAR) < year2) {
                dayOffset -= tmp.getActualMaximum(Calendar.DAY_OF_YEAR); // current年的总天数
                tmp.add(Calendar.YEAR, 1);
            }
        } else {
            dayOffset = day1 - day2;
        }

        return dayOffset;
    }


    /**
     * 发布时间的格式化: 和当前时间同年同月同日发布的只显示时分
     *
     * @param timeStr
     */
    public static CharSequence getCreateTime(String timeStr) {
        // 设备 当前时间的 年月日
        try {
            // Compares the text before the first space with today's yyyy-MM-dd. On a match it
            // returns only the token after that space; otherwise it returns the input unchanged.
            SimpleDateFormat provider = new SimpleDateFormat(dateFormatYMD);
            String datedefault = provider.format(new GregorianCalendar()
                    .getTime());
            String statedata = timeStr.split(" ")[0];

            if (datedefault.equals(statedata)) {
                // A string with today's date and no space throws ArrayIndexOutOfBoundsException
                // here, and the catch returns the input; a null input also lands in the catch and
                // returns null.
                timeStr = timeStr.split(" ")[1];
                return timeStr;
            } else {
                return timeStr;
            }


        } catch (Exception e) {
            e.printStackTrace();
            return timeStr;
        }
    }

    /**
     * 2012-12-14 18:00:00
     *
     * so "yyyy-MM-dd HH:mm:ss"
     *
     * @param timeStr
     * @param format
     * @return 毫秒数, 解析失败返回0
     */
    public static  long getMillsByTimeStr(String timeStr, String format){
        // Returns 0 when parsing fails, the same contract as strToLongTime.
        long mills = 0;
        Calendar calendar = Calendar.getInstance() ;
        SimpleDateFormat dateFormat = new SimpleDateFormat(format) ;
        try {
            calendar.setTime(dateFormat.parse(timeStr));
            mills = calendar.getTimeInMillis() ;

        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        return mills ;
    }

    public static String getStrByMills(long mills, String format) {
        /** yyyy-MM-dd HH:mm:ss" */
        SimpleDateFormat dateFormat = new SimpleDateFormat(format) ;
        return  dateFormat.format(mills) ;
    }



	/**
	 * Reformats a yyyy-MM-dd HH:mm:ss string into tempFormat; any failure, whether in parsing or
	 * in the pattern, prints the trace and returns null.
	 */
	public static String getStringByFormat(String timeStr, String tempFormat) {
		String format = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(dateFormatYMDHMS);
			Date date = sdf.parse(timeStr);
			GregorianCalendar gcal = new GregorianCalendar();
			gcal.setTime(date);
			sdf = new SimpleDateFormat(tempFormat);
			format = (sdf.format(gcal.getTime()));
		} catch (Exception e) {
			e.printStackTrace();

		}
		return format;
	}


	public static int getWeekByMills(long mills){
         Calendar gcal = Calendar.getInstance();
         gcal.setTimeInMillis(mills) ;
         // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
         return gcal.get(Calendar.DAY_OF_WEEK) ;
	}

	//获取秒
	public static int getSecondByMill(long mills){
		Calendar gcal = Calendar.getInstance();
		gcal.setTimeInMillis(mills) ;
		return gcal.get(Calendar.SECOND) ;
	}
	//获取分
	public static int getMinByMills(long mills){
		Calendar gcal = Calendar.getInstance();
		gcal.setTimeInMillis(mills) ;
		return gcal.get(Calendar.MINUTE) ;
	}


	//获取小时
	public static int getHourByMills(long mills){
		Calendar gcal = Calendar.getInstance();
		gcal.setTimeInMillis(mills) ;
		// Calendar.HOUR is the 12-hour clock value from 0 to 11, so 15:00 gives 3, whereas
		// getCurrentHourInDay returns 15.
		return gcal.get(Calendar.HOUR) ;
	}
	/**
	 * 返回一年中的第几周 (减1)
	 * @param mills
	 */
	public static int getWeekNumByMills(long mills){
        Calendar gcal = Calendar.getInstance();
        gcal.setTimeInMillis(mills) ;
	     // WEEK_OF_YEAR follows the default locale's week rules; subtracting 1 makes the first
	     // week 0.
	     return gcal.get(Calendar.WEEK_OF_YEAR) -1 ;
	}

	/**
	 * 返回月份中的某一天
	 */
	public static int getDayNumByMills(long mills){
        Calendar gcal = Calendar.getInstance() ;
        gcal.setTimeInMillis(mills);
        return  gcal.get(Calendar.DAY_OF_MONTH) ;
	}
	//返回月份
	public static int getMonthNumByMills(long mills){
        Calendar gcal = Calendar.getInstance() ;
        gcal.setTimeInMillis(mills);
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12.
        return  gcal.get(Calendar.MONTH) + 1 ;
	}

	/**
	 * 取年份
	 * @param mills
	 */
	public static int getYearNumByMills(long mills){
		Calendar gcal = Calendar.getInstance() ;
        gcal.setTimeInMillis(mills) ;
       return  gcal .get(Calendar.YEAR) ;
	}

	public static Date strToDate(String dateString){
		// Parsing with a ParsePosition returns null instead of throwing when the text does not
		// match, and any characters after a valid yyyy-MM-dd prefix are ignored.
		ParsePosition pos = new ParsePosition(0);
		Date strtodate = new SimpleDateFormat(DateUtil.dateFormatYMD)
		.parse(dateString, pos);
		return strtodate;

	}
	
	//通过一个日期几天之后推算出该日期
	public static String getNextDay(String dateString, String days) {
		try {
			SimpleDateFormat format = new SimpleDateFormat(dateFormatYMD);
			Date strtodate = DateUtil.strToDate(dateString);
			// Adds days × 86,400 seconds to the parsed midnight; for example, "3" adds 259,200 s.
			// A null from strToDate or non-numeric days ends in the catch and returns "".
			strtodate.setTime((strtodate.getTime()/1000 + Integer.parseInt(days)*24*60*60)*1000);
			
			return format.format(strtodate) ;
			
		} catch (Exception e) {
			return "";
		}

		
	}
	
	/**
     * 获得本月第一天0点时间
     */
    public static String getMonthFirstDay() {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar cale = Calendar.getInstance();
            // Adding zero months leaves the calendar as it is; only the day and time fields are
            // reset. Milliseconds stay as they were but do not appear in the output.
            cale.add(Calendar.MONTH, 0);
            cale.set(Calendar.DAY_OF_MONTH, 1);
            cale.set(Calendar.HOUR_OF_DAY, 0);
            cale.set(Calendar.MINUTE, 0);
            cale.set(Calendar.SECOND, 0);
            return sdf.format(cale.getTime());
    }

    /**
     * 获取当前月最后一天23点59分59秒
     */
    public static String getMonthLastDay() {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar cale = Calendar.getInstance();
            // getActualMaximum gives 28 to 31, depending on the month and on leap years.
            cale.set(Calendar.DAY_OF_MONTH, cale.getActualMaximum(Calendar.DAY_OF_MONTH));
            cale.set(Calendar.HOUR_OF_DAY, 23);
            cale.set(Calendar.MINUTE, 59);
            cale.set(Calendar.SECOND, 59);
            return sdf.format(cale.getTime());
    }


    public static String getSupportEndDayofMonth(int month)
    {//给定月，返回该月的结束时间
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar cale = Calendar.getInstance();
            // month goes into the zero-based MONTH field, so the argument effectively names the
            // following month's index before the step back below.
            cale.set(Calendar.MONTH, month);
            cale.set(Calendar.DAY_OF_MONTH, 1);
            cale.set(Calendar.HOUR_OF_DAY, 23);
            cale.set(Calendar.MINUTE, 59);
            cale.set(Calendar.SECOND, 59);
            // Stepping back one day from the first of that month lands on the previous month's
            // last day, so 3 gives March 31 23:59:59 of the current year; 12 rolls to the next
            // January and returns this year's December 31.
            cale.add(Calendar.DATE, -1);
            String result= sdf.format(cale.getTime());
            // Prints the result to standard output on every call.
            System.out.println("==============="+"start:"+result);
            return result;

    }

    public static String getSupportBeginDayofMonth(int month)
    {//给定月，返回该月的开始时间
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar cale = Calendar.getInstance();
            cale.set(Calendar.MONTH, month);
            cale.set(Calendar.DAY_OF_MONTH, 1);
            cale.set(Calendar.HOUR_OF_DAY, 0);
            cale.set(Calendar.MINUTE, 0);
            cale.set(Calendar.SECOND, 0);
            cale.add(Calendar.DATE, -1);

            // After stepping back into the previous month, setting day 1 gives its first day, so 3
            // gives March 1 00:00:00.
            cale.set(Calendar.DATE, 1);
            String result= sdf.format(cale.getTime());
            System.out.println("==============="+"last:"+result);
            return result;
    }


    public static int getMonth(){
        // Returns the current month as 1 to 12.
        return  Calendar.getInstance() .get(Calendar.MONTH) +1 ;
    }
}
