/*
 * Maps each model class to a cursor translator, so callers pass only a class to turn a database
 * Cursor into model objects or a model object into ContentValues. create() builds one shared
 * instance on its first call and registers one translator per model type; later calls return that
 * same instance. toObject reads rows from the cursor's current position to its end, and forInsert
 * uses the same map in the other direction.
 */
package com.bradeto.erecording.dao.translators;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.bradeto.erecording.model.AppInfoModel;
import com.bradeto.erecording.model.Attendance;
import com.bradeto.erecording.model.BankCashConfirmation;
import com.bradeto.erecording.model.Contribution;
import com.bradeto.erecording.model.Cycle;
import com.bradeto.erecording.model.Expense;
import com.bradeto.erecording.model.Fee;
import com.bradeto.erecording.model.FundPayoutModel;
import com.bradeto.erecording.model.Group;
import com.bradeto.erecording.model.Income;
import com.bradeto.erecording.model.LoanIssueModel;
import com.bradeto.erecording.model.LoanPaymentModel;
import com.bradeto.erecording.model.LoanRules;
import com.bradeto.erecording.model.Meeting;
import com.bradeto.erecording.model.MeetingSummary;
import com.bradeto.erecording.model.Member;
import com.bradeto.erecording.model.MemberExitModel;
import com.bradeto.erecording.model.MemberFine;
import com.bradeto.erecording.model.MemberShareOutModel;
import com.bradeto.erecording.model.MonetaryRulesModel;
import com.bradeto.erecording.model.SavingRules;
import com.bradeto.erecording.model.ShareOutModel;
import com.bradeto.erecording.model.SmsNotification;
import com.bradeto.erecording.model.Transaction;
import com.bradeto.erecording.model.WithdrawalModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Translator {

    private static final String TAG = Translator.class.getName();

    /**
     * Keyed by the exact Class object, so a subclass passed as clazz does not find its parent's
     * translator. Registering a class a second time replaces the earlier translator.
     */
    private Map<Class<?>, CursorTranslator<Object>> cursorTranslators;
    private static Translator instance = null;

    private Translator() {
        cursorTranslators = new HashMap<>();
    }

    /**
     * The null check and all registrations run under the class lock, so a second thread calling at
     * the same time waits until every translator is in the map.
     */
    public synchronized static Translator create() {
        if (Translator.instance == null) {
            Translator.instance = new Translator();

            Translator.instance.registerAdapter(Group.class, new GroupTranslator());
            Translator.instance.registerAdapter(Cycle.class, new CycleTranslator());
            Translator.instance.registerAdapter(AppInfoModel.class, new AppInfoTranslator());
            Translator.instance.registerAdapter(Attendance.class, new AttendanceTranslator());
            Translator.instance.registerAdapter(BankCashConfirmation.class, new BankCashConfirmationTranslator());
            Translator.instance.registerAdapter(Contribution.class, new ContributionTranslator());
            Translator.instance.registerAdapter(Expense.class, new ExpenseTranslator());
            Translator.instance.registerAdapter(Fee.class, new FeeTranslator());
            Translator.instance.registerAdapter(FundPayoutModel.class, new FundPayoutTranslator());
            Translator.instance.registerAdapter(Income.class, new IncomeTranslator());
            Translator.instance.registerAdapter(LoanIssueModel.class, new LoanIssueTranslator());
            Translator.instance.registerAdapter(LoanPaymentModel.class, new LoanPaymentTranslator());
            Translator.instance.registerAdapter(LoanRules.class, new LoanRulesTranslator());
            Translator.instance.registerAdapter(MeetingSummary.class, new MeetingSummaryTranslator());
            Translator.instance.registerAdapter(Meeting.class, new MeetingTranslator());
            Translator.instance.registerAdapter(MemberExitModel.class, new MemberExitTranslator());
            Translator.instance.registerAdapter(MemberFine.class, new MemberFineTranslator());
            Translator.instance.registerAdapter(MemberShareOutModel.class, new MemberShareOutTranslator());
            Translator.instance.registerAdapter(Member.class, new MemberTranslator());
            Translator.instance.registerAdapter(MonetaryRulesModel.class, new MonetaryRulesTranslator());
            Translator.instance.registerAdapter(SavingRules.class, new SavingRulesTranslator());
            Translator.instance.registerAdapter(ShareOutModel.class, new ShareOutTranslator());
            Translator.instance.registerAdapter(SmsNotification.class, new SmsNotificationTranslator());
            Translator.instance.registerAdapter(Transaction.class, new TransactionTranslator());
            Translator.instance.registerAdapter(WithdrawalModel.class, new WithdrawalModelTranslator());
        }

        return Translator.instance;
    }

    public <T> void registerAdapter(Class<?> clazz, CursorTranslator<T> adapter) {
        // The cast is unchecked, so nothing ties clazz to the adapter's type; the pairing the
        // caller makes decides what toObject later returns for that class.
        cursorTranslators.put(clazz, (CursorTranslator<Object>)adapter);
    }

    public <C> List<C> toObject(Cursor cursor, Class<C> clazz) {
        // Unlike forInsert there is no null check here: for an unregistered class an empty cursor
        // still yields an empty list, but the first row fails with a NullPointerException.
        CursorTranslator<C> translator = (CursorTranslator<C>)cursorTranslators.get(clazz);
        List<C> items = new ArrayList<>();
        // moveToNext starts from wherever the cursor already is, so rows it has passed are
        // skipped; the cursor is neither reset nor closed here.
        while (cursor.moveToNext()) {
            items.add(translator.toObject(cursor));
        }
        return items;
    }

    public <C> ContentValues forInsert(C object, Class<C> clazz) {
        ContentValues values = null;
        CursorTranslator<C> translator = (CursorTranslator<C>)cursorTranslators.get(clazz);
        // An unknown class only logs an error, and the method then returns null, so callers must
        // check for null before using the values.
        if (translator == null) {
            Log.e(TAG, "CursorTranslator not found for " + clazz.getName());
        }
        else {
            values = translator.forInsert(object);
        }
        return values;
    }
}
