/*
 * Converts per-member share-out records between model and data forms. The group id text becomes a
 * UUID, cycle and member numbers become ids through the group's AdapterTranslations, and the date
 * is carried as a long. Savings are copied unchanged.
 */
package com.bradeto.erecording.data.adapters;

import com.bradeto.erecording.data.MemberShareOut;
import com.bradeto.erecording.model.MemberShareOutModel;

import java.util.Date;
import java.util.UUID;

public class MemberShareOutAdapter implements PropertyAdapter<MemberShareOutModel, MemberShareOut> {

    @Override
    public MemberShareOut toDataSpecific(MemberShareOut data, MemberShareOutModel classic) {
        UUID groupId = UUID.fromString(classic.getGroupId());
        data.setGroupId(groupId);

        data.setCycleId(AdapterTranslations.getInstance(groupId).getCycleId(classic.getCycleNumber(), groupId));
        data.setMemberId(AdapterTranslations.getInstance(groupId).getMemberId(classic.getMemberNumber(), groupId));

        // The model Date is stored as epoch milliseconds via getTime, and toModelSpecific rebuilds
        // an equal Date with new Date(long). A null model date throws here.
        data.setDate(classic.getDate().getTime());

        data.setMemberSavings(classic.getMemberSavings());
        return data;
    }

    @Override
    public MemberShareOutModel toModelSpecific(MemberShareOutModel classic, MemberShareOut data) {
        UUID groupId = data.getGroupId();
        classic.setGroupId(groupId.toString());

        classic.setCycleNumber(AdapterTranslations.getInstance(groupId).getCycleNumber(data.getCycleId(), groupId));
        classic.setMemberNumber(AdapterTranslations.getInstance(groupId).getMemberNumber(data.getMemberId(), groupId));

        classic.setDate(new Date(data.getDate()));

        classic.setMemberSavings(data.getMemberSavings());
        return classic;
    }

}
