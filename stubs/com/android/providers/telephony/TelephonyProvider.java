/*
 * Stand-in for the device's telephony provider (authority "telephony"), which a real device owns:
 * only what Globals.InsertNewAPN uses. carriers rows and the preferred APN's id live in Android's
 * own SQLite. Registered by the start and the tests, never in the app's manifest.
 */
package com.android.providers.telephony;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class TelephonyProvider extends ContentProvider {

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE carriers (_id INTEGER PRIMARY KEY, numeric TEXT, name TEXT, mcc TEXT, mnc TEXT,"
						+ " apn TEXT, user TEXT, server TEXT, password TEXT, proxy TEXT, port TEXT, mmsproxy TEXT,"
						+ " mmsport TEXT, mmsc TEXT, authtype INTEGER, type TEXT)");
				db.execSQL("CREATE TABLE preferapn (apn_id INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	private static boolean isPreferApn(Uri uri) {
		return "preferapn".equals(uri.getLastPathSegment());
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = helper.getWritableDatabase().insertOrThrow("carriers", null, values);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = helper.getReadableDatabase();
		if (isPreferApn(uri))
			return db.query("preferapn", projection, null, null, null, null, null);
		// The selection argument is ignored: only carriers/<id> matches, and a bare carriers URI
		// returns no rows, unlike the device provider.
		return db.query("carriers", projection, "_id=?", new String[] { uri.getLastPathSegment() }, null, null, sortOrder);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		if (!isPreferApn(uri))
			throw new UnsupportedOperationException("only preferapn is updated here: " + uri);
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("preferapn", null, null);
		db.insert("preferapn", null, values);
		return 1;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Deleting always throws in this stub, while the device provider deletes carrier rows.
		throw new UnsupportedOperationException("not used by the app");
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
