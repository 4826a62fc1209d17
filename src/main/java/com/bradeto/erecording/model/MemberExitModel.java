/*
 * Records one member leaving a group: who left, why, when, and in which meeting and cycle. It also
 * holds the money involved: contributions, the share-out amount, paid and share-out flags, and a
 * share-out factor. getNew fills a fresh instance through its setters in one call. Otherwise the
 * Guice-injectable no-argument constructor produces an empty record that is filled field by field.
 * No accessor validates or derives anything.
 */
package com.bradeto.erecording.model;

import com.google.inject.Inject;
import com.bradeto.erecording.math.Money;

public class MemberExitModel extends ModelBase {
	private long id;
	private long memberNumber;
	private long cycleNumber;
	private long meetingId;
	private String groupUUID;
	private String memberName;
    private String exitReason;
    private long date;
    private boolean shareout;
    private boolean paid;
    /**
     * Unlike MeetingSummary's amounts, these Money fields have no default and stay null until set.
     */
    private Money contributions;
    private Money shareoutAmount;
    /**
     * Stored as a float and never combined with the Money fields anywhere in this class.
     */
    private float shareoutfactor; 

    @Inject
    public MemberExitModel()
    {
    	
    }
    
    /**
     * Takes the id as an int, which setId widens to long, so ids beyond the int range cannot pass
     * through this factory. Arguments go through the same public setters callers use and are
     * stored as given, nulls included.
     */
    public static MemberExitModel getNew(int Id, long date, String memberName, long memberNumber, String exitReason,
                                         String groupUUID, long meetingId, long cycleNumber,
                                         Money contributions, Money shareoutAmount, boolean paid, boolean shareOut, float shareoutfactor) {
        MemberExitModel model = new MemberExitModel();
        model.setId(Id);
        model.setDate(date);
        model.setName(memberName);
        model.setMemberNumber(memberNumber);
        model.setExitReason(exitReason);
        model.setGroupId(groupUUID);
        model.setMeetingId(meetingId);
        model.setCycleNumber(cycleNumber);
        model.setContributions(contributions);
        model.setShareoutAmount(shareoutAmount);
        model.setPaid(paid);
        model.setShareOut(shareOut);
        model.setShareoutFactor(shareoutfactor);
        return model;
    }

    public void setShareoutFactor(float value)
    {
    	this.shareoutfactor = value;
    }
    
    public float getShareoutFactor()
    {
    	return this.shareoutfactor;
    }
    
    public void setShareOut(boolean shareout)
    {
    	this.shareout = shareout;
    }
    
    public boolean getShareOut()
    {
    	return this.shareout;
    }

    public void setPaid(boolean paid)
    {
    	this.paid = paid;
    }

    public boolean getPaid()
    {
    	return this.paid;
    }

    public void setShareoutAmount(Money shareoutAmount)
    {
    	this.shareoutAmount = shareoutAmount;
    }

    public Money getShareoutAmount()
    {
    	return this.shareoutAmount;
    }

    public void setContributions(Money contributions)
    {
    	this.contributions = contributions;
    }

    public Money getContributions()
    {
    	return this.contributions;
    }

    public void setId(long id)
    {
    	this.id = id;
    }

    public long getId()
    {
    	return this.id;
    }

    public void setMemberNumber(long memberNumber) {
    	this.memberNumber = memberNumber;
    }

    public long getMemberNumber() {
        return this.memberNumber;
    }

    public long getCycleNumber() {
        return cycleNumber;
    }

    public void setCycleNumber(long cycleNumber) {
        this.cycleNumber = cycleNumber;
    }

    /**
     * The group accessors use the GroupId name but write the groupUUID field, kept as a string.
     */
    public String getGroupId() {
        return groupUUID;
    }

    public void setGroupId(String groupId) {
        this.groupUUID = groupId;
    }

    public void setMeetingId(long meetingId)
    {
    	this.meetingId = meetingId;
    }

    public long getMeetingId()
    {
    	return this.meetingId;
    }

    public void setName(String memberName)
    {
    	this.memberName = memberName;
    }

    public String getName()
    {
    	return this.memberName;
    }

    public void setExitReason(String exitReason)
    {
    	this.exitReason = exitReason;
    }

    public String getExitReason()
    {
    	return this.exitReason;
    }

    public void setDate(long date)
    {
    	this.date = date;
    }

    public long getDate()
    {
    	return this.date;
    }
}
