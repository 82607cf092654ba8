/*
 * Checks the library store against a test media store. addSongs adds three songs and scans them
 * in; the tests then read counts, groups and song lists by set id. The assertions fix these ids:
 * -1 all songs, -2 recently played, -3 recently added, -4 artists, -5 albums, -6 folders, -8
 * genres and 1 favourites. titles and groups flatten the results into short strings for
 * comparison.
 */
package com.prisario.music.model.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prisario.music.TestSupport;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicSetManagerTest {
	private MusicSetManager manager;

	@Before
	public void setUp() {
		TestSupport.setUp();
		manager = MusicSetManager.getInstance();
	}

	// Three songs: two by Ann on two albums, one by Bob; genres Rock, Rock, none.
	private void addSongs() {
		TestSupport.addSong(1, "b", "Ann", "One", "Rock", 100);
		TestSupport.addSong(2, "a", "Ann", "Two", "Rock", 300);
		TestSupport.addSong(3, "c", "Bob", "Two", null, 200);
		// Songs reach the manager only through a scan.
		TestSupport.scan();
	}

	private static String titles(List<Music> musics) {
		StringBuilder builder = new StringBuilder();
		for (Music music : musics)
			builder.append(music.getTitle());
		return builder.toString();
	}

	/**
	 * Folder sets are named by path, so taking the File name prints only the last part; each group
	 * prints as name, count and a space, e.g. "Two2 ".
	 */
	private static String groups(List<MusicSet> sets) {
		StringBuilder builder = new StringBuilder();
		for (MusicSet set : sets)
			builder.append(new File(set.getName()).getName()).append(set.getMusicCount()).append(' ');
		return builder.toString();
	}

	@Test
	public void scanReadsTheStoreAndDropsGoneSongsFromLists() {
		addSongs();
		// All songs come back sorted by title, so "a" comes first although it was added second.
		Music song = manager.getMusicList(new MusicSet(-1, "")).get(0);
		assertEquals("a", song.getTitle());
		assertEquals("Ann", song.getArtist());
		assertEquals("Two", song.getAlbum());
		assertEquals(200000, song.getDuration());
		assertTrue(song.getPath().endsWith("Two/a.mp3"));
		manager.addMusicToSet(3, 1);
		manager.addRecentPlay(3);
		// Resetting and scanning again without song 3 drops it from the library, from favourites
		// (id 1) and from recent plays.
		TestSupport.setUp();
		TestSupport.addSong(1, "b", "Ann", "One", "Rock", 100);
		TestSupport.addSong(2, "a", "Ann", "Two", "Rock", 300);
		TestSupport.scan();
		assertEquals("ab", titles(manager.getMusicList(new MusicSet(-1, ""))));
		assertEquals(0, manager.getCount(1));
		assertEquals(0, manager.getCount(-2));
	}

	@Test
	public void groupsOfEachKindWithTheirCountsAndSongs() {
		addSongs();
		assertEquals(3, manager.getCount(-1));
		// For the group views the count is the number of groups: two artists, two albums, two
		// folders and one genre.
		assertEquals(2, manager.getCount(-4));
		assertEquals(2, manager.getCount(-5));
		assertEquals(2, manager.getCount(-6));
		assertEquals(1, manager.getCount(-8));
		assertEquals("Ann2 Bob1 ", groups(manager.getMusicSets(-4)));
		assertEquals("One1 Two2 ", groups(manager.getMusicSets(-5)));
		// Songs sit in folders named after their album, so the folders match the albums here.
		assertEquals("One1 Two2 ", groups(manager.getMusicSets(-6)));
		// Bob's song has no genre and falls into no genre group.
		assertEquals("Rock2 ", groups(manager.getMusicSets(-8)));
		assertEquals("One1 Two2 ", groups(manager.getArtistAlbums("Ann")));
		assertEquals("ab", titles(manager.getMusicList(new MusicSet(-4, "Ann"))));
		assertEquals("ac", titles(manager.getMusicList(new MusicSet(-5, "Two"))));
		assertEquals("ab", titles(manager.getMusicList(new MusicSet(-8, "Rock"))));
		// Index 1 is the Two folder, since One sorts first.
		MusicSet folder = manager.getMusicSets(-6).get(1);
		assertEquals("ac", titles(manager.getMusicList(folder)));
	}

	@Test
	public void emptyLibraryGivesZerosAndEmptyLists() {
		TestSupport.scan();
		for (int id : new int[]{-1, -2, -3, -4, -5, -6, -8, 1})
			assertEquals(0, manager.getCount(id));
		assertTrue(manager.getMusicSets(-6).isEmpty());
		assertTrue(manager.getMusicList(new MusicSet(-3, "")).isEmpty());
		List<MusicSet> playlists = manager.getPlaylists(true);
		assertEquals(1, playlists.size());
		assertEquals(1, playlists.get(0).getId());
		assertEquals(0, playlists.get(0).getMusicCount());
	}

	@Test
	public void recentlyAddedAndPlayedAreNewestFirst() {
		addSongs();
		assertEquals("acb", titles(manager.getMusicList(new MusicSet(-3, ""))));
		manager.addRecentPlay(1);
		manager.addRecentPlay(3);
		manager.addRecentPlay(2);
		manager.addRecentPlay(1);
		// Plays 1, 3, 2, 1: playing song 1 again moves it to the front instead of adding a second
		// entry, giving b, a, c and a count of 3.
		assertEquals("bac", titles(manager.getMusicList(new MusicSet(-2, ""))));
		assertEquals(3, manager.getCount(-2));
	}

	@Test
	public void playlistsAndTheirSongsKeepTheSavedOrder() {
		addSongs();
		MusicSet first = manager.createSet("x");
		MusicSet second = manager.createSet("y");
		assertEquals(Arrays.asList(first, second), manager.getPlaylists(false));
		manager.savePlaylistOrder(Arrays.asList(second, first));
		List<MusicSet> playlists = manager.getPlaylists(true);
		// Favourites stays first with id 1, and the playlists follow the saved order.
		assertEquals(Arrays.asList(1, second.getId(), first.getId()),
				Arrays.asList(playlists.get(0).getId(), playlists.get(1).getId(), playlists.get(2).getId()));
		ArrayList<Music> songs = manager.getMusicList(new MusicSet(-1, ""));
		manager.saveMusicsToSet(songs, first.getId());
		assertEquals("abc", titles(manager.getMusicList(first)));
		manager.saveMusicOrder(Arrays.asList(songs.get(2), songs.get(0), songs.get(1)), first.getId());
		assertEquals("cab", titles(manager.getMusicList(first)));
		// After the reorder, index 1 without favourites is the first playlist, which holds three
		// songs.
		assertEquals(3, manager.getPlaylists(false).get(1).getMusicCount());
	}

	@Test
	public void addingSongsAlreadyThereReturnsFalse() {
		addSongs();
		MusicSet set = manager.createSet("x");
		assertTrue(manager.addMusicToSet(1, set.getId()));
		assertFalse(manager.addMusicToSet(1, set.getId()));
		// Adding the artist set adds both of Ann's songs; adding it again returns false because
		// none are new.
		assertTrue(manager.addSetToSet(new MusicSet(-4, "Ann"), set));
		assertFalse(manager.addSetToSet(new MusicSet(-4, "Ann"), set));
		assertFalse(manager.addMusicsToSet(manager.getMusicList(set), set));
		// Song 1 ("b") went in first, then "a" from the artist set.
		assertEquals("ba", titles(manager.getMusicList(set)));
	}

	@Test
	public void namesOfPlaylistsAndFavouritesAreTaken() {
		manager.createSet("x");
		assertTrue(manager.isNameExists("x"));
		// The favourites playlist's name also counts as taken.
		assertTrue(manager.isNameExists(manager.getPlaylists(true).get(0).getName()));
		assertFalse(manager.isNameExists("y"));
	}

	@Test
	public void deletingASongRemovesItFromTheLibraryAndLists() {
		addSongs();
		MusicSet set = manager.createSet("x");
		Music song = manager.getMusicList(new MusicSet(-1, "")).get(0);
		manager.addMusicToSet(song.getId(), set.getId());
		manager.addMusicToSet(song.getId(), 1);
		manager.addRecentPlay(song.getId());
		// Deleting a song also takes it out of every playlist, the favourites and the recent
		// plays.
		manager.deleteMusic(song);
		assertEquals(2, manager.getCount(-1));
		assertEquals(0, manager.getCount(set.getId()));
		assertFalse(manager.isFavourite(song.getId()));
		assertEquals(0, manager.getCount(-2));
	}
}
