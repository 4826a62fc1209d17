/*
 * Shared base for the screens that list each member's contribution to one fund in the active
 * meeting. onCreate loads the layout and calls initialize, which wires the summary bar's text
 * views, loads the active meeting statement and fills the list through showMemberlist. Subclasses
 * supply fundType, which decides whether the carry-forward row is shown and which contribution
 * screen a row click opens. A click records the member's number and name and passes them to that
 * screen through loadDepositActivity.
 */
package com.bradeto.erecording.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.adapter.DepositListAdapter;
import com.bradeto.erecording.finance.FinancialMeetingStatement;
import com.bradeto.erecording.framework.ActivityBase;
import com.bradeto.erecording.model.Contribution;
import com.bradeto.erecording.model.FundType;
import com.bradeto.erecording.service.ConstitutionService;
import com.bradeto.erecording.service.ContributionService;
import com.bradeto.erecording.service.FinancialService;
import com.bradeto.erecording.service.GroupService;
import com.bradeto.erecording.service.MeetingService;
import com.bradeto.erecording.service.MemberService;
import com.bradeto.erecording.view.CustomCummulativeBar;

import java.util.ArrayList;

import roboguice.inject.InjectView;

public abstract class MembersContributionBaseActivity extends
		ActivityBase
		implements AdapterView.OnItemClickListener {

	@InjectView(R.id.listing)
	protected ListView memberListView;

	@InjectView(R.id.cummulative_bar)
	protected CustomCummulativeBar cummulativeSavingsBar;

	/**
	 * These four text views sit inside cummulativeSavingsBar and are looked up in initialize, so
	 * they stay null until it has run.
	 */
	protected TextView mettingCummulativeSavingsBarLabel;
	protected TextView totalCummulativeSavingsBarLabel;
	protected TextView mettingCummulativeSavingsBar;
	protected TextView totalCummulativeSavingsBar;
	@InjectView(R.id.custom_separator)
	protected View separator;

	@Inject
	protected GroupService groupService;

	@Inject
	protected MeetingService meetingService;

	@Inject
	protected ContributionService contributionService;

	@Inject
	private ConstitutionService constitutionService;

	@Inject
	protected MemberService memberService;

	@Inject
	private FinancialService financialService;

	protected FinancialMeetingStatement financialMeetingStatement;
	protected Class<?> goBackClazz;
	private long selectedMemberNumber = 0;
	private String selectedMemberName = null;

	/**
	 * Used to build the intent in loadDepositActivity; this class never assigns it, so subclasses
	 * must.
	 */
	protected Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_list_with_bar);
		initialize();

	}

	public void initialize() {
		mettingCummulativeSavingsBar = (TextView) cummulativeSavingsBar
				.findViewById(R.id.custom_top_right_value);
		totalCummulativeSavingsBar = (TextView) cummulativeSavingsBar
				.findViewById(R.id.custom_bottom_right_value);
		mettingCummulativeSavingsBarLabel = (TextView) cummulativeSavingsBar
				.findViewById(R.id.custom_top_left_label);
		totalCummulativeSavingsBarLabel = (TextView) cummulativeSavingsBar
				.findViewById(R.id.custom_bottom_left_label);
		// The separator is always hidden on these screens.
		separator.setVisibility(View.GONE);

		// The statement is kept for subclasses; the list below reads its data through
		// contributionService.
		financialMeetingStatement = financialService
				.getActiveMeetingStatement(getGroupUUID().toString(),
						getActiveCycleNumber(), getActiveMeetingId());
		showMemberlist();

	}

	public void showMemberlist() {

		ArrayList<Contribution> membersContribution = new ArrayList<Contribution>(
				contributionService.getDepositList(getGroupUUID().toString(),
						getActiveCycleNumber(), getActiveMeetingId()));
		// Member number -1 marks the carry-forward entry, which is fetched on its own here.
		Contribution sfCarryForward = contributionService.getContribution(-1,
				getGroupUUID().toString(), getActiveCycleNumber(),
				getActiveMeetingId());
		ArrayList<Contribution> membersContri = new ArrayList<Contribution>();
		for (Contribution memberContribution : membersContribution) {
			// Drops any -1 entry from the deposit list, so the carry-forward row can only come
			// back through the check below, placed at the end.
			if (memberContribution.getMemberNumber() != -1) {
				membersContri.add(memberContribution);
			}

		}
		membersContribution.clear();
		membersContribution.addAll(membersContri);

		// The carry-forward row is only added to the social fund list, and only when it exists.
		if (fundType() == FundType.SocialFund && sfCarryForward != null) {
			membersContribution.add(sfCarryForward);
		}
		// With no rows, no adapter or click listener is set, so the list stays empty and does
		// nothing.
		if (membersContribution.size() != 0) {
			memberListView.setAdapter(new DepositListAdapter(this,
					membersContribution, fundType()));
			memberListView.setOnItemClickListener(this);
		}
	}

	public void loadDepositActivity(Class<?> clazz) {
		Intent intent = new Intent(context, clazz);
		intent.putExtra("memberNumber", selectedMemberNumber);
		intent.putExtra("memberName", selectedMemberName);
		// editMode is always sent as true, so the contribution screen opens on the member's record
		// for this meeting.
		intent.putExtra("editMode", true);
		startActivity(intent);
		loadForward();
		// This list is closed, so leaving the contribution screen does not return to it through
		// the back stack.
		finish();

	}

	@Override
	public void onBackPressed() {
		loadBack();
		finish();
	}

	public abstract FundType fundType();

	public void done(View view) {
		loadBack();
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Number and name come from tags stored on the row view, not from the adapter item at
		// position.
		long memberNumber = (Long) view.getTag(R.string.tag_member_id);
		String memberName = (String) view.getTag(R.string.tag_member_name);

		this.selectedMemberNumber = memberNumber;
		this.selectedMemberName = memberName;

		// The selection is recorded for every row, but only real members (number 1 or above) open
		// a contribution screen, so tapping the -1 carry-forward row does nothing more.
		if (memberNumber >= 1) {
			switch (fundType()) {
			case LoanFund:
				loadDepositActivity(LoanFundContributionActivity.class);
				break;
			case SocialFund:
				loadDepositActivity(SocialFundContributionActivity.class);
				break;
			case OtherFund:
				loadDepositActivity(OtherFundContributionActivity.class);
				break;
			default:
				break;
			}
		}

	}
}
