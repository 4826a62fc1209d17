/*
 * Chooses a ShareOutCalculator implementation from the calculation type. PROPORTIONAL_BASED
 * selects the default family, and any other value selects the calendar-based family. For a full
 * share-out, the simulation flag picks either a simulator or a final calculator. For a member
 * exit, the meeting id is passed on to the chosen calculator.
 */
package com.bradeto.erecording.shareout;

import com.bradeto.erecording.model.ShareOutOptionModel;
import com.bradeto.erecording.shareout.calculate.CalendarBasedCalculator;
import com.bradeto.erecording.shareout.calculate.CalendarBasedMemberExitCalculator;
import com.bradeto.erecording.shareout.calculate.CalendarBasedSimulator;
import com.bradeto.erecording.shareout.calculate.DefaultMemberExitCalculator;
import com.bradeto.erecording.shareout.calculate.DefaultSimulator;
import com.bradeto.erecording.shareout.data.DataLoader;

import java.util.UUID;

public class ShareOutCalculatorFactory {

	public static ShareOutCalculator getMemberExitCalculator(int calculationType, UUID groupId, long cycleId,
			long meetingId, DataLoader loader) {
		// Only the proportional exit calculator receives the loader; the calendar-based one is
		// built without it.
		return calculationType == ShareOutOptionModel.PROPORTIONAL_BASED
				? new DefaultMemberExitCalculator(groupId, cycleId, meetingId, loader)
				: new CalendarBasedMemberExitCalculator(groupId, cycleId, meetingId);
	}

	public static ShareOutCalculator getShareOutCalculator(int calculationType, UUID groupId, long cycleId,
			boolean isSimulation, DataLoader loader) {
		// Example: PROPORTIONAL_BASED with isSimulation true yields DefaultSimulator, while any
		// other type with false yields CalendarBasedCalculator, which gets no DataLoader.
		return calculationType == ShareOutOptionModel.PROPORTIONAL_BASED
				? isSimulation
						? new DefaultSimulator(groupId, cycleId, loader)
						: new DefaultShareOutCalculator(groupId, cycleId)
				: isSimulation
						? new CalendarBasedSimulator(groupId, cycleId, loader)
						: new CalendarBasedCalculator(groupId, cycleId);
	}

}
