/*
 * Declares the figures a group's meeting report needs. Each query takes the group UUID as a
 * String, the cycle number and the meeting id, and returns a Money amount or an int count. The
 * interface holds no state and needs no particular call order.
 */
package com.bradeto.erecording.service;

import com.bradeto.erecording.math.Money;

public interface ReportUtils {

    Money  loanfundinCash(String groupUUID, long cycleNumber, long meetingId);

    Money  loanfundBanked(String groupUUID, long cycleNumber, long meetingId);

    Money  savingsthisCycle(String groupUUID, long cycleNumber, long meetingId);

    Money  totalSocialfunds(String groupUUID, long cycleNumber, long meetingId);

    Money  totalOtherfunds(String groupUUID, long cycleNumber, long meetingId);

    Money  availableLoanfundinCash(String groupUUID, long cycleNumber, long meetingId);

    Money  availableLoanfundinBanked(String groupUUID, long cycleNumber, long meetingId);

    /**
     * The extra int type picks which kind of banked fund is totalled; its values are defined by
     * the implementation.
     */
    Money  fundInBankByType(String groupUUID, long cycleNumber, long meetingId,int type);

    /**
     * These two loan queries return counts as int, while the others return Money.
     */
    int unpaidLoans(String groupUUID, long cycleNumber, long meetingId);

    int issuedLoans(String groupUUID, long cycleNumber, long meetingId);

    Money  outstandingLoans(String groupUUID, long cycleNumber, long meetingId);

    Money  totalProperySold(String groupUUID, long cycleNumber, long meetingId);

    Money  totalProperyUnsold(String groupUUID, long cycleNumber, long meetingId);

}
