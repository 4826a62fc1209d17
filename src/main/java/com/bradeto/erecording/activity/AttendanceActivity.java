/*
 * Shows the group's members so the user can pick one whose meeting attendance to set. The member
 * list is loaded once in onCreate and handed to the adapter. A tap reads the member's status, id
 * and name from tags on the tapped row view. It forwards them, plus a flag for whether the row is
 * the last one, to AttendanceChoiceActivity and then finishes this screen. The Done button and the
 * back key both just finish with the forward transition.
 */
package com.bradeto.erecording.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.adapter.AttendanceListAdapter;
import com.bradeto.erecording.activity.adapter.AttendanceListItem;
import com.bradeto.erecording.framework.ActivityBase;
import com.bradeto.erecording.model.Member;
import com.bradeto.erecording.service.MemberService;

import java.util.List;

import roboguice.inject.InjectView;

public class AttendanceActivity extends ActivityBase {
    /**
     * Set to this in onCreate so the anonymous click listener has the outer instance for building
     * its Intent.
     */
    private AttendanceActivity activity;
    @Inject
    private MemberService memberService;
    @InjectView(R.id.custom_list)
    private ListView attendanceList;
    private AttendanceListAdapter adapter;
    /**
     * Kept as a field because the click listener compares the tapped position with its size.
     */
    private List<Member> memberlist = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_list_no_bar);
        setActionBarTitle(R.string.meeting_attendace_header);

        memberlist = memberService.getMembers(getGroupUUID(), false);

        activity = this;
        adapter = new AttendanceListAdapter(this, AttendanceListItem.fromMemberList(memberlist));

        attendanceList.setAdapter(adapter);
        attendanceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tapped row must carry all three tags; a missing status or id tag makes the
                // unboxing cast throw.
                int memberStatusID = (Integer)view.getTag(R.string.tag_member_status);
                long memberID = (Long)view.getTag(R.string.tag_member_id);
                String memberName = (String)view.getTag(R.string.tag_member_name);

                Intent intent = new Intent(activity, AttendanceChoiceActivity.class);
                intent.putExtra(Extra.member_status.name(), memberStatusID);
                intent.putExtra(Extra.member_id.name(), memberID);
                intent.putExtra(Extra.member_name.name(), memberName);
                // True only for the final row: with 5 members, position 4 gives 4+1 == 5.
                intent.putExtra("lastMember",(position+1 == memberlist.size()));

                startActivity(intent);
                loadForward();
                // This screen finishes itself here; AttendanceChoiceActivity returns by starting a
                // fresh AttendanceActivity rather than resuming this one.
                finish();
            }
        });
    }

    private void goBack() {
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
