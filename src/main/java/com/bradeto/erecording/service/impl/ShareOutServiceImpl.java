package com.bradeto.erecording.service.impl;

import android.util.Log;

import com.google.inject.Inject;
import com.bradeto.erecording.dao.ShareOutDataSource;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.MemberShareOutModel;
import com.bradeto.erecording.model.ShareOutModel;
import com.bradeto.erecording.model.ShareOutOptionModel;
import com.bradeto.erecording.model.ShareOutResult;
import com.bradeto.erecording.model.Transaction;
import com.bradeto.erecording.model.TransactionType;
import com.bradeto.erecording.service.ConstitutionService;
import com.bradeto.erecording.service.CycleService;
import com.bradeto.erecording.service.FinancialService;
import com.bradeto.erecording.service.FineFeeService;
import com.bradeto.erecording.service.GroupService;
import com.bradeto.erecording.service.LoanPaymentService;
import com.bradeto.erecording.service.MemberExitService;
import com.bradeto.erecording.service.MemberService;
import com.bradeto.erecording.service.ShareOutService;
import com.bradeto.erecording.shareout.Calculator;
import com.bradeto.erecording.shareout.MemberExitCheck;
import com.bradeto.erecording.shareout.ShareOutCalculator;
import com.bradeto.erecording.shareout.ShareOutCalculatorFactory;
import com.bradeto.erecording.shareout.data.DataLoader;
import com.bradeto.erecording.shareout.data.ShareOutData;
import com.bradeto.erecording.utilities.Utils;

import java.util.List;
import java.util.UUID;

public class ShareOutServiceImpl implements ShareOutService {

    private static final String TAG = ShareOutServiceImpl.class.getName();
    @Inject
    private ShareOutDataSource shareOutDataSource;
    @Inject
    private GroupService groupService;
    @Inject
    private CycleService cycleService;
    @Inject
    private FinancialService financialService;
    @Inject
    private MemberService memberService;
    @Inject
    private MemberExitService memberExitService;
    @Inject
    private LoanPaymentService loanPayments;
    @Inject
    private FineFeeService fineFeeService;
    @Inject
    private LoanPaymentService loanPaymentService;
    @Inject
    private Calculator calculator;
    @Inject
    private ConstitutionService constitutionService;

    private ShareOutData shareOutData;

    @Override
    public ShareOutModel performShareOut(String groupUUID, long cycleNumber, boolean simulate,
            Money socialFundCarriedForward, Money socialFundToShare) {

        Log.v(TAG, "initializeShareOut");

        UUID groupId = UUID.fromString(groupUUID);
        DataLoader loader = new DataLoader(groupId, cycleNumber);
        shareOutData = ShareOutData.load(loader);
        // If not a simulation, ensure that a complete calculation has NOT
        // already been performed and saved.
        if (!simulate) {
            // If there is already a complete ShareOutModel for this cycle, the calculation is already done.  Don't perform it again.
            ShareOutModel shareOutModel = getShareOutModel(groupUUID, cycleNumber);
            if (shareOutModel != null) {
                return null;
            }
            // If the group is not ready to perform the calculation, don't try the calculation.
            if (!groupCanShareOut(groupUUID, cycleNumber)) {
                return null;
            }
        }

        int shareOutMethod = getShareoutMethod(groupUUID, cycleNumber);

        ShareOutCalculator shareOutCalculator
                = ShareOutCalculatorFactory.getShareOutCalculator(shareOutMethod, groupId, cycleNumber, simulate, loader);

        ShareOutModel shareOutModel
                = shareOutCalculator.createShareOutModel(groupId, cycleNumber, shareOutData, socialFundCarriedForward, socialFundToShare);

        /**
         * if the shareOutModel was not created, this means something was
         * wrong.
         */
        if (shareOutModel != null) {
            // Check each member for exit data
            MemberExitCheck memberExitCheck = new MemberExitCheck(cycleNumber, groupId, shareOutData.getMeetingNumbers());
            // Do the calculations for each member to determine shares per individual.
            List<MemberShareOutModel> memberShareOutModelList = shareOutCalculator.calculate(shareOutModel, shareOutData, memberExitCheck);

            // Insert the shareOutModel and MemberShareOutModel records.
            if (memberShareOutModelList.size() > 0) {
                shareOutDataSource.insertMembersShareOutModel(shareOutModel, memberShareOutModelList);
            }
        }
        return shareOutModel;
    }

    /**
     * Determine which shareout method to use for a given group & cycle
     *
     * @param groupUUID the UUID of the group
     * @param cycleNumber the cycle number
     * @return the ShareOutMethod value as an integer, 0 if none is set
     */
    @Override
    public int getShareoutMethod(String groupUUID, long cycleNumber) {
        ShareOutOptionModel shareOutOptionModel = constitutionService.getShareOutMethod(groupUUID, cycleNumber);
        return shareOutOptionModel == null ? ShareOutOptionModel.PROPORTIONAL_BASED : shareOutOptionModel.getShareOutMethod();
    }

    /**
     * Get the shareout information for a single member.
     *
     * @param groupUUID the UUID of the group
     * @param cycleNumber the cycle number
     * @param checkGroup whether to check first that the group can share out
     *
     * @return the MemberShareOutModel, or null if the group cannot share out.
     */
    @Override
    public MemberShareOutModel getByMember(long memberNumber, String groupUUID, long cycleNumber, boolean checkGroup) {

        Log.v(TAG, String.format("memberNumber = %d, groupUUID = '%s', cycleNumber = %d", memberNumber, groupUUID, cycleNumber));

        if (checkGroup && !groupCanShareOut(groupUUID, cycleNumber)) {
            return null;
        }

        MemberShareOutModel memberShareOutModel = shareOutDataSource.getMemberShareOutModel(memberNumber, groupUUID, cycleNumber);

        return memberShareOutModel;
    }

    /**
     * Get the shareout information for each member.
     *
     * @param groupUUID the UUID of the group
     * @param cycleNumber the cycle number
     * @param simulation whether to get the simulated share-out
     *
     * @return List of MemberShareoutModel objects.
     */
    @Override
    public List<MemberShareOutModel> getAllMemberShareOutModels(String groupUUID, long cycleNumber, boolean simulation) {
        return shareOutDataSource.getAllMemberShareOutModels(groupUUID, cycleNumber, simulation);
    }

    /**
     * Get the shareout information for each member.
     *
     * @param groupUUID the UUID of the group
     * @param cycleNumber the cycle number
     * @param simulation whether to get the simulated share-out
     * @param checkGroup whether to check first that the group can share out
     *
     * @return List of MemberShareoutModel objects, or null if the group cannot share out.
     */
    @Override
    public List<MemberShareOutModel> getFullShareOut(String groupUUID, long cycleNumber, boolean simulation, boolean checkGroup) {

        if (!simulation && checkGroup && !groupCanShareOut(groupUUID, cycleNumber)) {
            return null;
        }

        return shareOutDataSource.getAllMemberShareOutModels(groupUUID, cycleNumber, simulation);
    }

    @Override
    public boolean groupCanShareOut(String groupUUID, long cycleNumber) {
        boolean canShareOut = false;
        Log.v(TAG, "groupCanShareOut");
        // Don't allow shareout if there are open loans.
        if (loanPayments.hasOpenLoans(groupUUID, cycleNumber)) {
            Log.v(TAG, "Loans are still open");
        } else {
            // Don't allow shareout if there are open fees.
            if (fineFeeService.getOpenMemberFees(groupUUID, -1L, false).size() > 0) {
                Log.v(TAG, "Fees are still open");
            } else {
                canShareOut = true;
            }
        }
        return canShareOut;
    }

    @Override
    public MemberShareOutModel payoutShares(long memberNumber, String groupUUID, long cycleNumber) {

        MemberShareOutModel memberShareOutModel;
        memberShareOutModel = shareOutDataSource.getMemberShareOutModel(memberNumber, groupUUID, cycleNumber);

        // Create a transaction for the payout.
        long ordinality = 0L;
        Money amount = memberShareOutModel.getMemberShareOutAmount();
        String notes = memberShareOutModel.getMemberNumber() + "-" + memberShareOutModel.getMemberName();
        TransactionType transactionType = TransactionType.SHARE_OUT;
        long associatedMemberNumber = -1L;
        long relatedCycleNumber = cycleNumber;
        String groupId = groupUUID;
        long linkedCycleNo = cycleNumber;

        Transaction transaction = Transaction.createTransaction(ordinality, amount, notes, transactionType, false,
                Utils.getTime(), associatedMemberNumber, relatedCycleNumber, groupId, linkedCycleNo);

        memberShareOutModel.setPaidOut(true);

        // Update the memberShareOutModel, then record the transaction.
        if (shareOutDataSource.updateMemberShareOutModel(memberShareOutModel)) {
            financialService.upsertTransaction(transaction);
        } else {
            memberShareOutModel = null;
        }
        return memberShareOutModel;
    }

    @Override
    public ShareOutResult finalizeShareOut(final String groupId, final long cycleNumber) {
        Log.v(TAG, "finalizeShareOut");

        ShareOutModel shareOutModel = getShareOutModel(groupId, cycleNumber);
        shareOutModel.setPaidOut(true);

        boolean shareOutFinalized = shareOutDataSource.updateShareOutModel(shareOutModel);
        boolean cycleClosed = false;
        if (shareOutFinalized) {
            cycleClosed = cycleService.closeCycle(cycleService.getOpenCycle(groupId));
        }

        ShareOutResult result;
        // both the shareOutModel AND the cycle have been finalized
        if (shareOutFinalized && cycleClosed) {
            Log.v(TAG, "finalized and cycle closed");
            result = ShareOutResult.success;
        } else {
            Log.e(TAG, "something went wrong closing the share-out and cycle");
            result = ShareOutResult.failed_notallmembersarepaidout;
        }
        return result;
    }

    @Override
    public boolean allMembersSharedOut(String groupId, long cycleNumber) {
        boolean hasSharedOut = true;
        // use getFullShareOut so that members are only checked when the group can share out.
        List<MemberShareOutModel> list = getFullShareOut(groupId, cycleNumber, false, true);
        if (list == null) {
            return false;
        }
        for (MemberShareOutModel aList : list) {
            if (!aList.isPaidOut()) {
                hasSharedOut = false;
            }
        }
        return hasSharedOut;
    }

    @Override
    public ShareOutModel getShareOutModel(final String groupId, final long cycleNumber) {
        return shareOutDataSource.getShareOutModel(groupId, cycleNumber);
    }

    @Override
    public boolean clearMembersSharedOut(String groupId, long cycleNumber, boolean isSimulation) {
        return shareOutDataSource.clearMembersSharedOut(groupId, cycleNumber, isSimulation);
    }

    @Override
    public boolean deleteShareOutModel(String groupId, long cycleNumber, boolean isSimulation) {
        return shareOutDataSource.deleteShareOutModel(groupId, cycleNumber, isSimulation);
    }

    @Override
    public Money getTotalLoanFunds(final String groupId, final long cycleNumber) {
        return shareOutDataSource.getTotalLoanFunds(groupId, cycleNumber);
    }

    @Override
    public Money getTotalCash(String groupId, long cycleNumber) {
        return shareOutDataSource.getTotalCash(groupId, cycleNumber);
    }

    @Override
    public boolean deleteShareoutExpense(final String groupId, final long cycleNo) {
        return shareOutDataSource.deleteShareoutExpense(groupId, cycleNo);
    }

    @Override
    public Money getPaidMemberProfit(final UUID groupId, final long cycleNumber, final long meetingId) {
        return shareOutDataSource.getPaidMemberProfit(groupId, cycleNumber, meetingId);
    }
}
