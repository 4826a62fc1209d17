/*
 * Converts group-level share-out records between ShareOutModel and the data ShareOut. It handles
 * the group UUID, translates the cycle through AdapterTranslations and carries the date as epoch
 * milliseconds.
 */
package com.bradeto.erecording.data.adapters;

import com.bradeto.erecording.data.ShareOut;
import com.bradeto.erecording.model.ShareOutModel;

import java.util.Date;
import java.util.UUID;

public class ShareOutAdapter implements PropertyAdapter<ShareOutModel, ShareOut> {

    @Override
    public ShareOut toDataSpecific(ShareOut data, ShareOutModel classic) {
        UUID groupId = UUID.fromString(classic.getGroupId());
        data.setGroupId(groupId);

        data.setCycleId(AdapterTranslations.getInstance(groupId).getCycleId(classic.getCycleNumber(), groupId));
        data.setDate(classic.getDate().getTime());

        // The social fund to share out is derived as total social funds minus the amount carried
        // forward. For example, 500 in total with 120 carried forward stores 380.
        data.setSocialFundToShareOut(classic.getTotalSocialFunds().substract(classic.getSocialFundCarriedForward()));
        return data;
    }

    @Override
    public ShareOutModel toModelSpecific(ShareOutModel classic, ShareOut data) {
        UUID groupId = data.getGroupId();
        classic.setGroupId(groupId.toString());

        classic.setCycleNumber(AdapterTranslations.getInstance(groupId).getCycleNumber(data.getCycleId(), groupId));

        classic.setDate(new Date(data.getDate()));
        return classic;
    }

}
