/*
 * Integer codes for attendance states, from 0 for unknown through 4 for late.
 */
package com.bradeto.erecording.activity.property;

public class AttendanceStatus {
    public static final int UNKNOWN = 0;
    public static final int PRESENT = 1;
    public static final int ABSENT_WITH_APOLOGY = 2;
    public static final int ABSENT_WITHOUT_APOLOGY = 3;
    public static final int LATE = 4;
}
