package com.bradeto.erecording.service;

import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.MemberExitModel;
import com.bradeto.erecording.model.MemberExitStatus;
import com.bradeto.erecording.model.MemberShareOutModel;

import java.util.List;
import java.util.UUID;

public interface MemberExitService {
    /**
     * Deprecated; finalizeMemberExit takes the exit and share out models instead.
     */
    @Deprecated
    MemberExitModel initMemberExit(long forMember, String groupId, long cycleNo,
                                          long inMeeting);

    /**
     * This method applies related transactions of the member exiting. That is
     * the method will handle balancing the books based on the information on the dialogs
     * passed in.
     *
     * @param local - This is the dialog for recording member exit information
     * @param memberShareOutModel - This is the dialog for inputing shareout information
     */
    MemberExitStatus finalizeMemberExit(MemberExitModel local, MemberShareOutModel memberShareOutModel);

	/**
	 * Takes the group as UUID, while the status checks take a String uuid.
	 */
	List<MemberExitModel> getExitedMembers(UUID groupUuid, long cycle);

    /**
     * This method retrieves the exiting member's share out amount
     *
     * @param uuid Group uuid
     * @param cycle Current Cycle number
     * @param mno The member number
     *
     * @return The member's share out amount
     */
    @Deprecated
    Money getMemberShareOut(String uuid, long cycle, long mno);

    /**
     * This method encapsulates checks to determine if the member being processed has exited
     *
     * @param memberNumber the member being processed
     * @param uuid group uuid
     * @param cycleNumber current cycle
     *
     * @return whether the member has exited
     */
    boolean hasMemberExited(long memberNumber, String uuid, long cycleNumber);

    /**
     * Returns an exit status, while hasMemberExited returns only a boolean.
     */
    MemberExitStatus getMemberExitStatus(long memberNumber, String uuid, long cycleNumber);

    /**
     * Takes the meeting id and cycle number but no member number.
     */
    boolean hasMemberExitedInThisMeeting(long meetingId, String uuid, long cycleNo);

    /**
     * It should be used to record payment only, nothing else shall be updated.
     *
     * @param meetingid current meeting id
     * @param payment shareout dialog
     * @param isPaid is the member paid or not
     */
    void finalizePayment(MemberShareOutModel payment, boolean isPaid, long meetingid);
}
