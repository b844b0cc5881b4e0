package com.zenrobex.ambus.data_base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The registered user, kept in row 1 of one user table.
 */
public class DataBase_Helper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "ambus.db";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_USER = "user";
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_USER_ID = "user_id";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_MOBILE = "mobile";

    public DataBase_Helper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_USER + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY, "
                + COLUMN_USER_ID + " TEXT, "
                + COLUMN_NAME + " TEXT, "
                + COLUMN_MOBILE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        onCreate(db);
    }

    /**
     * Stores the user in row 1, replacing whoever was there.
     */
    public void saveUser(String userId, String name, String mobile) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, 1);
        values.put(COLUMN_USER_ID, userId);
        values.put(COLUMN_NAME, name);
        values.put(COLUMN_MOBILE, mobile);
        db.insertWithOnConflict(TABLE_USER, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    /**
     * The user id stored in row id, "" when there is none.
     */
    public String getUserId(String id) {
        return readColumn(COLUMN_USER_ID, id);
    }

    /**
     * The user's name stored in row id, "" when there is none.
     */
    public String getName(String id) {
        return readColumn(COLUMN_NAME, id);
    }

    /**
     * The user's mobile number stored in row id, "" when there is none.
     */
    public String getMobile(String id) {
        return readColumn(COLUMN_MOBILE, id);
    }

    private String readColumn(String column, String id) {
        String value = "";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_USER, new String[]{column}, COLUMN_ID + " = ?",
                new String[]{id}, null, null, null);
        try {
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                value = cursor.getString(0);
            }
        } finally {
            cursor.close();
            db.close();
        }
        return value;
    }
}
