package com.bradeto.erecording.dao;

import android.database.sqlite.SQLiteDatabase;

import com.bradeto.erecording.model.MemberExitModel;
import com.bradeto.erecording.model.MemberShareOutModel;

import java.util.List;
import java.util.UUID;

public interface MemberExitDataSource {
    /**
     * Takes the database from the caller so the exit can be saved inside a transaction the caller
     * opens.
     */
    boolean saveMemberExit(MemberExitModel exitModel, SQLiteDatabase database);

    List<MemberExitModel> getExitedMembers(UUID groupId, long cycleNumber);

    /**
     * Checks by meeting id within a cycle, for any member. hasMemberExited below checks a whole cycle.
     */
    boolean hasMemberExitedInThisMeeting(long meetingId, String groupId, long cycleNumber);

    boolean hasMemberExited(long memberId, String groupId, long cycleNumber);

    @Deprecated
    MemberShareOutModel initialBuild(String groupId, long cycleNumber, long memberId);
}
