/*
 * Lists the members of the cycle's saved share-out with their amounts and sends one member at a
 * time to IssueShareout. Finish is enabled only when the list is non-empty and the service reports
 * that every member has been shared out. Confirming finish calls finalizeShareOut and, on success,
 * returns to the dashboard. The screen finishes whenever it opens IssueShareout.
 */
package com.bradeto.erecording.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.adapter.MemberShareoutListAdapter;
import com.bradeto.erecording.framework.ActivityBase;
import com.bradeto.erecording.model.MemberShareOutModel;
import com.bradeto.erecording.model.ShareOutResult;
import com.bradeto.erecording.service.ShareOutService;
import com.bradeto.erecording.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * Members of the saved share-out with their amounts. A tap opens IssueShareout for the member;
 * once every member is paid out, the share-out is finalized, which closes the cycle.
 */
public class ShareoutMemberListActivity extends ActivityBase implements AdapterView.OnItemClickListener {

    @Inject
    private ShareOutService shareoutService;

    @InjectView(R.id.shareout_member_list)
    private ListView memberListView;
    @InjectView(R.id.shareout_finish_btn)
    private Button finishBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shareout_member_list);
        setActionBarTitle(R.string.share_out);
        showMemberList();
    }

    private void showMemberList() {
        String groupId = getGroupUUID().toString();
        // The list comes back from the service already built with these flag arguments. The null
        // case is handled below.
        List<MemberShareOutModel> members = shareoutService.getFullShareOut(groupId, getActiveCycleNumber(), false, true);
        // null means the group cannot share out (open loans or fines); nothing can be paid then.
        boolean allPaid = members != null && !members.isEmpty()
                && shareoutService.allMembersSharedOut(groupId, getActiveCycleNumber());
        // A null result becomes an empty list so the adapter always receives a list. allPaid was
        // computed beforehand, so finish stays disabled.
        if (members == null) {
            members = new ArrayList<MemberShareOutModel>();
        }
        // The adapter also receives the cycle's saving rules from constitutionService together
        // with the member rows.
        memberListView.setAdapter(new MemberShareoutListAdapter(this, members,
                constitutionService.getSavingRules(groupId, getActiveCycleNumber())));
        memberListView.setOnItemClickListener(this);
        finishBtn.setEnabled(allPaid);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Member number and name are read from tags on the tapped row view. The cast to Long
        // unboxes, so a missing number tag throws.
        long memberNumber = (Long) view.getTag(R.string.tag_shareout_member_id);
        String name = (String) view.getTag(R.string.tag_shareout_membername_id);
        Intent intent = new Intent(this, IssueShareout.class);
        intent.putExtra(Extra.member_number.name(), memberNumber);
        intent.putExtra(Extra.member_name.name(), name);
        // Only the bottom row is flagged as the last member; with 5 rows, only position 4 sends
        // true.
        intent.putExtra("lastMember", position == parent.getCount() - 1);
        // from_member_exit_list is false because this is the share-out path, not the member exit
        // path.
        intent.putExtra(Extra.from_member_exit_list.name(), false);
        startActivity(intent);
        loadForward();
        // IssueShareout starts a new list when it is done.
        finish();
    }

    public void onClickBtn(View v) {
        switch (v.getId()) {
            case R.id.shareout_finish_btn:
                // A new confirmation dialog is built on every tap and replaces the one held in the
                // dialog field.
                finishShareOutDialog().show();
                break;
            case R.id.shareout_members_back_btn:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    private Dialog finishShareOutDialog() {
        View.OnClickListener proceed = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finishShareOut();
            }
        };
        View.OnClickListener cancel = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        // The dialog is stored in the field the listeners dismiss. It is not cancelable, so only
        // Yes or No closes it.
        dialog = Utils.showCustomModalAlertDialog(getString(R.string.share_out), getString(R.string.ss_finish_confirm),
                R.string.yes, proceed, R.string.no, cancel, false, activity);
        return dialog;
    }

    private void finishShareOut() {
        // Only ShareOutResult.success counts. Any other result shows the generic error and keeps
        // this screen open.
        if (shareoutService.finalizeShareOut(getGroupUUID().toString(), getActiveCycleNumber()) == ShareOutResult.success) {
            showMessage(getString(R.string.ss_shareout_finished));
            // The dashboard is rebuilt, since the cycle is now closed.
            Intent intent = new Intent(this, DashBoardActivity.class);
            // CLEAR_TOP removes the screens above an existing dashboard instance on the back
            // stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            loadBack();
            finish();
        } else {
            somethingWentWrong();
        }
    }
}
