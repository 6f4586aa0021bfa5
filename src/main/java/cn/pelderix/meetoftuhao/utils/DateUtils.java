/*
 * Reparses date strings written in one fixed input pattern and reformats them with caller-supplied
 * SimpleDateFormat patterns. One variant inserts a localized weekday name between two formatted
 * parts. Both return null when the input cannot be parsed.
 */
package cn.pelderix.meetoftuhao.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import cn.pelderix.meetoftuhao.StringCrypt;

public class DateUtils {
    /**
     * Two seven-entry weekday tables. Which one is used depends on whether the default Calendar
     * starts its week on Sunday.
     */
    static String[] sundayWeekNames = {StringCrypt.decrypt(""), StringCrypt.decrypt(""),
            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""),
            StringCrypt.decrypt(""), StringCrypt.decrypt("")};
    static String[] mondayWeekNames = {StringCrypt.decrypt(""), StringCrypt.decrypt(""),
            StringCrypt.decrypt(""), StringCrypt.decrypt(""), StringCrypt.decrypt(""),
            StringCrypt.decrypt(""), StringCrypt.decrypt("")};

    public static String formatDateWithWeekday(String date, String f1, String f2) {
        String ret = null;
        Calendar calendar = Calendar.getInstance();
        try {
            Date d = new SimpleDateFormat(StringCrypt.decrypt("")).parse(date);
            calendar.setTime(d);
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            String[] weekDayNames;
            // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. For Sunday-first calendars it is
            // shifted so Monday = 1 and Sunday = 7; for example, Sunday goes 1 → 0 → 7, giving
            // index 6. Otherwise the raw value indexes mondayWeekNames, so Sunday is index 0.
            if (calendar.getFirstDayOfWeek() == 1) {
                weekDayNames = sundayWeekNames;
                dayOfWeek = (dayOfWeek - 1) == 0 ? 7 : dayOfWeek - 1;
            } else {
                weekDayNames = mondayWeekNames;
            }
            // The result is the f1 part, a separator, the weekday name, and then the f2 part only
            // when f2 is not null. All patterns use the default locale.
            return new SimpleDateFormat(f1).format(d) + StringCrypt.decrypt("") + weekDayNames[dayOfWeek - 1] + (f2 != null ? new SimpleDateFormat(f2).format(d) : "");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Uses the same input pattern as formatDateWithWeekday; a ParseException is logged and null is
     * returned.
     */
    public static String formatDate(String date, String f) {
        String ret = null;
        try {
            Date d = new SimpleDateFormat(StringCrypt.decrypt("")).parse(date);
            return new SimpleDateFormat(f).format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
