/*
 * Declares selection over contribution lists: filtering up to a meeting id, optionally for one
 * member, and listing the meetings present.
 */
package com.bradeto.erecording.selector;

import com.bradeto.erecording.model.Contribution;

import java.util.List;

public interface ContributionSelector {

	List<Contribution> filter(List<Contribution> source, long upToMeetingId);
	
	List<Contribution> filter(List<Contribution> source, long upToMeetingId, long memberNumber);
	
	long[] retrieveMeetings(List<Contribution> source);
	
}
