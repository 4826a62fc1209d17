/*
 * Converts member-exit records between the string-keyed model and the UUID-keyed data class. The
 * model's cycle, meeting and member numbers become data ids through the AdapterTranslations
 * instance of the record's group, and they are turned back into numbers in the reverse direction.
 * The name and the share-out flag are copied as they are.
 */
package com.bradeto.erecording.data.adapters;

import com.bradeto.erecording.data.MemberExit;
import com.bradeto.erecording.model.MemberExitModel;

import java.util.UUID;

public class MemberExitAdapter implements PropertyAdapter<MemberExitModel, MemberExit> {

    public MemberExit toDataSpecific(MemberExit data, MemberExitModel classic) {
        UUID groupId = UUID.fromString(classic.getGroupId());
        data.setGroupId(groupId);

        // The parsed groupId selects the AdapterTranslations instance and is passed again to each
        // lookup.
        data.setCycleId(AdapterTranslations.getInstance(groupId).getCycleId(classic.getCycleNumber(), groupId));
        // The meeting translation is also given the model's cycle number, while the reverse
        // getMeetingNumber call is given only the data meeting id.
        data.setMeetingId(AdapterTranslations.getInstance(groupId).getMeetingId(classic.getMeetingId(), classic.getCycleNumber(), groupId));
        data.setMemberId(AdapterTranslations.getInstance(groupId).getMemberId(classic.getMemberNumber(), groupId));

        data.setMemberName(classic.getName());

        data.setSharedOut(classic.getShareOut());
        return data;
    }

    public MemberExitModel toModelSpecific(MemberExitModel classic, MemberExit data) {
        UUID groupId = data.getGroupId();
        classic.setGroupId(groupId.toString());

        classic.setCycleNumber(AdapterTranslations.getInstance(groupId).getCycleNumber(data.getCycleId(), groupId));
        classic.setMeetingId(AdapterTranslations.getInstance(groupId).getMeetingNumber(data.getMeetingId(), groupId));
        classic.setMemberNumber(AdapterTranslations.getInstance(groupId).getMemberNumber(data.getMemberId(), groupId));

        classic.setName(data.getMemberName());

        classic.setShareOut(data.isSharedOut());
        return classic;
    }

}
