package com.bradeto.erecording.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.inject.Inject;
import com.bradeto.erecording.dao.GroupDataSource;
import com.bradeto.erecording.dao.MemberDataSource;
import com.bradeto.erecording.dao.core.DataSource;
import com.bradeto.erecording.dao.core.Field;
import com.bradeto.erecording.dao.schema.Schema;
import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.model.Group;
import com.bradeto.erecording.model.GroupStatus;
import com.bradeto.erecording.service.SyncService;
import com.bradeto.erecording.utilities.Utils;

import java.util.List;
import java.util.UUID;

/**
 * Data source for the "groups" table. A row can be addressed by its local _id or by its groupUUID
 * string, and the two wipeGroup and select overloads mirror that.
 */
public class GroupSQLite extends DataSource implements GroupDataSource {
  private static final String TAG = GroupSQLite.class.getName();

  @Inject private MemberDataSource memberDataSource;


  /**
   * Returns the UUID of a group whose phone number and PIN hash both match, or null when none
   * does. The pin column is compared verbatim, so the caller must pass the hash in the same form
   * it had when stored.
   */
  @Override
  public UUID checkGroup(String phoneNumber, String pinHash) {
    SQLiteDatabase database = getReadableDatabase();
    Cursor cursor = database.query(
        "groups",
        new String[] { "groupUUID" },
        String.format("%s = ? AND %s = ?", "phone_number", "pin"),
        new String[] { phoneNumber, pinHash },
        null,
        null,
        null);

    UUID groupUUID = null;

    // Only the first matching row is read, so duplicate phone/PIN pairs resolve to whichever row
    // SQLite returns first.
    if (cursor.moveToFirst()) {
      groupUUID = UUID.fromString(cursor.getString(0));
    }
    cursor.close();

    return groupUUID;
  }

  @Override
  public long storeInitialGroupRegistration(Group group, String pinHash) {
    SQLiteDatabase database = getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("phone_number", group.getPhoneNumber());
    values.put("name", group.getName());
    values.put("groupUUID", group.getGroupUUID().toString());
    values.put("status", group.getStatus().name());
    // Save the (hashed) PIN
    values.put("pin", pinHash);
    values.put("group_type", group.getGroupType());
    values.put("timestamp", Utils.getTime());
    // SQLiteDatabase.insert returns the new row id, or -1 on failure, and that value is passed
    // straight to the caller.
    long insertId = database.insert("groups", null, values);
    return insertId;
  }

  /**
   * Saves the group to the database. The PIN is only stored when the group
   * has one.
   */
  @Override
  public boolean save(Group group) {
    boolean recordSaved = false;
    SQLiteDatabase database = getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("phone_number", group.getPhoneNumber());
    values.put("name", group.getName());
    values.put("groupUUID", group.getGroupUUID().toString());
    values.put("status", group.getStatus().name());
    values.put("creation_date", group.getCreationDate());
    values.put("facilitator", group.getFacilitator());
    values.put("facilitator_project", group.getFacilitatorProject());
    values.put("latitude", group.getLatitude());
    values.put("longitude", group.getLongitude());
    values.put("location", group.getLocation());
    values.put("village", group.getVillage());
    values.put("country", group.getCountry());
    values.put("currency_code", group.getCurrencyCode());
    values.put("group_type", group.getGroupType());
    // Omitting the key leaves pin at the column default rather than writing an explicit NULL.
    if (group.getPin() != null) {
      values.put("pin", group.getPin());
    }
    // A saved group always starts as not yet synced.
    values.put("synced", 0);
    values.put("timestamp", Utils.getTime());
    long rows = database.insert("groups", null, values);
    // insert returns -1 on error and row ids are positive, so any value above zero means the row
    // was stored.
    recordSaved = rows > 0;
    return recordSaved;
  }

  /**
   * Searches the database for the given phone number.
   *
   * @param phoneNumber
   *          Phone number
   * @return
   */
  @Override
  public boolean phoneNumberExists(String phoneNumber) {
    // Rejected up front because a null cannot be bound as a selection argument.
    if (phoneNumber == null) {
      throw new IllegalArgumentException("Parameter [phoneNumber] cannot be null");
    }

    SQLiteDatabase database = getWritableDatabase();
    int cnt = 0;
    try {
      Cursor cursor = database.query(
          "groups",
          new String[] { "_id" },
          String.format("%s = ?", "phone_number"),
          new String[] { phoneNumber },
          null,
          null,
          null);

      cnt = cursor.getCount();
      cursor.close();
    }
    catch(Exception e) {
      Log.e(TAG, Log.getStackTraceString(e));
    }

	boolean exists = cnt > 0;
    Log.d(TAG, String.format("Phone number exists: %s = %b", phoneNumber, exists));

    return exists;
  }

  /**
   * Finds a group in the database using the provided UUID.
   *
   * @param groupUUID
   *          Group UUID
   * @return
   */
  @Override
  public Group select(String groupUUID) {
    Log.d(TAG, "select group: " + groupUUID);
    SQLiteDatabase database = getReadableDatabase();
    // String.valueOf turns a null UUID into the text "null", which is then quoted. The query runs
    // and matches no group instead of throwing.
    Cursor cursor = database.query(
        "groups",
        Schema.GROUP.ALL_COLUMNS,
        "groupUUID = " + DatabaseUtils.sqlEscapeString(String.valueOf(groupUUID)),
        null,
        null,
        null,
        null);

    Group result = null;

    if (cursor.moveToFirst()) {
      result = cursorToGroup(cursor);
      Log.d(TAG, "Group found: " + result.getName());
    }
    cursor.close();
    return result;
  }


  /**
   * Deletes a group from the database given it's UUID.
   *
   * @param groupUUID
   *          Group UUID
   * @return
   */
  @Override
  public boolean wipeGroup(String groupUUID) {
    // A null UUID deletes nothing. The -1 tells the private overload to ignore the local id.
    return groupUUID == null ? false : wipeGroup(-1, groupUUID);
  }

  /**
   * Deletes a group from the database given it's rowId (local ID).
   *
   * @param localId
   *          Local ID
   * @return
   */
  @Override
  public boolean wipeGroup(long localId) {
    return wipeGroup(localId, null);
  }

  /**
   * The UUID takes precedence over the local id. With neither a UUID nor a non-negative id, no
   * delete is issued and false is returned. The result is true only when exactly one row was
   * removed.
   */
  private boolean wipeGroup(long localId, String groupUUID) {
    boolean deleted = false;
    String selection = null;
    if(groupUUID != null) {
      selection = "groupUUID = " + DatabaseUtils.sqlEscapeString(groupUUID);
    }
    else if(localId > -1) {
      selection = "_id = " + localId;
    }

    if(selection != null) {
      SQLiteDatabase database = getWritableDatabase();
      int result = database.delete(
          "groups",
          selection,
          null);

      if(result == 1) {
        deleted = true;
      }
    }
    return deleted;
  }


  /**
   * Gets if there are any groups available.
   *
   */
  @Override
  public boolean hasGroups() {
    boolean result = false;
    SQLiteDatabase database = getWritableDatabase();
    Cursor cursor = database.query(
        "groups",
        new String[] { "_id" },
        null,
        null,
        null,
        null,
        null);

    // Any row at all means true. No column values are read.
    if (cursor.moveToFirst()) {
      result = true;
    }
    cursor.close();

    return result;
  }

  /**
   * Updates all stored fields of an existing entry. Uses the local ID to
   * determine which entry to modify.
   *
   * @param group
   *          Group
   * @return This returns true if the update was successful
   */
  @Override
  public boolean update(Group group) {
    boolean updated = false;
    SQLiteDatabase database = getWritableDatabase();
    Log.d(TAG, "GroupSQLite.update(group)");
    ContentValues values = new ContentValues();
    values.put("phone_number", group.getPhoneNumber());
    // Unlike save, the PIN is always written here, so a group without a PIN overwrites the stored
    // one with NULL.
    values.put("pin", group.getPin());
    values.put("name", group.getName());
    values.put("groupUUID", group.getGroupUUID().toString());
    values.put("status", group.getStatus().name());
    values.put("creation_date", group.getCreationDate());
    values.put("facilitator", group.getFacilitator());
    values.put("facilitator_project", group.getFacilitatorProject());
    values.put("latitude", group.getLatitude());
    values.put("longitude", group.getLongitude());
    values.put("location", group.getLocation());
    values.put("village", group.getVillage());
    values.put("country", group.getCountry());
    values.put("currency_code", group.getCurrencyCode());
    values.put("timestamp", Utils.getTime());
    int result = database.update(
        "groups",
        values,
        "_id = ?",
        Utils.toStringArray(group.getLocalId()));

    // The row is located by the local id, not the UUID, so a changed groupUUID in the object is
    // written through. Zero or several affected rows both give false.
    updated = (result == 1);

    return updated;
  }

  /**
   * Finds a group in the database using its local ID.
   *
   * @param rowID
   *          The local ID
   * @return
   */
  @Override
  public Group select(long rowID) {
    Log.d(TAG, "select group: " + rowID);

    SQLiteDatabase database = getWritableDatabase();
    Cursor cursor = database.query(
        "groups",
        Schema.GROUP.ALL_COLUMNS,
        "_id = " + rowID,
        null,
        null,
        null,
        null);

    Group result = null;

    if (cursor.moveToFirst()) {
      Log.d(TAG, "Group found: " + rowID);

      result = cursorToGroup(cursor);
      Log.d(TAG, "Group found: " + result.getName());
    }
    cursor.close();
    return result;
  }


  /**
   * Maps a cursor to a Group object.
   *
   * The following columns are mapped:
   *
   * _ID (long) <br>
   * groupUUID (string) <br>
   * name (string) <br>
   * phone_number (string) <br>
   * status (string) <br>
   * latitude (float) <br>
   * longitude (float) <br>
   * location (string) <br>
   * creation_date (long) <br>
   * facilitator (string) <br>
   * pin (string) <br>
   * facilitator_project (string) <br>
   * village (string) <br>
   * country (string) <br>
   * currency_code (string) <br>
   * group_type (int) <br>
   *
   * @param cursor
   * @return
   */
  private Group cursorToGroup(Cursor cursor) {
    // UUID.fromString and GroupStatus.valueOf throw on a malformed UUID or an unknown status name.
    // The status column must therefore hold the enum name(), as save and update write it.
    Group group = Group.createGroup(
        Field.getLong(cursor, "_id"),
        Field.getString(cursor, "name"),
        Field.getString(cursor, "phone_number"),
        UUID.fromString(Field.getString(cursor, "groupUUID")),
        GroupStatus.valueOf(Field.getString(cursor, "status")),
        Field.getString(cursor, "location"),
        Field.getString(cursor, "village"),
        Field.getFloat(cursor, "latitude"),
        Field.getFloat(cursor, "longitude"),
        Field.getLong(cursor, "creation_date"),
        Field.getString(cursor, "facilitator"),
        Field.getString(cursor, "pin"));

    group.setCountry(Field.getString(cursor, "country"));
    group.setCurrencyCode(Field.getString(cursor, "currency_code"));
    group.setFacilitatorProject(Field.getString(cursor, "facilitator_project"));
    group.setGroupType(Field.getInt(cursor, "group_type"));

    return group;
  }


  @Override
  public void replaceGroupUUID(UUID oldUUID, UUID newUUID) {
    SQLiteDatabase database = getWritableDatabase();
    // Every sync table names its own group column, and each of those columns is rewritten so that
    // child rows follow the group to its new UUID.
    List<Schema.BackupTable> tables = GuiceInjector.getInstance(SyncService.class).getSyncTables();

    // Change the UUID in the groups table
    {
      ContentValues cv = new ContentValues();
      cv.put("groupUUID", newUUID.toString());

      // The groups row is updated first, then each sync table, each in its own statement.
      database.update(
          /* table */"groups",
          /* values */cv,
          /* where */"groupUUID = ?",
          /* values */new String[] { oldUUID.toString() });
    }

    for(Schema.BackupTable table : tables) {
      ContentValues cv = new ContentValues();
      cv.put(table.groupId(), newUUID.toString());

      database.update(
          /* table */table.table(),
          /* values */cv,
          /* where */table.groupId() + " = ?",
          /* values */new String[] { oldUUID.toString() });
    }
  }

  
  @Override
  public boolean isNewGroupNOTSynced(String groupId) {

    // Status is compared with the enum name of ACTIVE, and only rows with synced = 0 count.
    String sql = "select synced from groups WHERE groupUUID = " + DatabaseUtils.sqlEscapeString(String.valueOf(groupId)) + " AND status = "
    +DatabaseUtils.sqlEscapeString(GroupStatus.ACTIVE.name())+ " AND synced = 0";
  
    Cursor cursor = getReadableDatabase().rawQuery(sql, null);
  
    boolean found = cursor.moveToFirst();
    cursor.close();
  
    return found;
  
  }
}
