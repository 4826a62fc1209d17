/*
 * Lets the user set a new PIN for one member, identified by the number and name passed from
 * ResetPinActivity. resetPin validates both fields, checks that they match, stores only the
 * SHA-512 hash through the member service and returns to the member list; cancel and Back return
 * to that list without saving.
 */
package com.bradeto.erecording.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.validation.EditTextValidator;
import com.bradeto.erecording.cryptography.Sha512Hash;
import com.bradeto.erecording.framework.ActivityBase;
import com.bradeto.erecording.framework.Res;
import com.bradeto.erecording.service.MemberService;
import com.bradeto.erecording.view.CustomEditText;

import roboguice.inject.InjectView;

public class ResetPinFormActivity extends ActivityBase {
    private static final String TAG = ResetPinFormActivity.class.getName();

    private long memberNumber;
    private String memberName;

    @Inject
    MemberService memberService;

    /**
     * Each custom field wraps an inner EditText, so onCreate fetches those inner views into newPin
     * and repeatNewPin.
     */
    @InjectView(R.id.new_pin)
    CustomEditText customNewPin;
    @InjectView(R.id.repeat_new_pin)
    CustomEditText customRepeatNewPin;

    EditText newPin;
    EditText repeatNewPin;

    /**
     * Holds the first field that failed validation; it is only assigned while still null.
     */
    private EditText invalidView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "ResetPinFormActivity.onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_pin_form);

        newPin = (EditText) customNewPin.findViewById(R.id.customed_edittext);
        repeatNewPin = (EditText) customRepeatNewPin
                .findViewById(R.id.customed_edittext);

        // -1 is the default when the extra is missing and is treated as an error just below.
        memberNumber = getIntent().getLongExtra(Extra.member_number.name(), -1);
        memberName = getIntent().getStringExtra(Extra.member_name.name());

        setActionBarTitle(Res.format(R.string.member_name, memberName, memberNumber));
        if (memberNumber == -1) {
            somethingWentWrong();
        }
    }

    public void resetPin(View view) {
        if (validateForm()) {
            // Only the hash of the PIN is passed on to the service.
            String pinHash = Sha512Hash.INSTANCE.encodeToSha512(newPin.getText()
                    .toString());
            // When the service reports failure the error path runs, yet back() still follows, so
            // the screen returns to the member list either way.
            if (!memberService.resetPin(getGroupId(), memberNumber, pinHash)) {
                somethingWentWrong();
            }
            back();
        }
    }

    private boolean validateForm() {
        boolean validForm = true;

        // Both fields are checked with the same required message and limits of 4 and 4; each check
        // runs regardless of the other, so both fields can show their own error at once.
        if (!EditTextValidator.validate(newPin,
                getString(R.string.pin_required), true, 4, 4)) {
            if (invalidView == null)
                invalidView = newPin;
            validForm = false;
        }

        if (!EditTextValidator.validate(repeatNewPin,
                getString(R.string.pin_required), true, 4, 4)) {
            if (invalidView == null)
                invalidView = repeatNewPin;
            validForm = false;
        }
        // validate the same is repeat pin
        if (validForm) {
            memberService.getMember(memberNumber,
                    getGroupId());

            if (!newPin
                    .getText()
                    .toString()
                    .equals(repeatNewPin.getText().toString())) {
                repeatNewPin.setError(getString(R.string.pin_notmatching_errorhint));
                if (invalidView == null)
                    invalidView = repeatNewPin;
                validForm = false;
            }
        }
        return validForm;
    }

    public void cancel(View view) {
        back();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        // Starts a new member list rather than returning to an earlier one, since ResetPinActivity
        // finished itself when it opened this form.
        startActivity(new Intent(this, ResetPinActivity.class));
        loadBack();
        finish();
    }
}
