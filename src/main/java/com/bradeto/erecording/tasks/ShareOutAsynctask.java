/*
 * Runs a cycle's share-out, or one member's exit payout, in the background and hands the outcome
 * to the base task's listener. Loaded cycle data feeds a calculator chosen by the group's
 * share-out method: a group calculator for a full share-out, or a member-exit calculator tied to a
 * meeting. A full share-out is refused when one already exists or when the group cannot share out;
 * otherwise its member models are saved. A member exit saves nothing and returns the matching
 * member's model. A null return reaches the listener as a completed, null result.
 */
package com.bradeto.erecording.tasks;

import android.app.ProgressDialog;
import android.content.Context;

import com.bradeto.erecording.R;
import com.bradeto.erecording.dao.ShareOutDataSource;
import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.MemberShareOutModel;
import com.bradeto.erecording.model.ShareOutModel;
import com.bradeto.erecording.service.MemberExitService;
import com.bradeto.erecording.service.MemberService;
import com.bradeto.erecording.service.ShareOutService;
import com.bradeto.erecording.shareout.MemberExitCheck;
import com.bradeto.erecording.shareout.ShareOutCalculator;
import com.bradeto.erecording.shareout.ShareOutCalculatorFactory;
import com.bradeto.erecording.shareout.data.DataLoader;
import com.bradeto.erecording.shareout.data.ShareOutData;

import java.util.List;
import java.util.UUID;

public class ShareOutAsynctask extends AsyncTaskBaseImpl {

	private ShareOutService shareoutService;
	private MemberService memberService;
	private MemberExitService memberExitService;
	private long memberNumber;
	private long meetingId;
	private String groupUUID;
	private long cycleNumber;
	private boolean includeUnpaidLoansAndFines;
	private boolean isSimulation;
	private MemberShareOutModel memberShareOutModel;
	private Money socialFundToCarryForward;
	private Money socialFundToshare;
	private ShareOutDataSource shareOutDataSource;
	/**
	 * Set from the first execute argument, not from a constructor.
	 */
	private boolean isMemberExit;

	/**
	 * Group constructor: configure sets memberNumber to -1 and leaves meetingId at its default of
	 * 0, and the assignments after it repeat what configure already set.
	 */
	public ShareOutAsynctask(AsyncTaskListener asyncTaskListener,
			Context context, String groupID, long cycleNo,
			boolean includeUnpaidLoansNFines, Money socialFundCarryForward,
			Money socialFundToBeshared, boolean simulation) {
		super(asyncTaskListener, context);
		configure(asyncTaskListener, context, -1, -1, groupID, cycleNo,
				includeUnpaidLoansNFines, socialFundCarryForward,
				socialFundToBeshared, simulation);
		this.groupUUID = groupID;
		this.cycleNumber = cycleNo;
		this.includeUnpaidLoansAndFines = includeUnpaidLoansNFines;
		this.isSimulation = simulation;
		this.socialFundToCarryForward = socialFundCarryForward;
		this.socialFundToshare = socialFundToBeshared;

		this.memberService = GuiceInjector.getInstance(MemberService.class);
		this.memberExitService = GuiceInjector
				.getInstance(MemberExitService.class);
	}

	/**
	 * Member-exit constructor; configure does not store the meeting, so it is assigned here and
	 * later used to pick the member-exit calculator.
	 */
	public ShareOutAsynctask(AsyncTaskListener asyncTaskListener,
			Context context, long memberNo, long meeting, String groupID,
			long cycleNo, boolean includeUnpaidLoansNFines,
			Money socialFundCarryForward, Money socialFundToBeshared,
			boolean simulation) {
		super(asyncTaskListener, context);

		configure(asyncTaskListener, context, memberNo, meeting, groupID,
				cycleNo, includeUnpaidLoansNFines, socialFundCarryForward,
				socialFundToBeshared, simulation);
		this.memberNumber = memberNo;
		this.meetingId = meeting;
	}

	private void configure(AsyncTaskListener asyncTaskListener,
			Context context, long memberNo, long meeting, String groupID,
			long cycleNo, boolean includeUnpaidLoansNFines,
			Money socialFundCarryForward, Money socialFundToBeshared,
			boolean simulation) {
		this.memberNumber = memberNo;
		this.groupUUID = groupID;
		this.cycleNumber = cycleNo;
		this.includeUnpaidLoansAndFines = includeUnpaidLoansNFines;
		this.isSimulation = simulation;
		this.socialFundToCarryForward = socialFundCarryForward;
		this.socialFundToshare = socialFundToBeshared;

		this.memberService = GuiceInjector.getInstance(MemberService.class);
		this.memberExitService = GuiceInjector
				.getInstance(MemberExitService.class);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		initializeProgressDialog();
	}

	public void initializeProgressDialog() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected Object doInBackground(Object... params) {
		// execute must be called with a Boolean first argument that selects member exit; a missing
		// or non-Boolean argument throws here.
		isMemberExit = (Boolean) params[0];
		return performShareout();
	}

	private Object performShareout() {
		ShareOutModel groupShareOutModel = null;
		shareOutDataSource = GuiceInjector
				.getInstance(ShareOutDataSource.class);
		shareoutService = GuiceInjector.getInstance(ShareOutService.class);

		final UUID groupId = UUID.fromString(groupUUID);
		publishProgress(context
				.getString(R.string.share_out_progress_initializing));
		// Cycle data is loaded even in simulation, although only the non-simulation path uses it.
		final DataLoader dataLoader = new DataLoader(groupId, cycleNumber);
		final ShareOutData shareOutData = ShareOutData.load(dataLoader);

		// In simulation nothing is calculated or saved, and null is returned.
		if (!isSimulation) {
			publishProgress(context
					.getString(R.string.share_out_progress_check_shared));
			ShareOutModel shareout = shareoutService.getShareOutModel(
					groupUUID, cycleNumber);

			// An existing share-out for this group and cycle stops the task with a null result.
			if (null != shareout) {
				return null;
			}

			publishProgress(context
					.getString(R.string.share_out_progress_check_can_share));
			int shareOutMethod = shareoutService.getShareoutMethod(groupUUID,
					cycleNumber);

			ShareOutCalculator shareOutCalculator;

			// Only a full share-out checks groupCanShareOut; a member exit skips that check.
			// isSimulation is always false at this point.
			if (!isMemberExit) {

				if (!shareoutService
						.groupCanShareOut(groupUUID, cycleNumber)) {
					return null;
				}

				shareOutCalculator = ShareOutCalculatorFactory
						.getShareOutCalculator(shareOutMethod, groupId,
								cycleNumber, isSimulation, dataLoader);

			} else {
				shareOutCalculator = ShareOutCalculatorFactory
						.getMemberExitCalculator(shareOutMethod, groupId,
								cycleNumber, meetingId, dataLoader);
			}
			publishProgress(context
					.getString(R.string.share_out_progress_calculate_group_amounts));
			groupShareOutModel = shareOutCalculator.createShareOutModel(
					groupId, cycleNumber, shareOutData,
					socialFundToCarryForward, socialFundToshare);
			// A null group model from the calculator ends the task before any member calculation.
			if (groupShareOutModel == null) {
				return groupShareOutModel;
			}

			publishProgress(context
					.getString(R.string.share_out_progress_calculate_group_amounts));
			// The exit check is built from the cycle's meeting numbers and passed into the
			// per-member calculation.
			MemberExitCheck memberExitCheck = new MemberExitCheck(cycleNumber,
					groupId, shareOutData.getMeetingNumbers());
			final List<MemberShareOutModel> memberShareOutModelList = shareOutCalculator
					.calculate(groupShareOutModel, shareOutData,
							memberExitCheck);

			// If several models match, the last one is kept; if none matches, the field keeps its
			// earlier value (null on the first run), and nothing is saved.
			if (isMemberExit) {
				for (MemberShareOutModel model : memberShareOutModelList) {
					if (model.getMemberNumber() == memberNumber) {
						memberShareOutModel = model;
					}
				}
				return memberShareOutModel;
			}

			// Saving happens only when at least one member model exists; the group model is
			// returned whether or not it was saved.
			if (memberShareOutModelList.size() > 0) {
				publishProgress("Saving share out");
				shareOutDataSource
						.insertMembersShareOutModel(groupShareOutModel,
								memberShareOutModelList);
			}
		}

		return groupShareOutModel;
	}
}
