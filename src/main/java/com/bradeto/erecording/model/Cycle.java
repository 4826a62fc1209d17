/*
 * Describes one savings cycle of a group: number, start and end times as longs, status and group
 * UUID string. The getNewCycle factories fill every field except id, which stays 0 until setId is
 * called.
 */
package com.bradeto.erecording.model;

import java.util.Date;

public class Cycle extends ModelBase{
	
	private long id;
    private long cycleNumber;
    private long cycleStartDate;
    private String groupUUID;
    private long cycleEndDate;
    private CycleStatus cycleStatus;

    /**
     * Copies all arguments directly, so a null status or group id is kept as null.
     */
    public static Cycle getNewCycle(long cycleNumber, long cycleStartDate, long cycleEndDate, CycleStatus status, String groupUUID){
    	Cycle cycle = new Cycle();
    	cycle.setCycleNumber(cycleNumber);
    	cycle.setCycleStartDate(cycleStartDate);
    	cycle.setCycleEndDate(cycleEndDate);
    	cycle.setCycleStatus(status);
    	cycle.setGroupID(groupUUID);
    	return cycle;
    }
    
    /**
     * A shorter form that marks the cycle Open and sets its end time to the moment of the call.
     */
    public static Cycle getNewCycle(long cycleNumber, long cycleStartDate, String groupUUID){
    	Cycle cycle = new Cycle();
    	cycle.setCycleNumber(cycleNumber);
    	cycle.setCycleStartDate(cycleStartDate);
    	// The end time is the creation instant in epoch milliseconds, not a future date; for
    	// example a cycle created now gets the same end as now. Use setCycleEndDate for any other
    	// end.
    	cycle.setCycleEndDate(new Date().getTime());
    	cycle.setCycleStatus(CycleStatus.Open);
    	cycle.setGroupID(groupUUID);
    	return cycle;
    }

    public long getCycleNumber() {
        return cycleNumber;
    }
    public void setCycleNumber(long number) {
        this.cycleNumber = number;
    }

    public long getCycleStartDate() {
        return cycleStartDate;
    }

    public void setCycleStartDate(long startdate) {
        this.cycleStartDate = startdate;
    }

    public long getCycleEndDate() {
        return cycleEndDate;
    }

    public void setCycleEndDate(long enddate) {
        this.cycleEndDate = enddate;
    }

    public String getGroupID() {
        return groupUUID;
    }

    public void setGroupID(String groupid){
        this.groupUUID = groupid;
    }

    public CycleStatus getCycleStatus() {
        return cycleStatus;
    }

    public void setCycleStatus(CycleStatus status) {
        this.cycleStatus = status;
    }	

    public long getId(){
        return id;
    }
    public void setId(long value){
        id = value;
    }
}
