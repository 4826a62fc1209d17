/*
 * Edits one member's attendance for the active meeting and can step through the group's members in
 * order. init reads the member id, status, name and last-member flag from the intent, loads the
 * members, checks the matching radio button and finds the member's index. onClickedReg drives
 * saving. save maps the checked button to a status, updates or else inserts the attendance record,
 * then calls done to replace the member's attendance fine. After a successful save, Next moves to
 * the following member in memory and refreshes; Save-and-back returns to AttendanceActivity.
 * memberID, memberName and memberStatusID describe the member currently shown and change as
 * moveNext advances.
 */
package com.bradeto.erecording.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.property.AttendanceStatus;
import com.bradeto.erecording.framework.ActivityBase;
import com.bradeto.erecording.framework.Res;
import com.bradeto.erecording.model.Fee;
import com.bradeto.erecording.model.Member;
import com.bradeto.erecording.model.MemberFine;
import com.bradeto.erecording.service.AttendanceService;
import com.bradeto.erecording.service.FineFeeService;
import com.bradeto.erecording.service.MemberService;
import com.bradeto.erecording.utilities.Utils;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.lang3.StringUtils;

import roboguice.inject.InjectView;

public class AttendanceChoiceActivity extends ActivityBase {

    private static final String TAG = AttendanceChoiceActivity.class.getName();

    @Inject
    private MemberService memberService;

    @Inject
    AttendanceService attendanceService;

    @Inject
    FineFeeService fineFeeService;

    @InjectView(R.id.reg_save_next_btn)
    private Button saveNnext;

    @InjectView(R.id.reg_save_back_bttn)
    private Button saveNback;

    @InjectView(R.id.radio_present)
    private RadioButton present;

    @InjectView(R.id.radio_absent_with_apologies)
    private RadioButton absentwithapology;

    @InjectView(R.id.radio_absent_without_apologies)
    private RadioButton absentwithoutapology;

    @InjectView(R.id.radio_late)
    private RadioButton late;

    private long memberID;

    private int memberStatusID = 0;

    /**
     * pos is the shown member's index from getselectedMemberPosition; count is the index moveNext
     * scans with. Neither is reset between calls, so each later scan starts from where the
     * previous one stopped.
     */
    private int pos = 0;
    private int count = 0;

    private ArrayList<Member> memberList = null;

    /**
     * Once true it disables Next; it is set from the intent or by getselectedMemberPosition and is
     * never cleared.
     */
    private boolean lastMember;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance_choice);

        init();

    }

    private void init() {
        // Missing extras give id -1 and status 0; status 0 falls to the default case and checks
        // Present.
        memberID = getIntent().getLongExtra(Extra.member_id.name(), -1);
        memberStatusID   = getIntent().getIntExtra(Extra.member_status.name(), 0);
        memberName   = getIntent().getStringExtra(Extra.member_name.name());
        lastMember = getIntent().getBooleanExtra("lastMember",false);

        // Copied into an ArrayList so members can be read by index.
        this.memberList = new ArrayList<Member>(memberService.getMembers(getGroupUUID(), false));

        setActionBarTitle(Res.format(R.string.member_name, memberName, memberID));

        switch (memberStatusID) {
            case AttendanceStatus.PRESENT:
                present.setChecked(true);
                break;
            case AttendanceStatus.ABSENT_WITH_APOLOGY:
                absentwithapology.setChecked(true);
                break;
            case AttendanceStatus.ABSENT_WITHOUT_APOLOGY:
                absentwithoutapology.setChecked(true);
                break;
            case AttendanceStatus.LATE:
                late.setChecked(true);
                break;
            default:
                present.setChecked(true);
        }

        // May set lastMember to true even when the intent passed false.
        getselectedMemberPosition();

        // On the last member there is no next one, so Next is disabled and the back button is
        // relabelled Save.
        if (lastMember)
        {
            saveNnext.setEnabled(false);
            saveNback.setEnabled(true);
            saveNback.setText(getString(R.string.save));
        }
    }

    /**
     * Redraws the title, radio selection and button state from the current fields without
     * rereading the intent; moveNext calls it after switching member.
     */
    public void refresh() {
        setActionBarTitle(Res.format(R.string.member_name, memberName, memberID));

        switch (memberStatusID) {
            case AttendanceStatus.PRESENT:
                present.setChecked(true);
                break;
            case AttendanceStatus.ABSENT_WITH_APOLOGY:
                absentwithapology.setChecked(true);
                break;
            case AttendanceStatus.ABSENT_WITHOUT_APOLOGY:
                absentwithoutapology.setChecked(true);
                break;
            case AttendanceStatus.LATE:
                late.setChecked(true);
                break;
            default:
                present.setChecked(true);
        }

        getselectedMemberPosition();

        if (lastMember)
        {
            saveNnext.setEnabled(false);
            saveNback.setEnabled(true);
            saveNback.setText(getString(R.string.save));
        }
    }

    /**
     * Finds the first fee whose description equals charges, ignoring case. Any existing attendance
     * fine is deleted whether or not such a fee exists. A status with no matching fee therefore
     * leaves the member with no attendance fine.
     */
    private void fineMember(String charges) {
        ArrayList<Fee> fees = fineFeeService.getFees(getGroupId(), getActiveCycleNumber());

        Fee fee = null;
        for (Fee f : fees) {
            String feeDesc = f.getDescription();

            if (StringUtils.equalsIgnoreCase(feeDesc, charges)) {
                fee = f;
                break;
            }
        }

        // Replace any existing attendance fine of this member in this meeting
        MemberFine memberFine = fineFeeService.getMemberFine(memberID,
                getActiveMeetingId(),
                getString(R.string.meeting_att_absent_with_apologies),
                getString(R.string.meeting_att_absent_without_apologies),
                getString(R.string.meeting_att_late));

        // Deleting first means a changed status replaces the old fine instead of adding a second
        // one.
        if (memberFine != null) {
            fineFeeService.deleteMemberFine(memberFine.getId(), memberFine.getGroupID());
        }

        if (fee != null) {
            // The fine copies the fee's description and amount, tied to the active meeting, group
            // and cycle.
            memberFine = MemberFine.create(getActiveMeetingId(),
                    getGroupUUID().toString(),
                    getActiveCycleNumber(),
                    memberName,
                    memberID,
                    fee.getDescription(),
                    fee.getAmount());

            fineFeeService.addMemberFine(memberFine);
        }
    }

    // Applies the fine that matches the selected attendance status.
    public void done(View view) {
        Log.d(TAG, "Saving attendance");

        // Each test is independent; if more than one button reports checked, the last one decides
        // memberStatusID and fineMember runs once per checked button.
        if (present.isChecked()) {
            memberStatusID = AttendanceStatus.PRESENT;
            fineMember("");
        }

        if (absentwithapology.isChecked()) {
            memberStatusID = AttendanceStatus.ABSENT_WITH_APOLOGY;
            fineMember(getString(R.string.meeting_att_absent_with_apologies));
        }

        if (absentwithoutapology.isChecked()) {
            memberStatusID = AttendanceStatus.ABSENT_WITHOUT_APOLOGY;
            fineMember(getString(R.string.meeting_att_absent_without_apologies));
        }

        if (late.isChecked()) {
            memberStatusID = AttendanceStatus.LATE;
            fineMember(getString(R.string.meeting_att_late));
        }

        Log.d(TAG, "Attendance: " + memberStatusID + ", name: " + memberName);
    }

    /**
     * Returns whether the attendance record was stored; onClickedReg only navigates when this is
     * true.
     */
    private boolean save(View view) {
        if (present.isChecked()) {
            memberStatusID = AttendanceStatus.PRESENT;
        }

        if (absentwithapology.isChecked()) {
            memberStatusID = AttendanceStatus.ABSENT_WITH_APOLOGY;
        }

        if (absentwithoutapology.isChecked()) {
            memberStatusID = AttendanceStatus.ABSENT_WITHOUT_APOLOGY;
        }

        if (late.isChecked()) {
            memberStatusID = AttendanceStatus.LATE;
        }

        // An update is tried first; if it reports false, a full record with group, cycle, meeting,
        // name and current time is inserted instead.
        boolean success = attendanceService.updateMemberAttendanceStatus(memberID, memberStatusID);

        if (!success) {
            success = attendanceService.saveMemberAttendanceStatus(getGroupUUID().toString(),
                                                                    getActiveCycleNumber(),
                                                                    getActiveMeetingId(),
                                                                    memberName,
                                                                    memberID,
                                                                    Utils.getTime(),
                                                                    memberStatusID);
        }

        // Fines are applied even when both the update and the insert failed.
        done(view);

        if (!success) {
            Log.e(TAG, "Something went wrong while saving attendance status");
        }

        return success;
    }

    public void cancel(View view) {
        goBack();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    private void goBack() {
        // A new AttendanceActivity is started because the list screen finished itself when it
        // opened this one.
        startActivity(new Intent(this, AttendanceActivity.class));
        loadBack();
        finish();
    }

    /**
     * A failed save leaves the user on this screen; Cancel leaves without saving.
     */
    public void onClickedReg(View v) {
        switch (v.getId()) {
            case R.id.reg_save_next_btn:
            {
                if (save(v)) {
                    moveNext();
                }

                break;
            }
            case R.id.reg_save_back_bttn:
            {

                if (save(v)) {
                    goBack();
                }
                break;
            }
            case R.id.reg_cancel_btn:
            {
                goBack();
                break;
            }
        }
    }

    /**
     * The iterator only bounds the number of steps; the member is looked up by pos. Example with
     * member numbers 7, 9, 12: for id 12, pos goes 0 → 1 → 2 and matches; 2+1 == 3, so lastMember
     * becomes true.
     */
    public void getselectedMemberPosition() {
        for (Iterator<Member> i = memberList.iterator(); i.hasNext(); ) {

            if (memberList.get(pos).getMemberNumber() == memberID) {
                break;
            } else {
                pos++;
            }
            i.next();
        }

        if ((pos+1  == memberList.size())) {
            lastMember=true;
        }
    }

    /**
     * Scans count up to the shown member, then loads the next member's number, name and stored
     * status. A following member must exist; on the last member Next is disabled.
     */
    public void moveNext() {

        for (Iterator<Member> i = memberList.iterator(); i.hasNext(); ) {

            if (memberList.get(count).getMemberNumber() == memberID) {
                memberID   = memberList.get(count + 1).getMemberNumber();
                memberName = memberList.get(count + 1).getName();
                // The stored status drives which radio button refresh checks.
                memberStatusID   = attendanceService.getMemberAttendanceStatus(memberID);

                break;
            }else {
                count++;
            }
            i.next();
        }

        refresh();
    }
}
