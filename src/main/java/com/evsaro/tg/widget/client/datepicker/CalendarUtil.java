/*
 * Static date helpers built on java.util.Date's local-time accessors, where getYear counts from
 * 1900, getMonth counts from 0 and getDay gives the weekday. Dates built by copyDate or
 * getFirstDateOfMonth sit at noon, and the week and month helpers move between them in whole-day
 * steps of milliseconds. Month ends derive from getFirstDateOfMonth: jumping 33 days and resetting
 * to day 1 gives the next month, and stepping one day back from that gives the last day.
 */
package com.evsaro.tg.widget.client.datepicker;

import com.google.gwt.i18n.client.DateTimeFormat;
import com.evsaro.tg.widget.client.datepicker.type.Month;
import com.evsaro.tg.widget.client.datepicker.type.MonthYearPair;
import com.evsaro.tg.widget.client.datepicker.type.Week;

import java.util.Date;

public class CalendarUtil {

    /**
     * Date's getYear and setYear count years from 1900, so the year 2000 is stored as 100.
     */
    private static int JS_START_YEAR = 1900;
    /**
     * Equals 86,400,000; it is computed in int arithmetic, which it fits, then widened to long.
     */
    private static long MILLISECONDS_PER_DAY = 60 * 60 * 24 * 1000;
    
    public static int getDaysBetween(Date start, Date finish) {
        long aTime = start.getTime();
        long bTime = finish.getTime();
        // Counts whole days only, truncated toward zero: noon on one day to 11:00 the next gives
        // 0, and a finish before the start gives a negative count.
        return (int) ((bTime - aTime) / MILLISECONDS_PER_DAY);
    }

    /**
     * Two times on the same local calendar day return 0 even when their milliseconds differ;
     * otherwise the raw millisecond values decide.
     */
    public static int compareDay(Date date0, Date date1) {
        int result = 0;
        // 空大空小,null小于任何值
        if (date0 == null && date1 != null) {
            result = -1;
        } else if (date1 == null && date0 != null) {
            result = 1;
        } else if (date1 == null && date0 == null) {
            result = 0;
        } else if (!isSameDay(date0, date1)) {
            if (date0.getTime() > date1.getTime()) {
                result = 1;
            } else {
                result = -1;
            }
        }

        return result;
    }

    /**
     * Compares the year first and the month second, ignoring the day, so 31 January and 1 January
     * of the same year give 0.
     */
    public static int compareMonth(Date date0, Date date1) {
        int result = 0;
        // 空大空小,null小于任何值
        if (date0 == null && date1 != null) {
            result = -1;
        } else if (date1 == null && date0 != null) {
            result = 1;
        } else if (date1 == null && date0 == null) {
            result = 0;
        } else if (date0.getYear() > date1.getYear()) {
            result = 1;
        } else if (date0.getYear() < date1.getYear()) {
            result = -1;
        } else if (date0.getMonth() > date1.getMonth()) {
            result = 1;
        } else if (date0.getMonth() < date1.getMonth()) {
            result = -1;
        }

        return result;
    }

    public static boolean isSameDate(Date date0, Date date1) {
        assert date0 != null : "date0 cannot be null";
        assert date1 != null : "date1 cannot be null";
        
        // Equal only to the exact millisecond, unlike isSameDay; the asserts reject null only when
        // assertions are enabled.
        return date0.getTime() == date1.getTime();
    }
    
    /**
     * Compares day of month, month and year in local time; two nulls count as the same day, and a
     * single null counts as different.
     */
    public static boolean isSameDay(Date date0, Date date1) {
        if (date0 == null && date1 != null) {
            return false;
        }
        if (date1 == null && date0 != null) {
            return false;
        }
        if (date1 == null && date0 == null) {
            return true;
        }

        if (date0.getDate() == date1.getDate() && date0.getMonth() == date1.getMonth()
                        && date0.getYear() == date1.getYear()) {
            return true;
        }
        return false;
    }

    /**
     * Uses the same null rules as isSameDay but compares only month and year.
     */
    public static boolean isSameMonth(Date date0, Date date1) {
        if (date0 == null && date1 != null) {
            return false;
        }
        if (date1 == null && date0 != null) {
            return false;
        }
        if (date1 == null && date0 == null) {
            return true;
        }

        if (date0.getMonth() == date1.getMonth() && date0.getYear() == date1.getYear()) {
            return true;
        }
        return false;
    }

    public static boolean isSameYear(Date date0, Date date1) {
        if (date0 == null && date1 != null) {
            return false;
        }
        if (date1 == null && date0 != null) {
            return false;
        }
        if (date1 == null && date0 == null) {
            return true;
        }

        if (date0.getYear() == date1.getYear()) {
            return true;
        }
        return false;
    }

    public static Date copyDate(Date date, int intervalDays) {
        // Returns a new Date and leaves the argument untouched; the int day count is multiplied as
        // a long, so large spans do not overflow.
        Date date2 = new Date(date.getTime() + intervalDays *  MILLISECONDS_PER_DAY);
        //保证日历不跳时间
        date2.setHours(12);
        return date2;
    }

    // 现在简单实现，不考虑夏令时冬令时以及跨时区等问题
    public static Date getToday() {
        return copyDate(new Date(), 0);
    }

    public static Date setStartDate(Date date) {
    	if (date == null) return null;
        // Changes the passed Date in place and returns it; the time becomes 00:00:01, with
        // milliseconds unchanged.
        date.setHours(0);
        date.setMinutes(0);
        date.setSeconds(1);
        return date; 
    }

    public static Date setEndDate(Date date) {
    	if (date == null) return null;
        // Changes the passed Date in place and returns it; the time becomes 23:59:59, with
        // milliseconds unchanged.
        date.setHours(23);
        date.setMinutes(59);
        date.setSeconds(59);
        return date; 
    }

    /**
     * 获取now所在周(以theFirstWeek为一周第一天)的第一天
     * @param now
     * @return
     */
    public static Date getFirstDateOfWeek(Date now, Week theFirstWeek) {
        Week currentWeek = Week.fromValue(now.getDay());
        // getDay() gives the local weekday, 0 for Sunday, which Week converts; the result lies
        // costDays earlier, at noon.
        int costDays = Week.getCostDays(currentWeek, theFirstWeek);
        return copyDate(now, -costDays);
    }

    /**
     * 获取now所在周(以theFirstWeek为一周第一天)的最后一天
     * @param now
     * @return
     */
    public static Date getEndDateOfWeek(Date now, Week theFirstWeek) {
        Week currentWeek = Week.fromValue(now.getDay());
        // Moves forward by the days Week reports as remaining in the week, which lands at noon on
        // the week's last day.
        int remainDays = Week.getRemainDays(currentWeek, theFirstWeek);
        return copyDate(now, remainDays);
    }

    /**
     * 获取now所在周之前一周的第一天
     * @param now
     * @return
     */
    public static Date getFirstDateOfLastWeek(Date now, Week theFirstWeek) {
        Date lastDate = getEndDateOfLastWeek(now, theFirstWeek);
        // Goes six days back from the last day of the previous week, which takes a week to be
        // seven days long.
        return copyDate(lastDate, -6);
    }

    /**
     * 获取now所在周之前一周的最后一天
     * @param now
     * @return
     */
    public static Date getEndDateOfLastWeek(Date now, Week theFirstWeek) {
        Date firstDate = getFirstDateOfWeek(now, theFirstWeek);
        // The day before this week's first day is the previous week's last day.
        return copyDate(firstDate, -1);
    }

    /**
     * 获取now所在月的第一天
     * @param now
     * @return
     */
    public static Date getFirstDateOfMonth(Date now) {
        MonthYearPair monthYear = getMonthYearPairByDate(now);
        return getFirstDateOfMonth(monthYear.getMonth(), monthYear.getYear());
    }

    /**
     * 获取now所在月的最后一天
     * @param now
     * @return
     */
    public static Date getEndDateOfMonth(Date now) {
        MonthYearPair monthYear = getMonthYearPairByDate(now);
        return getEndDateOfMonth(monthYear.getMonth(), monthYear.getYear());
    }
    
    /**
     * 获取now上一个月的第一天
     * @param now
     * @return
     */
    public static Date getFirstDateOfLastMonth(Date now) {
        Date date = getToday();
        // Resetting to 1 January before the year and month are set keeps today's day of month from
        // rolling over: on the 31st, setting April directly would give 1 May.
        date.setMonth(0);
        date.setHours(12);
        date.setDate(1);
        date.setYear(now.getYear());
        date.setMonth(now.getMonth());
        // Noon on the first minus one day is noon on the last day of the previous month, so
        // 2000-03-01 becomes 2000-02-29, and that date's month is then used.
        date.setTime(date.getTime() - MILLISECONDS_PER_DAY); // previous month
        MonthYearPair monthYear = getMonthYearPairByDate(date);
        return getFirstDateOfMonth(monthYear.getMonth(), monthYear.getYear());
    }

    /**
     * 获取now上一个月的最后一天
     * @param now
     * @return
     */
    public static Date getEndDateOfLastMonth(Date now) {
        // Follows the same steps as getFirstDateOfLastMonth but returns the previous month's last
        // day itself, at noon.
        Date date = getToday();
        date.setMonth(0);
        date.setHours(12);
        date.setDate(1);
        date.setYear(now.getYear());
        date.setMonth(now.getMonth());
        date.setTime(date.getTime() - MILLISECONDS_PER_DAY); // previous month
        return date;
    }
    
    /**
     * 获取当月第一天是星期几
     * @param month
     * @param year
     * @return
     */
    public static Week getFirstWeekOfMonth(Month month, int year) {
        Date firstDateOfThisMonth = getFirstDateOfMonth(month, year);
        return Week.fromValue(firstDateOfThisMonth.getDay());
    }

    /**
     * 获取当月最后一天是星期几
     * @param month
     * @param year
     * @return
     */
    public static Week getEndWeekOfMonth(Month month, int year) {
        Date endDateOfThisMonth = getEndDateOfMonth(month, year);
        return Week.fromValue(endDateOfThisMonth.getDay());
    }

    /**
     * 获取当月的下一个月的第一天
     * @param thisMonth
     * @param thisYear
     * @return
     */
    public static Date getFirstDateOfNextMonth(Month thisMonth, int thisYear) {
        Date firstDateOfThisMonth = getFirstDateOfMonth(thisMonth, thisYear);
        // A month has at most 31 days, so 33 days after its first lands on day 3 to 6 of the next
        // month: 1 January gives 3 February, and 1 February 2011 gives 6 March. setDate(1) then
        // moves back to that month's first day.
        Date date = new Date(firstDateOfThisMonth.getTime() + MILLISECONDS_PER_DAY * 33L); // add at least 1 month

        date.setDate(1);
        return date;
    }

    /**
     * 根据月份与年生成当月的第一天
     * @param month
     * @param year
     * @return
     */
    public static Date getFirstDateOfMonth(Month month, int year) {
        // Starts from noon today and resets the month, then the day, before applying the target,
        // so today's day of month cannot overflow the target month. The year is converted to the
        // 1900-based value that setYear expects, and toValue is reduced by one to get the 0-based
        // month.
        Date firstDateOfMonth = getToday();
        firstDateOfMonth.setMonth(0);
        firstDateOfMonth.setHours(12);
        firstDateOfMonth.setDate(1);
        firstDateOfMonth.setYear(year - JS_START_YEAR);
        firstDateOfMonth.setMonth(month.toValue() - 1);

        return firstDateOfMonth;
    }

    /**
     * 获取这个月的最后一天
     * @param month
     * @param year
     * @return
     */
    public static Date getEndDateOfMonth(Month month, int year) {
        final Date firstDateOfNextMonth = getFirstDateOfNextMonth(month, year);
        // One day before the next month's first, at the same noon time: for February 2000 this is
        // the 29th.
        return new Date(firstDateOfNextMonth.getTime() - MILLISECONDS_PER_DAY);
    }

    public static int getDaysOfMonth(Month month, int year) {
        // Adds one so both ends count: the first and last days of February 2000 lie 28 days apart,
        // which gives 29.
        return getDaysBetween(getFirstDateOfMonth(month, year), getEndDateOfMonth(month, year)) + 1;
    }

    public static MonthYearPair getMonthYearPairByDate(Date date) {
        // Converts Date's 0-based month and 1900-based year: a date in March 2000 has getMonth() 2
        // and getYear() 100, which give March and 2000.
        Month month = Month.fromValue(date.getMonth() + 1);
        return new MonthYearPair(month, date.getYear() + JS_START_YEAR);
    }

    /**
     * Parse a string in the given DateTimeFormat pattern; yyyy-MM-dd also reads yyyy-m-d
     * 
     * @param dateString
     * @return Date of the string, or null if not successful parsed
     */
    public static Date parseFromDateString(String dateString, String format) {
        // Null, empty or whitespace-only input returns null before any parsing.
        if (dateString == null || dateString.trim().isEmpty()) {
            return null;
        }

        // Any exception, including one thrown for the pattern itself, returns null; a parsed date
        // passes through copyDate, so "2000-03-01" comes back at noon on that day.
        try {
            // Lenient parse: out-of-range days roll over instead of failing, so "2000-02-30" gives
            // 2000-03-01, since February 2000 has 29 days. Text the pattern does not cover throws,
            // and the catch returns null.
            return copyDate(DateTimeFormat.getFormat(format).parse(dateString.trim()), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Prints day counts, month boundaries and a lenient parse result to the console for manual
     * checking of the helpers above.
     */
    public static void main(String[] args) {
        System.out.println("days of 2000.2 = " + CalendarUtil.getDaysOfMonth(Month.February, 2000));
        System.out.println("days of 2010.2 = " + CalendarUtil.getDaysOfMonth(Month.February, 2010));
        System.out.println("days of 2011.2 = " + CalendarUtil.getDaysOfMonth(Month.February, 2011));
        System.out.println("days of 2011.4 = " + CalendarUtil.getDaysOfMonth(Month.April, 2011));
        System.out.println("days of 2011.5 = " + CalendarUtil.getDaysOfMonth(Month.May, 2011));

        System.out.println("end day of 2000.2 = " + CalendarUtil.getEndDateOfMonth(Month.February, 2000));

        System.out.println(CalendarUtil.parseFromDateString("2000-02-30", ""));
        System.out.println("getFirstDateOfMonth : 2011-1 = " +
                        CalendarUtil.getFirstDateOfMonth(Month.January, 2011));
        
        Date firstDate = CalendarUtil.getFirstDateOfMonth(Month.March, 2000);
        System.out.println("getFirstDateOfLastMonth : " + CalendarUtil.getFirstDateOfLastMonth(firstDate));
        System.out.println("getFirstDateOfLastMonth : " + CalendarUtil.getEndDateOfLastMonth(firstDate));
    }
}
