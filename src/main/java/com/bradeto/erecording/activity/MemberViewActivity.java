/*
 * Lists the group's members, active ones first, and lets the user pick one row to edit, delete,
 * activate or deactivate through the options menu. Tapping a row toggles its checkbox and stores
 * the member in selectedMember and selectedMemberNumber, where 0 means nothing is selected.
 * defineOptionMenuItems reads that number, the active cycle and the member's use to decide which
 * menu items show. Status changes and deletes write to the database and then restart this activity
 * so the list is rebuilt from fresh data, while add and edit hand over to the registration screen
 * and finish this one.
 */
package com.bradeto.erecording.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.adapter.MemberListAdapter;
import com.bradeto.erecording.dao.core.SQLiteService;
import com.bradeto.erecording.framework.ActivityBase;
import com.bradeto.erecording.model.Member;
import com.bradeto.erecording.model.MemberStatusEnum;
import com.bradeto.erecording.service.GroupService;
import com.bradeto.erecording.service.MemberService;
import com.bradeto.erecording.utilities.Utils;

import java.util.ArrayList;
import java.util.Iterator;

import roboguice.inject.InjectView;

public class MemberViewActivity extends ActivityBase {

	private static final String TAG = MemberViewActivity.class.getName();
	private Activity activity;
	@Inject
	MemberService memberService;

	@Inject
	GroupService groupService;

	@Inject
	SQLiteService sqliteService;

	@InjectView(R.id.custom_list)
	ListView memberList;
	private Dialog dialog;
	/**
	 * Checkbox of the last tapped row, kept so that tapping another row can uncheck it and leave
	 * at most one row checked.
	 */
	CheckBox previousCheckBox = null;
	/**
	 * Member number of the checked row; 0 means no row is checked, and the edit, delete and menu
	 * logic all test for that value.
	 */
	private long selectedMemberNumber = 0;
	/**
	 * Stays set to the last tapped member even after its row is unchecked, so code that reads it
	 * should first check selectedMemberNumber.
	 */
	private Member selectedMember = null;
	View checkeditem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "MemberViewActivity.onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_list_no_bar);
		setActionBarTitle(R.string.view_member_header);
		// The list is built before activity is assigned on the next line; the row click handler
		// does not use that field.
		showMembers();
		activity = this;
	}

	@Override
	public boolean processMenuClick(MenuItem item) {
		Log.d(TAG, "@Override: processMenuClick: " + item.getTitle());
		switch (item.getItemId()) {
		case R.id.edit_member: {
			clickEditMemberMenu();
			break;
		}
		case R.id.delete_member: {
			// Builds the confirmation dialog and shows it straight away; the dialog's buttons do
			// the actual delete.
			clickDeleteMemberMenu().show();
			break;
		}
		case R.id.deactivate_member: {
			setMemberStatus(false);
			break;
		}
		case R.id.activate_member: {
			setMemberStatus(true);
			break;
		}
		case R.id.add_member: {
			clickAddMember();
			break;
		}
		default: {
			Log.v(TAG, "UNDEFINED LISTENER: " + item.getTitle());
		}
		}
		// The base class also sees every click, including the ones handled above, and true is
		// always returned.
		super.processMenuClick(item);
		return true;
	}

	@Override
	protected int getOptionsMenuId() {
		return R.menu.member_list_options;
	}

	public void clickAddMember() {
		startActivity(new Intent(activity, MemberRegistrationActivity.class));
		loadForward();
		finish();
	}

	public void clickEditMemberMenu() {
		if (selectedMemberNumber != 0) {
			Intent _intent = new Intent(this, MemberRegistrationActivity.class);
			// The mode extra set to true opens the registration screen for editing the member
			// passed alongside it.
			_intent.putExtra(Extra.mode.name(), true);
			_intent.putExtra(Extra.member_id.name(), selectedMemberNumber);
			startActivity(_intent);
			loadForward();
			finish();
		}
	}

	public Dialog clickDeleteMemberMenu() {
		if (selectedMemberNumber != 0) {
			View.OnClickListener proceed = new View.OnClickListener() {
				public void onClick(View v) {
					// removeMember restarts this activity when the delete succeeds; the dialog is
					// dismissed either way.
					removeMember();
					dialog.dismiss();
				}

			};

			View.OnClickListener cancel = new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			};

			// The dialog is kept in the field so both button listeners can dismiss it, and the
			// message ends with the selected member's name.
			dialog = Utils.showCustomModalAlertDialog(
					getString(R.string.delete_member_dialog_title),
					getString(R.string.delete_member_dialog_message) + "  "
							+ selectedMember.getName() + "?",
					R.string.yes, proceed, R.string.no, cancel, false, activity);
		}
		return dialog;
	}

	/**
	 * Returns the group's members with every ACTIVE member first and every INACTIVE member after,
	 * each part in the service's order; members with any other status are left out. For example, A
	 * active, B inactive and C active give A, C, B.
	 */
	private ArrayList<Member> sortMember() {
		ArrayList<Member> members = new ArrayList<Member>(
				memberService.getMembers(getGroupUUID(), true));
		ArrayList<Member> activeMembers = new ArrayList<Member>();
		ArrayList<Member> inactiveMembers = new ArrayList<Member>();
		ArrayList<Member> sortedMembers = new ArrayList<Member>();
		Iterator<Member> i = members.iterator();
		int count = 0;
		// The iterator only counts steps; each member is read by index with count, so count and
		// the iterator must advance together.
		while (i.hasNext()) {
			for (; i.hasNext();) {
				if (members.get(count).getMemberStatus() == MemberStatusEnum.ACTIVE) {
					activeMembers.add(members.get(count));
				}
				count++;
				i.next();
			}
		}

		count = 0;
		// The second pass reads the same list again by index, this time keeping only INACTIVE
		// members.
		for (Iterator<Member> iterator = members.iterator(); iterator.hasNext(); iterator
				.next()) {
			if (members.get(count).getMemberStatus() == MemberStatusEnum.INACTIVE) {
				inactiveMembers.add(members.get(count));
			}
			count++;
		}
		sortedMembers.addAll(activeMembers);
		sortedMembers.addAll(inactiveMembers);

		return sortedMembers;
	}

	private void showMembers() {
		if (sortMember().size() != 0) {
			// sortMember is called once for the empty check and again here, so the adapter gets a
			// second, freshly loaded list.
			memberList.setAdapter(new MemberListAdapter(this, sortMember()));
			memberList
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							selectedMember = (Member) parent
									.getItemAtPosition(position);
							CheckBox viewText = (CheckBox) view
									.findViewById(R.id.edit_checkbox);
							if (previousCheckBox != null) {
								// If the same row is tapped again, its checkbox is left for the
								// toggle below to handle instead of being cleared here.
								if (previousCheckBox != viewText) {
									previousCheckBox.setChecked(false);
								}
							}
							// A second tap on a checked row unchecks it and clears the selection;
							// otherwise the row is checked and its member number is stored.
							if (viewText.isChecked()) {
								viewText.setChecked(false);
								selectedMemberNumber = 0;
							} else {
								viewText.setChecked(true);
								selectedMemberNumber = selectedMember
										.getMemberNumber();
							}
							previousCheckBox = viewText;
							// The menu is rebuilt after every tap so its items match the new
							// selection.
							defineOptionMenuItems();
						}
					});
		} else {
			showMessage(getString(R.string.no_member_in_group));
		}
		// Also runs when the group has no members, so only add_member stays visible.
		defineOptionMenuItems();
	}

	private void defineOptionMenuItems() {
		if (selectedMemberNumber == 0) {
			Log.d(TAG, "Hide delete and edit member");
			// With nothing selected, every item is shown and then the four that need a member are
			// hidden, which leaves add_member.
			showAllOptionMenuItems();
			hideOptionMenuItem(R.id.edit_member);
			hideOptionMenuItem(R.id.delete_member);
			hideOptionMenuItem(R.id.deactivate_member);
			hideOptionMenuItem(R.id.activate_member);
		} else {
			Log.d(TAG, "Show complete options menu");
			showAllOptionMenuItems();
			hideOptionMenuItem(R.id.add_member);

			// While a cycle is active, delete is hidden and only one of activate or deactivate
			// shows. With no active cycle, a member in use keeps delete and gets the matching
			// status toggle; a member not in use can be deleted but not toggled.
			if (getActiveCycleNumber() > 0) {
				hideOptionMenuItem(R.id.delete_member);
				checkActiveInActive();
			} else {
				if (memberService.memberInUse(selectedMemberNumber)) {
					checkActiveInActive();
				} else {
					hideOptionMenuItem(R.id.deactivate_member);
					hideOptionMenuItem(R.id.activate_member);
				}
			}
		}
		supportInvalidateOptionsMenu();
	}

	private void checkActiveInActive() {
		// Hides whichever status action would leave the member's status unchanged, so ACTIVE
		// members only see deactivate.
		if (memberService.getMember(selectedMemberNumber, getGroupId())
				.getMemberStatus() == MemberStatusEnum.ACTIVE) {
			hideOptionMenuItem(R.id.activate_member);
		} else {
			hideOptionMenuItem(R.id.deactivate_member);
		}
	}

	public boolean hasLoanFeesSavings() {
		return false;
	}

	private void setMemberStatus(boolean status) {
		Log.v(TAG, "Set Member Status: " + status);
		Member member = memberService.getMember(selectedMemberNumber,
				getGroupId());

		String message;
		if (status) {
			member.setMemberStatus(MemberStatusEnum.ACTIVE);
		} else {
			member.setMemberStatus(MemberStatusEnum.INACTIVE);
		}

		// The changed member is written through a writable database handle, and this screen is
		// restarted to show the new order.
		memberService.updateMember(member, getGroupUUID(),
				member.getMemberNumber(), sqliteService.getWritableDatabase());

		if (status) {
			message = getString(R.string.member_activated);
		} else {
			message = getString(R.string.member_deactivated);
		}
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		startActivity(new Intent(activity, MemberViewActivity.class));
		finish();
	}

	public void done(View veiw) {
		goBack();
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	/**
	 * Method which is used to go back to dashboard
	 */
	private void goBack() {

		startActivity(new Intent(this, DashBoardActivity.class));
		loadBack();
		finish();
	}

	private void removeMember() {
		// Only a successful delete shows the toast and reloads the list; on failure the screen
		// stays as it is.
		if (memberService.deleteMember(selectedMemberNumber, getGroupUUID(),
				sqliteService.getWritableDatabase())) {
			Toast.makeText(this, getString(R.string.member_deleted),
					Toast.LENGTH_SHORT).show();
			startActivity(new Intent(activity, MemberViewActivity.class));
			finish();
		}
	}
}
