/*
 * Wraps one private Android SharedPreferences file, named by SP_DATA_KRY, as a key-value store.
 * Callers write with the saveSP methods using the public key constants and read back through the
 * getters. Each string getter returns an empty string, and the login getter returns false, when
 * nothing was saved under its key. The constructor opens the file and creates a single editor that
 * every save reuses.
 */
package com.elnevik.absensi.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefManager {


    SharedPreferences sp;
    /**
     * Created once in the constructor and shared by all three save methods, so each put is
     * committed right after it.
     */
    SharedPreferences.Editor spEditor;
    /**
     * These strings are keys inside the preferences file, except SP_DATA_KRY, which names the file
     * itself; renaming one leaves earlier saved values under the old key.
     */
    public static final String
            SP_DATA_KRY = "spDataKry",
            SP_USERNAME = "spUsername",
            SP_NAMA = "spNama",
            SP_JK = "spJ",
            SP_TGL_LAHIR = "spTglLahir",
            SP_AGAMA = "spAgama",
            SP_ALAMAT = "spAlamat",
            SP_HP = "spHp",
            SP_TAMATAN = "spTamatan",
            SP_POSISI = "spPosisi",
            SP_FOTO = "spFoto",
            SP_SUDAH_LOGIN = "spSudahLogin";

    public SharedPrefManager(Context context) {
        sp = context.getSharedPreferences(SP_DATA_KRY, Context.MODE_PRIVATE);
        spEditor = sp.edit();
    }

    public void saveSPString(String keySP, String value){
        spEditor.putString(keySP, value);
        // commit writes to disk synchronously before returning.
        spEditor.commit();
    }

    public void saveSPInt(String keySP, int value){
        spEditor.putInt(keySP, value);
        spEditor.commit();
    }

    public void saveSPBoolean(String keySP, boolean value){
        spEditor.putBoolean(keySP, value);
        spEditor.commit();
    }

    public String getSpUsername(){
        return sp.getString(SP_USERNAME, "");
    }

    public String getSpNama(){
        return sp.getString(SP_NAMA, "");
    }

    public String getSpJk(){
        return sp.getString(SP_JK, "");
    }

    public String getSpTglLahir(){
        return sp.getString(SP_TGL_LAHIR, "");
    }

    public String getSpAgama(){
        return sp.getString(SP_AGAMA, "");
    }

    public String getSpAlamat(){
        return sp.getString(SP_ALAMAT, "");
    }


    public String getSpHp(){
        return sp.getString(SP_HP, "");
    }

    public String getSpTamatan(){
        return sp.getString(SP_TAMATAN, "");
    }

    public String getSpPosisi(){
        return sp.getString(SP_POSISI, "");
    }

    public String getSpFoto(){ return sp.getString(SP_FOTO, ""); }

    /**
     * Stays false until saveSPBoolean stores true under SP_SUDAH_LOGIN.
     */
    public Boolean getSpSudahLogin(){
        return sp.getBoolean(SP_SUDAH_LOGIN, false);
    }

    /**
     * Returns the constant file name, not a stored value.
     */
    public String getSpDataKry(){
        return SP_DATA_KRY;
    }
}
