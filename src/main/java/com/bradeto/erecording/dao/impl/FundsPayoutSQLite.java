/*
 * Stores fund payouts (social fund and other fund withdrawals) and their repayments in the SQLite
 * table funds_payout, and keeps the related ledger records in step. upsertFundsPayout inserts or
 * updates a payout row and creates or adjusts its payout transaction through FinancialService.
 * fundsPayment records a repayment on an existing row and adds a payment transaction.
 * upsertFundsPayback updates the row and records a contribution through ContributionService. The
 * read methods turn rows into FundPayoutModel objects through cursorToFundPayout, and inserts and
 * updates take the group, cycle and active meeting from the DataSource getters rather than from
 * the model.
 */
package com.bradeto.erecording.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.inject.Inject;
import com.bradeto.erecording.dao.FinancialDataSource;
import com.bradeto.erecording.dao.FundsPayoutDataSource;
import com.bradeto.erecording.dao.core.DataSource;
import com.bradeto.erecording.dao.core.Field;
import com.bradeto.erecording.dao.schema.Schema;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.FundPayoutModel;
import com.bradeto.erecording.model.FundType;
import com.bradeto.erecording.model.Transaction;
import com.bradeto.erecording.model.TransactionType;
import com.bradeto.erecording.service.ContributionService;
import com.bradeto.erecording.service.FinancialService;
import com.bradeto.erecording.utilities.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

public class FundsPayoutSQLite extends DataSource implements FundsPayoutDataSource {

    private static final String TAG = FundsPayoutSQLite.class.getName();

    /**
     * Field injection by Guice leaves these three collaborators null until the injector has
     * processed this object, so every method that records transactions or contributions depends on
     * injection having run first.
     */
    @Inject
    ContributionService contributionService;

    @Inject
    FinancialDataSource financialDataSource;

    @Inject
    FinancialService financialService;

    @Override
    public boolean upsertFundsPayout(FundPayoutModel fundPayout) {

        // UNKNOWN is kept when the fund type matches neither case, and a null fund type makes the
        // switch throw NullPointerException.
        TransactionType fundType = TransactionType.UNKNOWN;
        switch (fundPayout.getFundType()) {
            case SocialFund:
                fundType = TransactionType.PAYOUT_SOCIAL_FUND;
                break;
            case OtherFund:
                fundType = TransactionType.PAYOUT_OTHER_FUND;
        }

        // A positive id means the row already exists. A failed update falls through to return
        // false, and no new row is inserted in that case.
        if (fundPayout.getId() > 0L) {
            if(updatePayout(fundPayout, fundType)) //Updates both withdrawal_amount and paid
                return true;

        } else {
            // The ledger title is the member name with a suffix, where any fund type other than
            // OtherFund gets the social fund suffix.
            String title = fundPayout.getMemberName() + (fundPayout.getFundType() == FundType.OtherFund
                    ? " - OTHER FUND PAYOUT" : " - SOCIAL FUND PAYOUT");
            // insertPayout returns the new row id, or -1 when SQLite rejects the insert, and that
            // case is caught just below.
            long id = insertPayout(fundPayout);
            if (id <= 0)
                return false;
            // On this path the model id is not positive, and the new row id is passed as the final
            // argument. updatePayout and deletePayment later look up the related transaction by
            // the payout id.
            Transaction transaction = Transaction.createTransaction(fundPayout.getId(),
                    fundPayout.getAmount(), title, fundType, false, new Date().getTime()
                    , getActiveMeetingId(), getCycleNumber(), getGroupId(), id);

            // If the transaction cannot be saved, the method returns false, but the payout row
            // inserted above stays in the table.
            boolean transSucces = financialService.upsertTransaction(transaction);
            if (id > 0 && transSucces)
                return true;
        }
        return false;
    }

    @Override
    public boolean upsertFundsPayback(FundPayoutModel fundPayout) {
        // Passing null makes updatePayout skip the transaction lookup. Its result is ignored, so
        // the return value reflects only the contribution insert.
        updatePayout(fundPayout, null); //Explicitly null
        boolean isSaveContribution;
        // Any fund type other than SocialFund is recorded as an other fund payment.
        if (fundPayout.getFundType() == FundType.SocialFund) {
            isSaveContribution = contributionService.insertSocialFundPayment(fundPayout.getId(), fundPayout.getMemberName(), fundPayout.getMemberNumber(), fundPayout.getGroupID(),
                    fundPayout.getCycleNumber(), fundPayout.getMeetingId(), fundPayout.getPaid());
        } else {
            isSaveContribution = contributionService.insertOtherFundPayment(fundPayout.getId(), fundPayout.getMemberName(), fundPayout.getMemberNumber(), fundPayout.getGroupID(),
                    fundPayout.getCycleNumber(), fundPayout.getMeetingId(), fundPayout.getPaid());
        }
        return isSaveContribution;
    }

    @Override
    public boolean fundsPayment(FundPayoutModel fundPayout) {

        TransactionType fundType = TransactionType.UNKNOWN;
        switch (fundPayout.getFundType()) {
            case SocialFund:
                fundType = TransactionType.SOCIAL_FUND_PAYMENT;
                break;
            case OtherFund:
                fundType = TransactionType.OTHER_FUND_PAYMENT;
        }

        // updatePayoutPayment calls type.name() to build the title, so an UNKNOWN type still
        // produces a transaction titled with UNKNOWN.
        boolean isUpdate = updatePayoutPayment(fundPayout, fundType);
        return isUpdate;
    }

    private long insertPayout(FundPayoutModel fundPayout) {
        ContentValues upValues = new ContentValues();
        // Group, meeting and cycle are written from the active context, not from the model.
        upValues.put("date", fundPayout.getDate());
        upValues.put("payment_date", fundPayout.getPaymentDate());
        upValues.put("beneficiary_name", fundPayout.getBeneficiaryName());
        upValues.put("fundtype", fundPayout.getFundType().name());
        upValues.put("withdrawal_amount", fundPayout.getAmount().doubleValue());
        upValues.put("withdrawal_reason", fundPayout.getWithdrawalReason());
        upValues.put("member_name", fundPayout.getMemberName());
        upValues.put("groupUUID", getGroupId());
        upValues.put("meeting_id", getActiveMeetingId());
        upValues.put("cycle_number", getCycleNumber());
        upValues.put("member_number", fundPayout.getMemberNumber());
        // A new payout always starts with nothing repaid. synced 0 marks the row as not yet
        // synchronised, and updates reset it to 0 again.
        upValues.put("paid", 0);
        upValues.put("payable", fundPayout.isPayable());
        upValues.put("balance", fundPayout.getBalance().doubleValue());
        upValues.put("synced", 0);
        upValues.put("timestamp", Utils.getTime());

        SQLiteDatabase database = getWritableDatabase();
        long retVal = database.insert("funds_payout", null, upValues);
        return retVal;
    }

    @Override
    public ArrayList<FundPayoutModel> getPaymentList(String groupUUID, long cycleId, FundType type) {
        ArrayList<FundPayoutModel> list = new ArrayList<>();
        // ORDER BY is appended to the selection text, which works because query() places the
        // selection after WHERE and no separate orderBy is passed. Only rows with an outstanding
        // balance are returned, across every meeting of the cycle.
        String strFilter = "cycle_number=" + cycleId + " and "
                + "groupUUID= ?" +
                " and " + "fundtype= '" + type.name()
                + "' and " + "balance>0 ORDER BY " +
                "member_number ASC";
        SQLiteDatabase database = getWritableDatabase();
        // groupUUID is bound as an argument, so String.valueOf turns a null group into the literal
        // text null and no rows match.
        Cursor cursor = database.query("funds_payout", Schema.FundsPayoutSchema.ALL_COLUMNS,
                strFilter, new String[]{String.valueOf(groupUUID)}, null, null, null);
        while (cursor.moveToNext()) {
            FundPayoutModel result = cursorToFundPayout(cursor);
            list.add(result);
        }
        cursor.close();
        return list;
    }

    @Override
    public ArrayList<FundPayoutModel> getFundList(String groupUUID, long cycleId, long meetingID,
                                                  boolean isPayable, FundType type) {
        SQLiteDatabase database = getWritableDatabase();
        ArrayList<FundPayoutModel> list = new ArrayList<>();

        String strFilter;
        // With isPayable set, the list holds rows of this meeting that still have a balance.
        // Otherwise it holds rows of this meeting with a zero balance and nothing paid.
        if (isPayable) {
            strFilter = "cycle_number=" + cycleId + " and " +
                    "meeting_id=" + meetingID + " and " +
                    "groupUUID= ?" +
                    " and " + "fundtype='" + type.name()
                    + "' and " + "balance>0 ORDER BY " +
                    "member_number ASC";
        } else {
            strFilter = "cycle_number=" + cycleId + " and " +
                    "meeting_id=" + meetingID + " and " +
                    "groupUUID= ?" +
                    " and " + "fundtype='" + type.name()
                    + "' and " + "balance=0 and " +
                    "paid=0 ORDER BY " +
                    "member_number ASC";
        }

        // An exception during the query is logged and whatever was collected so far is returned.
        // Unlike the other readers, this method closes the database in finally.
        try {

            Cursor cursor = database.query("funds_payout", Schema.FundsPayoutSchema.ALL_COLUMNS,
                    strFilter, new String[]{String.valueOf(groupUUID)}, null, null, null);
            while (cursor.moveToNext()) {
                FundPayoutModel result = cursorToFundPayout(cursor);
                list.add(result);
            }
            cursor.close();
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        } finally {
            database.close();
        }
        return list;
    }

    private FundPayoutModel cursorToFundPayout(Cursor cursor) {
        FundPayoutModel fundPayoutModel;
        fundPayoutModel = FundPayoutModel.getNew(
                Field.getInt(cursor, "id"),
                Field.getLong(cursor, "date"),
                Field.getLong(cursor, "payment_date"),
                Field.getMoney(cursor, "withdrawal_amount"),
                Field.getString(cursor, "withdrawal_reason"),
                Field.getString(cursor, "beneficiary_name"),
                Field.getString(cursor, "member_name"),
                Field.getLong(cursor, "member_number"),
                Field.getBoolean(cursor, "payable"),
                Field.getMoney(cursor, "paid"),
                Field.getMoney(cursor, "balance"),
                Field.getString(cursor, "fundtype").equalsIgnoreCase(FundType.SocialFund.name())
                        ? FundType.SocialFund : FundType.OtherFund);

        // Group, cycle and meeting are not constructor arguments of getNew, so they are set
        // afterwards. Callers such as upsertFundsPayback and updatePayoutPayment read them back
        // from the model.
        fundPayoutModel.setGroupID(Field.getString(cursor, "groupUUID"));
        fundPayoutModel.setCycleNumber(Field.getLong(cursor, "cycle_number"));
        fundPayoutModel.setMeetingId(Field.getLong(cursor, "meeting_id"));
        return fundPayoutModel;
    }


    /**
     * Overwrites the editable columns of the row with this id. Group, cycle and fund type are left
     * unchanged, while meeting_id is moved to the active meeting. paid and balance come straight
     * from the model.
     */
    private boolean updatePayout(FundPayoutModel fundPayout, TransactionType type) {
        String strFilter = "id=" + fundPayout.getId();
        ContentValues upValues = new ContentValues();
        upValues.put("date", fundPayout.getDate());
        upValues.put("payment_date", fundPayout.getPaymentDate());
        upValues.put("member_name", fundPayout.getMemberName());
        upValues.put("member_number", fundPayout.getMemberNumber());
        upValues.put("beneficiary_name", fundPayout.getBeneficiaryName());
        upValues.put("withdrawal_amount", fundPayout.getAmount().doubleValue());
        upValues.put("withdrawal_reason", fundPayout.getWithdrawalReason());
        upValues.put("meeting_id", getActiveMeetingId());
        upValues.put("paid", fundPayout.getPaid().doubleValue());
        upValues.put("balance", fundPayout.getBalance().doubleValue());
        upValues.put("payable", fundPayout.isPayable());
        upValues.put("synced", 0);
        upValues.put("timestamp", Utils.getTime());

        SQLiteDatabase database = getWritableDatabase();
        long recAffected = database.update("funds_payout", upValues, strFilter, null);
        // The ledger is only adjusted when a type is given and a related transaction exists for
        // the active group, cycle and meeting. Its amount is set to the new withdrawal amount. The
        // return value depends on the row update alone, not on the transaction save.
        if (type != null) {
            Transaction t = financialService.getRelatedOrNull(
                    fundPayout.getId(), getGroupId(), getCycleNumber(), getActiveMeetingId(), type);
            if (t != null) {
                t.setAmount(fundPayout.getAmount());
                financialService.upsertTransaction(t);
            }
        }
        return recAffected > 0;
    }

    /**
     * Records a repayment. Unlike updatePayout, meeting_id comes from the model rather than the
     * active meeting, and a new transaction is always created instead of an existing one being
     * adjusted.
     */
    private boolean updatePayoutPayment(FundPayoutModel fundPayout, TransactionType type) {
        String strFilter = "id=" + fundPayout.getId();
        ContentValues upValues = new ContentValues();
        upValues.put("date", fundPayout.getDate());
        upValues.put("payment_date", fundPayout.getPaymentDate());
        upValues.put("member_name", fundPayout.getMemberName());
        upValues.put("member_number", fundPayout.getMemberNumber());
        upValues.put("beneficiary_name", fundPayout.getBeneficiaryName());
        upValues.put("withdrawal_amount", fundPayout.getAmount().doubleValue());
        upValues.put("withdrawal_reason", fundPayout.getWithdrawalReason());
        upValues.put("meeting_id", fundPayout.getMeetingId());
        // paid is derived as amount minus the remaining balance. For example, an amount of 500
        // with a balance of 200 stores a paid value of 300.
        upValues.put("paid", fundPayout.getAmount().substract(fundPayout.getBalance()).doubleValue());
        upValues.put("balance", fundPayout.getBalance().doubleValue());
        upValues.put("payable", fundPayout.isPayable());
        upValues.put("synced", 0);
        upValues.put("timestamp", Utils.getTime());

        SQLiteDatabase database = getWritableDatabase();
        long recAffected = database.update("funds_payout", upValues, strFilter, null);
        // No transaction is created when no row has this id.
        if (recAffected <= 0)
            return false;

        // The title is the member name, a hyphen and the enum constant name, such as
        // SOCIAL_FUND_PAYMENT.
        String title = fundPayout.getMemberName() + "-" + type.name();
        // A transaction id of 0 is passed, the amount is the model's getPaid() value, and the
        // payout id is passed as the final argument. Context values come from the model.
        Transaction transaction = Transaction.createTransaction(0L, fundPayout.getPaid()
                , title, type, true, Utils.getTime()
                , fundPayout.getMeetingId(), fundPayout.getCycleNumber(), fundPayout.getGroupID(), fundPayout.getId());

        return financialService.upsertTransaction(transaction);

    }

    @Override
    public long deletePayment(long Id) {
        // Returns the number of rows deleted, which is 0 when the id does not exist, and in that
        // case no transaction lookup happens.
        String strFilter = "id = " + Id;
        SQLiteDatabase database = getWritableDatabase();
        long recAffected = database.delete("funds_payout", strFilter, null);
        if (recAffected > 0) {
            //Delete the transaction.
            Transaction t = financialService.getRelatedOrNull(Id, getGroupId(),
                    getCycleNumber(), getActiveMeetingId(), TransactionType.PAYOUT_OTHER_FUND);
            if (null == t) {
                t = financialService.getRelatedOrNull(Id, getGroupId(),
                        getCycleNumber(), getActiveMeetingId(), TransactionType.PAYOUT_SOCIAL_FUND);
            }
            if (t != null) {
                financialService.deleteTransaction(t.getId(), getGroupId());
            }
        }
        return recAffected;
    }

    @Override
    public FundPayoutModel getPayout(long Id) {
        String strFilter = "id = " + Id;
        SQLiteDatabase database = getWritableDatabase();
        // When no row matches, an empty FundPayoutModel is returned rather than null. If several
        // rows matched, the last one read would win.
        FundPayoutModel model = new FundPayoutModel();
        Cursor cursor = database.query("funds_payout", Schema.FundsPayoutSchema.ALL_COLUMNS, strFilter, null, null, null, null);
        while (cursor.moveToNext()) {
            model = cursorToFundPayout(cursor);
        }
        cursor.close();
        return model;
    }

    @Override
    public long hasRepayableFund(long memberNumber, FundType fundType, UUID groupUUID, long activeCycle) {
        // Unlike the other queries, the group UUID is written into the SQL text through its
        // toString form.
        String strFilter = "cycle_number=" + activeCycle + " and " +
                "groupUUID = '" + groupUUID + "' and "
                + "fundtype='" + fundType.name()
                + "' and " + "member_number=" + memberNumber + " and " +
                "balance>0 ORDER BY " +
                "member_number ASC";

        SQLiteDatabase database = getWritableDatabase();
        long affectedId;
        String[] projection = {"id"};
        Cursor cursor = database.query("funds_payout", projection, strFilter, null, null, null, null);
        // Returns the id of the first matching row with an outstanding balance, or -1 when the
        // member has none in this cycle for this fund type.
        if (cursor.moveToFirst()) {
            affectedId = cursor.getLong(0);
            cursor.close();
        } else {
            cursor.close();
            affectedId = -1;
        }
        return affectedId;
    }

    @Override
    public Money getTotalsFundsWithdrawn(long memberNumber, String groupUUID, long cycleNumber, FundType funt) {
        // SQLite returns the bare balance column from the row that holds MAX(id). The result is
        // therefore the balance of the member's most recent payout of this fund type in the cycle,
        // not a total.
        String query = "SELECT MAX(id), balance FROM funds_payout WHERE " +
                "groupUUID = ? AND " +
                "member_number = " + memberNumber + " AND " +
                "cycle_number = " + cycleNumber + " AND " +
                "fundtype = '" + funt.name() + "'";
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(groupUUID)});
        Money result = Money.create();
        // An aggregate query always yields one row, so moveToFirst succeeds even when nothing
        // matches. In that case the balance column is NULL and the Money.create() default is
        // replaced by what Field.getMoney returns for it.
        if (cursor.moveToFirst()) {
            Log.d(TAG, "SavingSharesdepositCash found");
            result = Field.getMoney(cursor, "balance");
        }
        cursor.close();
        return result;
    }

    @Override
    public Money getTotalsSocialFundsBalance(String groupUUID, long cycleNumber, FundType funt, long meetingId) {
        // Unlike the per-member total, this adds the balances of every member's payouts across all
        // meetings up to and including meetingId.
        String query = "SELECT SUM(balance) AS balance FROM funds_payout WHERE " +
                "groupUUID = ? AND " +
                "meeting_id <= " + meetingId + " AND " +
                "cycle_number = " + cycleNumber + " AND " +
                "fundtype = '" + funt.name() + "'";
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(groupUUID)});
        Money result = Money.create();
        if (cursor.moveToFirst()) {
            Log.d(TAG, "SavingSharesdepositCash found");
            result = Field.getMoney(cursor, "balance");
        }
        cursor.close();
        return result;
    }

    /**
     * Supports incremental reads by row id. For example, a position of 0 returns every payout of
     * the group, and a position of 10 returns only rows with ids from 11 up. No ORDER BY is given,
     * so the row order is whatever SQLite returns.
     */
    public ArrayList<FundPayoutModel> getAll(String groupUUID, int position) {
        ArrayList<FundPayoutModel> list = new ArrayList<>();
        String strFilter = "id>"+position+" and "+ "groupUUID= ?";
        SQLiteDatabase database = getWritableDatabase();
        Cursor cursor = database.query("funds_payout",
                Schema.FundsPayoutSchema.ALL_COLUMNS, strFilter, new String[]{String.valueOf(groupUUID)}, null, null, null);
        while (cursor.moveToNext()) {
            FundPayoutModel result = cursorToFundPayout(cursor);
            list.add(result);
        }
        cursor.close();
        return list;
    }

}
