package com.elnevik.absensi;

import static org.junit.Assert.assertEquals;

import com.elnevik.absensi.method.DateChange;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateChangeTest {

    @Test
    public void formatsServerDatesForDisplay() {
        DateChange dateChange = new DateChange();
        assertEquals("17 Desember 2026", dateChange.changeFormatDate("2026-12-17"));
        assertEquals("5 Januari 2020", dateChange.changeFormatDate("2020-01-05"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), DateChange.getToday());
    }

    @Test
    public void leavesUnreadableDatesAsTheyAre() {
        DateChange dateChange = new DateChange();
        assertEquals("0000-00-00", dateChange.changeFormatDate("0000-00-00"));
        assertEquals("2026-02-30", dateChange.changeFormatDate("2026-02-30"));
    }
}
