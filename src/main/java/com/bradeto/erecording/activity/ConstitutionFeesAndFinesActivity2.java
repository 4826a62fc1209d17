/*
 * Shows up to six description and amount rows for this group's fees in the active cycle that are
 * not standard fees, and writes the user's edits back to the database. loadActivityData fills the
 * rows from fineFeeService and records each loaded fee in nonStandardFees and its description in
 * feesandFinesDescBuffer. saveData then compares every row with that recorded state: unchanged
 * rows are skipped, edited rows are updated, cleared rows are deleted and new rows are inserted.
 * The save button moves on to the summary only if every write succeeds, while the back button
 * saves and returns to the previous fees screen whatever the outcome.
 */
package com.bradeto.erecording.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.validation.EditTextValidator;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.Fee;
import com.bradeto.erecording.model.StandardFeeFineDesc;
import com.bradeto.erecording.service.ConstitutionService;
import com.bradeto.erecording.service.FineFeeService;
import com.bradeto.erecording.utilities.FeeFineUtils;
import com.bradeto.erecording.utilities.Parser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import roboguice.inject.InjectView;

public class ConstitutionFeesAndFinesActivity2 extends ConstitutionActivityBase {
    @Inject
    private ConstitutionService constitutionService;
    @Inject
    private FineFeeService fineFeeService;

    @InjectView(R.id.other_finefees_label)
    private TextView otherFinefeesLable;
    @InjectView(R.id.txt_feedescription1)
    private EditText txtFeedescription1;
    @InjectView(R.id.txt_feedescription2)
    private EditText txtFeedescription2;
    @InjectView(R.id.txt_feedescription3)
    private EditText txtFeedescription3;
    @InjectView(R.id.txt_feedescription4)
    private EditText txtFeedescription4;
    @InjectView(R.id.txt_feedescription5)
    private EditText txtFeedescription5;
    @InjectView(R.id.txt_feedescription6)
    private EditText txtFeedescription6;
    @InjectView(R.id.txt_feeamount1)
    private EditText txtFeeamount1;
    @InjectView(R.id.txt_feeamount2)
    private EditText txtFeeamount2;
    @InjectView(R.id.txt_feeamount3)
    private EditText txtFeeamount3;
    @InjectView(R.id.txt_feeamount4)
    private EditText txtFeeamount4;
    @InjectView(R.id.txt_feeamount5)
    private EditText txtFeeamount5;
    @InjectView(R.id.txt_feeamount6)
    private EditText txtFeeamount6;
    @InjectView(R.id.other_finefees_label)
    TextView other_finefees_label;
    /**
     * The three arrays are parallel: index i is the description box, amount box and loaded
     * description of row i + 1.
     */
    private EditText[] feesandFinesDescs = null;
    private EditText[] feesandFinesAmnt = null;
    private long cycleNumber = 0;
    private boolean editMode = false;
    /**
     * Holds the description each row had when loaded, so saveData can find the stored fee even
     * after the user edits the text; entries stay null for rows not filled from data.
     */
    private String[] feesandFinesDescBuffer;
    /**
     * Fees in the same order they were placed into rows, so position i matches row i.
     */
    private ArrayList<Fee> nonStandardFees;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fees_and_fines2_2);
        setActionBarTitle(R.string.other_fees_header);
        activity = this;
        cycleNumber = getActiveCycleNumber();
        other_finefees_label.requestFocus();
        feesandFinesDescs = new EditText[]{
                txtFeedescription1,
                txtFeedescription2,
                txtFeedescription3,
                txtFeedescription4,
                txtFeedescription5,
                txtFeedescription6
        };
        feesandFinesAmnt = new EditText[]{
                txtFeeamount1,
                txtFeeamount2,
                txtFeeamount3,
                txtFeeamount4,
                txtFeeamount5,
                txtFeeamount6
        };// establish new orders of textboxes

        // Sized to the row count so its indexes line up with both box arrays.
        feesandFinesDescBuffer = new String[feesandFinesDescs.length];

        // to Uppercase

        otherFinefeesLable.setText(otherFinefeesLable.getText().toString().toUpperCase());
        // Must run after the arrays are built, because populateFeeFines writes into them by index.
        loadActivityData();

    }

    public void cancel(View v) {
        startActivity(new Intent(this, DashBoardActivity.class));
        finish();
    }

    /**
     * Any text counts, so a field holding only spaces is treated as filled.
     */
    private boolean isEditTextValid(EditText control) {
        return (control.getText().toString().length() > 0 ? true : false);
    }

    private void populateFeeFines(int index, boolean applicable, String description, Money amount) {

        feesandFinesDescs[index].setText(description);
        feesandFinesAmnt[index].setText(amount.toString());
        // Records the loaded description so a later save can match this row to its stored fee.
        feesandFinesDescBuffer[index] = description;
    }

    /**
     * Inserts a new fee only for a selected row; an unselected row reports success without
     * writing. The description is validated before the amount, and an amount that cannot be parsed
     * becomes 0.0.
     */
    private boolean savetoDB(boolean isSelected, String feeDescBuffer, EditText desc, EditText amnt) {
        boolean success = true;
        if (isSelected) {

            if (EditTextValidator.validate(desc, getString(R.string.fees_desc_error), true, 1, -2)) {
                if (!EditTextValidator.validate(amnt, getString(R.string.fees_amount_error), true, 1, -2))
                    success = false;
                else
                    success = constitutionService.saveFees(cycleNumber, getGroupId(),
                            desc.getText().toString(), true, Parser.toMoney(amnt, 0.0));

            } else {
                success = false;
            }
        }
        return success;
    }

    private boolean saveData() {
        boolean success = true;
        Fee updateFee = null;
        // Read-only mode writes nothing and reports success.
        if (readOnly)
            return true;

        for (int index = 0; index < feesandFinesDescs.length; index++) {
            boolean isSelected;
            // A row counts only when both boxes have text; for example "Late fee" with an empty
            // amount is treated as cleared.
            if (isEditTextValid(feesandFinesDescs[index]) && isEditTextValid(feesandFinesAmnt[index])) {
                isSelected = true;
            } else {
                isSelected = false;
            }

            if (isSelected) {
                // Matches on the description as loaded rather than the current text, so a renamed
                // row still updates its original record.
                for (Fee f : nonStandardFees) {
                    if (f.getDescription().equals(feesandFinesDescBuffer[index])) {
                        updateFee = f;
                        break;
                    }
                }
            } else {
                // A cleared row that had a loaded fee at this position is deleted by that fee's
                // description, and the rest of the loop is skipped.
                if (nonStandardFees.size() - 1 >= index) {
                    constitutionService.DeleteFee(getGroupUUID().toString(), nonStandardFees.get(index).getDescription());
                    continue;
                }
            }

            // updateFee is reset to null after each use so a match from one row never carries into
            // the next.
            if (updateFee != null) {

                // If both the amount and the description are unchanged, nothing is written.
                if (updateFee.getAmount().compareTo(Parser.toMoney(feesandFinesAmnt[index], 0.0)) == 0 && updateFee.getDescription().equals(feesandFinesDescs[index].getText().toString()))
                    updateFee = null;
                else {

                    updateFee.setDescription(feesandFinesDescs[index].getText().toString());
                    updateFee.setAmount(Parser.toMoney(feesandFinesAmnt[index], 0.0));
                    // Stops at the first failed update; rows before it stay written.
                    success = constitutionService.UpdateFee(updateFee);
                    updateFee = null;
                    if (!success)
                        return false;

                }
            } else {
                // When no stored fee matched, the row is inserted if selected, otherwise nothing
                // happens.
                success = savetoDB(isSelected, feesandFinesDescBuffer[index], feesandFinesDescs[index], feesandFinesAmnt[index]);
                if (!success)
                    return false;
            }

        }

        return success;
    }

    public void SaveConstitution(View view) {
        // On failure the screen stays open with the validator's errors showing.
        if (saveData()) {
            Intent intent = new Intent(this, ConstitutionSummary.class);
            intent.putExtra(Extra.message.name(), getString(R.string.constitution_saved));
            startActivity(intent);
            loadForward();
            finish();
        }
    }

    /**
     * Returns false if any error is thrown while loading; the error is printed and the rows keep
     * whatever had been filled so far.
     */
    public boolean loadActivityData() {

        boolean success = false;

        ArrayList<Fee> feesandfines;
        nonStandardFees = new ArrayList<Fee>();
        Fee f;
        int index = 0;
        try {
            feesandfines = fineFeeService.getFees(getGroupUUID().toString(), cycleNumber);
            for (Iterator<Fee> iterator = feesandfines.iterator(); iterator.hasNext(); ) {
                f = iterator.next();
                // Set as soon as the cycle has any fee, including standard ones, which stops
                // clearConstitution from deleting.
                editMode = true;
                boolean recordEx = false;
                Set set = FeeFineUtils.feeFineHhashMap().entrySet();
                Iterator feeIDEntry = set.iterator();
                StandardFeeFineDesc feeFine;
                while (feeIDEntry.hasNext()) {
                    Map.Entry temp = (Map.Entry) feeIDEntry.next();
                    feeFine = (StandardFeeFineDesc) temp.getValue();
                    // The comparison ignores case, so "registration fee" matches "Registration
                    // Fee" and is left off this screen.
                    if (f.getDescription().equalsIgnoreCase(feeFine.getFeeEnglishName())) {
                        recordEx = true;
                        break;
                    }

                }
                // only fees that are not standard fees are shown here
                if (!recordEx) {
                    populateFeeFines(index++, f.getApplicable(), f.getDescription(), f.getAmount());
                    nonStandardFees.add(f);
                }
            }
            feesandFinesDescs[0].requestFocus();
            success = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return success;
    }

    @Override
    public void clearConstitution() {
        // Deletes the active cycle's constitution only when no fees were found on load.
        if (!editMode)
            constitutionService.DeleteConstitution(getActiveCycleNumber(), getGroupUUID().toString());
    }

    @Override
    public void onBackPressed() {
        // The save result is ignored, so navigation back happens even when validation fails.
        saveData();
        startActivity(new Intent(this, ConstitutionFeesAndFinesActivity.class));
        loadBack();
        finish();
    }
}
