package com.bradeto.erecording.dao.translators;

import android.content.ContentValues;
import android.database.Cursor;

import com.bradeto.erecording.dao.core.Field;
import com.bradeto.erecording.model.Group;
import com.bradeto.erecording.model.GroupStatus;

/**
 * A class that transforms a group query `{@link Cursor}` into a group model object
 */
public class GroupTranslator extends AbstractTranslator implements CursorTranslator<Group> {

    /**
     * Translates a group query `{@link Cursor}` into a group model object
     *
     * @param cursor The cursor pointing to a group record at the current position
     * @return The translated group instance
     */
    @Override
    public Group toObject(Cursor cursor) {
        Group group = new Group();
        group.setCreationDate(Field.getLong(cursor, "creation_date"));
        group.setFacilitator(Field.getString(cursor, "facilitator"));
        group.setGroupUUID(Field.getUUID(cursor, "groupUUID"));
        group.setLatitude(Field.getFloat(cursor, "latitude"));
        group.setLocalId(Field.getLong(cursor, "_id"));
        group.setLocation(Field.getString(cursor, "location"));
        group.setLongitude(Field.getFloat(cursor, "longitude"));
        group.setName(Field.getString(cursor, "name"));
        group.setPhoneNumber(Field.getString(cursor, "phone_number"));
        group.setPin(Field.getString(cursor, "pin"));
        // The status column must hold the exact name of a GroupStatus constant, as forInsert
        // writes it. Any other text makes valueOf throw, and so does a null value.
        group.setStatus(GroupStatus.valueOf(Field.getString(cursor, "status")));
        group.setVillage(Field.getString(cursor, "village"));
        group.setCountry(Field.getString(cursor, "country"));
        group.setCurrencyCode(Field.getString(cursor, "currency_code"));
        group.setFacilitatorProject(Field.getString(cursor, "facilitator_project"));
        group.setGroupType(Field.getInt(cursor, "group_type"));

        setBase(group, cursor);
        return group;
    }

    /**
     * Translates a group model object into a `{@link ContentValues}` for a database insert
     *
     * @param group The group model object to translate
     * @return The translated `{@link ContentValues}`
     */
    @Override
    public ContentValues forInsert(Group group) {
        ContentValues values = new ContentValues();
        // A local id of 0 or below leaves _id out so the database assigns one. A positive id is
        // stored as given.
        if(group.getLocalId() > 0) {
            values.put("_id", group.getLocalId());
        }
        values.put("phone_number", group.getPhoneNumber());
        values.put("name", group.getName());
        // The group UUID must be set because toString is called on it. toObject reads it back with
        // Field.getUUID.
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
        // When there is no pin, the pin column is left out of the values instead of being set to
        // null.
        if (group.getPin() != null) {
            values.put("pin", group.getPin());
        }

        putBase(values, group);
        return values;
    }
}
