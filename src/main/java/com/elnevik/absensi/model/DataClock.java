package com.elnevik.absensi.model;

/**
 * Three strings per clock record, stored without parsing or validation. Any of them can be
 * replaced through its setter.
 */
public class DataClock {
    private String tglAbsen,cloockIn,clockOut;

    public DataClock(String tglAbsen, String cloockIn, String clockOut) {
        this.tglAbsen = tglAbsen;
        this.cloockIn = cloockIn;
        this.clockOut = clockOut;
    }

    public String getTglAbsen() {
        return tglAbsen;
    }

    public void setTglAbsen(String tglAbsen) {
        this.tglAbsen = tglAbsen;
    }

    public String getCloockIn() {
        return cloockIn;
    }

    public void setCloockIn(String cloockIn) {
        this.cloockIn = cloockIn;
    }

    public String getClockOut() {
        return clockOut;
    }

    public void setClockOut(String clockOut) {
        this.clockOut = clockOut;
    }
}
