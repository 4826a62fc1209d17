/*
 * Form for adding or editing a group's income, which is either a free-text item or the sale of a
 * property recorded earlier as an expense. onCreate reads the edit flag and id from the intent
 * and, in edit mode, loads the existing income; it then fills the two spinners and the fields. The
 * income-type spinner switches between the description field and the property spinner. saveIncome
 * reads, validates and writes the income, then keeps each property's sold flag in step with the
 * income that sells it. Both save and cancel end by reopening the income list.
 */
package com.bradeto.erecording.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.adapter.SpinnerAdapter;
import com.bradeto.erecording.activity.validation.CustomDateFieldValidator;
import com.bradeto.erecording.activity.validation.EditTextValidator;
import com.bradeto.erecording.framework.ActivityBase2;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.Expense;
import com.bradeto.erecording.model.Income;
import com.bradeto.erecording.service.IncomeExpenseService;
import com.bradeto.erecording.service.ResourceService;
import com.bradeto.erecording.utilities.Parser;
import com.bradeto.erecording.view.CustomDateField;
import com.bradeto.erecording.view.CustomEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import roboguice.inject.InjectView;

public class OtherIncomeActivity extends ActivityBase2 {
	@Inject
	private IncomeExpenseService incomeExpenseService;
	@Inject
	private ResourceService resourceService;
	@InjectView(R.id.income_date)
	private CustomDateField incomeDateField;

	@InjectView(R.id.income_description)
	private CustomEditText incomeDescriptionTxt;

	@InjectView(R.id.income_amount)
	private CustomEditText incomeAmountTxt;

	@InjectView(R.id.select_property)
	private Spinner selectPropertySpinner;

	@InjectView(R.id.income_from_property_spinner)
	private Spinner incomeFromPropertySpinner;

	@InjectView(R.id.income_from_property_label)
	private TextView incomeFromPropertyLabel;

	@InjectView(R.id.select_property_required)
	private TextView selectPropertyRequiredTxt;

	@InjectView(R.id.select_property_label)
	private TextView selectPropertyLabel;

	private Income income;
	private long incomeDate;
	private String incomeDescription;
	private Money incomeAmount;
	private boolean incomeIsPropertySold;
	private List<String> incomeTypes;
	private List<Expense> unSoldProperty;
	private long soldExpensePropertyId;
	private boolean editMode = false;
	private long editIncomeId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_income2);
		setActionBarTitle(R.string.add_income_header);
		// The extra names "editMode" and "Id" match those the income list puts on its edit intent;
		// without them the form opens in add mode with id 0.
		editMode = getIntent().getBooleanExtra("editMode", false);
		editIncomeId = getIntent().getLongExtra("Id", 0);
		if (editMode) {
			income = incomeExpenseService.selectIncome(editIncomeId);
			// Remembers which property this income sold before editing, so saveIncome can free it
			// if the sale is dropped or moved to another property.
			soldExpensePropertyId = income.getExpensePropertyId();
		}
		initialiseScreenComponents();
	}

	@Override
	protected void initialiseScreenComponents() {
		// Both adapters are set before the edit values so the setSelection calls below have items
		// to select.
		populateIncomeTypeSpinner();
		populatePropertySpinner();

		if (editMode) {
			setActionBarTitle(R.string.edit_income_header);
			Calendar calIncomeDate = Calendar.getInstance();
			calIncomeDate.setTimeInMillis(income.getDate());
			incomeDateField.updateDate(calIncomeDate);
			incomeDescriptionTxt.setText(income.getDescription());
			incomeAmountTxt.setText(income.getAmount().toString());
			// A positive property id marks a property sale; index 1 of the property spinner is the
			// income's own property, which populatePropertySpinner inserts right behind the
			// placeholder.
			if (income.getExpensePropertyId() > 0) {
				incomeFromPropertySpinner.setSelection(1);
				incomeIsPropertySold = true;
				selectPropertySpinner.setSelection(1);
			} else {
				incomeFromPropertySpinner.setSelection(0);
				incomeIsPropertySold = false;
			}
			// Called directly to match field visibility to the restored type, because the
			// item-selected listener is only attached afterwards in setListeners.
			switchIncomeType();
		}
		setListeners();
	}

	@Override
	protected void retrieveScreenInput() {
		incomeDate = incomeDateField.getTimeInMillis();
		incomeDescription = incomeDescriptionTxt.getValue();
		// The amount is parsed from the text field with 0.0 passed to Parser.toMoney as the
		// default.
		incomeAmount = Parser.toMoney(incomeAmountTxt.getEditText(), 0.0);
	}

	/**
	 * No value on this form is derived from other fields, so there is nothing to recompute here.
	 */
	@Override
	protected void updateCalculatedScreenValues() {
	}

	@Override
	protected boolean validateScreenInput() {
		boolean valid = false;
		selectPropertyRequiredTxt.setVisibility(View.GONE);
		// Index 0 of the property spinner is the placeholder entry, so a sale with no property
		// chosen shows the required hint and fails before any other check.
		if (incomeIsPropertySold) {
			int propertyIndex = selectPropertySpinner.getSelectedItemPosition();
			if (propertyIndex == 0) {
				selectPropertyRequiredTxt.setVisibility(View.VISIBLE);
				return valid;
			}
		}

		// A property sale skips the description check because that field is hidden and the
		// property's own description is used; the amount is always required, and the date is only
		// checked once both text checks pass, through the && short-circuit.
		if ((incomeIsPropertySold || EditTextValidator
				.validate(incomeDescriptionTxt.getEditText(),
						getString(R.string.mandatory), true, 1, -2))
				&& EditTextValidator.validate(incomeAmountTxt.getEditText(),
						getString(R.string.mandatory), true, 1, -2)) {

			CustomDateFieldValidator.ValidationResult validation = CustomDateFieldValidator.validate(
					this, incomeDateField, true, true, false,
					R.string.creation_date_errorhint);
			// The date result is pushed to the field's listener so its error hint is shown or
			// cleared, not only returned.
			incomeDateField.getValidateDateListener()
					.validateCustomDateField(validation.isValid(),
							validation.getMessage());
			if (validation.isValid()) {
				valid = true;
			}
		}
		return valid;
	}

	private void setListeners() {
		incomeFromPropertySpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Position 0 of the income-type list means ordinary income; any other
						// position means a property sale.
						if (position == 0) {
							incomeIsPropertySold = false;
						} else {
							incomeIsPropertySold = true;
						}
						switchIncomeType();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		EditText dateEditText = (EditText) incomeDateField
				.findViewById(R.id.custom_date_field);
		// Revalidates the date on every text change with the same rules as validateScreenInput, so
		// the hint follows the typed text live.
		dateEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				CustomDateFieldValidator.ValidationResult validationRst = CustomDateFieldValidator
						.validate(activity, incomeDateField, true, true, false,
								R.string.creation_date_errorhint);
				incomeDateField.getValidateDateListener()
						.validateCustomDateField(validationRst.isValid(),
								validationRst.getMessage());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void switchIncomeType() {
		if (incomeIsPropertySold) {
			selectPropertySpinner.setVisibility(View.VISIBLE);
			incomeDescriptionTxt.setVisibility(View.GONE);
			selectPropertyLabel.setVisibility(View.VISIBLE);
		} else {
			selectPropertySpinner.setVisibility(View.GONE);
			incomeDescriptionTxt.setVisibility(View.VISIBLE);
			selectPropertyLabel.setVisibility(View.GONE);
			// Leaving sale mode resets the property choice to the placeholder, so switching back
			// to a sale needs a fresh selection.
			selectPropertySpinner.setSelection(0);
		}
	}

	private void populateIncomeTypeSpinner() {
		incomeTypes = resourceService.retrieveIncomeTypes(this);
		SpinnerAdapter incomeAdapter = new SpinnerAdapter(activity,
				R.layout.custom_spinner_list, incomeTypes);
		incomeAdapter.setDropDownViewResource(R.layout.custom_spinner_list);
		incomeFromPropertySpinner.setAdapter(incomeAdapter);
	}

	private void populatePropertySpinner() {

		unSoldProperty = incomeExpenseService
				.selectUnsoldPropertyList(getGroupUUID());

		// The placeholder at index 0 carries id -1 and the select prompt, and it lines up spinner
		// positions with list indexes.
		Expense selectDummy = new Expense();
		selectDummy.setId(-1);
		selectDummy.setDescription(getString(R.string.select));
		unSoldProperty.add(0, selectDummy);

		// In edit mode the income's current property is inserted at index 1 so the form can
		// preselect it; a null lookup adds nothing.
		if (editMode) {
			Expense currentSelectedProperty = incomeExpenseService
					.selectExpense(income.getExpensePropertyId());
			if (currentSelectedProperty != null) {
				unSoldProperty.add(1, currentSelectedProperty);
			}
		}

		// Names are built in the same order as unSoldProperty, so a spinner position indexes
		// straight into that list in saveIncome.
		List<String> unSoldPropertyNames = new ArrayList<String>();

		for (Expense Expense : unSoldProperty) {
			unSoldPropertyNames.add(Expense.getDescription());
		}

		SpinnerAdapter propertiesAdapter = new SpinnerAdapter(activity,
				R.layout.custom_spinner_list, unSoldPropertyNames);
		propertiesAdapter.setDropDownViewResource(R.layout.custom_spinner_list);
		selectPropertySpinner.setAdapter(propertiesAdapter);
	}

	public void onBtnClick(View view) {
		switch (view.getId()) {
		case R.id.save_income_btn:
			saveIncome();
			break;
		case R.id.cancel_income_btn:
			onBackPressed();
			break;
		}
	}

	public void saveIncome() {
		retrieveScreenInput();
		if (validateScreenInput()) {
			if (!editMode) {
				// A new income is tied to the active group, cycle and meeting; an edited one keeps
				// those values and only needs its id set for the update.
				income = new Income();
				income.setGroupID(getGroupUUID().toString());
				income.setCycleNumber(getActiveCycleNumber());
				income.setMeetingId(getActiveMeetingId());
			} else {
				income.setId(editIncomeId);
			}

			income.setAmount(incomeAmount);
			income.setDate(incomeDate);
			Expense soldProperty = null;

			// For a sale the income takes the selected property's id and description, and that
			// property is fetched again and flagged sold.
			if (incomeIsPropertySold) {
				int selectedPropertyIndex = selectPropertySpinner
						.getSelectedItemPosition();
				income.setExpensePropertyId(unSoldProperty.get(
						selectedPropertyIndex).getId());
				income.setDescription(unSoldProperty.get(
						selectedPropertyIndex).getDescription());

				soldProperty = incomeExpenseService.selectExpense(unSoldProperty
						.get(selectedPropertyIndex).getId());
				if (soldProperty != null)
					soldProperty.setSold(true);
			} else {
				// For ordinary income, -1 clears the property link, and the property this income
				// sold before editing, if any, is flagged unsold again.
				income.setExpensePropertyId(-1);
				income.setDescription(incomeDescription);

				soldProperty = incomeExpenseService.selectExpense(soldExpensePropertyId);
				if (soldProperty != null)
					soldProperty.setSold(false);
			}
			if (editMode) {
				incomeExpenseService.update(income);
			} else {
				incomeExpenseService.insert(income);
			}

			// The property's sold flag is written only after the income itself has been stored.
			if (soldProperty != null)
				incomeExpenseService.update(soldProperty);
			// A sale moved to another property frees the one it sold before.
			Expense previousProperty = incomeExpenseService.selectExpense(soldExpensePropertyId);
			// Example: an edit that moves the sale from property 5 to property 7 marks 7 sold
			// above, then fetches 5 and, since 5 differs from 7, frees it; keeping 5 skips this,
			// and dropping the sale already freed 5 in the else branch.
			if (incomeIsPropertySold && previousProperty != null && previousProperty.getId() != income.getExpensePropertyId()) {
				previousProperty.setSold(false);
				incomeExpenseService.update(previousProperty);
			}

			onBackPressed();
		}
	}

	/**
	 * Always opens the income list instead of returning through the back stack, and finishes this
	 * form, so save and cancel both land on a freshly loaded list.
	 */
	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, OtherIncomeViewActivity.class));
		finish();
	}
}
