/*
 * Copies member fields between the model Member and the data Member in both directions. The group
 * id is kept as text in the model and as a UUID in the data record. Each method fills the target
 * object it is given and returns it.
 */
package com.bradeto.erecording.data.adapters;

import com.bradeto.erecording.model.Member;

import java.util.UUID;

public class MemberAdapter implements PropertyAdapter<Member, com.bradeto.erecording.data.Member> {

    @Override
    public com.bradeto.erecording.data.Member toDataSpecific(com.bradeto.erecording.data.Member data, Member classic) {
        // UUID.fromString throws if the model's group id is null or not UUID text, and it does so
        // before any field of data is set.
        UUID groupId = UUID.fromString(classic.getGroupId());
        data.setGroupId(groupId);

        data.setMemberName(classic.getName());
        data.setNextOfKinPhonenumber(classic.getKinPhoneNumber());
        data.setYearOfBirth(classic.getYob());
        return data;
    }

    @Override
     public Member toModelSpecific(Member classic, com.bradeto.erecording.data.Member data) {
        UUID groupId = data.getGroupId();
        classic.setGroupId(groupId.toString());

        classic.setName(data.getMemberName());
        classic.setKinPhoneNumber(data.getNextOfKinPhonenumber());
        classic.setYob(data.getYearOfBirth());
        return classic;
    }

}
