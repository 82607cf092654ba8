/*
 * SQLite helper behind the library and playlists, used as a process-wide singleton. scan copies
 * MediaStore audio rows into music. The built-in sets -1, -3 and those below -3 are queries over
 * that table, while favourites, playlists and recently played are playlist_music rows keyed by set
 * id. Reads build fresh ArrayLists from cursors; writes go straight to getWritableDatabase, and
 * scan is the one method that opens its own transaction.
 */
package com.prisario.music.model.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.provider.MediaStore;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.util.AlbumTitleUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The library (table music, filled from MediaStore by scan), the playlists (row 1 is favourites),
 * their songs (recently played kept under set id -2 with the play time as sort) and the pictures
 * chosen for sets.
 */
public class MusicSetManager extends SQLiteOpenHelper {
	/**
	 * Paired by index with COLUMNS: the store column at i fills the table column at i, e.g. _data
	 * goes into path.
	 */
	private static final String[] STORE_COLUMNS = {"_id", "title", "artist", "album", "genre", "_data", "duration", "date_added"};
	private static final String[] COLUMNS = {"id", "title", "artist", "album", "genre", "path", "duration", "date_added"};
	/**
	 * Column order is what readMusics reads by index: 0 id, 1 title, 2 artist, 3 album, 4 path, 5
	 * duration.
	 */
	private static final String SELECT = "SELECT m.id, m.title, m.artist, m.album, m.path, m.duration FROM music m ";
	private static MusicSetManager instance;
	private final Context app;

	private MusicSetManager(Context context) {
		super(context, "music.db", null, 1);
		app = context;
	}

	// Rebuilt when the application changes (a new one per Robolectric test).
	public static synchronized MusicSetManager getInstance() {
		if (instance == null || instance.app != MyApplication.instance) {
			// The old helper is closed before the new one is made, so its connection is released.
			if (instance != null)
				instance.close();
			instance = new MusicSetManager(MyApplication.instance);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE music (id INTEGER PRIMARY KEY, title TEXT, artist TEXT, album TEXT, genre TEXT, path TEXT, duration INTEGER, date_added INTEGER)");
		db.execSQL("CREATE TABLE playlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, sort INTEGER)");
		db.execSQL("CREATE TABLE playlist_music (p_id INTEGER, m_id INTEGER, sort INTEGER)");
		db.execSQL("CREATE TABLE album_picture (s_id INTEGER, s_name TEXT, path TEXT)");
		// Favourites always take row 1, so later AUTOINCREMENT ids start above 1 and never collide
		// with it.
		db.execSQL("INSERT INTO playlist (_id, name, sort) VALUES (1, ?, 0)", new Object[]{AlbumTitleUtil.getFavouriteSet(app).getName()});
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public SQLiteDatabase getDatabase() {
		return getWritableDatabase();
	}

	public void close(Cursor cursor) {
		if (cursor != null)
			cursor.close();
	}

	// Replaces the library with the store's songs; list rows of songs that are gone go too.
	// Before API 30 the store has no genre column: all its columns are read and genre stays empty.
	public void scan(Context context) {
		Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, Build.VERSION.SDK_INT >= 30 ? STORE_COLUMNS : null, null, null, null);
		SQLiteDatabase db = getDatabase();
		db.beginTransaction();
		try {
			// Clearing and refilling inside one transaction means a failure midway rolls back to
			// the old library.
			db.delete("music", null, null);
			// One ContentValues is reused; every key is put again for each row, so no value
			// carries over from the previous song.
			ContentValues values = new ContentValues();
			while (cursor != null && cursor.moveToNext()) {
				for (int i = 0; i < COLUMNS.length; i++) {
					int index = cursor.getColumnIndex(STORE_COLUMNS[i]);
					// A missing column or a null value becomes an empty string, which the grouping
					// queries' != '' filter then leaves out.
					String value = index < 0 ? null : cursor.getString(index);
					values.put(COLUMNS[i], value == null ? "" : value);
				}
				db.insert("music", null, values);
			}
			// After the refill, list rows whose song id is no longer in music are dropped, e.g. a
			// favourite whose file is gone.
			db.delete("playlist_music", "m_id NOT IN (SELECT id FROM music)", null);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			// The cursor is closed in finally, so it is released even if an insert throws.
			close(cursor);
		}
	}

	/**
	 * Binds every argument as text and returns the single long of the first row, e.g. ("SELECT
	 * COUNT(*) FROM playlist_music WHERE p_id = ?", 1) counts favourites.
	 */
	private long number(String sql, Object... args) {
		String[] values = new String[args.length];
		for (int i = 0; i < args.length; i++)
			values[i] = String.valueOf(args[i]);
		return DatabaseUtils.longForQuery(getDatabase(), sql, values);
	}

	// The column that groups a kind: -4 artist, -5 album, -8 genre.
	private static String column(int setId) {
		// Any other id falls to genre.
		return setId == -4 ? "artist" : setId == -5 ? "album" : "genre";
	}

	// Songs of a set; for -4, -5, -6 and -8 the number of groups.
	public int getCount(int setId) {
		// Both cover the whole library, so they share the table's row count.
		if (setId == -1 || setId == -3)
			return (int) number("SELECT COUNT(*) FROM music");
		// -4 and lower, -6 included, count groups by building the full group list.
		if (setId < -3)
			return getMusicSets(setId).size();
		// Favourites (1), user playlists and recently played (-2) count their rows in
		// playlist_music.
		return (int) number("SELECT COUNT(*) FROM playlist_music WHERE p_id = ?", setId);
	}

	// In their saved order; with favourites (row 1) where the user put it.
	public ArrayList<MusicSet> getPlaylists(boolean withFavourite) {
		// The bound value gives _id > 0 to include favourites or _id > 1 to skip it.
		return readSets(new ArrayList<MusicSet>(), 0, "SELECT _id, name, (SELECT COUNT(*) FROM playlist_music WHERE p_id = playlist._id) FROM playlist WHERE _id > ? ORDER BY sort", withFavourite ? "0" : "1");
	}

	// Rows of (id, name, count) when kind is 0, else (name, count) as groups of that kind.
	private ArrayList<MusicSet> readSets(ArrayList<MusicSet> sets, int kind, String sql, String... args) {
		Cursor cursor = getDatabase().rawQuery(sql, args);
		while (cursor.moveToNext()) {
			// Groups carry the kind as id and the grouped value as name, e.g. kind -8 and row
			// ("Jazz", 12) give MusicSet(-8, "Jazz") with count 12.
			MusicSet set = kind == 0 ? new MusicSet(cursor.getInt(0), cursor.getString(1)) : new MusicSet(kind, cursor.getString(0));
			set.setMusicCount(cursor.getInt(kind == 0 ? 2 : 1));
			sets.add(set);
		}
		close(cursor);
		return sets;
	}

	// The groups of a kind with their song counts, by name; a folder is the parent of the path.
	public ArrayList<MusicSet> getMusicSets(int setId) {
		ArrayList<MusicSet> sets = new ArrayList<>();
		if (setId != -6) {
			String column = column(setId);
			// The column name from column() is spliced into the SQL text; rows whose value is
			// empty are not grouped.
			return readSets(sets, setId, "SELECT " + column + ", COUNT(*) FROM music WHERE " + column + " != '' GROUP BY " + column + " ORDER BY " + column + " COLLATE NOCASE");
		}
		// Folders come from file paths, not from a column, so they are counted in Java; the
		// TreeMap keeps them sorted by path.
		TreeMap<String, Integer> folders = new TreeMap<>();
		for (Music music : getMusicList(new MusicSet(-1, ""))) {
			String folder = new File(music.getPath()).getParent();
			Integer count = folders.get(folder);
			// Songs /a/x.mp3 and /a/y.mp3, for example, give folder /a with count 2.
			folders.put(folder, count == null ? 1 : count + 1);
		}
		for (Map.Entry<String, Integer> entry : folders.entrySet()) {
			MusicSet set = new MusicSet(-6, entry.getKey());
			set.setMusicCount(entry.getValue());
			sets.add(set);
		}
		return sets;
	}

	public ArrayList<MusicSet> getArtistAlbums(String artist) {
		// Albums on which the artist has at least one song, with each count covering every song of
		// the album, not only the artist's.
		return readSets(new ArrayList<MusicSet>(), -5, "SELECT album, COUNT(*) FROM music WHERE album IN (SELECT album FROM music WHERE artist = ?) GROUP BY album ORDER BY album COLLATE NOCASE", artist);
	}

	public ArrayList<Music> getMusicList(MusicSet set) {
		int id = set.getId();
		// A folder set reads the whole library, and readMusics keeps only the songs of that
		// folder.
		if (id == -1 || id == -6)
			return readMusics(set, SELECT + "ORDER BY m.title COLLATE NOCASE");
		if (id == -3)
			return readMusics(set, SELECT + "ORDER BY m.date_added DESC, m.title COLLATE NOCASE");
		if (id < -3)
			return readMusics(set, SELECT + "WHERE m." + column(id) + " = ? ORDER BY m.title COLLATE NOCASE", set.getName());
		// Playlists follow their saved sort; recently played goes by play time descending, with
		// the later inserted row first on a tie.
		return readMusics(set, SELECT + "JOIN playlist_music p ON p.m_id = m.id WHERE p.p_id = ? ORDER BY p.sort"
				+ (id == -2 ? " DESC, p.rowid DESC" : ""), String.valueOf(id));
	}

	// A folder set (-6) keeps only the songs whose parent is its name.
	private ArrayList<Music> readMusics(MusicSet set, String sql, String... args) {
		ArrayList<Music> musics = new ArrayList<>();
		Cursor cursor = getDatabase().rawQuery(sql, args);
		while (cursor.moveToNext()) {
			Music music = new Music(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getInt(5));
			// Uses the same parent test as getMusicSets, so a folder's list matches its count.
			if (set.getId() != -6 || set.getName().equals(new File(music.getPath()).getParent()))
				musics.add(music);
		}
		close(cursor);
		return musics;
	}

	public boolean isFavourite(int musicId) {
		return number("SELECT COUNT(*) FROM playlist_music WHERE p_id = 1 AND m_id = ?", musicId) > 0;
	}

	public boolean isNameExists(String name) {
		return number("SELECT COUNT(*) FROM playlist WHERE name = ?", name) > 0;
	}

	// Appended after the other playlists.
	public MusicSet createSet(String name) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		// One past the highest sort, e.g. sorts 0 and 3 give 4; an empty table gives 1.
		values.put("sort", number("SELECT IFNULL(MAX(sort), 0) + 1 FROM playlist"));
		// insert returns the new row id, or -1 on failure, and that becomes the set's id.
		return new MusicSet((int) getDatabase().insert("playlist", null, values), name);
	}

	public void saveMusicsToSet(List musics, int setId) {
		addAll(musics, setId);
	}

	// False when the song is already in the set; else it goes at the end.
	public boolean addMusicToSet(int musicId, int setId) {
		// Duplicates are refused, so a song appears at most once per set through this path.
		if (number("SELECT COUNT(*) FROM playlist_music WHERE p_id = ? AND m_id = ?", setId, musicId) > 0)
			return false;
		ContentValues values = new ContentValues();
		values.put("p_id", setId);
		values.put("m_id", musicId);
		// The end position is counted within this set only.
		values.put("sort", number("SELECT IFNULL(MAX(sort), 0) + 1 FROM playlist_music WHERE p_id = ?", setId));
		getDatabase().insert("playlist_music", null, values);
		return true;
	}

	private boolean addAll(List musics, int setId) {
		boolean added = false;
		for (Object music : musics)
			added |= addMusicToSet(((Music) music).getId(), setId);
		return added;
	}

	public boolean addSetToSet(MusicSet from, MusicSet to) {
		// from can be any kind of set, since getMusicList resolves its songs.
		return addAll(getMusicList(from), to.getId());
	}

	public boolean addMusicsToSet(List musics, MusicSet set) {
		return addAll(musics, set.getId());
	}

	public void removeMusicFromSet(int musicId, int setId) {
		getDatabase().delete("playlist_music", "p_id = ? AND m_id = ?", new String[]{String.valueOf(setId), String.valueOf(musicId)});
	}

	// The playlist, its songs' rows and its picture row.
	public void deleteSet(MusicSet set) {
		String[] id = {String.valueOf(set.getId())};
		SQLiteDatabase db = getDatabase();
		db.delete("playlist", "_id = ?", id);
		db.delete("playlist_music", "p_id = ?", id);
		// Pictures are removed by set id alone, so every name under this id goes.
		db.delete("album_picture", "s_id = ?", id);
	}

	// The library row and every list row; the file is the caller's.
	public void deleteMusic(Music music) {
		String[] id = {String.valueOf(music.getId())};
		getDatabase().delete("music", "id = ?", id);
		getDatabase().delete("playlist_music", "m_id = ?", id);
	}

	public void savePlaylistOrder(List<MusicSet> sets) {
		for (int i = 0; i < sets.size(); i++)
			getDatabase().execSQL("UPDATE playlist SET sort = ? WHERE _id = ?", new Object[]{i + 1, sets.get(i).getId()});
	}

	public void saveMusicOrder(List<Music> musics, int setId) {
		for (int i = 0; i < musics.size(); i++)
			getDatabase().execSQL("UPDATE playlist_music SET sort = ? WHERE p_id = ? AND m_id = ?", new Object[]{i + 1, setId, musics.get(i).getId()});
	}

	public void addRecentPlay(int musicId) {
		// Removing first keeps one row per song, so replaying moves it to the top instead of
		// adding a duplicate.
		removeMusicFromSet(musicId, -2);
		// The sort is the time in milliseconds, which getMusicList orders descending for -2.
		getDatabase().execSQL("INSERT INTO playlist_music (p_id, m_id, sort) VALUES (-2, ?, ?)", new Object[]{musicId, System.currentTimeMillis()});
	}

	public String getArtwork(int setId, String name) {
		Cursor cursor = getDatabase().rawQuery("SELECT path FROM album_picture WHERE s_id = ? AND s_name = ?", new String[]{String.valueOf(setId), name});
		// Null when no picture is recorded for this set and name.
		String path = cursor.moveToFirst() ? cursor.getString(0) : null;
		close(cursor);
		return path;
	}

	// A null path removes the row.
	public void setArtwork(int setId, String name, String path) {
		// The old row is removed first, so each set and name keeps at most one picture.
		getDatabase().delete("album_picture", "s_id = ? AND s_name = ?", new String[]{String.valueOf(setId), name});
		if (path != null)
			getDatabase().execSQL("INSERT INTO album_picture (s_id, s_name, path) VALUES (?, ?, ?)", new Object[]{setId, name, path});
	}
}
