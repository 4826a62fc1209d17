/*
 * Takes a member out of a group. getMemberExitStatus checks whether exit is allowed.
 * initMemberExit builds the exit model from the member's share-out figures. finalizeMemberExit
 * saves the exit, updates the member and deletes them inside one database transaction.
 * finalizePayment pays the member out: it withdraws their savings, books the rest of the share-out
 * as an exit expense, and marks the member as exited.
 */
package com.bradeto.erecording.service.impl;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.inject.Inject;
import com.bradeto.erecording.dao.MemberExitDataSource;
import com.bradeto.erecording.dao.ShareOutDataSource;
import com.bradeto.erecording.dao.core.SQLiteService;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.Expense;
import com.bradeto.erecording.model.Member;
import com.bradeto.erecording.model.MemberExitModel;
import com.bradeto.erecording.model.MemberExitStatus;
import com.bradeto.erecording.model.MemberFine;
import com.bradeto.erecording.model.MemberShareOutModel;
import com.bradeto.erecording.model.MemberStatusEnum;
import com.bradeto.erecording.service.ContributionService;
import com.bradeto.erecording.service.FinancialService;
import com.bradeto.erecording.service.FineFeeService;
import com.bradeto.erecording.service.IncomeExpenseService;
import com.bradeto.erecording.service.LoanIssueService;
import com.bradeto.erecording.service.MemberExitService;
import com.bradeto.erecording.service.MemberService;
import com.bradeto.erecording.service.WithdrawalService;
import com.bradeto.erecording.utilities.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MemberExitServiceImpl implements MemberExitService {

    /**
     * Tag is taken from ShareOutServiceImpl's class name, so log lines from here appear under that
     * tag.
     */
    private static final String TAG = ShareOutServiceImpl.class.getName();

    @Inject
    private ContributionService contributionService;

    @Inject
    private FinancialService financialService;

    @Inject
    private FineFeeService fineFeeService;

    @Inject
    private IncomeExpenseService incomeExpenseService;

    @Inject
    private LoanIssueService loanIssueService;

    @Inject
    private MemberExitDataSource memberExitDataSource;

    @Inject
    private MemberService memberService;

    @Inject
    private ShareOutDataSource shareOutDataSource;

    @Inject
    private SQLiteService sqliteService;

    @Inject
    private WithdrawalService withdrawalService;

    /**
     * Savings go out as a withdrawal, and only the amount above savings is booked as an expense.
     * Example: a share-out of 500 with savings of 400 gives an exit expense of 100.
     */
    @Override
    public void finalizePayment(MemberShareOutModel model, boolean paid, long meetingid) {

        Member memberModel = memberService.getMember(model.getMemberNumber(), model.getGroupId());

        withdrawalService.saveSavingsWithDrawal(memberModel.getName(), model.getMemberNumber(),
                model.getMemberSavings(), Utils.getTime(), model.getMemberSavings(),
                model.getGroupId(), model.getCycleNumber(), meetingid);

        Money balance = model.getMemberShareOutAmount().substract(model.getMemberSavings());

        String description = model.getMemberName() + "(" + model.getMemberNumber() + ") Exit payment";

        final Expense exitExpense = new Expense();
        exitExpense.setDate(Utils.getTime());
        exitExpense.setGroupID(model.getGroupId());
        exitExpense.setCycleNumber(model.getCycleNumber());
        exitExpense.setMeetingId(meetingid);
        exitExpense.setDescription(description);
        exitExpense.setExpenseType(Expense.EXIT_MEMBER_EXPENSE);
        exitExpense.setAmount(balance);

        incomeExpenseService.insert(exitExpense);

        // The status change is in memory only until updateMember writes the member back below.
        memberModel.setMemberStatus(MemberStatusEnum.EXITED);

        shareOutDataSource.updateMemberShareOutModel(model);

        memberService.updateMember(memberModel, UUID.fromString(model.getGroupId()),
                memberModel.getMemberNumber(), sqliteService.getWritableDatabase());
    }

    /**
     * Every write shares one transaction on the writable database and is committed only if all of
     * them succeed. A failed step sets success to false, but the later steps still run inside the
     * transaction before it is rolled back.
     */
    @Override
    public MemberExitStatus finalizeMemberExit(MemberExitModel model, MemberShareOutModel memberShareOutModel) {

        boolean success = true;

        Member memberModel = memberService.getMember(model.getMemberNumber(), model.getGroupId());
        // SUSPENDED is the status written by updateMember and then handed to deleteMember.
        memberModel.setMemberStatus(MemberStatusEnum.SUSPENDED);

        final SQLiteDatabase db = sqliteService.getWritableDatabase();

        db.beginTransaction();
        try {
            if (memberShareOutModel != null) {
                // A result of zero or less from the share-out insert counts as failure. When no
                // share-out model is given, this step is skipped.
                if (0 >= (shareOutDataSource.insertMemberShareOutModel(memberShareOutModel, db))) {
                    success = false;
                }
            }

            boolean saveMemberExit = memberExitDataSource.saveMemberExit(model, db);
            if (!saveMemberExit) {
                success = saveMemberExit;
            }

            int updateMember = memberService.updateMember(memberModel, memberModel.getGroupUUID(),
                    memberModel.getMemberNumber(), db);
            // The member update must touch exactly one row.
            if (updateMember != 1) {
                success = false;
            }

            // The delete runs only when every earlier write succeeded.
            if (success) {
                boolean deleted = memberService.deleteMember(memberModel.getMemberNumber(),
                        memberModel.getGroupUUID(), memberModel.getMemberStatus(), db);
                if (!deleted) {
                    success = deleted;
                }
            }

            // On Android, endTransaction in the finally block commits only if
            // setTransactionSuccessful was called and rolls back otherwise. The finally block
            // still runs after these returns.
            if (success) {
                db.setTransactionSuccessful();
                return MemberExitStatus.success;
            } else {
                return MemberExitStatus.failed;
            }

        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns null when the member has already exited or the data source cannot build their
     * share-out figures. Otherwise it returns a new model with id 0, the current time, empty text
     * fields, both flags false, and the member's savings, share-out amount and share-out factor.
     */
    @Override
    public MemberExitModel initMemberExit(long memberNumber, String groupId, long cycleNumber, long meetingId) {
        //everything you will need for member exit should be adding
        //to model below
        if (hasMemberExited(memberNumber, groupId, cycleNumber)) {
            return null;
        }
        MemberShareOutModel initialBuild = memberExitDataSource.initialBuild(groupId, cycleNumber, memberNumber);
        return (initialBuild == null) ? null : MemberExitModel.getNew(0, Utils.getTime(), "", memberNumber,
                "", groupId, meetingId, cycleNumber, initialBuild.getMemberSavings(),
                initialBuild.getMemberShareOutAmount(), false, false,
                initialBuild.getShareOutFactor()
        );
    }

    @Override
    public boolean hasMemberExited(long memberNumber, String groupId, long cycleNumber) {
        return memberExitDataSource.hasMemberExited(memberNumber, groupId, cycleNumber);
    }

    /**
     * Checks run in order: already exited, then loan, then fees. A member with both a loan and an
     * open fee gets both_fees_fine rather than either single failure.
     */
    @Override
    public MemberExitStatus getMemberExitStatus(long memberNumber, String groupId, long cycleNumber) {
        if (hasMemberExited(memberNumber, groupId, cycleNumber)) {
            return MemberExitStatus.already_exited;
        }

        boolean hasLoan = loanIssueService.memberHasLoan(memberNumber, groupId, cycleNumber);

        // Open fees are fetched for the whole group and then filtered by member number. The log
        // line therefore fires when any member has an open fee.
        ArrayList<MemberFine> fees = fineFeeService.getOpenMemberFees(groupId, -1, false);
        boolean hasFee = false;
        if (fees.size() > 0) {
            Log.v(TAG, "Fees are still open");
            for (MemberFine f : fees) {
                if (f.getMemberNumber() == memberNumber) {
                    hasFee = true;
                    break;
                }
            }
        }

        if (hasFee && hasLoan) {
            return MemberExitStatus.both_fees_fine;
        } else if (hasLoan) {
            return MemberExitStatus.failed_hasloan;
        } else if (hasFee) {
            return MemberExitStatus.failed_hasfees;
        } else {
            return MemberExitStatus.can_exit;
        }
    }

    /**
     * When the data source cannot build share-out figures for the member, a fresh Money is
     * returned instead of null.
     */
    @Override
    public Money getMemberShareOut(final String groupId, final long cycleNumber, final long memberNumber) {
        final MemberShareOutModel initialBuild = memberExitDataSource.initialBuild(groupId,
                cycleNumber, memberNumber);
        return (initialBuild == null) ? Money.create() : initialBuild.getMemberShareOutAmount();
    }

    @Override
    public boolean hasMemberExitedInThisMeeting(long meetingId, String groupId, long cycleNumber) {
        return memberExitDataSource.hasMemberExitedInThisMeeting(meetingId, groupId, cycleNumber);
    }

    @Override
    public List<MemberExitModel> getExitedMembers(UUID groupId, long cycleNumber) {
        return memberExitDataSource.getExitedMembers(groupId, cycleNumber);
    }

}
