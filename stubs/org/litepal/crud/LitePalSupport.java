/*
 * Stand-in for LitePal's model base class (see org/litepal/LitePal.java): save, saveOrUpdate and
 * delete of the row that the model's "id" field names.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;

public class LitePalSupport {

    public boolean save() {
        SQLiteDatabase db = LitePal.getDatabase();
        ContentValues values = valuesOf();
        long id = getId();
        if (id > 0 && db.update(table(), values, "id = ?", new String[]{String.valueOf(id)}) > 0) {
            return true;
        }
        if (id > 0) values.put("id", id);
        id = db.insert(table(), null, values);
        if (id < 0) return false;
        setId(id);
        return true;
    }

    /** Updates the rows that match the conditions (a where clause and its values), or saves a new one. */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions.length == 0) return save();
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        SQLiteDatabase db = LitePal.getDatabase();
        try (Cursor cursor = db.query(table(), new String[]{"id"}, conditions[0], args, null, null, null)) {
            if (!cursor.moveToFirst()) return save();
            setId(cursor.getLong(0));
        }
        return db.update(table(), valuesOf(), conditions[0], args) > 0;
    }

    public int delete() {
        long id = getId();
        if (id <= 0) return 0;
        // LitePal's delete also deletes rows of associated models that refer to this one by
        // foreign key; this stub deletes only the model's own row, so the count is 0 or 1.
        int count = LitePal.delete(getClass(), id);
        setId(0);
        return count;
    }

    private String table() {
        return getClass().getSimpleName().toLowerCase();
    }

    private ContentValues valuesOf() {
        return LitePal.contentValues(this);
    }

    private Field idField() {
        for (Class<?> c = getClass(); c != LitePalSupport.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField("id");
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    private long getId() {
        try {
            Field f = idField();
            return f == null ? 0 : ((Number) f.get(this)).longValue();
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private void setId(long id) {
        try {
            Field f = idField();
            if (f == null) return;
            if (f.getType() == int.class || f.getType() == Integer.class) f.set(this, (int) id);
            else f.set(this, id);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
