/*
 * Holds one member's attendance row data and builds an array of them from a member list. The
 * factory looks up each member's attendance status from AttendanceService.
 */
package com.bradeto.erecording.activity.adapter;

import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.model.Member;
import com.bradeto.erecording.service.AttendanceService;

import java.util.ArrayList;
import java.util.List;

public class AttendanceListItem
{
	private String memberName;
	/**
	 * Separate from memberStatusID; fromMemberList fills only memberStatusID, so this stays 0 for
	 * items it builds.
	 */
	private int memberStatus;
	
	/** Stores the attendance status value */
	private int memberStatusID;
	private long memberID;
	
	public String getMemberName()
	{
		return memberName;
	}
	
	public void setMemberName(String name)
	{
		this.memberName = name;
	}
	
	public int getMemberStatus()
	{
		return memberStatus;
	}
	
	public void setMemberStatus(int status)
	{
		this.memberStatus = status;
	}

    public int getMemberStatusID()
    {
        return memberStatusID;
    }

    public void setMemberStatusID(int memberStatusID)
    {
        this.memberStatusID = memberStatusID;
    }

	public long getMemberID()
	{
		return memberID;
	}

	public void setMemberID(long memberID)
	{
		this.memberID = memberID;
	}
	
	
	/**
	 * One status lookup per member, keyed by member number, keeping list order. An empty list
	 * gives an empty array.
	 */
	public static AttendanceListItem[] fromMemberList(List<Member> memberlist)
	{
	    AttendanceService meetingService = GuiceInjector.getInstance(AttendanceService.class);
	    
	    ArrayList<AttendanceListItem> items = new ArrayList<AttendanceListItem>();
	    
	    for (Member m : memberlist)
	    {
	        AttendanceListItem item = new AttendanceListItem();
	        item.setMemberID(m.getMemberNumber());
	        item.setMemberName(m.getName());
	        item.setMemberStatusID(meetingService.getMemberAttendanceStatus(m.getMemberNumber()));
	        
	        items.add(item);
	    }
	    
	    return items.toArray(new AttendanceListItem[items.size()]);
	}
}
