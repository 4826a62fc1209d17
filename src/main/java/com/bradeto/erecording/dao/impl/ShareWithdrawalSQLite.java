/*
 * Lists a group's share and savings withdrawals for one cycle, pairing each with the member's
 * balance computed in SQL from contributions and withdrawals. getShareWithdrawals builds and runs
 * the query, and cursorToShareWithdrawalModel maps each row.
 */
package com.bradeto.erecording.dao.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bradeto.erecording.activity.models.ShareWithdrawalModel;
import com.bradeto.erecording.activity.models.ShareWithdrawalModelBase;
import com.bradeto.erecording.dao.ShareWithdrawalDataSource;
import com.bradeto.erecording.dao.core.DataSource;
import com.bradeto.erecording.dao.core.Field;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ShareWithdrawalSQLite extends DataSource implements ShareWithdrawalDataSource {

    /**
     * Returns withdrawals made at exactly meetingID, or at every meeting id up to it when
     * cummulative is true. Returns an empty list when none match.
     */
    @Override
    public List<ShareWithdrawalModel> getShareWithdrawals(UUID groupUUID, long activeCycle, long meetingID
            , boolean cummulative) {
        List<ShareWithdrawalModel> shareWithdrawals = new ArrayList<>();

        SQLiteDatabase database = this.getWritableDatabase();

        StringBuilder sqlQuery = new StringBuilder();
        sqlQuery.append("SELECT sw.id, sw.member_number, sw.member_name, sw.amount_quantity, ");
        // The balance is the member's summed savings_shares_purchased minus the summed
        // amount_quantity of the member's withdrawals; for example, 10 bought and 3 withdrawn give
        // 7. The inner queries match rows by member number, while their group and cycle conditions
        // test the outer withdrawal row. The withdrawal sum is not limited by meeting.
        sqlQuery.append("    (SELECT SUM(savings_shares_purchased) AS savings_shares_purchased FROM contributions AS cntr ");
        sqlQuery.append("        WHERE sw.[groupUUID]= '" + groupUUID +"' ");
        sqlQuery.append("            AND sw.[member_number]= cntr.[member_number] ");
        sqlQuery.append("            AND sw.[cycle_number]=" + activeCycle + ") - ");
        sqlQuery.append("    (SELECT SUM(amount_quantity) AS savings_shares_purchased FROM shares_savings_withdrawal AS shwhdrl ");
        sqlQuery.append("          WHERE sw.[groupUUID]= '" + groupUUID + "' ");
        sqlQuery.append("              AND sw.[member_number]= shwhdrl.[member_number] ");
        sqlQuery.append("              AND sw.[cycle_number]=" + activeCycle + ") AS savings_shares_purchased ");
        sqlQuery.append("FROM shares_savings_withdrawal AS sw ");
        sqlQuery.append("WHERE  sw.[groupUUID] =  '" + groupUUID + "' ");
        if (cummulative)
            sqlQuery.append("AND sw.[MEETING_ID] <= " + meetingID + " ");
        else
            sqlQuery.append("AND sw.[MEETING_ID] = " + meetingID + " ");
        sqlQuery.append("AND sw.[cycle_number] = " + activeCycle + " ");

        Cursor cursor = database.rawQuery(sqlQuery.toString(), null);

        while (cursor.moveToNext())
        {
            shareWithdrawals.add(cursorToShareWithdrawalModel(cursor));
        }

        cursor.close();

        return shareWithdrawals;
    }

    /**
     * Maps one row, reading the computed balance through its alias savings_shares_purchased.
     */
    private ShareWithdrawalModel cursorToShareWithdrawalModel(Cursor cursor)
    {

        ShareWithdrawalModel shareWithdrawalModel = new ShareWithdrawalModelBase();

        shareWithdrawalModel.setID(Field.getInt(cursor, "id"));
        shareWithdrawalModel.setMemberName(Field.getString(cursor, "member_name"));
        shareWithdrawalModel.setMemberNumber(Field.getLong(cursor, "member_number"));
        shareWithdrawalModel.setMemberBalance(Field.getMoney(cursor, "savings_shares_purchased"));
        shareWithdrawalModel.setAmountWithdrawn(Field.getMoney(cursor, "amount_quantity"));

        return shareWithdrawalModel;
    }
}
