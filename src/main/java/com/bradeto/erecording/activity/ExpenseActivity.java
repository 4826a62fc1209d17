/*
 * Lets the user record a new group expense or edit a stored one, then leaves for a return screen
 * chosen from the launching intent. onCreate takes its three services from the static factories
 * and reads the shareout and pay-loan flags. It then calls initialize, which needs those flags: it
 * fills the type spinner, shows the active meeting's available loan fund as the cash balance and,
 * in edit mode, loads the stored expense. saveExpense runs validateForm, builds an Expense and
 * inserts or updates it. onBackPressed then starts the intent from setGoBack and finishes.
 */
package com.bradeto.erecording.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.adapter.SpinnerAdapter;
import com.bradeto.erecording.activity.validation.CustomDateFieldValidator;
import com.bradeto.erecording.activity.validation.EditTextValidator;
import com.bradeto.erecording.framework.ActivityBase;
import com.bradeto.erecording.framework.ErApplication;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.Expense;
import com.bradeto.erecording.service.FinancialService;
import com.bradeto.erecording.service.IncomeExpenseService;
import com.bradeto.erecording.service.MeetingService;
import com.bradeto.erecording.service.ResourceService;
import com.bradeto.erecording.service.factory.FinancialServiceFactory;
import com.bradeto.erecording.service.factory.IncomeExpenseServiceFactory;
import com.bradeto.erecording.service.factory.ResourceServiceFactory;
import com.bradeto.erecording.utilities.DateUtil;
import com.bradeto.erecording.utilities.Parser;
import com.bradeto.erecording.utilities.Utils;
import com.bradeto.erecording.view.CustomDateField;
import com.bradeto.erecording.view.CustomEditText;
import com.bradeto.erecording.view.CustomTextView;
import com.bradeto.erecording.view.CustomedLabelSpinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import roboguice.inject.InjectView;

public class ExpenseActivity extends ActivityBase {

    /**
     * The factories are static and read only in onCreate, so a replacement set through the setters
     * below takes effect for activities created afterwards.
     */
    private static IncomeExpenseServiceFactory incomeExpenseServiceFactory = new IncomeExpenseServiceFactory();
    private static FinancialServiceFactory financialServiceFactory = new FinancialServiceFactory();
    private static ResourceServiceFactory resourceServiceFactory = new ResourceServiceFactory();

    public static boolean showOnlyShareOutExpense = false;
    @InjectView(R.id.select_expense_type)
    private TextView selectExpenseTypeError;

    private static final String TAG = ExpenseActivity.class.getName();
    @InjectView(R.id.expense_amount)
    private CustomEditText expenseAmount;
    private EditText expenseAmountEditText;
    @InjectView(R.id.description)
    private CustomEditText description;
    private EditText descriptionEditText;
    @InjectView(R.id.expense_date)
    private CustomDateField expenseDate;
    @InjectView(R.id.current_cash_balance)
    private CustomTextView cashbalance;
    private TextView cashbalanceTextView;
    @InjectView(R.id.expense_type)
    private CustomedLabelSpinner expenseType;
    /**
     * expenseTypeIds and expenseTypeNames are parallel lists: spinner position i shows the name at
     * index i and maps to the id at index i, which saveExpense and loadData rely on.
     */
    private List<Integer> expenseTypeIds;
    private List<String> expenseTypeNames;
    private IncomeExpenseService incomeExpenseService;
    private FinancialService financialService;
    private String cashbalancetext;
    private boolean editMode = false;
    /**
     * Stays 0 when the intent carries no "Id" extra; it is only used in edit mode.
     */
    private long id = 0;
    /**
     * Available loan fund of the active meeting; validateForm rejects any amount greater than
     * this.
     */
    private Money curcashbalance;
    private ResourceService resourceService;
    private SparseArray<String> expenseTypes;
    private Spinner expenseTypeSpinner;
    private boolean fromShareout = false;
    private boolean gotoPayLoanActivity = false;
    @Inject
    private MeetingService meetingService;
    /**
     * Used by the date TextWatcher as the validation context; it is assigned at the end of
     * onCreate, before any user typing can fire the watcher.
     */
    private ExpenseActivity activity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        incomeExpenseService = incomeExpenseServiceFactory.get();
        financialService = financialServiceFactory.get();
        resourceService = resourceServiceFactory.get();
        setContentView(R.layout.expense2);
        setActionBarTitle(R.string.add_expense_header);
        expenseTypeSpinner = (Spinner) expenseType.findViewById(R.id.customed_spinner_spinner);

        // Both flags must be read before initialize, because the spinner filtering, the meeting
        // number and the return target depend on them.
        fromShareout = getIntent().getBooleanExtra(Extra.from_shareout.name(), false);
        gotoPayLoanActivity = getIntent().getBooleanExtra(Extra.from_Pay_Loan.name(), false);
        initialize();
        activity = this;
    }

    /**
     * Pay-loan takes priority over shareout; otherwise the return goes to the expense list. The
     * loan screen gets back the member name and number it passed in, with the number defaulting to
     * 0.
     */
    public Intent setGoBack() {
        Intent _intent;
        Class<?> gotoActv;
        if (gotoPayLoanActivity) {
            gotoActv = LoanPaymentActivityold.class;
            _intent = new Intent(this, gotoActv);
            _intent.putExtra(Extra.member_name.name(), getIntent().getStringExtra(Extra.member_name.name()));
            _intent.putExtra(Extra.member_number.name(), getIntent().getLongExtra(Extra.member_number.name(), 0L));
        } else if (fromShareout) {
            gotoActv = ShareoutActivity.class;
            _intent = new Intent(this, gotoActv);
            _intent.putExtra(Extra.from_expense.name(), true);
        } else {
            gotoActv = ExpenseViewActivity.class;
            _intent = new Intent(this, gotoActv);
        }
        return _intent;
    }

    public void initialize() {

        cashbalanceTextView = (TextView) cashbalance.findViewById(R.id.customRightText);
        descriptionEditText = (EditText) description.findViewById(R.id.customed_edittext);
        expenseAmountEditText = (EditText) expenseAmount.findViewById(R.id.customed_edittext);

        if (fromShareout) {
            // In shareout mode the application's meeting number is set to the previous meeting of
            // the active cycle before the balance lookup below runs.
            ErApplication.getInstance().setMeetingNumber(meetingService.getPreviousMeetingID(getGroupUUID().toString(), getActiveCycleNumber()));
        }

        populateTypeSpinner();

        editMode = getIntent().getBooleanExtra("editMode", false);
        // The label's original text is captured before the next lines overwrite it with the
        // balance.
        cashbalancetext = cashbalanceTextView.getText().toString();
        curcashbalance = financialService.getActiveMeetingStatement(getGroupId(), getActiveCycleNumber(), getActiveMeetingId()).getAvailableLoanFund();
        cashbalanceTextView.setText(String.valueOf(curcashbalance));
        id = getIntent().getLongExtra("Id", 0);
        if (editMode) {
            setActionBarTitle(R.string.edit_expense_header);
            // loadData must run after populateTypeSpinner, because it looks the stored type up in
            // expenseTypeIds.
            loadData();
        }
        EditText custom_date_field = (EditText) expenseDate.findViewById(R.id.custom_date_field);
        // The watcher is added after loadData, so the date prefilled in edit mode does not trigger
        // validation. Each later edit revalidates the date and pushes the result to the field's
        // listener.
        custom_date_field.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                CustomDateFieldValidator.ValidationResult validationRst = CustomDateFieldValidator.validate(activity,
                        expenseDate, true, true, false, R.string.creation_date_errorhint);
                expenseDate.getValidateDateListener().validateCustomDateField(validationRst.isValid(),
                        validationRst.getMessage());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
    }

    /**
     * Filters by position in the SparseArray (ascending key order), not by key. Shareout mode
     * drops positions 1 and 2; otherwise position 3 is dropped. With four types at positions 0–3,
     * normal mode keeps 0, 1 and 2, and shareout mode keeps 0 and 3.
     */
    private void populateTypeSpinner() {
        expenseTypes = resourceService.retrieveExpenseTypes(this);
        expenseTypeIds = new ArrayList<>();
        expenseTypeNames = new ArrayList<>();
        for (int i = 0; i < expenseTypes.size(); i++) {
            if (fromShareout) {
                if (i != 1 && i != 2) {
                    int key = expenseTypes.keyAt(i);
                    expenseTypeIds.add(key);
                    expenseTypeNames.add(expenseTypes.get(key));
                }
            } else {
                if (i != 3) {
                    int key = expenseTypes.keyAt(i);
                    expenseTypeIds.add(key);
                    expenseTypeNames.add(expenseTypes.get(key));
                }
            }
        }

        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(this, R.layout.custom_spinner_list, expenseTypeNames);

        spinnerAdapter
                .setDropDownViewResource(R.layout.custom_spinner_list);
        expenseTypeSpinner.setAdapter(spinnerAdapter);
    }

    /**
     * Checks run in order: type, description, amount, balance, then date. The first failure marks
     * only that field and skips the rest. Spinner position 0 counts as no selection, so the first
     * kept type can never be saved.
     */
    public boolean validateForm() {
        boolean res = true;
        selectExpenseTypeError.setVisibility(View.GONE);
        if (expenseType.getInner().getSelectedItemPosition() == 0) {
            selectExpenseTypeError.setVisibility(View.VISIBLE);
            res = false;
        } else {
            if (!EditTextValidator.validate(descriptionEditText, getString(R.string.mandatory), true, 1, -2)) {
                res = false;
            } else {
                if (!EditTextValidator.validate(expenseAmountEditText, getString(R.string.mandatory), true,
                        1, -2)) {
                    res = false;
                } else {
                    // An amount that cannot be parsed falls back to 0.0.
                    Money amnt = Parser.toMoney(expenseAmountEditText, 0.0);
                    // With a balance of 500, an amount of 600 shows exceeded_balance and fails. An
                    // amount of exactly 500 passes, because only a strictly larger amount is
                    // rejected.
                    if (curcashbalance.isSmallerThan(amnt)) {
                        expenseAmountEditText.setError(getString(R.string.exceeded_balance));
                        res = false;
                    } else {
                        // The date is validated with the same arguments as the TextWatcher, and
                        // the result is also shown on the field.
                        CustomDateFieldValidator.ValidationResult validation = CustomDateFieldValidator.validate(this,
                                expenseDate, true, true, false, R.string.creation_date_errorhint);
                        expenseDate.getValidateDateListener().validateCustomDateField(validation.isValid(),
                                validation.getMessage());
                        if (!validation.isValid()) {
                            res = false;
                        }
                    }
                }

            }
        }
        return res;
    }

    public void onBtnClick(View v) {
        switch (v.getId()) {
            case R.id.save_expense_btn:
                saveExpense();
                break;
            case R.id.cancel_expense_btn:
                onBackPressed();
                break;
        }
    }

    /**
     * Nothing is saved and the screen stays open when validation fails. Any exception is logged
     * and swallowed, which also leaves the screen open.
     */
    public void saveExpense() {
        boolean validateForm = validateForm();
        try {
            if (validateForm) {
                // The text in the date field is parsed in FORMAT1, and the expense stores it as
                // epoch milliseconds.
                Calendar dt = DateUtil.getCalender(DateUtil.getDateInFormat(expenseDate,
                        DateUtil.FORMAT1), DateUtil.FORMAT1);
                long date = dt.getTime().getTime();
                String desc = descriptionEditText.getText().toString();
                Money amnt = Parser.toMoney(expenseAmountEditText, 0.0);
                Expense expense = new Expense();
                expense.setDate(date);
                expense.setGroupID(getGroupUUID().toString());
                expense.setCycleNumber(getActiveCycleNumber());
                expense.setMeetingId(getActiveMeetingId());
                expense.setDescription(desc);
                expense.setAmount(amnt);
                // In shareout mode the type is always 2, whatever the spinner shows.
                if (fromShareout) {
                    expense.setExpenseType(2);
                } else {
                    expense.setExpenseType(expenseTypeIds.get(expenseType.getInner().getSelectedItemPosition()));
                }
                // Only edit mode sets the id, so update targets the row loaded in loadData.
                // Without it, insert creates a new row.
                if (editMode) {
                    expense.setId(id);
                    incomeExpenseService.update(expense);
                } else {
                    incomeExpenseService.insert(expense);
                }
                onBackPressed();
            }
        } catch (Exception ex) {
            Log.e(TAG, "Error: ", ex);
        }
    }

    /**
     * Back never simply pops the stack. It starts the target from setGoBack, runs loadBack and
     * finishes, so cancel and a successful save leave the same way.
     */
    @Override
    public void onBackPressed() {
        startActivity(setGoBack());
        loadBack();
        finish();
    }

    /**
     * Fills the form from the expense with the intent's id. The date is shown as dd/MM/yyyy and
     * the amount through String.valueOf. The type is selected only if its id survived the spinner
     * filtering; otherwise the spinner keeps its default position. A sold expense locks the type
     * and description, but amount and date stay editable.
     */
    public void loadData() {

        Expense expense = incomeExpenseService.selectExpense(id);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.setTime(Utils.getDate2(expense.getDate()));
        StringBuilder fmtSb = new StringBuilder();
        fmtSb = fmtSb.append("dd/MM/yyyy");
        CharSequence date = DateFormat.format(fmtSb, calendar);
        EditText custom_date_field = (EditText) expenseDate.findViewById(R.id.custom_date_field);
        custom_date_field.setText(date.toString());
        descriptionEditText.setText(expense.getDescription());
        expenseAmountEditText.setText(String.valueOf(expense.getAmount()));
        int typeIndex = expenseTypeIds.indexOf(expense.getExpenseType());
        if (typeIndex != -1) {
            expenseType.getInner().setSelection(typeIndex);
        }

        if (expense.isSold()) {
            expenseType.setEnabled(false);
            expenseType.getInner().setEnabled(false);
            description.setEnabled(false);
        } else {
            expenseType.setEnabled(true);
            expenseType.getInner().setEnabled(true);
            description.setEnabled(true);
        }

    }

    /**
     * This and the two setters below swap the static factories that onCreate reads.
     */
    public static void setIncomeExpenseServiceFactory(IncomeExpenseServiceFactory factory) {
        incomeExpenseServiceFactory = factory;
    }

    public static void setFinancialServiceFactory(FinancialServiceFactory factory) {
        financialServiceFactory = factory;
    }

    public static void setResourceServiceFactory(ResourceServiceFactory factory) {
        resourceServiceFactory = factory;
    }
}
