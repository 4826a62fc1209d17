/*
 * Creates, updates and queries meeting rows in the SQLite meeting table for a group and cycle.
 * insertMeeting assigns both a meeting_number and a meeting_id. Inside one transaction it may also
 * record a social-fund carry-forward contribution, using the previous cycle's share-out and other
 * services looked up through GuiceInjector. Several methods read the group and cycle from the
 * inherited getGroupId and getCycleNumber instead of taking parameters. insertMeeting and
 * isMeetingOpen also write the shared meeting number held by ErApplication.
 */
package com.bradeto.erecording.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bradeto.erecording.dao.CycleDataSource;
import com.bradeto.erecording.dao.MeetingDataSource;
import com.bradeto.erecording.dao.MeetingSummaryDataSource;
import com.bradeto.erecording.dao.ShareOutDataSource;
import com.bradeto.erecording.dao.core.DataSource;
import com.bradeto.erecording.framework.ErApplication;
import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.MeetingSummary;
import com.bradeto.erecording.model.ShareOutModel;
import com.bradeto.erecording.service.ContributionService;
import com.bradeto.erecording.utilities.Utils;

import java.util.UUID;

/**
 * Data access for meetings, reached through the MeetingDataSource interface.
 */
public class MeetingSQLite extends DataSource implements MeetingDataSource {

    private static final String TAG = MeetingSQLite.class.getName();

    /**
     * Returns the new meeting_id, or -1 if any step throws. meeting_number is one more than the
     * highest closed meeting number in the cycle. meeting_id is one more than the highest
     * meeting_id in the group and cycle, read after the insert. For example, with closed meetings
     * numbered 1 to 4 and meeting ids up to 4, the new meeting gets number 5 and id 5.
     */
    @Override
    public long insertMeeting(String groupId, long cycleNumber, long date, boolean isOpen) {
        long newMeetingid = -1;
        ContentValues values = new ContentValues();
        values.put("cycle_number", cycleNumber);
        values.put("groupUUID", groupId);
        values.put("meeting_date", date);
        values.put("open", isOpen);
        values.put("synced", 0);
        values.put("timestamp", Utils.getTime());
        int lastMeetingNo = lastMeetingNo(groupId, cycleNumber);
        values.put("meeting_number", lastMeetingNo + 1);
        // The application-wide meeting number is set before the transaction begins.
        ErApplication.getInstance().setMeetingNumber(lastMeetingNo + 1);
        SQLiteDatabase db = this.getWritableDatabase();
        // The insert, the meeting_id update and the carry-forward contribution are committed
        // together, or all rolled back when setTransactionSuccessful is not reached.
        db.beginTransaction();
        ContributionService contributionService = GuiceInjector.getInstance(ContributionService.class);
        ShareOutDataSource shareOutDataSource = GuiceInjector.getInstance(ShareOutDataSource.class);
        CycleDataSource cycleDataSource = GuiceInjector.getInstance(CycleDataSource.class);
        try {
            long result = db.insert("meeting", null, values);
            if (result != -1) {
                // insert returns the new row id, which the update below uses to find the same row.
                newMeetingid = lastMeetingID(groupId, cycleNumber) + 1;
                StringBuilder where = new StringBuilder();
                where.append("id = " + result);

                values.clear();
                values.put("meeting_id", newMeetingid);
                result = db.update("meeting", values, where.toString(), null);

                if (result > 0) {
                    /*
                    carry the social fund forward from the previous cycle's share-out
                     */

                    ShareOutModel shareOutModel = shareOutDataSource.getShareOutModel(groupId,
                            cycleDataSource.getPreviousCycleNumber(groupId));
                    if (shareOutModel != null) {//sharesout has been done for prev cycle then
                        // add these funds to the current cycle
                        MeetingSummaryDataSource meetingSummaryDataSource = GuiceInjector.
                                getInstance(MeetingSummaryDataSource.class);
                        MeetingSummary prevMeeting = meetingSummaryDataSource.getPreviousMeetingSummary
                                (groupId, cycleNumber, newMeetingid);
                        // The carry-forward is saved only when there is no earlier meeting
                        // summary, so it is recorded once per cycle, at its first meeting.
                        if (prevMeeting == null) {
                            //add social fund
                            contributionService.saveContribution(0L, "Social fund carry  forward", -1L, groupId,
                                    cycleNumber, newMeetingid, Money.create(0), shareOutModel.getSocialFundCarriedForward(),
                                    Money.create(0));
                        }
                    }
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Returning here still runs the finally block, so endTransaction rolls back everything
            // done so far.
            return -1;
        } finally {
            db.endTransaction();
        }
        return newMeetingid;
    }

    /**
     * Rewrites the date, open flag, group and cycle of one meeting and resets synced to 0, so the
     * change is sent again. Returns the number of rows updated.
     */
    @Override
    public int updateMeeting(long meetingId, String groupId, long cycleNumber, long date, boolean isOpen) {
        String meetingFilter = "meeting_id = " + meetingId;
        String groupFilter = " AND groupUUID = ?";
        String cycleFilter = " AND cycle_number  = " + cycleNumber;

        ContentValues values = new ContentValues();
        values.put("cycle_number", cycleNumber);
        values.put("groupUUID", groupId);
        values.put("meeting_date", date);
        values.put("open", isOpen);
        values.put("synced", 0);
        values.put("timestamp", Utils.getTime());

        int result = getWritableDatabase().update("meeting", values, meetingFilter + groupFilter + cycleFilter,
                new String[]{String.valueOf(groupId)});
        return result;
    }

    /**
     * True when the group has any meeting with open = 1. The first such meeting's meeting_id is
     * stored through ErApplication.setMeetingNumber as a side effect.
     */
    @Override
    public boolean isMeetingOpen(UUID groupUUID) {
        boolean isMeetingOpen;
        Cursor cursor = getWritableDatabase()
                .query("meeting",
                        new String[]{"meeting_id"},
                        String.format("%s = ? AND %s = 1", "groupUUID",
                                "open"),
                        new String[]{groupUUID.toString()}, null, null, null

                );
        if (cursor.moveToFirst()) {
            ErApplication.getInstance().setMeetingNumber(cursor.getLong(0));
            isMeetingOpen = true;
        } else
            isMeetingOpen = false;
        cursor.close();
        return isMeetingOpen;
    }

    /**
     * True when the current cycle has no closed meetings yet. Open meetings do not count, so a
     * cycle whose only meeting is still open counts as a first meeting.
     */
    @Override
    public boolean isfirstMeeting() {
        String sql = "select count(*) from meeting WHERE "
                +
                "groupUUID = ?"
                + " AND "
                + "open = 0 AND "
                + "cycle_number = " + getCycleNumber();
        Cursor cursor = getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(getGroupId())});
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count < 1;
    }

    /**
     * Counts closed meetings in the current cycle. A positive argument limits the count to
     * meeting_number values up to it, so 3 counts closed meetings numbered 1 to 3. The argument is
     * compared against meeting_number, not meeting_id.
     */
    @Override
    public int noOfMeetings(long meetingId) {
        StringBuilder qry  = new StringBuilder();
        String sql = "select count(*) from meeting WHERE "
                +
                "groupUUID = ?"
                + " AND "
                + "open = 0 AND "
                + "cycle_number = " + getCycleNumber();
        qry.append(sql);
        if (meetingId > 0) {
            qry.append(" AND meeting_number <= " + meetingId);
        }
        qry.append(" order by meeting_number");

        Cursor cursor = getReadableDatabase().rawQuery(qry.toString(), new String[]{String.valueOf(getGroupId())});
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * Highest meeting_number among closed meetings in the cycle; insertMeeting adds one to it to
     * number a new meeting.
     */
    private int lastMeetingNo(String groupId, long cycleNumber) {
        String sql = "select max(meeting_number) from meeting WHERE "
                +
                "groupUUID = ?"
                + " AND "
                + "open = 0 AND "
                + "cycle_number = " + cycleNumber;
        Cursor cursor = getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(groupId)});
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * Unlike lastMeetingNo, this includes open meetings. The value is read through an int.
     */
    @Override
    public long lastMeetingID(String groupId, long cycleNumber) {
        String sql = "select max(meeting_id) from meeting WHERE "
                +
                "groupUUID = ?"
                + " AND "
                + "cycle_number = " + cycleNumber;
        Cursor cursor = getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(groupId)});
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * Returns the meeting_id just below currentMeetingId in the group and cycle. Returns 0 when
     * there is no earlier meeting, because no row is returned.
     */
    @Override
    public long prevMeetingID(String groupId, long cycleNumber, long currentMeetingId) {
        String sql = "select meeting_id from meeting WHERE "
                + "meeting_id < " + currentMeetingId + "  and "
                +
                "groupUUID = ?"
                + " AND "
                + "cycle_number = " + cycleNumber + " order by meeting_id  desc limit 1 ";
        Cursor cursor = getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(groupId)});
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * Looks up the meeting_number of a meeting_id in the current group and cycle, or returns 0
     * when none matches.
     */
    @Override
    public long meetingNumber(long meetingId) {
        String meetingFilter = "meeting_id = " + meetingId;
        String groupFilter = " AND groupUUID = ?";
        String cycleFilter = " AND cycle_number  = " + getCycleNumber();

        String sql = "SELECT meeting_number FROM "
                + "meeting where " + meetingFilter + groupFilter +
                cycleFilter;
        Cursor cursor = getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(getGroupId())});
        int meetingnumber = 0;
        if (cursor.moveToFirst()) {
            meetingnumber = cursor.getInt(0);
        }
        cursor.close();
        return meetingnumber;
    }

    /**
     * True when the given meeting is closed and its synced flag is still 0; any matching row is
     * enough.
     */
    @Override
    public boolean isCloseMeetingNOTSynced(String groupUUID, long cycleNumber, long meetingId) {
        String sql = "select synced from meeting WHERE "
                +
                "groupUUID = ?"
                + " AND "
                + "cycle_number = " + cycleNumber + " AND meeting_id" +
                " = " + meetingId + " AND open = 0 " + " AND synced = 0 ";
        Cursor cursor = getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(groupUUID)});
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }

}
