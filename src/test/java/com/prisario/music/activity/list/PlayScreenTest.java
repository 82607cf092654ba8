/*
 * Drives the music play screen under Robolectric. setUp scans three test songs, starts the whole
 * library playing through the service, delivers the service intents and only then builds the
 * activity, so the screen opens on a queue that is already set. Each test clicks views or calls
 * listeners, flushes the service intents the click sent, and then checks both the shared player
 * and the views. The helpers advance the main looper clock, click and deliver intents, read a text
 * view, and find a visible fragment of a given type.
 */
package com.prisario.music.activity.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisario.music.TestSupport;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.ClearDialog;
import com.prisario.music.dialog.MusicDetailDialog;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.db.MusicSetManager;
import com.prisario.music.model.player.PlayerManager;
import com.prisario.music.service.MusicPlayService;
import com.music.player.mp3.player.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The play screen: its controls, the pager of songs, the queue over it, and the equalizer.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayScreenTest {
	/**
	 * The application's single player manager, shared by the service and the screen, so tests read
	 * the result of a click straight from it.
	 */
	private PlayerManager player;
	private MusicPlayActivity activity;

	@Before
	public void setUp() {
		TestSupport.setUp();
		for (int i = 1; i <= 3; i++) {
			TestSupport.addSong(i, "Song " + i, "Singer " + i, "First", "Pop", i);
		}
		TestSupport.scan();
		player = MyApplication.instance.getPlayerManager();
		// No starting song is passed; the first assertions expect Song 1 at index 0 to be current.
		MusicPlayService.playSet(MyApplication.instance, MusicSet.getAllMusicSet(), null);
		// Lets the service act on playSet before the activity is created and reads the player's
		// state.
		TestSupport.deliverServiceIntents();
		activity = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
		// Runs the UI work the activity posted while it started.
		idle(100);
	}

	/**
	 * Moves the main looper's clock forward by ms and runs the delayed tasks that fall due, such
	 * as progress updates; without it the current time would not move.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Delivers any intents the click sent to the service, so the player has changed before the
	 * next assertion runs.
	 */
	private void click(int id) {
		activity.findViewById(id).performClick();
		TestSupport.deliverServiceIntents();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Idles first so pending fragment transactions commit, then returns the first fragment that is
	 * an instance of type and visible, or null when there is none.
	 */
	private Fragment shown(Class<?> type) {
		TestSupport.idle();
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment) && fragment.isVisible())
				return fragment;
		}
		return null;
	}

	@Test
	public void controlsPlaySeekAndMarkTheSong() {
		assertEquals("Song 1", text(R.id.music_play_title));
		// 200 000 ms shown as minutes:seconds: 200 s is 3 min 20 s.
		assertEquals("3:20", text(R.id.music_play_total_time));
		idle(1500);
		// About 1.5 s of play reads 0:01, so a part second is not rounded up.
		assertEquals("0:01", text(R.id.music_play_curr_time));
		click(R.id.music_play_control_play_pause);
		assertFalse(player.isPlaying());
		// The button's selected state mirrors whether the player is playing.
		assertFalse(activity.findViewById(R.id.music_play_control_play_pause).isSelected());
		click(R.id.music_play_control_play_pause);
		assertTrue(player.isPlaying());
		click(R.id.music_play_control_next);
		assertEquals("Singer 2", text(R.id.music_play_artist));
		click(R.id.music_play_control_previous);
		assertEquals(0, player.getCurrentIndex());
		SeekBar bar = (SeekBar) activity.findViewById(R.id.music_play_progress);
		// Only the played part takes the skin's colour.
		LayerDrawable layers = (LayerDrawable) bar.getProgressDrawable();
		assertNull(layers.findDrawableByLayerId(android.R.id.background).getColorFilter());
		assertNotNull(layers.findDrawableByLayerId(android.R.id.progress).getColorFilter());
		// The bar is its own change listener. Progress is in milliseconds, so 60000 is 1:00. The
		// test seeks by ending the touch and delivering the resulting service intent.
		bar.setProgress(60000);
		((SeekBar.OnSeekBarChangeListener) bar).onStopTrackingTouch(bar);
		TestSupport.deliverServiceIntents();
		assertEquals(60000, player.getPosition());
		assertEquals("1:00", text(R.id.music_play_curr_time));
		click(R.id.music_play_control_model);
		// One click of the mode button gives type 2, the mode the queue dialog test names shuffle.
		assertEquals(2, player.getPlayMode().getType());
		click(R.id.music_play_control_favourite);
		// Playlist id 1 holds the favourites, and the button then shows as selected.
		assertTrue(MusicSetManager.getInstance().isFavourite(1));
		assertTrue(activity.findViewById(R.id.music_play_control_favourite).isSelected());
		click(R.id.music_play_control_detail);
		assertTrue(shown(MusicDetailDialog.class) != null);
		click(R.id.music_play_control_remove);
		// Remove does not drop the song at once; it opens a ClearDialog to confirm.
		assertTrue(shown(ClearDialog.class) != null);
		click(R.id.music_play_control_share);
		// Each getNextStartedActivity call consumes one started intent, so the next check sees the
		// equalizer launch and not the share chooser.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
		click(R.id.music_play_control_equalizer);
		assertEquals(ActivityEqualizer.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pagesFollowTheQueueAndASwipePlays() {
		PlayPagerFragment pager = (PlayPagerFragment) shown(PlayPagerFragment.class);
		assertEquals(player.getMusicList(), pager.musicList);
		click(R.id.music_play_control_model);
		// In shuffle mode the pager's first page is the song at the first shuffle index, so the
		// pages follow the shuffle order.
		assertEquals(player.getShuffleList().get(0), (Integer) player.getMusicList().indexOf(pager.musicList.get(0)));
		int page = pager.musicList.indexOf(player.getCurrentMusic());
		// The swipe direction keeps the target in range: from page 0 or 1 it goes forward, from
		// page 2 it goes back, so page + by is always a page from 0 to 2.
		int by = page < 2 ? 1 : -1;
		// A short drag before the fling makes the pager treat the gesture as a swipe. The 2000 ms
		// idle lets it settle, and the intent sent on the page change is then delivered.
		pager.pager.scrollBy(40 * by, 0);
		pager.pager.fling(5000 * by, 0);
		idle(2000);
		TestSupport.deliverServiceIntents();
		assertEquals(pager.musicList.get(page + by), player.getCurrentMusic());
	}

	@Test
	public void queueScreenCountsPlaysRemovesReordersAndClears() {
		click(R.id.music_play_extra);
		PlayQueueFragment queue = (PlayQueueFragment) shown(PlayQueueFragment.class);
		idle(100);
		// The count is the 1-based position of the current song over the queue size, so index 0 of
		// 3 songs shows (1/3).
		assertEquals(activity.getString(R.string.now_playing) + "(1/3)", queue.countText.getText().toString());
		RecyclerView list = (RecyclerView) queue.getView().findViewById(R.id.recyclerview);
		// Clicking the third row plays index 2, which shows as (3/3).
		list.getChildAt(2).performClick();
		TestSupport.deliverServiceIntents();
		assertEquals(2, player.getCurrentIndex());
		assertTrue(queue.countText.getText().toString().endsWith("(3/3)"));
		// The first row's menu button takes Song 1 out of the queue. Song 3 stays current and two
		// rows remain.
		list.getChildAt(0).findViewById(R.id.music_item_menu).performClick();
		TestSupport.deliverServiceIntents();
		assertEquals("Song 3", player.getCurrentMusic().getTitle());
		assertEquals(2, list.getAdapter().getItemCount());
		// The queue is now [Song 2, Song 3] with the current song at index 1. Moving row 0 to 1
		// gives [Song 3, Song 2], and the current index follows Song 3 to 0.
		queue.adapter.onItemMove(0, 1);
		TestSupport.deliverServiceIntents();
		assertEquals(0, player.getCurrentIndex());
		assertEquals("Song 2", player.getMusicList().get(1).getTitle());
		// Clearing needs the ClearDialog's OK button; after it the queue is empty.
		click(R.id.music_play_clear);
		((ClearDialog) shown(ClearDialog.class)).getView().findViewById(R.id.dialog_button_ok).performClick();
		assertEquals(0, player.getMusicList().size());
		click(R.id.music_play_back);
		assertTrue(shown(PlayPagerFragment.class) != null);
	}

	@Test
	public void equalizerBarsSetTheirBands() {
		Equalizer equalizer = player.getEqualizer();
		// Fixes the level range at −1500..1500 and sets every band to 0, so the bar mapping starts
		// from a known state.
		equalizer.setParameter(new int[]{Equalizer.PARAM_LEVEL_RANGE}, new short[]{-1500, 1500});
		for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
			equalizer.setBandLevel(band, (short) 0);
		}
		ActivityEqualizer screen = Robolectric.buildActivity(ActivityEqualizer.class).setup().get();
		ViewGroup bands = (ViewGroup) screen.findViewById(R.id.equalizer_bands);
		// Each band has two children, and child 3 is band 1's bar. Progress 2000 minus the 1500
		// offset of the range gives level 500.
		assertEquals(2 * equalizer.getNumberOfBands(), bands.getChildCount());
		((SeekBar) bands.getChildAt(3)).setProgress(2000);
		assertEquals(500, equalizer.getBandLevel((short) 1));
	}
}
