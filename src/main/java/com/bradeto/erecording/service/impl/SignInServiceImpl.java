/*
 * Signs a user in by phone number and PIN and, on success, sets up the application-wide state that
 * later screens rely on. The PIN is hashed with SHA-512, and the hash is checked first against
 * group credentials and then against member credentials. The first match decides the group and the
 * access level. The group id, access level and active cycle number are then stored on the
 * application singleton. Monetary and saving rule flags for that cycle are cached in the session.
 */
package com.bradeto.erecording.service.impl;

import android.util.Log;

import com.google.inject.Inject;
import com.bradeto.erecording.activity.models.AccessLevel;
import com.bradeto.erecording.cryptography.Sha512Hash;
import com.bradeto.erecording.dao.AppInfoDataSource;
import com.bradeto.erecording.dao.GroupDataSource;
import com.bradeto.erecording.dao.MemberDataSource;
import com.bradeto.erecording.framework.ErApplication;
import com.bradeto.erecording.model.Member;
import com.bradeto.erecording.model.MonetaryRulesModel;
import com.bradeto.erecording.model.SavingRules;
import com.bradeto.erecording.model.Session;
import com.bradeto.erecording.service.ConstitutionService;
import com.bradeto.erecording.service.CycleService;
import com.bradeto.erecording.service.SignInService;

import java.util.UUID;

public class SignInServiceImpl implements SignInService {

    private static final String TAG = SignInServiceImpl.class.getName();
    @Inject
    private MemberDataSource memberDataSource;
    @Inject
    private GroupDataSource groupDataSource;
    @Inject
    private AppInfoDataSource appVersionDataSource;
    @Inject
    private ConstitutionService constitutionService;
    @Inject
    private CycleService cycleService;

    /**
     * Authenticate a user with the given login credentials.
     *
     * @param phoneNumber phone number
     * @param pin pin text
     * @return true if a group was found for the credentials
     */
    @Override
    public boolean signIn(String phoneNumber, String pin) {

        Log.d(TAG, "SignInServiceImpl.signIn");

        AccessLevel accessLevel = null;
        // Both lookups below receive only this hash, so stored credentials must hold the SHA-512
        // hash of the PIN for a match.
        String sha512Pass = Sha512Hash.INSTANCE.encodeToSha512(pin);
        UUID groupUUID;

        // First try to find a group with these credentials
        groupUUID = groupDataSource.checkGroup(phoneNumber, sha512Pass);

        // A group match skips the member lookup entirely, so a phone/PIN pair that matches both a
        // group and a member always signs in as DATA_RECORDER for that group.
        if (groupUUID != null) {
            accessLevel = AccessLevel.DATA_RECORDER;
        } else {
            /**
             * Second, try to find a member with these credentials
             */
            Member member = memberDataSource.checkMember(phoneNumber, sha512Pass);
            if (member != null) {
                // The member's own group becomes the signed-in group, and its data-recording
                // status picks between DATA_RECORDER and NORMAL_USER.
                groupUUID = member.getGroupUUID();
                if (member.getDataRecordingStatus()) {
                    accessLevel = AccessLevel.DATA_RECORDER;
                } else {
                    accessLevel = AccessLevel.NORMAL_USER;
                }
            }
        }

        // Success depends only on a group id being resolved, so a member whose getGroupUUID
        // returns null counts as not found.
        boolean userFound = false;
        // Set the logged in user and groupid
        if (groupUUID != null) {
            userFound = true;
            ErApplication.getInstance().setAccessLevel(accessLevel);
            // Persist groupUUID
            ErApplication.getInstance().setGroupId(groupUUID);
            // Persist cycleNumber
            long activeCycleNo = cycleService.getActiveCycleNumber(groupUUID.toString());
            // -1 means the group has no active cycle; the session settings below are then left
            // untouched.
            if (activeCycleNo != -1) {
                ErApplication.getInstance().setCycleNumber(activeCycleNo);

                // The app info record is kept pointing at the group and cycle that just signed in.
                appVersionDataSource.update(groupUUID, activeCycleNo);

                // Set the cached settings
                Session session = ErApplication.getInstance().getSession();

                MonetaryRulesModel monetaryRulesModel = constitutionService.getMonetaryRules(groupUUID.toString(), activeCycleNo);
                // When no monetary rules exist, the session keeps whatever bank, decimal and
                // rounding flags it already held.
                if (monetaryRulesModel != null) {
                    session.setUsesBank(monetaryRulesModel.isCashBoxBank());
                    session.setUseDecimals(monetaryRulesModel.isDecimalise());
                    session.setRoundOff(monetaryRulesModel.isRoundingoff());
                }

                SavingRules savingRules = constitutionService.getSavingRules(groupUUID.toString(), activeCycleNo);
                if (savingRules != null) {
                    // A fund counts as in use only when its contribution is above zero, e.g. a
                    // social fund contribution of 0 sets the flag to false.
                    session.setUseSocialFund(savingRules.getSocialFundContribution().aboveZero());
                    session.setUseOtherFund(savingRules.getOtherFundContribution().aboveZero());
                }

            } else {
                // Cycle number 0 is stored in place of -1 when there is no active cycle.
                ErApplication.getInstance().setCycleNumber(0L);
            }
        }

        return userFound;
    }

}
