/*
 * Lists the group's members for the exit flow and routes a chosen member either to the share-out
 * payment screen or to the exit screen. The list keeps members who have not exited, plus exited
 * members whose exit falls in the active cycle. The selected member's number and name must be set
 * through the setters before either navigation method runs, because both copy them into the
 * launched Intent. Both dialog builders store their dialog in one shared field, and their click
 * handlers dismiss through that field.
 */
package com.bradeto.erecording.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.adapter.MemberExitListAdapter;
import com.bradeto.erecording.framework.ActivityBase;
import com.bradeto.erecording.model.Member;
import com.bradeto.erecording.model.MemberShareOutModel;
import com.bradeto.erecording.model.MemberStatusEnum;
import com.bradeto.erecording.service.GroupService;
import com.bradeto.erecording.service.MemberExitService;
import com.bradeto.erecording.service.MemberService;
import com.bradeto.erecording.service.ShareOutService;
import com.bradeto.erecording.utilities.Utils;

import java.util.ArrayList;

import roboguice.inject.InjectView;

public class MemberExitList extends ActivityBase {
    /**
     * Holds the most recently built dialog. The click listeners read this field when clicked
     * rather than capturing a local, so it must still point at the dialog being shown.
     */
    private Dialog dialog;

    /**
     * Stays 0 and null until the setters are called. Navigating before then sends those defaults
     * as extras.
     */
    private long selectedMemberNumber;
    private String selectedMemberName;
    @InjectView(R.id.custom_list)
    private ListView memberExitListView;

    @Inject
    private MemberService memberService;

    @Inject
    private MemberExitService memberExitService;

    @Inject
    private ShareOutService shareOutService;

    @Inject
    private GroupService groupService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_list_no_bar);
        setActionBarTitle(R.string.member_exit_header);
        showMemberExistlist();
        setFromExitMember(true);

    }

    public void showMemberExistlist() {
        // Copies the service result into a new list, so the filtering below works on a separate
        // ArrayList.
        ArrayList<Member> members = new ArrayList<>(memberService.getMembers(getGroupUUID(), true));
        ArrayList<Member> exitMembersList = new ArrayList<Member>();

        // keep members who are not exited, and exited members only if they exited in the active cycle
        for (Member member : members) {

            if (!member.getMemberStatus().equals(MemberStatusEnum.EXITED)) {
                exitMembersList.add(member);
                continue;
            }
            // The service is asked per exited member using the group UUID string and the active
            // cycle number. An exited member whose exit was recorded in another cycle is dropped
            // from the list.
            boolean hasMemberExitedInThisCycle = memberExitService.hasMemberExited(member.getMemberNumber(), getGroupUUID().toString(), getActiveCycleNumber());
            if (hasMemberExitedInThisCycle) {
                exitMembersList.add(member);
            }
        }

        memberExitListView.setAdapter(new MemberExitListAdapter(this, exitMembersList));
    }


    /**
     * Shows the warning dialog only when the share-out model reports no future pay. Otherwise this
     * method does nothing, so the caller's flow decides what happens next.
     */
    public void memberAlreadyExited(MemberShareOutModel memberShareOutModel) {

        if (!memberShareOutModel.getFuturePay()) {
            memberAlreadyExitedDialog().show();
        }
    }

    public Dialog memberAlreadyExitedDialog() {
        View.OnClickListener proceed = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation runs first and also finishes this activity. Dismissing afterwards
                // still closes the dialog tied to it.
                goToShareoutPayScreen();
                dialog.dismiss();
            }

        };

        View.OnClickListener cancel = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        };
        dialog = Utils.showCustomModalAlertDialog(getString(R.string.member_exit_header), getString(R.string.has_not_received_shareout), R.string.yes, proceed, R.string.cancel, cancel, false, activity);
        return dialog;
    }

    private void goToShareoutPayScreen() {
        Intent intent = new Intent(this, IssueShareout.class);
        // The boolean extra tells the share-out screen it was opened from this list.
        intent.putExtra(Extra.member_number.name(), selectedMemberNumber);
        intent.putExtra(Extra.member_name.name(), selectedMemberName);
        intent.putExtra(Extra.from_member_exit_list.name(), true);
        startActivity(intent);
        finish();

    }

    public void done(View v) {
        onBackPressed();
    }

    /**
     * Moves to the next Activity/Screen.
     */
    public void exitMember() {
        // Carries the same member number and name extras as the share-out path, without the origin
        // flag.
        Intent intent = new Intent(this, ExitMemberActivity.class);
        intent.putExtra(Extra.member_number.name(), selectedMemberNumber);
        intent.putExtra(Extra.member_name.name(), selectedMemberName);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Finishes outright instead of using default back handling. The done button reaches the
        // same result.
        finish();
    }

    public long getSelectedMemberNumber() {
        return this.selectedMemberNumber;
    }

    public void setSelectedMemberNumber(long memberNumber) {
        this.selectedMemberNumber = memberNumber;
    }

    public String getSelectedMemberName() {
        return this.selectedMemberName;
    }

    public void setSelectedMemberName(String name) {
        this.selectedMemberName = name;
    }

    /**
     * Both buttons only dismiss, so either choice just closes the message and leaves the list as
     * it is.
     */
    public Dialog memberCannotExitedDialog(String Message) {
        View.OnClickListener proceed = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        };

        View.OnClickListener cancel = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        };
        dialog = Utils.showCustomModalAlertDialog(getString(R.string.member_exit_header), Message, R.string.ok,
                proceed, R.string.cancel, cancel, true, activity);
        return dialog;
    }
}
