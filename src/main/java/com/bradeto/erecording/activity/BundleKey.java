/*
 * Holds the string keys used to put and read values in bundles and intents, as constants on a
 * class that is never instantiated.
 */
package com.bradeto.erecording.activity;

// Private constructor here to prevent people from creating an object of this type.
public final class BundleKey {

    private BundleKey() {
    }

    public static final String GROUP = "GROUP";
    public static final String ID = "ID";
    public static final String MODE_EDIT = "MODE_EDIT";
    public static final String MEMBER_NUMBER = "MEMBER_NUMBER";
    public static final String MEMBER_NAME = "MEMBER_NAME";
    public static final String REPORT = "REPORT";
    public static final String FUND_PAYOUT_MODE = "FUND_PAYOUT_MODE";
    /**
     * The key text "CYCLE_NUMBER" differs from the constant's name, so code reading raw strings
     * must use this text.
     */
    public static final String ACTIVE_CYCLE_NUMBER = "CYCLE_NUMBER";
    public static final String ACTIVE_MEETING_ID = "ACTIVE_MEETING_ID";
    public static final String GROUP_UUID = "GROUP_UUID";
    public static final String SUMMARY_MODE = "SUMMARY_MODE";
    public static final String CONFIRMATION_MODE = "CONFIRMATION_MODE";
    public static final String LOCAL_ID = "LocalID";
    public static final String BACKUP_CHECK_NEEDED = "BACKUP_CHECK_NEEDED";
}
