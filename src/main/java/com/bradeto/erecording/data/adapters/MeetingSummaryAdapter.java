/*
 * Converts meeting summaries between model and data forms. The group ID string becomes a UUID,
 * cycle and meeting numbers become ids through the group's AdapterTranslations, and the model's
 * loan fund is carried as the data loan fund contribution.
 */
package com.bradeto.erecording.data.adapters;

import com.bradeto.erecording.model.MeetingSummary;

import java.util.UUID;

public class MeetingSummaryAdapter implements
        PropertyAdapter<MeetingSummary, com.bradeto.erecording.data.MeetingSummary> {

    @Override
    public com.bradeto.erecording.data.MeetingSummary toDataSpecific(
            com.bradeto.erecording.data.MeetingSummary object,
            MeetingSummary currentObject) {
        UUID groupId = UUID
                .fromString(currentObject.getGroupId());
        object.setGroupId(groupId);
        object.setCycleId(AdapterTranslations
                .getInstance(groupId).getCycleId(
                        currentObject.getCycleNumber(), groupId));

        // The forward lookup uses the model's meeting number, not its meeting id, together with
        // the cycle number.
        object.setMeetingId(AdapterTranslations
                .getInstance(groupId).getMeetingId(
                        currentObject.getMeetingNumber(),
                        currentObject.getCycleNumber(), groupId));
        object.setLoanFundContribution(currentObject.getLoanFund());
        currentObject.getMeetingNumber();
        object.getMeetingId();
        currentObject.getMeetingId();

        return object;
    }

    @Override
    public MeetingSummary toModelSpecific(
            MeetingSummary object,
            com.bradeto.erecording.data.MeetingSummary currentObject) {
        UUID groupId = currentObject.getGroupId();
        object.setGroupId(groupId.toString());
        object.setCycleNumber(AdapterTranslations.getInstance(
                groupId).getCycleNumber(
                currentObject.getCycleId(), groupId));
        // The reverse lookup needs only the data meeting id and group. The number it yields is
        // then copied into the model's meeting id as well, so both model fields hold the same
        // value afterwards.
        object.setMeetingNumber(AdapterTranslations
                .getInstance(groupId).getMeetingNumber(
                        currentObject.getMeetingId(), groupId));
        object.setMeetingId(object.getMeetingNumber());
        object.setLoanFund(currentObject.getLoanFundContribution());
        object.getMeetingNumber();
        currentObject.getMeetingId();
        object.getMeetingId();

        return object;
    }

}
