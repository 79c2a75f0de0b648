package com.elnevik.absensi.model;

/**
 * Plain holder for three strings, a date and two clock values, set through the constructor or the
 * setters and returned unchanged; nothing is parsed or validated, so any value, null included, is
 * kept.
 */
public class DataClock {
    private String tglAbsen,clockIn,clockOut;

    public DataClock(String tglAbsen, String clockIn, String clockOut) {
        this.tglAbsen = tglAbsen;
        this.clockIn = clockIn;
        this.clockOut = clockOut;
    }

    public String getTglAbsen() {
        return tglAbsen;
    }

    public void setTglAbsen(String tglAbsen) {
        this.tglAbsen = tglAbsen;
    }

    public String getClockIn() {
        return clockIn;
    }

    public void setClockIn(String clockIn) {
        this.clockIn = clockIn;
    }

    public String getClockOut() {
        return clockOut;
    }

    public void setClockOut(String clockOut) {
        this.clockOut = clockOut;
    }
}
