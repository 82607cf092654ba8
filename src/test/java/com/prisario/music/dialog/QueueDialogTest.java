/*
 * Plays the three-song library from the home screen and opens the queue dialog from the play bar.
 * The test then works through the dialog: the highlighted row, playing a row, changing mode,
 * removing a row, clearing with confirmation, and closing. Every click that reaches the service is
 * followed by deliverServiceIntents, so the player and the dialog have changed before the
 * assertions run.
 */
package com.prisario.music.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.TestSupport;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.player.PlayerManager;
import com.prisario.music.service.MusicPlayService;
import com.music.player.mp3.player.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The home's play bar and the queue dialog its queue button opens.
 */
@RunWith(RobolectricTestRunner.class)
public class QueueDialogTest {
	private MainActivity main;
	private PlayerManager player;

	@Before
	public void setUp() {
		TestSupport.setUp();
		for (int i = 1; i <= 3; i++) {
			TestSupport.addSong(i, "Song " + i, "Singer " + i, "First", "Pop", i);
		}
		main = TestSupport.startMain();
		player = MyApplication.instance.getPlayerManager();
		MusicPlayService.playSet(main, MusicSet.getAllMusicSet(), null);
		TestSupport.deliverServiceIntents();
	}

	@Test
	public void queueDialogMarksPlaysChangesModeRemovesAndClears() {
		main.findViewById(R.id.main_play_queue).performClick();
		TestSupport.idle();
		// The dialog is the second fragment in the home's fragment manager.
		QueueDialog dialog = (QueueDialog) main.getSupportFragmentManager().getFragments().get(1);
		ListView list = (ListView) dialog.getView().findViewById(R.id.current_list_listview);
		TextView title = (TextView) dialog.getView().findViewById(R.id.current_list_title);
		assertEquals(3, list.getAdapter().getCount());
		TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.current_list_music_title);
		// Row 0 holds the song now playing, so it is drawn in the theme colour.
		assertEquals(MyApplication.instance.skin.themeColor, row.getCurrentTextColor());
		// Position 2 with id 2 plays the third song; the dialog's currentMusic then follows the
		// player.
		list.performItemClick(null, 2, 2);
		TestSupport.deliverServiceIntents();
		assertEquals(2, player.getCurrentIndex());
		assertEquals(player.getCurrentMusic(), dialog.currentMusic);
		dialog.getView().findViewById(R.id.current_list_mode).performClick();
		TestSupport.deliverServiceIntents();
		// The title joins the mode's name with the queue count.
		assertEquals(main.getString(R.string.play_mode_shuffle) + " " + main.getString(R.string.music_queue, 3), title.getText().toString());
		// Removing row 0 takes Song 1 out while Song 3 keeps playing, which leaves two rows.
		list.getAdapter().getView(0, null, list).findViewById(R.id.current_list_remove).performClick();
		TestSupport.deliverServiceIntents();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Song 3", player.getCurrentMusic().getTitle());
		dialog.getView().findViewById(R.id.current_list_delete).performClick();
		TestSupport.idle();
		// The ClearDialog is a child of the queue dialog, so it is looked up in the dialog's own
		// child manager.
		ClearDialog clear = (ClearDialog) dialog.getChildFragmentManager().getFragments().get(0);
		clear.getView().findViewById(R.id.dialog_button_ok).performClick();
		TestSupport.deliverServiceIntents();
		assertEquals(0, list.getAdapter().getCount());
		// Clearing leaves the mode unchanged and the count at 0.
		assertEquals(main.getString(R.string.play_mode_shuffle) + " " + main.getString(R.string.music_queue, 0), title.getText().toString());
		dialog.getView().findViewById(R.id.current_list_close).performClick();
		TestSupport.idle();
		assertFalse(dialog.isAdded());
	}
}
