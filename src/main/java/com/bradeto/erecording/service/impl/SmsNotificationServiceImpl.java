/*
 * Stores SMS notifications through the injected data source and reports failures as false instead
 * of throwing. A constitution change is first serialized to JSON with Gson and wrapped in a
 * notification of type CONSTITUTION_CHANGE, stamped with the current time. It is then stored
 * through the same path as any other notification.
 */
package com.bradeto.erecording.service.impl;

import android.util.Log;

import com.google.gson.Gson;
import com.google.inject.Inject;
import com.bradeto.erecording.dao.SmsNotificationDataSource;
import com.bradeto.erecording.model.SmsConstitutionChange;
import com.bradeto.erecording.model.SmsNotification;
import com.bradeto.erecording.service.SmsNotificationService;
import com.bradeto.erecording.utilities.Utils;

import java.util.UUID;

public class SmsNotificationServiceImpl implements SmsNotificationService {

    private static final String TAG = SmsNotificationServiceImpl.class.getName();
    @Inject
    private SmsNotificationDataSource smsNotificationDataSource;

    @Override
    public boolean storeSmsNotification(SmsNotification smsNotification) {

        try {
            final long id = smsNotificationDataSource.insertSmsNotification(smsNotification);
            // Any non-negative row id counts as success, while a negative id such as -1 falls
            // through to false.
            if (id >= 0) {
                return true;
            }
        } catch (Exception e) {
            // Every exception from the insert is logged and swallowed, so callers only ever see
            // false.
            Log.e(TAG, Log.getStackTraceString(e));
        }

        return false;
    }

    @Override
    public void setSmsNotificationDataSource(SmsNotificationDataSource smsNotificationDataSource) {
        // Replaces the injected data source, and every later store call uses the new one.
        this.smsNotificationDataSource = smsNotificationDataSource;
    }

    @Override
    public boolean storeSmsConstitutionChange(UUID groupUUID, SmsConstitutionChange smsConstitutionChange) {

        boolean result;

        Gson gson = new Gson();

        // The whole change object is serialized with Gson's default settings and becomes the
        // notification's data payload.
        String json = gson.toJson(smsConstitutionChange);

        SmsNotification smsNotification = new SmsNotification();
        smsNotification.setGroupUUID(groupUUID);
        smsNotification.setData(json);
        smsNotification.setTimestamp(Utils.getTime());
        smsNotification.setType("CONSTITUTION_CHANGE");

        result = storeSmsNotification(smsNotification);

        return result;
    }
}
