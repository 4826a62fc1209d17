/*
 * Two-way mapping each translator implements: cursor row to model, model to insert values.
 */
package com.bradeto.erecording.dao.translators;

import android.content.ContentValues;
import android.database.Cursor;

public interface CursorTranslator<T>{
    public T toObject(Cursor cursor);
    public ContentValues forInsert(T obj);
}
