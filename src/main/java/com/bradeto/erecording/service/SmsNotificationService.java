/*
 * Declares storage of SMS notifications and constitution-change SMS records; each store reports
 * success as a boolean.
 */
package com.bradeto.erecording.service;

import com.bradeto.erecording.dao.SmsNotificationDataSource;
import com.bradeto.erecording.model.SmsConstitutionChange;
import com.bradeto.erecording.model.SmsNotification;

import java.util.UUID;

public interface SmsNotificationService {

    /**
     * The data source is supplied through this setter, not through a constructor.
     */
    void setSmsNotificationDataSource(SmsNotificationDataSource smsNotificationDataSource);

    boolean storeSmsConstitutionChange(UUID groupUUID, SmsConstitutionChange smsNotification);

    boolean storeSmsNotification(SmsNotification smsNotification);
}
