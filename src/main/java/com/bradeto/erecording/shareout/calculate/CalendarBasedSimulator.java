/*
 * Simulates a calendar-based share-out as if every outstanding fine and remaining loan payment
 * were paid at the last meeting. Those amounts are added to the loan fund that is shared out, and
 * they are also recorded on the last meeting's data before the shared calculation runs. Calling
 * createShareOutModel therefore changes the ShareOutData it is given.
 */
package com.bradeto.erecording.shareout.calculate;

import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.MemberShareOutModel;
import com.bradeto.erecording.model.ShareOutModel;
import com.bradeto.erecording.shareout.MemberExitCheck;
import com.bradeto.erecording.shareout.ShareOutCalculator;
import com.bradeto.erecording.shareout.data.DataLoader;
import com.bradeto.erecording.shareout.data.ShareOutData;
import com.bradeto.erecording.shareout.data.ShareOutMeetingData;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class CalendarBasedSimulator extends CoreCalendarBasedCalculator implements ShareOutCalculator {

    /**
     * Source of the outstanding fines and remaining loan payments that the simulation treats as
     * paid.
     */
    private final DataLoader dataLoader;

    public CalendarBasedSimulator(final UUID groupId, final long cycleId, DataLoader loader) {
        super(groupId, cycleId);

        this.dataLoader = loader;
    }

    @Override
    public List<MemberShareOutModel> calculate(final ShareOutModel shareOutModel, final ShareOutData data, final MemberExitCheck exitCheck) {
        return super.calculate(shareOutModel, data, exitCheck);
    }

    @Override
    public ShareOutModel createShareOutModel(final UUID groupId, final long cycleId, final ShareOutData shareOutData, final Money socialFundCarriedForward,
                                             final Money socialFundToShareOut) {

        // Share-out amount = available loan fund + outstanding fines + any extra loan repayments.
        // This amount becomes the group share-out amount in createDefaultModel.
        Money totalLoanFund = getFinancialStatement().getAvailableLoanFund();
        totalLoanFund = totalLoanFund.add(addUnpaidFines(shareOutData));
        totalLoanFund = totalLoanFund.add(addUnpaidLoanRepayments(shareOutData));

        ShareOutModel model = createDefaultModel(totalLoanFund);

        model.setSocialFundCarriedForward(socialFundCarriedForward);
        model.setSocialFundToShareout(socialFundToShareOut);
        model.setSimulation(true);

        return model;
    }

    /**
     * Records the outstanding fines as paid at the last meeting and returns that amount for the
     * loan fund.
     */
    public Money addUnpaidFines(final ShareOutData data) {
        ShareOutMeetingData lastMeetingData = getLastMeetingData(data);
        Money outstandingFines = dataLoader.getFinesOutstanding();

        lastMeetingData.getPaidFines().addPaidFine(outstandingFines);

        return outstandingFines;
    }

    /**
     * Adds the remaining loan payments to the last meeting. The value returned is the increase in
     * that meeting's repayment total, measured before and after the addition.
     */
    public Money addUnpaidLoanRepayments(final ShareOutData data) {
        ShareOutMeetingData lastMeetingData = getLastMeetingData(data);

        final Money originalLoanRepaymentAmount = lastMeetingData.getLoanRepayment().total();
        lastMeetingData.addExtraLoanRepayments(dataLoader.getRemainingLoanPayments());

        return lastMeetingData.getLoanRepayment().total().substract(originalLoanRepaymentAmount);
    }

    /**
     * Sorts the meeting numbers and returns the data for the highest one. With no meetings,
     * get(-1) throws IndexOutOfBoundsException.
     */
    private ShareOutMeetingData getLastMeetingData(final ShareOutData data) {
        Collections.sort(data.getMeetingNumbers());

        long lastMeeting = data.getMeetingNumbers().get(data.getMeetingNumbers().size() - 1);

        return data.get(lastMeeting);
    }

}
