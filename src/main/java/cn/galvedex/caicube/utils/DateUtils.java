/*
 * Builds display strings from times: relative labels such as 刚刚, minute or hour counts, 昨天 and
 * day/month/year ages, plus fixed-pattern reformatting of yyyy-MM-dd HH:mm:ss text. The relative
 * formatters take now minus the given time in milliseconds and test it against thresholds in
 * order, smallest first. Counts come from the private toSeconds…toYears chain. compareYear decides
 * whether the year is shown. Each call builds its own SimpleDateFormat, so no formatter instance
 * is shared between calls or threads.
 */
package cn.galvedex.caicube.utils;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Durations in milliseconds, each built from the one before, so ONE_WEEK is 604800000 ms;
     * formatTime compares elapsed time against these.
     */
    private static final long ONE_MINUTE = 60000L;
    private static final long ONE_HOUR = (ONE_MINUTE * 60);
    private static final long ONE_DAY = (ONE_HOUR * 24);
    private static final long ONE_WEEK = (ONE_DAY * 7);

    /**
     * Unit suffixes that formatTime appends after a count, e.g. 3 followed by the hour suffix
     * gives 3小时前.
     */
    private static final String ONE_SECOND_AGO = "秒前";
    private static final String ONE_MINUTE_AGO = "分钟前";
    private static final String ONE_HOUR_AGO = "小时前";
    private static final String ONE_DAY_AGO = "天前";
    private static final String ONE_MONTH_AGO = "月前";
    private static final String ONE_YEAR_AGO = "年前";

    /**
     * Branches are checked in order. A different calendar year gives yyyy-MM-dd. Within the same
     * year, under 5 minutes elapsed gives 刚刚, under 59 minutes a minute count, under 24 hours an
     * hour count, and anything older gives MM-dd. Example: 90 minutes ago in the same year →
     * toHours gives 1 → 1小时前.
     */
    public static String formatNewsTime(long time){
        boolean flag = compareYear(time);
        if (!flag){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            return  sdf.format(time);
        }else {
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
            Date date = new Date(time);

            //计算并判断时间间隔
            Date nowDate = new Date();
            // Offset is now minus the timestamp, so a later time within the same year is negative
            // and lands in the 刚刚 branch.
            long offset = nowDate.getTime() - date.getTime();
            if (offset < 5 * 60 * 1000) {//如果时间间隔小于5分钟显示为"刚刚"
                return "刚刚";
            } else {
                if (offset < 59 * 60 * 1000) {//如果时间间隔小于59分钟，则显示多少分钟前
                    long minutes = toMinutes(offset);
                    return (minutes > 0 ? minutes : 1) + "分钟前";
                } else if (offset < 24 * ONE_HOUR) {//如果时间间隔小于24小时，则显示多少小时前
                    long hours = toHours(offset);
                    // Offsets from 59 up to 60 minutes truncate to 0 hours, which the clamp turns
                    // into 1.
                    return (hours > 0 ? hours : 1) + "小时前";
                } else {
                    return sdf.format(time);
                }

            }
        }

    }

    /**
     * Date only, in the default time zone, with no relative wording.
     */
    public static String formatNewsTime(Date time){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return  sdf.format(time);

    }

    public static String formatNewsTime2(Date time){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return  sdf.format(time);

    }

    /**
     * @describe 比较年份
     * @param lt 时间戳
     * @return 是否是同一年
     */
    public static boolean compareYear(long lt) {
        // Both years come from Calendar in the default time zone, so a timestamp close to New Year
        // can count as the same or a different year depending on the zone.
        Date date1 = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date1);
        int year1 = cal.get(Calendar.YEAR);

        Date date2 = new Date(lt);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        int year2 = cal2.get(Calendar.YEAR);
        if (year1 == year2) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Parses with yyyy-MM-dd HH:mm and then makes the same choices as the long overload.
     * DateFormat.parse reads from the start of the text, so any seconds after the minutes are
     * ignored. Text that does not begin with this pattern throws ParseException.
     */
    public static String formatNewsTime(String time) throws ParseException {
        long lt = stringToLong(time, "yyyy-MM-dd HH:mm");
        boolean flag = compareYear(lt);
        if (!flag){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            return  sdf.format(lt);
        }else {
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
            Date date = new Date(lt);

            //计算并判断时间间隔
            Date nowDate = new Date();
            long offset = nowDate.getTime() - date.getTime();
            if (offset < 5 * 60 * 1000) {//如果时间间隔小于5分钟显示为"刚刚"
                return "刚刚";
            } else {
                if (offset < 59 * 60 * 1000) {//如果时间间隔小于59分钟，则显示多少分钟前
                    long minutes = toMinutes(offset);
                    return (minutes > 0 ? minutes : 1) + "分钟前";
                } else if (offset < 24 * ONE_HOUR) {//如果时间间隔小于24小时，则显示多少小时前
                    long hours = toHours(offset);
                    return (hours > 0 ? hours : 1) + "小时前";
                } else {
                    return sdf.format(lt);
                }

            }
        }

    }

    /**
     * Like the String overload, but day-level results also get s, the text
     * SystemUtil.StringPattern derives from the input, appended after a space, and there is an
     * extra 昨天 case.
     */
    public static String formatNewsTime1(String time) throws ParseException {
        long lt = stringToLong(time, "yyyy-MM-dd HH:mm");
        String s = SystemUtil.StringPattern(time, "yyyy-MM-dd HH:mm:ss","HH:mm");
        boolean flag = compareYear(lt);
        if (!flag){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            return  sdf.format(lt);
        }else {
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
            Date date = new Date(lt);

            //计算并判断时间间隔
            Date nowDate = new Date();
            long offset = nowDate.getTime() - date.getTime();
            if (offset < 5 * 60 * 1000) {//如果时间间隔小于5分钟显示为"刚刚"
                return "刚刚";
            } else {
                if (offset < 59 * 60 * 1000) {//如果时间间隔小于59分钟，则显示多少分钟前
                    long minutes = toMinutes(offset);
                    return (minutes > 0 ? minutes : 1) + "分钟前";
                } else if (offset < 24 * ONE_HOUR) {//如果时间间隔小于24小时，则显示多少小时前
                    long hours = toHours(offset);
                    return (hours > 0 ? hours : 1) + "小时前";
                } else if(ONE_DAY < offset && offset <2*ONE_DAY){
                    return "昨天 "+s;
                } else {
                    return sdf.format(lt)+" "+s;
                }

            }
        }

    }

    /**
     * Whole minutes from the given yyyy-MM-dd HH:mm:ss time to now, truncated toward zero.
     * Unparseable text is logged and gives 0, and a future time gives a negative count. Example:
     * 150 seconds ago → 150000 / 60000 → 2.
     */
    public static long getMins(String strDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long mins = 0;
        if (date != null) {
            mins = (System.currentTimeMillis() - date.getTime()) / 60000;
        }
        return mins;
    }

    /**
     * 将字符串转换为日期
     *
     * @param time
     * @param format
     * @return
     */
    public static Date stringToDate(String time, String format) throws ParseException {
        DateFormat dateFormat = new SimpleDateFormat(format);
        Date date = dateFormat.parse(time);
        return date;
    }

    /**
     * Parse failures propagate as ParseException; the 0 return covers only a null Date.
     */
    public static long stringToLong(String strTime, String formatType)
            throws ParseException {
        Date date = stringToDate(strTime, formatType); // String类型转成date类型
        if (date == null) {
            return 0;
        } else {
            long currentTime = dateToLong(date); // date类型转成long类型
            return currentTime;
        }
    }

    public static long dateToLong(Date date) {
        return date.getTime();
    }

    /**
     * Keeps the first 10 digits of the millisecond value, which for a 13-digit value equals whole
     * seconds. Any exception, including a parse failure, is logged and yields null.
     */
    public static String dataOne(String time) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String times = null;
        try {
            times = String.valueOf(sdr.parse(time).getTime()).substring(0, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return times;
    }

    /**
     * 格式化时间戳 主要格式如下：<br/>
     * XX秒前<br/>
     * XX分钟前<br/>
     * XX小时前<br/>
     * 昨天<br/>
     * XX天前<br/>
     * XX月前<br/>
     * XX年前<br/>
     * <br/>
     *
     * @param lt 时间戳
     * @return
     */
    public static String formatTime(final long lt) {
        String newStr = "";
        //生成Date对象
        Date date = new Date(lt);
        //计算并判断时间间隔
        Date nowDate = new Date();
        // Each count is clamped to at least 1, and a future time gives a negative offset that
        // reads 1秒前. Example: 100 days → toMonths gives 3 → 3月前. At 340 days the offset is past 48
        // weeks (336 days), but toYears gives 11 / 12 = 0, which is clamped to 1年前.
        long offset = nowDate.getTime() - date.getTime();
        if (offset < ONE_MINUTE) {//如果时间间隔小于1分钟显示为"*秒前"
            long seconds = toSeconds(offset);
            newStr = (seconds > 0 ? seconds : 1) + ONE_SECOND_AGO;
        } else if (offset < (45 * ONE_MINUTE)) {//如果时间间隔小于45分钟，则显示多少分钟前
            long minutes = toMinutes(offset);
            newStr = (minutes > 0 ? minutes : 1) + ONE_MINUTE_AGO;
        } else if (offset < ONE_DAY) {//如果时间间隔小于1天，则显示多少小时前
            long hours = toHours(offset);
            newStr = (hours > 0 ? hours : 1) + ONE_HOUR_AGO;
        } else if (offset < (ONE_DAY * 2)) {
            newStr = "昨天";
        } else if (offset < (30 * ONE_DAY)) {//在当月显示天前
            long days = toDays(offset);
            newStr = (days > 0 ? days : 1) + ONE_DAY_AGO;
        } else if (offset < (48 * ONE_WEEK)) {//如果超过1个月，但是小于48周，则显示多少月前
            long months = toMonths(offset);
            newStr = (months > 0 ? months : 1) + ONE_MONTH_AGO;
        } else {//超过48周，显示多少年前
            long years = toYears(offset);
            newStr = (years > 0 ? years : 1) + ONE_YEAR_AGO;
        }
        return newStr;
    }

    /**
     * Turns a second count into minutes:seconds, padding only the seconds: 5 → 00:05, 65 → 1:05,
     * 605 → 10:05. Below 60 the minutes always show as 00; above that they are not padded.
     */
    public static String cal(int time) {
        if (time < 60) {
            return (time < 10 ? "00:0" : "00:") + time;
        }
        int minute = time / 60;
        int second = time % 60;
        if (second < 10) {
            return minute + ":0" + second;
        }
        return minute + ":" + second;
    }

    /**
     * Reads yyyy-MM-dd HH:mm:ss and outputs yyyy-MM-dd; the three methods below follow the same
     * parse step and differ only in output pattern.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getFormarTimeToString(String Time){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(Time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat lastdf = new SimpleDateFormat("yyyy-MM-dd");
        return lastdf.format(date);
    }

    /**
     * Output drops the year, giving month and day with Chinese unit characters.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getFormarTimeToString2(String Time){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(Time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat lastdf = new SimpleDateFormat("MM月dd日");
        return lastdf.format(date);
    }

    /**
     * Same as above, with the hour and minute added.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getFormarTimeToString4(String Time){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(Time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat lastdf = new SimpleDateFormat("MM月dd日 HH:mm");
        return lastdf.format(date);
    }

    /**
     * Keeps only the 24-hour clock time.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getFormarTimeToString3(String Time){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(Time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat lastdf = new SimpleDateFormat("HH:mm");
        return lastdf.format(date);
    }

    /**
     * Compares against the current time in milliseconds, so a time equal to now counts as not in
     * the future.
     */
    public static boolean isCurrentBigger(String str){
        boolean isBigger = true;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        Date date = null;
        Date d = null;
        try {
            d = new Date(System.currentTimeMillis());
            date = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 仅当前时间早于给定时间时返回 true
        if (d.getTime() >= date.getTime()){
            isBigger = false;
        }
        return isBigger;
    }

    /**
     * Each step divides with truncation; months are fixed at 30 days and years at 12 such months,
     * i.e. 360 days.
     */
    private static long toSeconds(long date) {
        return date / 1000L;
    }

    private static long toMinutes(long date) {
        return toSeconds(date) / 60L;
    }

    private static long toHours(long date) {
        return toMinutes(date) / 60L;
    }

    private static long toDays(long date) {
        return toHours(date) / 24L;
    }

    private static long toMonths(long date) {
        return toDays(date) / 30L;
    }

    private static long toYears(long date) {
        return toMonths(date) / 12L;
    }
}
