/*
 * Stand-in for the host's media store (authority "media"): serves the songs a test adds, under
 * the columns the app asks for. Selection and sort order are not applied.
 */
package com.prisario.music;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Answers queries only; getType, insert, delete and update change nothing and return null or 0.
 */
public class TestMediaStore extends ContentProvider {
	static final List<String> COLUMNS = Arrays.asList("_id", "title", "artist", "album", "genre", "_data", "duration", "date_added");
	/**
	 * Static, so the rows are shared by every instance of the provider; each array holds its
	 * values in COLUMNS order.
	 */
	static final List<Object[]> rows = new ArrayList<>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// A null projection returns every known column.
		String[] columns = projection != null ? projection : COLUMNS.toArray(new String[0]);
		MatrixCursor cursor = new MatrixCursor(columns);
		for (Object[] row : rows) {
			Object[] values = new Object[columns.length];
			for (int i = 0; i < columns.length; i++) {
				// For the projection {"title", "_id", "size"}, each row gives the title, the id
				// and null, since "size" is not in COLUMNS.
				int index = COLUMNS.indexOf(columns[i]);
				values[i] = index < 0 ? null : row[index];
			}
			cursor.addRow(values);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
