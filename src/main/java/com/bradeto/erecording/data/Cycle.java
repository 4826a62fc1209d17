/*
 * A savings cycle with its number, start and end dates and a CycleStatus, with the dates and the
 * status under snake_case JSON keys.
 */
package com.bradeto.erecording.data;

import com.google.gson.annotations.SerializedName;
import com.bradeto.erecording.model.CycleStatus;

public class Cycle extends DataObject {

    @SerializedName("cycle_enddate")
    private long cycleEndDate;
    private long cycleNumber;
    @SerializedName("cycle_startdate")
    private long cycleStartDate;
    /**
     * Null until set; Gson reads and writes it under "cycle_status".
     */
    @SerializedName("cycle_status")
    private CycleStatus cycleStatus;

    public Cycle() { }

    public long getCycleNumber() {
        return cycleNumber;
    }

    public void setCycleNumber(long value) {
        this.cycleNumber = value;
    }

    public long getCycleStartDate() {
        return cycleStartDate;
    }

    public void setCycleStartDate(long value) {
        this.cycleStartDate = value;
    }

    public long getCycleEndDate() {
        return cycleEndDate;
    }

    public void setCycleEndDate(long value) {
        this.cycleEndDate = value;
    }

    public CycleStatus getCycleStatus() {
        return cycleStatus;
    }

    public void setCycleStatus(CycleStatus value) {
        this.cycleStatus = value;
    }
}
