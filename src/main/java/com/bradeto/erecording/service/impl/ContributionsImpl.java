/*
 * Records what members pay at a meeting and keeps matching ledger entries in FinancialService in
 * step. The payments are savings shares, social fund and other fund. Each contribution row is
 * stored through ContributionsDataSource. Each paid amount also becomes a Transaction, which is
 * updated if FinancialService already has one for the same related id, group, cycle, meeting and
 * type, and created otherwise. Write methods combine the success flags: any failed write makes
 * them return false, later writes still run, and nothing already written is undone. Balance and
 * total queries go straight to the data source.
 */
package com.bradeto.erecording.service.impl;

import com.google.inject.Inject;
import com.bradeto.erecording.dao.ContributionsDataSource;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.Contribution;
import com.bradeto.erecording.model.Transaction;
import com.bradeto.erecording.model.TransactionType;
import com.bradeto.erecording.service.ContributionService;
import com.bradeto.erecording.service.FinancialService;
import com.bradeto.erecording.utilities.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ContributionsImpl implements ContributionService {

    @Inject
    private ContributionsDataSource cDataSource;
    @Inject
    private FinancialService financialService;

    @Override
    public Contribution getSavingSharesdeposit(long membernumber) {
        return cDataSource.getSavingSharesdeposit(membernumber);
    }

    @Override
    public Contribution getContribution(long memberNumber, String groupId, long cycleNumber, long meetingId) {
        return cDataSource.getContribution(memberNumber, groupId, cycleNumber, meetingId);
    }

    @Override
    public ArrayList<Contribution> getContribution(long memberNumber, String groupId, long cycleNumber, long startDate, long endDate) {

        return cDataSource.getContribution(memberNumber, groupId, cycleNumber, startDate, endDate);
    }

    @Override
    public ArrayList<Contribution> getDepositList(String selected_group, long cycleNumber, long meetingdate) {
        return cDataSource.getAll(selected_group, cycleNumber, meetingdate);
    }

    @Override
    public boolean insertSocialFundPayment(long id, String shareholdername, long shareholderId, String selected_group, long cycle_number, long meetingid, Money socialfundpaid) {
        // Inserts a new row on every call, with fresh Money.create() values for savings and other
        // fund and the payment in the social fund slot. The row id returned is the related id for
        // the ledger entry.
        long id1 = cDataSource.insertContribution(selected_group, cycle_number, meetingid, shareholderId, shareholdername, Utils.getTime(), Money.create(), socialfundpaid, Money.create());
        boolean success = true;

        // For example, a name of Member A with id 7 gives "Member A(7) - SOCIAL FUND PAYMENT".
        String description = shareholdername + "(" + shareholderId + ") - SOCIAL FUND PAYMENT";

        Transaction socialFundPayment = getContributionTransaction(socialfundpaid, shareholdername, TransactionType.SOCIAL_FUND_PAYMENT,
                selected_group, cycle_number, meetingid, id1);

        // Replaces the default name-and-type description the helper gives a new transaction. On an
        // existing one it also overwrites the previous description.
        socialFundPayment.setDescription(description);

        // The result depends only on this upsert; the id returned by the insert is not checked.
        if (!financialService.upsertTransaction(socialFundPayment)) {
            success = false;
        }

        return success;
    }

    @Override
    public boolean insertOtherFundPayment(long id, String shareholdername, long shareholderId, String selected_group, long cycle_number, long meetingid, Money otherfundpaid) {
        // Same flow as the social fund payment, but the payment goes in the third Money slot and
        // the entry uses the OTHER_FUND_PAYMENT type.
        long id1 = cDataSource.insertContribution(selected_group, cycle_number, meetingid, shareholderId, shareholdername, Utils.getTime(), Money.create(), Money.create(), otherfundpaid);
        boolean success = true;

        String description = shareholdername + "(" + shareholderId + ") - OTHER FUND PAYMENT";

        Transaction otherFundPayment = getContributionTransaction(otherfundpaid, shareholdername, TransactionType.OTHER_FUND_PAYMENT,
                selected_group, cycle_number, meetingid, id1);

        otherFundPayment.setDescription(description);

        if (!financialService.upsertTransaction(otherFundPayment)) {
            success = false;
        }

        return success;

    }


    @Override
    public boolean saveContribution(long id, String shareholdername, long shareholderId,
                                    String selected_group, long cycle_number,
                                    long meetingid, Money savingssharespurchased,
                                    Money socialfundpaid, Money otherfunds) {
        // The contribution for this member, group, cycle and meeting is fetched first. When it is
        // missing, an empty row is inserted and read back, so the update at the end works on a
        // stored row.
        Contribution contribution = getContribution(shareholderId, selected_group, cycle_number, meetingid);
        boolean success = true;

        if (null == contribution) {
            cDataSource.insertContribution(selected_group, cycle_number, meetingid, shareholderId, shareholdername, Utils.getTime(), Money.create(), Money.create(), Money.create());
            contribution = getContribution(shareholderId, selected_group, cycle_number, meetingid);
        }

        // The new amounts replace the stored ones rather than adding to them. Saving 50 over a
        // stored 30 leaves 50.
        contribution.setDate(Utils.getTime());
        contribution.setSavingssharesPurchased(savingssharespurchased);
        contribution.setSocialfundContribution(socialfundpaid);
        contribution.setOtherfundContribution(otherfunds);

        // All three ledger entries are found and linked using the caller's id argument, one per
        // contribution type.
        Transaction savingsTransaction = getContributionTransaction(savingssharespurchased, shareholdername,
                TransactionType.CONTRIBUTE_SAVINGS, selected_group, cycle_number, meetingid, id);

        Transaction socialFundTransaction = getContributionTransaction(socialfundpaid, shareholdername,
                TransactionType.CONTRIBUTE_SOCIAL_FUND, selected_group, cycle_number, meetingid, id);

        Transaction otherFundTransaction = getContributionTransaction(otherfunds, shareholdername,
                TransactionType.CONTRIBUTE_OTHER_FUND, selected_group, cycle_number, meetingid, id);

        // Each upsert runs even if an earlier one failed. Any failure turns the result false
        // without undoing the others.
        if (!financialService.upsertTransaction(savingsTransaction)) {
            success = false;
        }

        if (!financialService.upsertTransaction(socialFundTransaction)) {
            success = false;
        }

        if (!financialService.upsertTransaction(otherFundTransaction)) {
            success = false;
        }

        // The contribution row is updated last, after the three ledger writes.
        if (!cDataSource.updateSavingSharesdeposit(contribution)) {
            success = false;
        }

        return success;
    }


    /**
     * Reuses the transaction linked to this id, group, cycle, meeting and type, changing only its
     * amount and keeping its description and date. Otherwise it creates one with id 0 and the
     * current time. For example, a member named Member A and type CONTRIBUTE_SAVINGS gives the
     * description "Member A-CONTRIBUTE_SAVINGS". Whatever its name, the first parameter is the
     * amount for any type passed in.
     */
    private Transaction getContributionTransaction(Money otherfunds, String shareholdername, TransactionType TransactionType,
                                   String selected_group, long cycle_number, long meetingid, long id) {
        Transaction socialFundTransaction = financialService.getRelatedOrNull(id,
                selected_group, cycle_number, meetingid, TransactionType);

        if (null != socialFundTransaction) {
            socialFundTransaction.setAmount(otherfunds);
        } else {
            socialFundTransaction = Transaction.createTransaction(0, otherfunds,
                    shareholdername + "-" + TransactionType.name(), TransactionType, true, Utils.getTime(),
                    meetingid, cycle_number, selected_group, id);
        }

        return socialFundTransaction;
    }

    @Override
    public Contribution getContribution(long id) {
        return cDataSource.getContribution(id);
    }

    @Override
    public Money getMemberSocialFundBalance(long shareholderId, String selected_group, long cycleNumber, long meetingid) {
        return cDataSource.getSocialFundBalance(shareholderId, selected_group, cycleNumber, meetingid);
    }

    @Override
    public Money getMemberOtherFundBalance(long shareholderId, String selected_group, long cycleNumber, long meetingid) {
        return cDataSource.getOtherFundBalance(shareholderId, selected_group, cycleNumber, meetingid);
    }

    @Override
    public final Money getMemberSavingsBalance(long memberNumber, UUID groupId, long cycleNumber) {
        return cDataSource.getMemberSavingsBalance( memberNumber, groupId, cycleNumber);
    }

    @Override
    public Money groupCummulativeSavings(long meetingid, String selected_group, long cycle_no) {
        return cDataSource.groupCummulativeSavings(meetingid, selected_group, cycle_no);
    }

    @Override
    public Money getCummulativeMemberSavingsBalance(long shareholderId, String selected_group, long cycle_number, long meetingid){
        return cDataSource.getCummulativeMemberSavingsBalance(shareholderId, selected_group, cycle_number, meetingid);
    }

    @Override
    public Money totalSocialFunds(long meetingid, String selected_group, long cycle_number) {
        return cDataSource.totalSocialFunds(meetingid, selected_group, cycle_number);
    }

    @Override
    public Money totalOtherFunds(long meetingid, String selected_group, long cycle_number) {
        return cDataSource.totalOtherFunds(meetingid, selected_group, cycle_number);
    }

    @Override
    public Money savingsWithdrawn(long shareholderId, String selected_group, long cycle_number, long meetingid) {
        return cDataSource.savingsWithdrawn(shareholderId, selected_group, cycle_number, meetingid);
    }

    @Override
    public List<Contribution> retrieveAll(UUID groupUUID, long cycleNumber) {
        return cDataSource.getAll(groupUUID, cycleNumber);
    }

}
