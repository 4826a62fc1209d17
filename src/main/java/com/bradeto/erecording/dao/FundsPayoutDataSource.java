/*
 * Declares storage for fund payouts and paybacks per group and cycle. They are filtered by
 * FundType, and balance and withdrawal totals come back as Money.
 */
package com.bradeto.erecording.dao;

import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.FundPayoutModel;
import com.bradeto.erecording.model.FundType;

import java.util.ArrayList;
import java.util.UUID;

public interface FundsPayoutDataSource {

    boolean fundsPayment(FundPayoutModel model);

    /**
     * The meeting id, isPayable and fundType further narrow the list.
     */
    ArrayList<FundPayoutModel> getFundList(String groupId, long cycleNumber, long meetingId, boolean isPayable, FundType fundType);

    ArrayList<FundPayoutModel> getPaymentList(String groupId, long cycleNumber, FundType fundType);

    Money getTotalsSocialFundsBalance(String groupId, long cycleNumber, FundType fundType, long meetingId);

    Money getTotalsFundsWithdrawn(long memberId, String groupId, long cycleNumber, FundType fundType);

    FundPayoutModel getPayout(long id);

    long deletePayment(long id);

    boolean upsertFundsPayout(FundPayoutModel model);

    /**
     * Returns a long, not a boolean, and takes the group as a UUID, unlike the other methods here.
     */
    long hasRepayableFund(long memberId, FundType fundType, UUID groupUuid, long cycleNumber);

    boolean upsertFundsPayback(FundPayoutModel model);
}
