/*
 * Implements the selector with linear scans over the source list; each call only reads the source
 * and builds a new list or array for its result.
 */
package com.bradeto.erecording.selector;

import com.bradeto.erecording.model.Contribution;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DefaultContributionSelector implements ContributionSelector {

	@Override
	public List<Contribution> filter(List<Contribution> source,
			long upToMeetingId) {
		List<Contribution> returnList = new ArrayList<Contribution>();
		for (Contribution c : source) {
			// Meeting ids of zero or below are always dropped, so with upToMeetingId 5 only ids 1
			// through 5 are kept.
			if (c.getMeetingId() <= upToMeetingId && c.getMeetingId() > 0) {
				returnList.add(c);
			}
		}
		return returnList;
	}

	@Override
	public List<Contribution> filter(List<Contribution> source,
			long upToMeetingId, long upToMemberNumber) {
		List<Contribution> returnList = new ArrayList<Contribution>();
		for (Contribution c : source) {
			if (c.getMeetingId() <= upToMeetingId && c.getMeetingId() > 0) {
				// Despite its name, upToMemberNumber is matched exactly, not used as an upper
				// bound.
				if (c.getMemberNumber() == upToMemberNumber) {
					returnList.add(c);
				}
			}
		}
		return returnList;
	}


    /**
     * Returns the meetings that are included in the list of contributions passed in
     */
    @Override
    public long[] retrieveMeetings(List<Contribution> source) {
        List<Long> tempArray = new ArrayList<Long>();
        for (Contribution c : source) {
            // contains compares boxed Long values with equals, so each meeting id enters once; ids
            // of zero or below never enter.
            if (!tempArray.contains(c.getMeetingId())) { // Does it already exist in list
                if (c.getMeetingId() > 0) {
                    tempArray.add(c.getMeetingId());
                }
            }
        }
        long[] returnArr = new long[tempArray.size()];
        int counter = 0;
        for (long l : tempArray) {
            returnArr[counter++] = l;
        }
        // Sorting makes the result ascending whatever the input order, e.g. contributions in
        // meetings 3, 1, 3 give [1, 3].
        Arrays.sort(returnArr);
        return returnArr;
    }
}
