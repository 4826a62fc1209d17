/*
 * Converts transaction identity between the model and data Transaction. The group id text becomes
 * a UUID, and cycle and meeting numbers become data ids through the group's AdapterTranslations;
 * toModelSpecific performs the reverse mapping.
 */
package com.bradeto.erecording.data.adapters;

import com.bradeto.erecording.model.Transaction;

import java.util.UUID;

public class TransactionAdapter implements PropertyAdapter<Transaction, com.bradeto.erecording.data.Transaction> {

    @Override
    public com.bradeto.erecording.data.Transaction toDataSpecific(com.bradeto.erecording.data.Transaction data, Transaction classic) {
        UUID groupId = UUID.fromString(classic.getGroupId());
        data.setGroupId(groupId);

        data.setCycleId(AdapterTranslations.getInstance(groupId).getCycleId(classic.getCycleNumber(), groupId));

        // The meeting lookup is given the model's cycle number along with its meeting id, whereas
        // the reverse call in toModelSpecific is given only the data meeting id.
        data.setMeetingId(AdapterTranslations.getInstance(groupId).getMeetingId(classic.getMeetingId(), classic.getCycleNumber(), groupId));
        return data;
    }

    @Override
    public Transaction toModelSpecific(Transaction classic, com.bradeto.erecording.data.Transaction data) {
        UUID groupId = data.getGroupId();
        classic.setGroupId(groupId.toString());
        classic.setCycleId(AdapterTranslations.getInstance(groupId).getCycleNumber(data.getCycleId(),groupId));
        classic.setMeetingId(AdapterTranslations.getInstance(groupId).getMeetingNumber(data.getMeetingId(), groupId));
        return classic;
    }

}
