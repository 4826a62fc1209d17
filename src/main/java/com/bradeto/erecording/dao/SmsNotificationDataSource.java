/*
 * Create, read, update and delete contract for SmsNotification records keyed by a long id; insert
 * and update declare IllegalArgumentException and IllegalStateException for models they reject.
 */
package com.bradeto.erecording.dao;

import com.bradeto.erecording.model.SmsNotification;

public interface SmsNotificationDataSource {


    public long insertSmsNotification(SmsNotification model) throws IllegalArgumentException, IllegalStateException;

    public SmsNotification selectSmsNotification(long smsNotificationId);

    public boolean updateSmsNotification(SmsNotification model) throws IllegalArgumentException, IllegalStateException;

    public boolean deleteSmsNotification(long modelId);
}
