/*
 * Holds one member's contribution and withdrawal for a meeting, both read from the DataLoader when
 * created. The id getters read through to that same loader, and getMemberId supplies the key under
 * which ShareOutMeetingData stores the entry.
 */
package com.bradeto.erecording.shareout.data;

import java.util.UUID;

/** Represents member data related to a particular meeting within a share out cycle */
public class ShareOutMemberData {

    private final DataLoader dataLoader;
    private ShareOutContribution contribution;
    private ShareOutWithdrawal withdrawal;

    public static ShareOutMemberData create(DataLoader dl) {
        return new ShareOutMemberData(dl);
    }

    private ShareOutMemberData(DataLoader dl) {
        this.dataLoader = dl;
        contribution = dl.getContribution();
        withdrawal = dl.getWithdrawal();
    }

    public long getMeetingId() {
        return dataLoader.getMeetingId();
    }

    public long getCycleId() {
        return dataLoader.getCycleId();
    }

    public UUID getGroupId() {
        return dataLoader.getGroupId();
    }

    public long getMemberId() {
        return dataLoader.getMemberId();
    }

    public ShareOutWithdrawal getWithdrawal() {
        return withdrawal;
    }

    public ShareOutContribution getContribution() {
        return contribution;
    }

}
