package com.jaltedex.algofox.classes.singleton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Shared state of the date-range picker (CalanderRangePicker with CalanderToORDER and
 * CalanderFromORDER) and of the order screens that send the range.
 * startDate/endDate are the values sent to the server ("yyyy-MM-dd'T'HH:mm:ss"), printStart and
 * printEnd the same range for display, tempStartDate/tempEndDate the picker's text
 * ("d MMMM, yyyy hh:mm AM").
 */
public class TimeLists {

    private static final SimpleDateFormat pickerFormat = new SimpleDateFormat("d MMMM, yyyy hh:mm a", Locale.ENGLISH);
    private static final SimpleDateFormat serverStartFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:00", Locale.ENGLISH);
    /**
     * The end keeps the whole chosen minute, so 11:59 PM reaches the end of the day.
     */
    private static final SimpleDateFormat serverEndFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:59", Locale.ENGLISH);
    private static final SimpleDateFormat serverParser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
    private static final SimpleDateFormat printFormat = new SimpleDateFormat("d MMM yyyy, hh:mm a", Locale.ENGLISH);

    public static String startDate, endDate;
    public static String printStart, printEnd;
    public static String tempStartDate, tempEndDate;

    /**
     * Start date picked on the From page. month is 0-based, as in DatePicker and Calendar.
     */
    public static int day, month, year;

    /**
     * Start time (hour, min, ampm) and end time, as the texts of the scroll choices.
     */
    public static String hour = "12", min = "00", ampm = "AM";
    public static String endHour = "11", endMin = "59", endampm = "PM";

    /**
     * True once Done has confirmed a range; the hosts set it back to false when they open.
     */
    public static boolean flag = false;

    /**
     * Month names keyed 1 (January) to 12 (December).
     */
    public static Map<Integer, String> map = new HashMap<>();

    /**
     * Items of the hour ("01".."12"), minute ("00".."59") and AM/PM scroll choices.
     */
    public static List<String> ho = new ArrayList<>();
    public static List<String> mi = new ArrayList<>();
    public static List<String> me = new ArrayList<>();

    static {
        String[] months = {"January", "February", "March", "April", "May", "June", "July",
                "August", "September", "October", "November", "December"};
        for (int i = 0; i < months.length; i++) {
            map.put(i + 1, months[i]);
        }
        for (int i = 1; i <= 12; i++) {
            ho.add(String.format(Locale.ENGLISH, "%02d", i));
        }
        for (int i = 0; i <= 59; i++) {
            mi.add(String.format(Locale.ENGLISH, "%02d", i));
        }
        me.add("AM");
        me.add("PM");
        assignDefault();
    }

    /**
     * Resets the range to today, 12:00 AM to 11:59 PM.
     */
    public static void assignDefault() {
        Calendar calendar = Calendar.getInstance();
        assignToDate(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));

        hour = "12";
        min = "00";
        ampm = "AM";
        endHour = "11";
        endMin = "59";
        endampm = "PM";

        String date = day + " " + map.get(month + 1) + ", " + year + " ";
        tempStartDate = date + hour + ":" + min + " " + ampm;
        tempEndDate = date + endHour + ":" + endMin + " " + endampm;
        assignNew();
        getPrintableString();
    }

    /**
     * Turns tempStartDate and tempEndDate into startDate and endDate. A text that cannot be read
     * leaves the previous value.
     */
    public static void assignNew() {
        try {
            startDate = serverStartFormat.format(pickerFormat.parse(tempStartDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            endDate = serverEndFormat.format(pickerFormat.parse(tempEndDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills printStart and printEnd from startDate and endDate and returns "printStart - printEnd".
     */
    public static String getPrintableString() {
        printStart = toPrintable(startDate);
        printEnd = toPrintable(endDate);
        return printStart + " - " + printEnd;
    }

    public static void assignToDate(int day, int month, int year) {
        TimeLists.day = day;
        TimeLists.month = month;
        TimeLists.year = year;
    }

    private static String toPrintable(String date) {
        if (date == null) {
            return "";
        }
        try {
            Date parsed = serverParser.parse(date.trim());
            return printFormat.format(parsed);
        } catch (ParseException e) {
            return date;
        }
    }
}
