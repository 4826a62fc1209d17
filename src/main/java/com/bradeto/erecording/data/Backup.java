/*
 * Generic envelope for backup data: an Android id plus a list of BackupData items of type T,
 * written as "androidid" and "data".
 */
package com.bradeto.erecording.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Backup<T> {

    public Backup() {
    }

    @SerializedName("androidid")
    private String androidId;

    @SerializedName("data")
    private List<BackupData<T>> data;

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String value) {
        this.androidId = value;
    }

    /**
     * Returns null until setData has been called at least once.
     */
    public List<BackupData<T>> getData() {
        return data;
    }

    /**
     * Replaces the whole list with a new one holding only this item, so calling it twice keeps
     * just the second item.
     */
    public void setData(BackupData<T> value) {
        this.data = new ArrayList<>();
        this.data.add(value);
    }
}
