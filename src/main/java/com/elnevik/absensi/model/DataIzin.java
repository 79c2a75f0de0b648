/*
 * Plain holder for four strings: alasan_izin, tgl_izin, deskripsi and status. The constructor sets
 * them in that order and the setters replace them. Values are stored as given, including null.
 */
package com.elnevik.absensi.model;

public class DataIzin {
    private String alasan_izin,tgl_izin,deskripsi,status;

    /**
     * All four parameters are Strings, so a swapped argument still compiles and lands in the wrong
     * field.
     */
    public DataIzin(String alasan_izin, String tgl_izin, String deskripsi, String status) {
        this.alasan_izin = alasan_izin;
        this.tgl_izin = tgl_izin;
        this.deskripsi = deskripsi;
        this.status = status;
    }

    public String getAlasan_izin() {
        return alasan_izin;
    }

    public void setAlasan_izin(String alasan_izin) {
        this.alasan_izin = alasan_izin;
    }

    public String getTgl_izin() {
        return tgl_izin;
    }

    public void setTgl_izin(String tgl_izin) {
        this.tgl_izin = tgl_izin;
    }

    public String getDeskripsi() {
        return deskripsi;
    }

    public void setDeskripsi(String deskripsi) {
        this.deskripsi = deskripsi;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
