/*
 * Parcelable value object holding six strings for one activity record. ActivityFragment builds
 * each one from the id_kegiatan, tgl_kegiatan, jam_mulai, jam_selesai, kegiatan and keterangan
 * fields of a JSON object, in that constructor order. Getters and setters return and replace the
 * strings unchanged. writeToParcel and the Parcel constructor move the same six fields, so the
 * object can be passed in an Intent or Bundle and rebuilt.
 */
package com.elnevik.absensi.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class DataActivities  implements Parcelable {
    private String idAct,dateAct,startTime,endTime,actName,descAct;

    public DataActivities(String idAct, String dateAct, String startTime, String endTime, String actName, String descAct) {
        this.idAct = idAct;
        this.dateAct = dateAct;
        this.startTime = startTime;
        this.endTime = endTime;
        this.actName = actName;
        this.descAct = descAct;
    }

    /**
     * Reads in the exact order writeToParcel writes. Adding, removing or reordering a field on one
     * side only shifts every later value into the wrong field.
     */
    protected DataActivities(Parcel in) {
        idAct = in.readString();
        dateAct = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        actName = in.readString();
        descAct = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild instances and typed arrays from a Parcel, and it
     * must keep this name.
     */
    public static final Creator<DataActivities> CREATOR = new Creator<DataActivities>() {
        @Override
        public DataActivities createFromParcel(Parcel in) {
            return new DataActivities(in);
        }

        @Override
        public DataActivities[] newArray(int size) {
            return new DataActivities[size];
        }
    };

    public String getIdAct() {
        return idAct;
    }

    public void setIdAct(String idAct) {
        this.idAct = idAct;
    }

    public String getDateAct() {
        return dateAct;
    }

    public void setDateAct(String dateAct) {
        this.dateAct = dateAct;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getActName() {
        return actName;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public String getDescAct() {
        return descAct;
    }

    public void setDescAct(String descAct) {
        this.descAct = descAct;
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(idAct);
        dest.writeString(dateAct);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(actName);
        dest.writeString(descAct);
    }
}
