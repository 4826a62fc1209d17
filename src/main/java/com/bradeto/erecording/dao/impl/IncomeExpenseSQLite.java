/*
 * Keeps a group's income and expense records in two SQLite tables, other_income and expenses,
 * using the database handles from the DataSource base class. Every insert and update sets synced
 * to 0 and stamps timestamp with Utils.getTime(), so a changed row is flagged as not yet synced.
 * Reads turn rows into models through two cursor mappers, which are shared by the single-row,
 * per-meeting list and unsold-property queries. An income row can refer to an expense through
 * expense_property_id, and selectUnsoldPropertyList relies on that link to find property with no
 * income recorded against it.
 */
package com.bradeto.erecording.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.bradeto.erecording.dao.IncomeExpenseDataSource;
import com.bradeto.erecording.dao.core.DataSource;
import com.bradeto.erecording.dao.core.Field;
import com.bradeto.erecording.dao.schema.Schema;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.Expense;
import com.bradeto.erecording.model.Income;
import com.bradeto.erecording.utilities.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class IncomeExpenseSQLite extends DataSource implements IncomeExpenseDataSource {
  
  /**
   * Matches the row on id alone and rewrites only date, description, amount and
   * expense_property_id, so the row's group, cycle and meeting stay as they were. The result is
   * true only when exactly one row changed, so an id with no row gives false.
   */
  @Override
  public boolean update(Income item) {
    SQLiteDatabase database = getWritableDatabase();
    String strFilter =  "id = " + item.getId();
    ContentValues upValues = new ContentValues();
    upValues.put("date", item.getDate());
    upValues.put("description", item.getDescription());
    // The amount is stored as a double and read back through Field.getMoney in cursorToIncome.
    upValues.put("amount", item.getAmount().doubleValue());
    upValues.put("expense_property_id", item.getExpensePropertyId());
    upValues.put("synced", 0);
    upValues.put("timestamp", Utils.getTime());
    return  database.update("other_income", upValues, strFilter, null) == 1;  
  }

  /**
   * Works like the income update against the expenses table, but writes sold and expense_type in
   * place of the property link.
   */
  @Override
  public boolean update(Expense item) {
    SQLiteDatabase database = getWritableDatabase();
    String strFilter =  "id = " + item.getId();
    ContentValues upValues = new ContentValues();
    upValues.put("date", item.getDate());
    upValues.put("description", item.getDescription());
    upValues.put("amount", item.getAmount().doubleValue());
    upValues.put("sold", item.isSold());
    upValues.put("expense_type", item.getExpenseType());
    upValues.put("synced", 0);
    upValues.put("timestamp", Utils.getTime());
    return  database.update("expenses", upValues, strFilter, null) == 1;  
  }
  /**
   * Returns true only when exactly one row was removed; an unknown id gives false.
   */
  @Override
  public boolean deleteIncome(long id) {
    SQLiteDatabase database = getWritableDatabase();
    String strFilter =  "id = " + id;
    return  database.delete("other_income", strFilter, null) == 1;    
  }
  
  @Override
  public boolean deleteExpense(long id) {
    SQLiteDatabase database = getWritableDatabase();
    String strFilter =  "id = " + id;
    return  database.delete("expenses", strFilter, null) == 1;    
  }
  
  /**
   * Returns the new row id from SQLiteDatabase.insert, which is -1 if the insert fails, so callers
   * should check the value before using it as an id.
   */
  @Override
  public long insert(Income item) {
    getWritableDatabase();
    ContentValues upValues = new ContentValues();
    upValues.put("date", item.getDate());
    upValues.put("description", item.getDescription());
    upValues.put("amount", item.getAmount().doubleValue());
    // groupUUID, meeting_id and cycle_number are set only on insert, because the update methods
    // leave them alone.
    upValues.put("groupUUID", item.getGroupID());
    upValues.put("meeting_id", item.getMeetingId());
    upValues.put("cycle_number", item.getCycleNumber());
    upValues.put("expense_property_id", item.getExpensePropertyId());
    upValues.put("synced", 0);
    upValues.put("timestamp", Utils.getTime());
    long retVal = getWritableDatabase().insert("other_income", null, upValues);
    return retVal;
  }
  
  @Override
  public long insert(Expense item) {
    getWritableDatabase();
    ContentValues upValues = new ContentValues();
    upValues.put("date", item.getDate());
    upValues.put("description", item.getDescription());
    upValues.put("amount", item.getAmount().doubleValue());
    upValues.put("groupUUID", item.getGroupID());
    upValues.put("meeting_id", item.getMeetingId());
    upValues.put("cycle_number", item.getCycleNumber());
    upValues.put("sold", item.isSold());
    upValues.put("expense_type", item.getExpenseType());
    upValues.put("synced", 0);
    upValues.put("timestamp", Utils.getTime());
    long retVal = getWritableDatabase().insert("expenses", null, upValues);
    return retVal;
  }

  @Override
  public Income selectIncome(long id) {
    SQLiteDatabase database = getWritableDatabase();
    String strFilter =  "id = " + id;
    Cursor cursor = database.query("other_income", 
      Schema.INCOME.ALL_COLUMNS, 
      strFilter,
      null, 
      null, 
      null,
      null);

    Income result = null;

    // If no row matches, the result stays null. If more than one row matched, each later row would
    // replace the earlier one and the last would be returned.
    while (cursor.moveToNext()) {
      result = cursorToIncome(cursor);
    }
    cursor.close();
    return result;
  }
  
  @Override
  public Expense selectExpense(long id) {
    SQLiteDatabase database = getWritableDatabase();
    String strFilter =  "id = " + id;
    Cursor cursor = database.query(
      "expenses", 
      Schema.EXPENSE.ALL_COLUMNS, 
      strFilter,
      null, 
      null, 
      null,
      null);

    Expense result = null;

    while (cursor.moveToNext()) {
      result = cursorToExpense(cursor);
    }
    cursor.close();
    return result;
  }
  
  @Override
  public List<Income> selectIncomeList(UUID group, long cycle, long meeting) {
    SQLiteDatabase database = getReadableDatabase();
    List<Income> list = new ArrayList<Income>();
    // All three conditions must hold. For example, cycle 2 and meeting 5 add "cycle_number = 2 AND
    // meeting_id = 5" after the group match.
    String strFilter =  
    "groupUUID = '" + group.toString() + "' AND " 
    + "cycle_number = " + cycle + " AND "
    + "meeting_id = " + meeting;
    
    Cursor cursor = database.query("other_income", 
      Schema.INCOME.ALL_COLUMNS, 
      strFilter,
      null, 
      null, 
      null,
      null);
    while (cursor.moveToNext()) {
      Income result = cursorToIncome(cursor);
      list.add(result);
    }
    cursor.close();
    return list;
  }

  private Income cursorToIncome(Cursor cursor) {
    Income model = new Income();
    // id, meeting_id and cycle_number are read as ints even though the select and delete methods
    // take long ids.
    model.setId(Field.getInt(cursor, "id"));
    model.setGroupID(Field.getString(cursor, "groupUUID"));
    model.setMeetingId(Field.getInt(cursor, "meeting_id"));
    model.setCycleNumber(Field.getInt(cursor, "cycle_number"));
    model.setDate(Field.getLong(cursor, "date"));
    model.setDescription(Field.getString(cursor, "description"));
    model.setAmount(Field.getMoney(cursor, "amount"));
    model.setExpensePropertyId(Field.getLong(cursor, "expense_property_id"));
    return model;
  }
  
  @Override
  public List<Expense> selectExpenseList(UUID group, long cycle, long meeting) {
    SQLiteDatabase database = getReadableDatabase();
    List<Expense> list = new ArrayList<Expense>();
    String strFilter =  
     "groupUUID = '" + group.toString() + "' AND " 
     + "cycle_number = " + cycle + " AND "
     + "meeting_id = " + meeting;
    Cursor cursor = database.query("expenses", 
      Schema.EXPENSE.ALL_COLUMNS, 
      strFilter,
      null, 
      null, 
      null,
      null);
    while (cursor.moveToNext()) {
      Expense result = cursorToExpense(cursor);
      list.add(result);
    }
    
    cursor.close();
    return list;
  }

  private Expense cursorToExpense(Cursor cursor) {
    Expense model = new Expense();
    model.setId(Field.getInt(cursor, "id"));
    model.setGroupID(Field.getString(cursor, "groupUUID"));
    model.setMeetingId(Field.getInt(cursor, "meeting_id"));
    model.setCycleNumber(Field.getInt(cursor, "cycle_number"));
    model.setDate(Field.getLong(cursor, "date"));
    model.setDescription(Field.getString(cursor, "description"));
    model.setAmount(Field.getMoney(cursor, "amount"));
    // sold is written from a boolean and read back with Field.getBoolean, which keeps the two
    // directions matched.
    model.setSold(Field.getBoolean(cursor, "sold"));
    model.setExpenseType(Field.getInt(cursor, "expense_type"));
    return model;
  }

  
  @Override
  public Money getOtherIncomeEarnedThisMeeting(String groupUUID, long cycleNumber, long meetingId) {
  
    // An aggregate without GROUP BY returns one row even when no income matches, and in that case
    // SUM gives NULL rather than a number.
    String sql = "select sum(other_income.[amount]) "
  
    + "from other_income where  other_income.meeting_id = " + meetingId  
    + " and other_income.groupUUID = " + DatabaseUtils.sqlEscapeString(String.valueOf(groupUUID))
    + " and other_income.cycle_number = " + cycleNumber;
  
    Cursor cursor = getWritableDatabase().rawQuery(sql, null);
    // This zero default is kept only when the cursor has no first row; otherwise the summed column
    // replaces it.
    Money result = Money.create();
  
    if(cursor.moveToFirst()) {
      result = Money.create(cursor.getDouble(0));
    }
    
    cursor.close();
    return result;
  }
  
  @Override
  public List<Expense> selectUnsoldPropertyList(UUID group) {
    SQLiteDatabase database = getReadableDatabase();
    List<Expense> list = new ArrayList<Expense>();
    // Collects, for this group only, every expense id that some income row points to through
    // expense_property_id.
    String subQuery = 
    "(SELECT expense_property_id"
    + " FROM other_income" 
    + " WHERE groupUUID = '" + group.toString() + "')";
    
    // Keeps this group's expense_type 1 rows whose id is absent from the subquery. For example,
    // with type-1 expenses 3 and 7 and one income row naming 7, only expense 3 is returned.
    String strFilter =  
     "id NOT IN " + subQuery + " AND "
     + "groupUUID = '" + group.toString() + "'  AND " 
     + "expense_type = 1";
    Cursor cursor = database.query("expenses", 
      Schema.EXPENSE.ALL_COLUMNS, 
      strFilter,
      null, 
      null, 
      null,
      null);
    while (cursor.moveToNext()) {
      Expense result = cursorToExpense(cursor);
      list.add(result);
    }
    
    cursor.close();
    return list;
  }
}
