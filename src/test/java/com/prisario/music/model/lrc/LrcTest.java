/*
 * setUp adds one song, "Blue", and keeps its folder so write can put lyric files beside it. The
 * first test parses a file directly. The second plays the song, builds the play screen, and
 * follows the lyric view through progress, a switch to full screen, and a search dialog that loads
 * a second file.
 */
package com.prisario.music.model.lrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.prisario.music.TestSupport;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.AppSettings;
import com.music.player.mp3.player.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

/**
 * Lyrics from the .lrc file beside a song: parsing, and the lyric pages of the play screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LrcTest {
	private File folder;

	@Before
	public void setUp() {
		TestSupport.setUp();
		// addSong returns the song file; its parent is the folder the lyrics go into.
		folder = TestSupport.addSong(1, "Blue", "Ann", "First", "Pop", 1).getParentFile();
		TestSupport.scan();
	}

	private File write(String name, String text) throws IOException {
		File file = new File(folder, name);
		try (FileWriter writer = new FileWriter(file)) {
			writer.write(text);
		}
		return file;
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void parsesEveryTagOfALineInTimeOrder() throws IOException {
		// The ti tag and the untagged line give no entries. A line with two time tags gives one
		// entry per tag, and entries are sorted by time: 00:01.00 is 1000, 00:02.50 is 2500 and
		// 01:00.00 is 60000.
		LrcCallback lrc = LrcUtil.parse(write("Blue.lrc", "[ti:Blue]\n[00:02.50]two\n[00:01.00][01:00.00]one\nno tag\n"));
		assertEquals(Arrays.asList(1000L, 2500L, 60000L), lrc.times);
		assertEquals(Arrays.asList("one", "two", "one"), lrc.lines);
		// Before the first time the result is -1. At 59999 the last time passed is 2500, which is
		// index 1.
		assertEquals(-1, lrc.getLine(999));
		assertEquals(1, lrc.getLine(59999));
		// A missing file gives null.
		assertNull(LrcUtil.parse(new File(folder, "none.lrc")));
	}

	@Test
	public void lyricsFollowProgressSwitchToFullScreenAndAreSearched() throws IOException {
		write("Blue.lrc", "[00:00.00]one\n[00:01.00]two\n");
		write("Blue live.lrc", "[00:00.00]live\n");
		MusicPlayService.playSet(MyApplication.instance, MusicSet.getAllMusicSet(), null);
		TestSupport.deliverServiceIntents();
		MusicPlayActivity activity = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
		idle(1500);
		LrcView view = (LrcView) activity.findViewById(R.id.music_play_lrc);
		// After 1.5 s the 1000 ms line, index 1, is current.
		assertEquals(1, view.current);
		// Pausing stops progress, so the current line stays fixed through the switch.
		activity.findViewById(R.id.music_play_control_play_pause).performClick();
		TestSupport.deliverServiceIntents();
		view.performClick();
		idle(100);
		assertTrue(AppSettings.getInstance().isShowLrcFullScreen());
		assertEquals(1, ((LrcView) activity.findViewById(R.id.music_play_lrc)).current);
		activity.findViewById(R.id.play_lrc_search).performClick();
		idle(100);
		// The search dialog is the third fragment in the manager.
		Fragment dialog = activity.getSupportFragmentManager().getFragments().get(2);
		ListView list = (ListView) dialog.getView().findViewById(R.id.lrc_search_list);
		// One match is listed; picking it loads that file, whose first line is "live".
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		idle(100);
		view = (LrcView) activity.findViewById(R.id.music_play_lrc);
		assertEquals("live", view.lrc.lines.get(0));
	}
}
