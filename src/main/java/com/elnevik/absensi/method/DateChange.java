package com.elnevik.absensi.method;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server sends them (yyyy-MM-dd) and as the screens show them.
 */
public class DateChange {

    private static final String[] BULAN = {"Januari", "Februari", "Maret", "April", "Mei", "Juni",
            "Juli", "Agustus", "September", "Oktober", "November", "Desember"};

    public static String getToday() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * yyyy-MM-dd to "17 Desember 2026"; what can't be read (such as "0000-00-00") comes back as it was.
     */
    public String changeFormatDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setLenient(false);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(date));
            return calendar.get(Calendar.DAY_OF_MONTH) + " " + BULAN[calendar.get(Calendar.MONTH)]
                    + " " + calendar.get(Calendar.YEAR);
        } catch (ParseException e) {
            return date;
        }
    }
}
