/*
 * Lookup contract between app numbers and database row ids for cycles, members and meetings within
 * one group; the shown implementation returns -1 for not found.
 */
package com.bradeto.erecording.data.adapters;

import java.util.UUID;

public interface AdapterTranslationDataSource {

	long getCycleId(long cycleNumberRelativeToGroup, UUID groupId);

	long getCycleNumber(long cycleId, UUID groupId);

	long getMemberId(long memberNumberRelativeToGroup, UUID groupId);

	long getMemberNumber(long memberId, UUID groupId);

	long getMeetingId(long meetingNumberRelativeToCycle, long cycleUUID, UUID groupId);

	long getMeetingNumber(long meetingId, UUID groupId);
}
