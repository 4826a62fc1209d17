/*
 * Lists the group's members for PIN reset and hands the chosen member to ResetPinFormActivity.
 * Each row's view carries the member number and name as tags, which the click listener reads and
 * forwards as intent extras before finishing this screen; Done and Back both return to the
 * dashboard.
 */
package com.bradeto.erecording.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.adapter.ResetPinAdapter;
import com.bradeto.erecording.framework.ActivityBase;
import com.bradeto.erecording.model.Member;
import com.bradeto.erecording.service.MemberService;

import java.util.ArrayList;

import roboguice.inject.InjectView;

public class ResetPinActivity extends ActivityBase {

    private static final String TAG = ResetPinActivity.class.getName();

    /**
     * Set at the end of onCreate; the click listener reads it only when a row is tapped, after
     * onCreate has returned, so it is non-null by then.
     */
    private ResetPinActivity activity;

    @Inject
    private MemberService memberService;

    @InjectView(R.id.custom_list)
    private ListView resetPinList;

    private ArrayList<Member> members;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "ResetPinActivity.onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_list_no_bar);
        setActionBarTitle(R.string.reset_pin);

        // Copied into a new ArrayList that the adapter receives.
        members = new ArrayList<Member>(memberService.getMembers(getGroupUUID(), false));
        // Custom Adapter
        ResetPinAdapter adapter = new ResetPinAdapter(this, members);
        resetPinList.setAdapter(adapter);
        resetPinList
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

                        // The casts require the adapter to have stored a Long under
                        // tag_member_number and a String under tag_member_name; a missing number
                        // tag would unbox null and throw.
                        long memberNumber = (Long) view
                                .getTag(R.string.tag_member_number);
                        String memberName = (String) view
                                .getTag(R.string.tag_member_name);
                        Intent intent = new Intent(activity,
                                ResetPinFormActivity.class);
                        intent.putExtra(Extra.member_number.name(),
                                memberNumber);
                        intent.putExtra(Extra.member_name.name(), memberName);
                        startActivity(intent);
                        loadForward();
                        // This list finishes itself, so the form's back navigation starts a fresh
                        // ResetPinActivity.
                        finish();
                    }
                });
        activity = this;
    }


    /**
     * Going to the dashboard uses the forward transition, unlike the form's return here, which
     * uses loadBack.
     */
    private void goBack() {
        startActivity(new Intent(this, DashBoardActivity.class));
        loadForward();
        finish();
    }

    public void done(View view) {
        goBack();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }
}
