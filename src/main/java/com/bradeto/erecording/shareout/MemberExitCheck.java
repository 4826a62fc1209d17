package com.bradeto.erecording.shareout;

import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.MemberExitModel;
import com.bradeto.erecording.model.MemberShareOutModel;
import com.bradeto.erecording.service.MemberExitService;
import com.bradeto.erecording.service.ShareOutService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MemberExitCheck {

	private final MemberExitService memberExitService;
	private final ShareOutService shareOutService;

	private long cycleNumber;

	private UUID groupId;

	private final List<Long> meetingIds;

	/**
	 * Exited members that have a {@link MemberShareOutModel}, keyed by member number.
	 */
	private Map<Long, MemberExitModel> exitedMembers;

	/**
	 * Contains the {@link MemberShareOutModel} models of the exited members, keyed by member number.
	 * Exited members with no {@link MemberShareOutModel} model are left out.
	 */
	private Map<Long, MemberShareOutModel> models;

	private Map<Long, MemberExitInfo> memberExitInfoMap;

	/**
	 * All data is loaded here: one query for exited members, then one share-out lookup per exited
	 * member, with services taken from GuiceInjector.
	 */
	public MemberExitCheck(long cycle, UUID group, List<Long> meetings) {
		memberExitService = GuiceInjector.getInstance(MemberExitService.class);
		shareOutService = GuiceInjector.getInstance(ShareOutService.class);

		this.cycleNumber = cycle;
		this.groupId = group;
		this.meetingIds = meetings;

		List<MemberExitModel> exitedMembersList = memberExitService.getExitedMembers(groupId, cycleNumber);
		exitedMembers = new HashMap<>();
		models = new HashMap<>();
		for (MemberExitModel model : exitedMembersList) {
			MemberShareOutModel memberShareOutModel = shareOutService.getByMember(
					model.getMemberNumber(), groupId.toString(), cycleNumber,
					false);
			// Members without a share-out model are left out of both maps, so both maps always
			// hold the same member numbers.
			if (memberShareOutModel != null) {
				models.put(model.getMemberNumber(), memberShareOutModel);
				exitedMembers.put(model.getMemberNumber(), model);
			}
		}
	}

	public List<MemberShareOutModel> getModels() {
		// Returns a new list on each call, so changes to it do not alter the map; the models in it
		// are shared.
		return new ArrayList<>(models.values());
	}

	public List<MemberExitModel> getExitedMembers() {
		return new ArrayList<>(exitedMembers.values());
	}

	public MemberExitModel getMemberExitModel(long memberNumber) {
		return exitedMembers.get(memberNumber);
	}

	/**
	 * Returns the exit statistics collected for a meeting. On the first call
	 * the statistics of all meetings are built from the exited members and
	 * kept for later calls.
	 * 
	 * @param meetingId
	 * @return the statistics of the meeting, or null if no member exited in it
	 */
	public MemberExitInfo getMemberExitInfo(long meetingId) {
		// The per-meeting map is built once on the first call and reused. The maps it reads are
		// only filled in the constructor, so later calls get the same data.
		if (memberExitInfoMap != null) {
			// Fetch from map
			return memberExitInfoMap.get(meetingId);
		}
		memberExitInfoMap = new HashMap<>();
		for (MemberExitModel memberExitModel : exitedMembers.values()) {
			// Never null here, because exitedMembers and models share their keys.
			MemberShareOutModel memberShareOutModel = models.get(memberExitModel.getMemberNumber());
			// Share-out amount minus savings. Example: 1300 paid against 1000 saved gives 300.
			Money addAmount = memberShareOutModel.getMemberShareOutAmount()
					.substract(memberShareOutModel.getMemberSavings());
			MemberExitInfo memberInfo;
			if (memberExitInfoMap.containsKey(memberExitModel.getMeetingId())) {
				memberInfo = memberExitInfoMap.get(memberExitModel.getMeetingId());
			} else {
				memberInfo = new MemberExitInfo();
				memberInfo.setMeetingId(memberExitModel.getMeetingId());
				memberExitInfoMap.put(memberExitModel.getMeetingId(), memberInfo);
			}
			// Paid-out members add to expense and withdrawn. The others add to the corrections.
			// Several exits in one meeting are summed.
			if (memberShareOutModel.isPaidOut()) {
				memberInfo.setShareOutExpense(memberInfo.getShareOutExpense()
						.add(addAmount));
				memberInfo.setWithdrawn(memberInfo.getWithdrawn().add(
						memberShareOutModel.getMemberSavings()));

			} else {
				memberInfo.setInterestCorrection(memberInfo
						.getInterestCorrection().add(addAmount));
				memberInfo.setSavingCorrection(memberInfo.getSavingCorrection()
						.add(memberShareOutModel.getMemberSavings()));
			}
		}

		// Null when no exited member has this meeting id.
		return memberExitInfoMap.get(meetingId);
	}
	
	/**
	 * Returns true if the specified member has a {@link MemberShareOutModel}.
	 * 
	 * @param memberNumber
	 * @return
	 */
	public boolean hasMemberShareOutModel(long memberNumber){
		boolean found = false;
		// Matches on the model's own member number, not on the map key.
		for (MemberShareOutModel model : models.values()) {
			if (model.getMemberNumber()==memberNumber) {
				found = true;
				break;
			}
		}
		return found;
	}
	
	/**
	 * Return the member shareout Model of the specified member.
	 * 
	 * @param memberNumber
	 * @return
	 */
	public MemberShareOutModel getMemberShareOutModel(long memberNumber) {
		return models.get(memberNumber);
	}

}
