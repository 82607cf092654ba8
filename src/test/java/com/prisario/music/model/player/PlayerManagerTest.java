/*
 * Drives PlayerManager directly on four scanned songs, starting at the last one, index 3. Tests
 * step the mode, move past the ends of the queue in each mode, let songs run out on the looper
 * clock, and edit the queue while watching the current song. inShuffleOrder maps the shuffle
 * indexes back to songs, so an edit that shifts indexes can still be compared by song.
 */
package com.prisario.music.model.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prisario.music.TestSupport;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.db.MusicSetManager;
import com.prisario.music.util.AlbumTitleUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules of the queue: mode order, moving on at the ends, the shuffle order, edits that keep
 * the current song.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerManagerTest {
	private PlayerManager player;
	private List<Music> songs;

	@Before
	public void setUp() {
		TestSupport.setUp();
		for (int i = 1; i <= 4; i++) {
			TestSupport.addSong(i, "Song " + i, "Ann", "First", "Pop", i);
		}
		TestSupport.scan();
		player = MyApplication.instance.getPlayerManager();
		songs = MusicSetManager.getInstance().getMusicList(MusicSet.getAllMusicSet());
		// Starting at index 3 means the first next must wrap.
		player.playSet(MusicSet.getAllMusicSet(), songs, songs.get(3));
	}

	private List<Music> inShuffleOrder() {
		List<Music> list = new ArrayList<>();
		for (int index : player.getShuffleList()) {
			list.add(player.getMusicList().get(index));
		}
		return list;
	}

	@Test
	public void modeStepsListShuffleOneList() {
		// Three mode changes give the types 2, 0, 1 in that order.
		for (int type : new int[]{2, 0, 1}) {
			player.changeMode();
			assertEquals(type, player.getPlayMode().getType());
		}
	}

	@Test
	public void nextAndPreviousWrapAtTheEndsInEachMode() {
		// Next from index 3 wraps to 0, and previous from 0 wraps back to 3.
		player.next();
		assertEquals(0, player.getCurrentIndex());
		player.previous();
		assertEquals(3, player.getCurrentIndex());
		// Type 2 follows the shuffle order: next from its last entry goes to its first, and
		// previous goes back.
		player.changeMode();
		List<Integer> order = player.getShuffleList();
		player.playAt(order.get(3));
		player.next();
		assertEquals(order.get(0).intValue(), player.getCurrentIndex());
		player.previous();
		assertEquals(order.get(3).intValue(), player.getCurrentIndex());
		// In type 0, next and previous move through the list order and wrap at 3 and 0.
		player.changeMode();
		player.playAt(3);
		player.next();
		assertEquals(0, player.getCurrentIndex());
		player.previous();
		assertEquals(3, player.getCurrentIndex());
	}

	@Test
	public void aFinishedSongMovesOnByTheModeAndIsRecentlyPlayed() {
		// 201 s passes a song's 200 s length, so the song at index 3 ends and play moves on to
		// index 0 without stopping.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(201));
		assertEquals(0, player.getCurrentIndex());
		assertTrue(player.isPlaying());
		// Two changes give type 0; a finished song at index 0 leaves the index at 0.
		player.changeMode();
		player.changeMode();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(201));
		assertEquals(0, player.getCurrentIndex());
		List<Music> recent = MusicSetManager.getInstance().getMusicList(AlbumTitleUtil.getRecentPlaySet(MyApplication.instance));
		// Recent plays are newest first: song 0 ended second and song 3 ended first.
		assertEquals(Arrays.asList(songs.get(0), songs.get(3)), recent);
	}

	@Test
	public void queueEditsKeepTheCurrentSongAndTheShuffleOrder() {
		// Song 0 is already queued, so only song 9 is added: 4 + 1 = 5.
		player.enqueue(Arrays.asList(songs.get(0), new Music(9, "Song 9", "Ann", "First", "", 1)));
		assertEquals(5, player.getMusicList().size());
		List<Music> order = inShuffleOrder();
		assertEquals(5, order.size());
		assertTrue(order.containsAll(player.getMusicList()));
		// Removing a song drops it from the shuffle order and keeps the others in their order.
		player.removeMusic(songs.get(0));
		order.remove(songs.get(0));
		assertEquals(order, inShuffleOrder());
		assertEquals(songs.get(3), player.getCurrentMusic());
		// After the removal song 4 is at index 2; swapping it to index 0 keeps it current and
		// leaves the shuffle order unchanged by song.
		player.swapMusic(0, 2);
		assertEquals(order, inShuffleOrder());
		assertEquals(songs.get(3), player.getCurrentMusic());
		assertEquals(songs.get(3), player.getMusicList().get(0));
		// Removing the current song makes the new first song current, and play continues.
		player.removeMusic(songs.get(3));
		assertEquals(player.getMusicList().get(0), player.getCurrentMusic());
		assertTrue(player.isPlaying());
	}
}
