/*
 * Drives a form that registers a new group member or edits an existing one, chosen by the boolean
 * mode extra on the launching intent. init wires the inner EditText, Spinner and error TextView of
 * each custom field and fills the spinners. In edit mode it also loads the stored member into the
 * form. save runs validateForm, which records the first failing field in invalidView for focusing.
 * formToMember then builds a fresh Member that goes to MemberService for creation or update, with
 * a confirmation dialog when an edited member number is already taken. The session's registration
 * mode and the group's open cycle decide the next screen, and every navigation helper here
 * finishes this activity after starting the next one.
 */
package com.bradeto.erecording.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.adapter.SpinnerAdapter;
import com.bradeto.erecording.activity.validation.EditTextValidator;
import com.bradeto.erecording.activity.validation.SpinnerValidator;
import com.bradeto.erecording.cryptography.Sha512Hash;
import com.bradeto.erecording.dao.MemberDataSource;
import com.bradeto.erecording.dao.core.SQLiteService;
import com.bradeto.erecording.enums.ResultCode;
import com.bradeto.erecording.framework.ActivityBase;
import com.bradeto.erecording.framework.ErApplication;
import com.bradeto.erecording.framework.Res;
import com.bradeto.erecording.member.OfficialStatus;
import com.bradeto.erecording.model.Gender;
import com.bradeto.erecording.model.Member;
import com.bradeto.erecording.model.MemberStatusEnum;
import com.bradeto.erecording.model.MembersGender;
import com.bradeto.erecording.service.CycleService;
import com.bradeto.erecording.service.MemberService;
import com.bradeto.erecording.utilities.Parser;
import com.bradeto.erecording.utilities.Utils;
import com.bradeto.erecording.view.CustomEditText;
import com.bradeto.erecording.view.CustomedLabelSpinner;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class MemberRegistrationActivity extends ActivityBase {
    private static final String TAG = MemberRegistrationActivity.class.getName();
    /**
     * Roboguice supplies these services and the injected Member; member is later overwritten by
     * loadMemberData in edit mode and by formToMember on each successful save.
     */
    @Inject
    private MemberDataSource memberDataSource;
    @Inject
    private MemberService memberService;
    @Inject
    private CycleService cycleService;
    @Inject
    private Member member;
    @Inject
    private SQLiteService sQLiteService;
    /**
     * Each injected CustomEditText or CustomedLabelSpinner is a compound view; init pulls its
     * inner input and its label or error TextView out by fixed child ids into the plain fields
     * below.
     */
    @InjectView(R.id.national_id_no)
    private CustomEditText nationalIdNo;
    @InjectView(R.id.register_group_member)
    private Button registerMemberButton;
    @InjectView(R.id.stop_member_registration)
    private Button cancelEditMemberButton;
    @InjectView(R.id.member_no)
    private CustomEditText memberNumber;
    @InjectView(R.id.member_name)
    private CustomEditText memberName;
    @InjectView(R.id.phone_no)
    private CustomEditText memberPhoneNumber;
    @InjectView(R.id.member_pin)
    private CustomEditText memberPin;
    @InjectView(R.id.gender)
    private CustomedLabelSpinner genderSpinner;
    @InjectView(R.id.yob)
    private CustomEditText yearOfBirth;
    @InjectView(R.id.next_of_kin)
    private CustomEditText nextOfKin;
    @InjectView(R.id.next_of_kin_contact_no)
    private CustomEditText nextOfKinContact;
    @InjectView(R.id.group_official_status)
    private CustomedLabelSpinner groupOfficialStatus;
    @InjectView(R.id.otherofficailstatus)
    private CustomEditText otherOfficialStatus;
    @InjectView(R.id.data_recording_status)
    private CheckBox dataRecordingStatus;
    @InjectView(R.id.member_status)
    private CheckBox memberStatus;
    @InjectView(R.id.reset_pin)
    private CheckBox resetPin;
    /**
     * Set to this at the end of init and used as the context for intents and modal dialogs built
     * inside click handlers.
     */
    private MemberRegistrationActivity activity;
    /**
     * Read from the mode extra; when true, loadMemberData also reads a member_id extra naming the
     * member to edit.
     */
    private boolean editMode = false;
    /**
     * Toggled by the phone watcher: true only while a length-changing edit leaves the phone text
     * at exactly 10 characters, and then validateForm checks the PIN for new members.
     */
    private boolean pinCompulsory = false;
    /**
     * True when the group already has a chairperson, which turns on the chairman spinner check;
     * cleared when the edited member is that chairperson.
     */
    private boolean chairmanExists = false;
    /**
     * First failing input found by validateForm; save focuses it and resets it to null.
     */
    private View invalidView = null;
    /**
     * Member number the edited member had when loaded, compared in save and passed to the service
     * by updateMember alongside the edited member.
     */
    private long originalMemberNumber;
    /**
     * Phone number loaded in edit mode; leaving it unchanged skips the phone-in-use check, so a
     * member is not rejected for their own number. Stays empty in create mode.
     */
    private String previousPhoneNumber = "";
    private EditText memberNumberText;
    private EditText memberNameText;
    private EditText nationalIdNoText;
    private EditText memberPhoneNumberText;
    private EditText memberPinText;
    private EditText yearOfBirthText;
    private EditText nextOfKinText;
    private EditText nextOfKinContactText;
    private EditText otherOfficialStatusText;
    private Spinner genderSpinnerText;
    private Spinner groupOfficialStatusText;
    private TextView memberNumberError;
    private TextView memberNameError;
    private TextView nationalIdNoError;
    private TextView memberPhoneNumberError;
    private TextView memberPinError;
    private TextView yearOfBirthError;
    private TextView nextOfKinError;
    private TextView nextOfKinContactError;
    private TextView otherOfficialStatusError;
    private TextView genderSpinnerError;
    private TextView groupOfficialStatusError;
    /**
     * Shared by both confirmation dialogs; the click listeners read it only when clicked, by which
     * time it holds the dialog they belong to.
     */
    protected Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_registration2);
        init();
    }

    public void init() {

        memberNumberText = (EditText) memberNumber.findViewById(R.id.customed_edittext);
        memberNameText = (EditText) memberName.findViewById(R.id.customed_edittext);
        nationalIdNoText = (EditText) nationalIdNo.findViewById(R.id.customed_edittext);
        memberPhoneNumberText = (EditText) memberPhoneNumber.findViewById(R.id.customed_edittext);
        memberPinText = (EditText) memberPin.findViewById(R.id.customed_edittext);
        yearOfBirthText = (EditText) yearOfBirth.findViewById(R.id.customed_edittext);
        nextOfKinText = (EditText) nextOfKin.findViewById(R.id.customed_edittext);
        nextOfKinContactText = (EditText) nextOfKinContact.findViewById(R.id.customed_edittext);
        otherOfficialStatusText = (EditText) otherOfficialStatus.findViewById(R.id.customed_edittext);
        genderSpinnerText = (Spinner) genderSpinner.findViewById(R.id.customed_spinner_spinner);
        groupOfficialStatusText = (Spinner) groupOfficialStatus.findViewById(R.id.customed_spinner_spinner);
        memberNumberError = (TextView) memberNumber.findViewById(R.id.customed_label);
        memberNameError = (TextView) memberName.findViewById(R.id.customed_label);
        nationalIdNoError = (TextView) nationalIdNo.findViewById(R.id.customed_label);
        memberPhoneNumberError = (TextView) memberPhoneNumber.findViewById(R.id.customed_label);
        memberPinError = (TextView) memberPin.findViewById(R.id.customed_label);
        yearOfBirthError = (TextView) yearOfBirth.findViewById(R.id.customed_label);
        nextOfKinError = (TextView) nextOfKin.findViewById(R.id.customed_label);
        nextOfKinContactError = (TextView) nextOfKinContact.findViewById(R.id.customed_label);
        otherOfficialStatusError = (TextView) otherOfficialStatus.findViewById(R.id.customed_label);
        genderSpinnerError = (TextView) genderSpinner.findViewById(R.id.customed_spinner_error);
        groupOfficialStatusError = (TextView) groupOfficialStatus.findViewById(R.id.customed_spinner_error);

        setActionBarTitle(R.string.member_registration);
        // Checked once against the stored data here; loadMemberData may clear it for the member
        // being edited.
        chairmanExists = memberDataSource.hasChairperson(getGroupId());
        // Spinners are filled before loadMemberData so that its setSelection calls have items to
        // select.
        populateGender();
        populateOfficialStatus();
        editMode = getIntent().getBooleanExtra(Extra.mode.name(), false);
        Log.d(TAG, "editMode: " + editMode);
        // Edit mode hides the PIN wrapper, label and input, so a PIN is only entered at
        // registration on this screen.
        if (editMode) {
            loadMemberData();
            memberPin.setVisibility(View.GONE);
            memberPinError.setVisibility(View.GONE);
            memberPinText.setVisibility(View.GONE);

            // Once the group has an active cycle the member number wrapper is disabled during
            // edits.
            if (getActiveCycleNumber() > 0) {
            	memberNumber.setEnabled(false);
            }
        } else {
            autoFillNextMemberNumber();
        }
        // The phone watcher is attached after loadMemberData has set the phone text, so loading an
        // existing member does not fire it.
        handleTextChange();
        activity = this;
    }

    public void autoFillNextMemberNumber() {
        // Asks MemberService for the next number in the current group and pre-fills it as text;
        // the field stays editable before saving.
        memberNumberText.setText(Long.toString(memberService.nextMemberNumber(getGroupUUID())));
    }

    public void populateGender() {
        SpinnerAdapter genderAdapter = new SpinnerAdapter(this, R.layout.custom_spinner_list, MembersGender.getAllNames());
        genderAdapter.setDropDownViewResource(R.layout.custom_spinner_list);
        genderSpinnerText.setAdapter(genderAdapter);
        // Female is preselected by looking up its name in the adapter; loadMemberGenderStatus
        // leaves this default for any gender it does not map.
        genderSpinnerText.setSelection(genderAdapter.getPosition(MembersGender.MemberGenderEnum.Female.name()));
    }

    public void populateOfficialStatus() {
        List<String> statusItems = new ArrayList<String>();
        // Items follow OfficialStatus.values() order, which formToMember relies on when it turns
        // the selected position back into a constant.
        for (OfficialStatus status : OfficialStatus.values()) {
            statusItems.add(status.val());
        }
        SpinnerAdapter statusAdapter = new SpinnerAdapter(this, R.layout.custom_spinner_list, statusItems);
        statusAdapter.setDropDownViewResource(R.layout.custom_spinner_list);
        groupOfficialStatusText.setAdapter(statusAdapter);
    }

    public void handleTextChange() {
        // Example: typing the tenth digit gives before 0, count 1 and length 10, so the PIN box is
        // enabled. Deleting one digit then leaves 9 characters, so the PIN is cleared and
        // disabled. An edit replacing characters one-for-one also lands in the else branch,
        // because count equals before.
        memberPhoneNumberText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if ((count != before) && (s.length() == 10)) {
                    pinCompulsory = true;
                    memberPinText.setEnabled(true);

                } else {
                    pinCompulsory = false;
                    memberPinText.setText(null);
                    memberPinText.setEnabled(false);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void save(View view) {
        boolean isValid = validateForm();
        if (!isValid) {
            // Focus is forced onto the first invalid field, and invalidView is cleared so the next
            // validation starts fresh.
            invalidView.setFocusableInTouchMode(true);
            invalidView.setFocusable(true);
            invalidView.requestFocus();
            invalidView = null;
        } else {
            // member becomes a new object built from the form, so nothing from the loaded record
            // is kept unless the form shows it.
            member = formToMember();
            // In edit mode an unchanged number goes straight to updateMember; a changed one goes
            // through the in-use check first.
            if (editMode) {
                if (originalMemberNumber == member.getMemberNumber()) {
                    updateMember();
                } else {
                    updateAndReassignMemberNumbers();
                }
            } else {
                createMember();
            }
        }
    }

    /**
     * Only reached with a changed number. If no member of this group holds the new number the
     * update runs at once; otherwise the user must confirm first, and the service then receives
     * originalMemberNumber with the edited member.
     */
    private void updateAndReassignMemberNumbers() {
        boolean memberNumberInUse = false;
        long newMemberNumber = member.getMemberNumber();
        if (originalMemberNumber != newMemberNumber) {
            if (memberService.getMember(member.getMemberNumber(), getGroupId()) != null) {
                memberNumberInUse = true;
            }

            if (!memberNumberInUse) {
                updateMember();
            } else {
                String changeMemberNoMessage = Res.format(R.string.change_member_number_info, newMemberNumber);
                reassigningmMemberAlert(changeMemberNoMessage).show();
            }
        }

    }

    /**
     * Yes runs the update and closes the dialog; No leaves the form open with a
     * member-number-in-use error on the field and records it as invalidView.
     */
    public Dialog reassigningmMemberAlert(String changeMemberNoMessage) {
        View.OnClickListener proceed = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMember();
                dialog.dismiss();
            }
        };
        View.OnClickListener cancel = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                memberNumberText.setError(getString(R.string.member_no_inuse));
                invalidView = memberNumberText;
                dialog.dismiss();
            }
        };
        // The returned dialog is stored in the shared field for the listeners and shown by the
        // caller.
        dialog = Utils.showCustomModalAlertDialog(getString(R.string.change_member_number), changeMemberNoMessage, R.string.yes, proceed, R.string.no, cancel, false, activity);
        return dialog;
    }

    private void createMember() {
        // The PIN text is hashed with SHA-512 before it reaches the service, and is hashed as it
        // stands even when the box was left empty because no PIN was required.
        String pinHash = Sha512Hash.INSTANCE.encodeToSha512(memberPinText.getText().toString());
        boolean result = memberService.createMember(member, pinHash, getGroupId());
        if (!result) {
            somethingWentWrong();
        } else if (!ErApplication.session().hasResultCode(ResultCode.REGISTRATION_MODE)) {
            goToMemberView();
        } else {
            selectMember().show();
        }
    }

    private void updateMember() {

        int result = memberService.updateMember(member, getGroupUUID(), originalMemberNumber, sQLiteService.getWritableDatabase());
        // Result 2 is handled as a failure, and 3 shows the member-number change error while the
        // form stays open; any other value counts as success.
        if (result == 2) {
            somethingWentWrong();

        } else if (result == 3) {
            showMessage(getString(R.string.change_member_number_error));
        } else {
            // A plain intent is used here, so the member view is started without the mode extra
            // that createIntent would add.
            startActivity(new Intent(this, MemberViewActivity.class));
            loadForward();
            finish();
        }
    }

    /**
     * Checks run in a fixed order and keep going after a failure, so every failing field shows its
     * error, while invalidView keeps the first in this order. If the member number fails
     * EditTextValidator, every check after it is skipped.
     */
    public boolean validateForm() {
        boolean validForm = true;

        // Falls back to 0 when the text does not parse, which the minimum check rejects; a typed 0
        // fails the same way.
        long memberNo = Utils.parseInt(memberNumberText.getText().toString(), 0);

        if (memberNo < 1) {
            memberNumberText.setError(getString(R.string.member_no_min_errorhint));
            invalidView = memberNumberText;
            validForm = false;
        }


        if (!EditTextValidator.validate(memberNumberText, getString(R.string.member_no_errorhint), true, 1, -2)) {
            if (invalidView == null) {
                invalidView = memberNumberText;
            }
            validForm = false;
        } else {
            // Only new members are checked for a number already used in this group; edits handle
            // that in updateAndReassignMemberNumbers.
            if (!editMode) {
                if (memberService.getMember(memberNo, getGroupId()) != null) {
                    memberNumberText.setError(getString(R.string.member_no_inuse));
                    invalidView = memberNumberText;
                    validForm = false;
                }

            }
            if (!EditTextValidator.validate(memberNameText, getString(R.string.member_name_errorhint), true, 1, -2)) {
                if (invalidView == null) {
                    invalidView = memberNameText;
                }
                validForm = false;
            }
            // The phone check differs between branches only in its boolean argument, true when
            // data recording is checked; only that branch also rejects a number already in use.
            if (dataRecordingStatus.isChecked()) {
                String phoneNumber = memberPhoneNumberText.getText().toString();
                if (!EditTextValidator.validate(memberPhoneNumberText, getString(R.string.phone_number_errorhint), true, 10, 10)) {
                    if (invalidView == null) {
                        invalidView = memberPhoneNumberText;
                    }
                    validForm = false;
                }
                // validate if exist
                if (memberService.phoneNumberInUse(phoneNumber, false) && phoneNumber.length() != 0 && !phoneNumber.equals(previousPhoneNumber)) {
                    memberPhoneNumberText.setError(getString(R.string.phone_number_exists));
                    if (invalidView == null) {
                        invalidView = memberPhoneNumberText;
                    }
                    validForm = false;
                }
            } else {
                if (!EditTextValidator.validate(memberPhoneNumberText, getString(R.string.phone_number_errorhint), false, 10, 10)) {
                    if (invalidView == null) {
                        invalidView = memberPhoneNumberText;
                    }
                    validForm = false;
                }
            }
            // The PIN is checked only for new members, and only when the phone watcher made it
            // compulsory, with bounds 4 and 4.
            if (!editMode) {
                if (pinCompulsory) {
                    if (!EditTextValidator.validate(memberPinText, getString(R.string.pin_errorhint), true, 4, 4)) {
                        if (invalidView == null) {
                            invalidView = memberPinText;
                        }
                        validForm = false;

                    }
                }
            }

            if (!EditTextValidator.validate(nationalIdNoText, getString(R.string.national_id_no_errorhint), false, 5, 16)) {
                if (invalidView == null) {
                    invalidView = nationalIdNoText;
                }
                validForm = false;
            }
            if (!EditTextValidator.validate(yearOfBirthText, getString(R.string.year_of_birth_errorhint), true, 1, 4)) {
                if (invalidView == null) {
                    invalidView = yearOfBirthText;
                }
                validForm = false;
            }
            //validation for minimum and maximum year of birth
            if (Utils.parseInt(yearOfBirthText.getText().toString(), 0) < 1900 || Utils.parseInt(yearOfBirthText.getText().toString(), 0) >= Utils.getYear()) {
                yearOfBirthText.setError(getString(R.string.invalid_year));
                if (invalidView == null) {
                    invalidView = yearOfBirthText;
                }
                validForm = false;
            }
            //validation for gender spinner
            if (!SpinnerValidator.validate(genderSpinnerText, genderSpinnerError, getString(R.string.gender_errorhint))) {
                if (invalidView == null) {
                    invalidView = genderSpinnerText;
                }
                validForm = false;
            }

            // validate Spinner Chairman
            if (chairmanExists) {
                if (!SpinnerValidator.validateChairman(groupOfficialStatusText, groupOfficialStatusError, getString(R.string.member_type_errorTxt))) {
                    if (invalidView == null) {
                        invalidView = groupOfficialStatusText;
                    }
                    validForm = false;
                }
            }
        }
        return validForm;
    }

    private Member formToMember() {
        Member m = new Member();
        m.setMemberNumber(Long.valueOf(memberNumberText.getText().toString()));
        m.setName(memberNameText.getText().toString());
        m.setIdNumber(Parser.getLong(nationalIdNoText, 0));
        m.setPhoneNumber(memberPhoneNumberText.getText().toString());
        // The position indexes Gender.values(), so the names from MembersGender.getAllNames() must
        // be in the same order as the Gender constants; loadMemberGenderStatus maps FEMALE to 0
        // and MALE to 1.
        m.setGender(Gender.values()[genderSpinnerText.getSelectedItemPosition()]);
        m.setYob(String.valueOf(yearOfBirthText.getText()));
        m.setNextofKin(nextOfKinText.getText().toString());
        m.setKinPhoneNumber(nextOfKinContactText.getText().toString());
        // The list came from OfficialStatus.values() in populateOfficialStatus, so position n
        // gives the nth constant.
        m.setOfficialStatus(OfficialStatus.values()[groupOfficialStatusText.getSelectedItemPosition()]);
        m.setOtherofficialstatus(otherOfficialStatusText.getText().toString());
        m.setGroupId(getGroupUUID().toString());

        if (dataRecordingStatus.isChecked()) {
            m.setDataRecordingStatus(true);
        } else {
            m.setDataRecordingStatus(false);
        }
        // New members always start ACTIVE; in edit mode the visible status checkbox decides
        // between ACTIVE and INACTIVE.
        if (editMode) {
            if (memberStatus.isChecked()) {
                m.setMemberStatus(MemberStatusEnum.ACTIVE);
            } else {
                m.setMemberStatus(MemberStatusEnum.INACTIVE);
            }
        } else {
            m.setMemberStatus(MemberStatusEnum.ACTIVE);
        }

        return m;
    }

    public void cancel(View view) {
        goBack();
    }

    private void goBack() {
        // Edit mode and plain member management return to the member list. In registration mode, a
        // group without an open cycle goes to cycle creation, otherwise to the dashboard.
        if (editMode) {
            goToMemberView();
        } else {
            if (ErApplication.session().hasResultCode(ResultCode.REGISTRATION_MODE)) {
                if (cycleService.getOpenCycle(getGroupId()) == null) {
                    goToCreateCycle();
                } else {
                    goToOverview();
                }
            } else {
                goToMemberView();
            }
        }
    }

    private void goToOverview() {
        startActivity(createIntent(DashBoardActivity.class));
        loadBack();
        finish();
    }

    private void goToCreateCycle() {
        startActivity(createIntent(CycleActivity.class));
        loadForward();
        finish();
    }

    private void goToMemberView() {
        startActivity(createIntent(MemberViewActivity.class));
        loadBack();
        finish();
    }

    private void goToMemberRegistration() {
        startActivity(createIntent(MemberRegistrationActivity.class));
        loadForward();
        finish();
    }

    private Intent createIntent(Class<?> activityClass) {
        Intent intent;
        intent = new Intent(activity, activityClass);
        // Every screen launched through here receives the current editMode as its mode extra, so a
        // registration form opened after a create also starts in create mode.
        intent.putExtra(Extra.mode.name(), editMode);
        return intent;
    }

    public void selectedEditOfficialStatus(final int position) {
        // Installs a listener that resets the spinner to position after every selection, so the
        // official status stays fixed at that item from then on.
        groupOfficialStatusText.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int pos, long row) {
                parent.setSelection(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });
    }

    public void selectedEditMemberGender(final int position) {
        // Same fixed-selection listener as selectedEditOfficialStatus, applied to the gender
        // spinner.
        genderSpinnerText.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int pos, long row) {
                parent.setSelection(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });
    }

    public void loadMemberData() {
        registerMemberButton.setText(R.string.edit_member);
        cancelEditMemberButton.setText(R.string.cancel_edit_member);
        // The member_id extra holds the member number to edit; a missing or non-positive value
        // goes to somethingWentWrong and no fields are filled.
        originalMemberNumber = getIntent().getLongExtra(Extra.member_id.name(), 0);
        if (originalMemberNumber <= 0) {
            somethingWentWrong();
        } else {
            member = memberService.getMember(originalMemberNumber, getGroupId());
            memberStatus.setVisibility(View.VISIBLE);
            otherOfficialStatusText.setText(member.getOtherofficialstatus());
            memberNameText.setText(member.getName());
            nationalIdNoText.setText(Long.toString(member.getIdNumber()));
            // An ID of 0 is shown as an empty box rather than as 0.
            if (member.getIdNumber() == 0) {
                nationalIdNoText.setText("");
            }
            previousPhoneNumber = member.getPhoneNumber();
            memberPhoneNumberText.setText(previousPhoneNumber);
            loadMemberGenderStatus(member.getGender());

            OfficialStatus officialStatus = member.getOfficialStatus();
            // The selection index comes from order() and is applied to both the inner spinner and
            // its wrapper.
            groupOfficialStatusText.setSelection(officialStatus.order());
            groupOfficialStatus.setSelection(member.getOfficialStatus().order());
            // Editing the current chairperson clears chairmanExists, so validateForm does not run
            // the chairman check against them.
            if (member.getOfficialStatus() == OfficialStatus.CHAIRPERSON) {
                chairmanExists = false;
            }
            yearOfBirthText.setText(member.getYob());
            nextOfKinText.setText(member.getNextofKin());
            nextOfKinContactText.setText(member.getKinPhoneNumber());
            dataRecordingStatus.setChecked(member.getDataRecordingStatus());
            if(member.getMemberStatus() == MemberStatusEnum.ACTIVE){
            	memberStatus.setChecked(true);
            } else {
                memberStatus.setChecked(false);
            }
            // Exited or suspended members still show the status checkbox but cannot change it
            // here.
            if (member.getMemberStatus() == MemberStatusEnum.EXITED || member.getMemberStatus() == MemberStatusEnum.SUSPENDED) {
                memberStatus.setEnabled(false);
            }
            
            // Member number and title are filled last; the title joins the edit header with the
            // member's formatted name and number.
            memberNumberText.setText(Long.toString(member.getMemberNumber()));
            setActionBarTitle(getString(R.string.edit_member_header) + "-" + Res.format(R.string.member_name, member.getName(), member.getMemberNumber()));
        }
    }

    public void loadMemberGenderStatus(Gender gender) {
        // Maps the stored gender to a spinner index; any other constant leaves the Female default
        // set by populateGender.
        switch (gender) {
            case MALE:
                genderSpinnerText.setSelection(1);
                break;
            case FEMALE:
                genderSpinnerText.setSelection(0);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Unlike goBack, back in create mode always goes to the dashboard whatever the
        // registration mode or cycle state; edit mode still returns to the member list.
        if (editMode) {
            goToMemberView();
        } else {
            if (!memberNumberText.isEnabled()) {
                memberNumberText.setEnabled(true);
            }
            startActivity(new Intent(this, DashBoardActivity.class));
            finish();
        }
    }

    /**
     * Shown after a successful create in registration mode: Yes reopens a blank registration form
     * through createIntent, and No follows goBack.
     */
    public Dialog selectMember() {

        View.OnClickListener proceed = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMemberRegistration();
                dialog.dismiss();
            }
        };
        View.OnClickListener cancel = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goBack();
                dialog.dismiss();
            }
        };
        dialog = Utils.showCustomModalAlertDialog(getString(R.string.changes_saved), getString(R.string.add_new_member), R.string.yes, proceed, R.string.no, cancel, false, activity);
        return dialog;
    }
}
