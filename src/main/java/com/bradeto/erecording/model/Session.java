/*
 * Declares the session state shared across the app. It covers the current group, cycle, meeting
 * and access level, the bank, decimal, fund and round-off flags, and a collection of result codes.
 * remove() clears all of it. SessionImpl implements it and is created through
 * ModelFactory.getSession.
 */
package com.bradeto.erecording.model;

import com.bradeto.erecording.activity.models.AccessLevel;
import com.bradeto.erecording.enums.ResultCode;

import java.util.UUID;

public interface Session {
    public UUID getGroupId();

    public void setGroupId(UUID group);

    public long getCycleNumber();

    public void setCycleNumber(long cycle);

    public long getMeetingNumber();

    public void setMeetingNumber(long meeting);

    public AccessLevel getAccessLevel();

    public void setAccessLevel(AccessLevel al);

    public boolean usesBank();

    public void setUsesBank(boolean b);

    public boolean useDecimals();

    public void setUseDecimals(boolean b);

    void setUseOtherFund(boolean b);

    boolean useOtherFund();

    void setUseSocialFund(boolean b);

    boolean useSocialFund();

    boolean roundOff();

    void setRoundOff(boolean b);

    void addResultCode(ResultCode code);

    boolean hasResultCode(ResultCode code);

    void removeResultCode(ResultCode code);

    /**
     * Resets the session, dropping both the stored values and the result codes.
     */
    public void remove();
}
