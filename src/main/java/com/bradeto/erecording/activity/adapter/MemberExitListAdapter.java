/*
 * Builds the member-exit list: each row shows a member's name and number and a status line, and a
 * tap on the row starts the matching action on the MemberExitList screen. getView writes the row's
 * member into shared fields. memberExitInfo then reads those fields to get the exit status from
 * MemberExitService, sets the status text and may hide the arrow. The status is stored on the row
 * as a tag, and the click handler reads the tags back, so each tap acts on its own member.
 */
package com.bradeto.erecording.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.MemberExitList;
import com.bradeto.erecording.framework.ErApplication;
import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.model.Member;
import com.bradeto.erecording.model.MemberExitStatus;
import com.bradeto.erecording.model.MemberShareOutModel;
import com.bradeto.erecording.model.MemberStatusEnum;
import com.bradeto.erecording.service.MemberExitService;
import com.bradeto.erecording.service.ShareOutService;

import java.util.List;

public class MemberExitListAdapter extends ArrayAdapter<Member> {
	/**
	 * memberNumber, memberName, exitStatus, next and memberShareOutModel are shared by all rows;
	 * they hold the values from the most recent getView or click.
	 */
	private long memberNumber;
	private String memberName;
	private List<Member> items;
	private MemberExitList context;
	private MemberExitService memberExitService;
	private ShareOutService shareOutService;
	private MemberShareOutModel memberShareOutModel;
	private long cyclenumber;
	private String groupId;
	private  String  exitStatus;
	private ImageView next;

	/**
	 * Constructor
	 * Sets the instance members context and items
	 * Sets instance members memberExitService and sets it through the injector and shareoutService through the injector
	 * Sets instance members cyclenumber and groupid through instantiation of the erapplications instance
	 * @param ctx
	 * @param items
	 */
	public MemberExitListAdapter(MemberExitList ctx,
			List<Member> items) {
		super(ctx, R.layout.member_exit_list, items);
		this.context = ctx;
		this.items = items;
		this.cyclenumber = ErApplication.getInstance().getCycleNumber();
		this.groupId = ErApplication.getInstance().getGroupId().toString();
		this.memberExitService = GuiceInjector.getInstance(MemberExitService.class);
		this.shareOutService= GuiceInjector.getInstance(ShareOutService.class);
	}

	@Override
	public View getView(final int position, View oldView, ViewGroup parent) {
		View rowView=oldView;
		 Member members = items.get(position);
		 memberNumber =members.getMemberNumber();
		 memberName=members.getName();

		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			rowView = inflater.inflate(
					R.layout.member_exit_list, parent, false);
		}
		TextView memberNameTxt = (TextView) rowView.findViewById(R.id.member_name);
		memberNameTxt.setText(memberName+" ("+ memberNumber+")");
		TextView memberInfoTxt = (TextView) rowView.findViewById(R.id.member_info);
		next= (ImageView) rowView.findViewById(R.id.next); // image to be used
		// The arrow is made visible before memberExitInfo runs, and that method hides it for
		// statuses that allow no further action; on a recycled row this also undoes hiding left
		// over from an earlier member.
		next.setVisibility(View.VISIBLE);
		// check exit status of the member
		MemberExitStatus mbrExitStatus=memberExitInfo(members.getMemberStatus());
		// The status text is also kept as the text view's tag, and the click handler passes that
		// tag to the cannot-exit dialog.
		memberInfoTxt.setText(exitStatus);
		memberInfoTxt.setTag(exitStatus);
		rowView.setTag(R.string.tag_member_id, memberNumber);
		rowView.setTag(R.string.tag_member_name,memberName);
		rowView.setTag(R.string.tag_member_status,mbrExitStatus);

		rowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Member data is read from the tapped row's tags because by tap time the adapter
				// fields may hold another row's values.
				memberNumber = (long) v.getTag(R.string.tag_member_id);
				memberName = (String) v.getTag(R.string.tag_member_name);
				context.setSelectedMemberNumber(memberNumber);
				context.setSelectedMemberName(memberName);
				MemberExitStatus memberExitStatus= (MemberExitStatus) v.getTag(R.string.tag_member_status);
				// For an exited member the share-out is looked up again at tap time, and the
				// screen is told only when a share-out exists and is not yet paid out; otherwise
				// the tap does nothing.
				if(memberExitStatus.equals(MemberExitStatus.already_exited)){
					memberShareOutModel = shareOutService.getByMember(memberNumber, groupId, cyclenumber,false);
					if(memberShareOutModel != null){
						if(!memberShareOutModel.isPaidOut()){
							//share has not been paid
							context.memberAlreadyExited(memberShareOutModel);
						}
					}
				}else if(memberExitStatus.equals(MemberExitStatus.can_exit)){
					context.exitMember();
				}else{
					// Any other status, such as unpaid fees or loans, opens a dialog showing the
					// row's status text.
					context.memberCannotExitedDialog(memberInfoTxt.getTag().toString()).show();
				}
			}
		});
	return rowView;
	}

	/**
	 * Must run after memberNumber and next are set for the row, because the service query and the
	 * arrow hiding use those fields rather than parameters; the argument only chooses the
	 * already-exited text.
	 */
	public MemberExitStatus memberExitInfo(MemberStatusEnum memberStatusEnum){
		MemberExitStatus memberExitStatus = memberExitService.getMemberExitStatus(memberNumber, groupId, cyclenumber);
		switch (memberExitStatus){
			case can_exit:
				exitStatus = context.getString(R.string.ready_for_exited);
				break;
			case already_exited:
				memberShareOutModel = shareOutService.getByMember(memberNumber, groupId, cyclenumber,false);
				if(memberStatusEnum == MemberStatusEnum.EXITED){
					exitStatus = context.getString(R.string.member_already_exited) + context.getString(R.string.full_colon) + context.getString(R.string.shareout_paid);
					next.setVisibility(View.GONE);
				}else if(memberStatusEnum == MemberStatusEnum.SUSPENDED){
					if(memberShareOutModel != null){
						if(memberShareOutModel.getFuturePay()){
							exitStatus = context.getString(R.string.suspended_member_message);
							next.setVisibility(View.GONE);
						}else{
							exitStatus =  String.format(context.getString(R.string.pending_shareout_payment),memberShareOutModel.getMemberShareOutAmount());
						}
					}else{
						exitStatus = context.getString(R.string.Suspended);
						next.setVisibility(View.GONE);
					}
				}
				break;
			case failed_hasfees:
				exitStatus = context.getString(R.string.unpaid_fees_exit_message);
				next.setVisibility(View.GONE);
				break;
			case failed_hasloan:
				exitStatus = context.getString(R.string.unpaid_loans_exit_message);
				next.setVisibility(View.GONE);
				break;
			case both_fees_fine:
				exitStatus = context.getString(R.string.unpaid_loan_n_fees_exit_message);
				next.setVisibility(View.GONE);
				break;
			// Both failure statuses show the same generic message and hide the arrow.
			case failed_exception:
				exitStatus = context.getString(R.string.something_wrong_message);
				next.setVisibility(View.GONE);
				break;
			case failed:
				exitStatus = context.getString(R.string.something_wrong_message);
				next.setVisibility(View.GONE);
				break;
		}
		return memberExitStatus;
	}
}
