/*
 * Parcelable value object carrying nine strings for one task. The constructor fills them in field
 * order: idTask, judulTask, detailTask, tglMasuk, targetSelesai, targetProgrammer, tglSelesai,
 * statusTask and statusPerpanjangan. Nothing is parsed or checked, so dates and statuses stay as
 * the caller's text and null is accepted. writeToParcel and the Parcel constructor copy the fields
 * in the same order, so the object can be passed through an Intent or Bundle and rebuilt by
 * CREATOR.
 */
package com.elnevik.absensi.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class DataTask implements Parcelable {
    private String idTask,judulTask,detailTask,tglMasuk,targetSelesai,targetProgrammer,tglSelesai,statusTask,statusPerpanjangan;

    /**
     * All nine parameters are Strings, so callers who pass them out of order still compile and
     * silently store values in the wrong fields.
     */
    public DataTask(String idTask, String judulTask, String detailTask, String tglMasuk,
                    String targetSelesai, String targetProgrammer, String tglSelesai,
                    String statusTask, String statusPerpanjangan) {
        this.idTask = idTask;
        this.judulTask = judulTask;
        this.detailTask = detailTask;
        this.tglMasuk = tglMasuk;
        this.targetSelesai = targetSelesai;
        this.targetProgrammer = targetProgrammer;
        this.tglSelesai = tglSelesai;
        this.statusTask = statusTask;
        this.statusPerpanjangan = statusPerpanjangan;
    }

    /**
     * Must read in the order writeToParcel writes. With nine fields of the same type, a mismatch
     * fails no type check and shows only as misplaced values.
     */
    protected DataTask(Parcel in) {
        idTask = in.readString();
        judulTask = in.readString();
        detailTask = in.readString();
        tglMasuk = in.readString();
        targetSelesai = in.readString();
        targetProgrammer = in.readString();
        tglSelesai = in.readString();
        statusTask = in.readString();
        statusPerpanjangan = in.readString();
    }

    /**
     * Found by name by the Android Parcelable machinery; newArray supports unparcelling typed
     * arrays.
     */
    public static final Creator<DataTask> CREATOR = new Creator<DataTask>() {
        @Override
        public DataTask createFromParcel(Parcel in) {
            return new DataTask(in);
        }

        @Override
        public DataTask[] newArray(int size) {
            return new DataTask[size];
        }
    };

    public String getIdTask() {
        return idTask;
    }

    public void setIdTask(String idTask) {
        this.idTask = idTask;
    }

    public String getJudulTask() {
        return judulTask;
    }

    public void setJudulTask(String judulTask) {
        this.judulTask = judulTask;
    }

    public String getDetailTask() {
        return detailTask;
    }

    public void setDetailTask(String detailTask) {
        this.detailTask = detailTask;
    }

    public String getTglMasuk() {
        return tglMasuk;
    }

    public void setTglMasuk(String tglMasuk) {
        this.tglMasuk = tglMasuk;
    }

    public String getTargetSelesai() {
        return targetSelesai;
    }

    public void setTargetSelesai(String targetSelesai) {
        this.targetSelesai = targetSelesai;
    }

    public String getTargetProgrammer() {
        return targetProgrammer;
    }

    public void setTargetProgrammer(String targetProgrammer) {
        this.targetProgrammer = targetProgrammer;
    }

    public String getTglSelesai() {
        return tglSelesai;
    }

    public void setTglSelesai(String tglSelesai) {
        this.tglSelesai = tglSelesai;
    }

    public String getStatusTask() {
        return statusTask;
    }

    public void setStatusTask(String statusTask) {
        this.statusTask = statusTask;
    }

    public String getStatusPerpanjangan() {
        return statusPerpanjangan;
    }

    public void setStatusPerpanjangan(String statusPerpanjangan) {
        this.statusPerpanjangan = statusPerpanjangan;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns zero.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The write order here defines the read order in the Parcel constructor, with idTask first
        // and statusPerpanjangan last.
        dest.writeString(idTask);
        dest.writeString(judulTask);
        dest.writeString(detailTask);
        dest.writeString(tglMasuk);
        dest.writeString(targetSelesai);
        dest.writeString(targetProgrammer);
        dest.writeString(tglSelesai);
        dest.writeString(statusTask);
        dest.writeString(statusPerpanjangan);
    }
}
