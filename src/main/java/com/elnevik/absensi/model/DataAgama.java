/*
 * Wraps one name string; the empty constructor leaves it null until setNamaAgama assigns it.
 */
package com.elnevik.absensi.model;

public class DataAgama {
    private String namaAgama;

    public DataAgama(String namaAgama) {
        this.namaAgama = namaAgama;
    }

    public DataAgama() {}

    public String getNamaAgama() {
        return namaAgama;
    }

    public void setNamaAgama(String namaAgama) {
        this.namaAgama = namaAgama;
    }
}
