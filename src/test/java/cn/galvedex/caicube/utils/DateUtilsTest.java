/*
 * Checks DateUtils' time labels against the live system clock: each test reads the current time
 * once and builds its inputs as offsets from it, so the expectations hold whatever day the tests
 * run. Instants are passed either as milliseconds or as text made with FULL, which the string
 * overloads parse.
 */
package cn.galvedex.caicube.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

/** The time labels every news list shows, and the ad window check of the splash screen. */
public class DateUtilsTest {

    /**
     * One minute in milliseconds; the long literal makes every product built from it long, so
     * offsets such as 400 days (about 3.5e10 ms) cannot overflow int.
     */
    private static final long MIN = 60 * 1000L;
    private static final SimpleDateFormat FULL = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Test
    public void newsTimeIsRelativeWithinADayAndADateBeyond() throws Exception {
        long now = System.currentTimeMillis();
        // A time 4 minutes old and one 10 minutes in the future must get the same label, so a
        // future time is treated like a very recent one.
        assertEquals("刚刚", DateUtils.formatNewsTime(now - 4 * MIN));
        assertEquals("刚刚", DateUtils.formatNewsTime(now + 10 * MIN));
        // The extra 5 s puts the gap between 10 and 11 minutes, so the whole-minute count stays 10
        // even if the clock ticks before the call.
        assertEquals("10分钟前", DateUtils.formatNewsTime(now - 10 * MIN - 5000));
        assertEquals("3小时前", DateUtils.formatNewsTime(now - 3 * 60 * MIN - 5000));
        // 400 days is more than any year, so this instant always falls in an earlier calendar year
        // and gets a plain date.
        long lastYear = now - 400L * 24 * 60 * MIN;
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(lastYear), DateUtils.formatNewsTime(lastYear));
        String text = FULL.format(new Date((now - 20 * MIN) / MIN * MIN)); // whole minute: the parser drops the seconds
        assertEquals("20分钟前", DateUtils.formatNewsTime(text));
    }

    @Test
    public void quickNewsTimeKeepsTheClockPastADay() throws Exception {
        // 30 hours back is always past a day; the expected label branches on compareYear so the
        // test also passes in the first hours of a new year.
        long yesterday = System.currentTimeMillis() - 30L * 60 * MIN;
        String text = FULL.format(new Date(yesterday));
        String expected = DateUtils.compareYear(yesterday)
                ? "昨天 " + new SimpleDateFormat("HH:mm").format(yesterday)
                : new SimpleDateFormat("yyyy-MM-dd").format(yesterday);
        assertEquals(expected, DateUtils.formatNewsTime1(text));
    }

    @Test
    public void currentBiggerIsTrueOnlyBeforeTheGivenTime() {
        long now = System.currentTimeMillis();
        // One hour ahead gives true and one hour behind gives false.
        assertTrue(DateUtils.isCurrentBigger(FULL.format(new Date(now + 60 * MIN))));
        assertFalse(DateUtils.isCurrentBigger(FULL.format(new Date(now - 60 * MIN))));
    }

    @Test
    public void relativeTimeAndDurations() {
        long now = System.currentTimeMillis();
        assertEquals("昨天", DateUtils.formatTime(now - 30L * 60 * MIN));
        assertEquals("5天前", DateUtils.formatTime(now - 5L * 24 * 60 * MIN - 1000));
        // 125 s is 2 minutes 5 seconds: seconds padded to two digits, minutes not; 59 s shows the
        // minutes as "00".
        assertEquals("2:05", DateUtils.cal(125));
        assertEquals("00:59", DateUtils.cal(59));
        // Text that cannot be parsed yields 0 instead of an exception.
        assertEquals(0, DateUtils.getMins("not a date"));
    }
}
