/*
 * Starts MainActivity under Robolectric with two seeded songs and checks the first-start guide,
 * the storage permission that gates the library scan, dragging of playlist rows on the home list,
 * and the play bar. Tests that build the activity directly skip TestSupport.startMain, so the
 * guide is not marked as seen beforehand.
 */
package com.prisario.music.activity.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.prisario.music.TestSupport;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.dialog.QueueDialog;
import com.prisario.music.model.db.MusicSetManager;
import com.prisario.music.view.recycle.ItemTouchCallback;
import com.music.player.mp3.player.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The home: guide, storage permission, drag of the playlist rows, play bar.
 */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

	@Before
	public void setUp() {
		TestSupport.setUp();
		TestSupport.addSong(1, "Noon", "Ann", "One", "Pop", 100);
		TestSupport.addSong(2, "Morning", "Bob", "Two", "Pop", 200);
	}

	private static String text(RecyclerView list, int position) {
		// Reads an adapter position rather than a child index, so the row must be laid out or its
		// view holder is null.
		return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.music_item_title)).getText().toString();
	}

	@Test
	public void guideShowsOnFirstStartOnlyAndItsButtonClosesIt() {
		// On a first start the guide is shown; its button removes it and leaves the home with its
		// song count.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.idle();
		activity.findViewById(R.id.gide_button).performClick();
		TestSupport.idle();
		assertNull(activity.findViewById(R.id.gide_button));
		assertNotNull(activity.findViewById(R.id.main_local_count));

		// A second start within the same test must not show the guide again.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.idle();
		assertNull(again.findViewById(R.id.gide_button));
	}

	@Test
	public void libraryIsScannedOnceStorageIsGranted() {
		// With storage read denied, the activity asks for it and shows "(0)" because nothing has
		// been scanned.
		shadowOf(TestSupport.app()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		MainActivity activity = TestSupport.startMain();
		assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		assertEquals("(0)", ((TextView) activity.findViewById(R.id.main_local_count)).getText().toString());

		// Granting the request, answered with request code 1, makes the library load, after which
		// the count reads "(2)".
		activity.onRequestPermissionsResult(1, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, new int[] { PackageManager.PERMISSION_GRANTED });
		TestSupport.deliverServiceIntents();
		assertEquals("(2)", ((TextView) activity.findViewById(R.id.main_local_count)).getText().toString());
	}

	@Test
	@Config(qualifiers = "h1000dp")
	public void dragOfPlaylistRowsKeepsTheOrderAfterReloading() {
		MusicSetManager.getInstance().createSet("A");
		MusicSetManager.getInstance().createSet("B");
		MainActivity activity = TestSupport.startMain();
		MainFragment fragment = (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);

		// Rows: header, favourites, A, B; then favourites goes below B.
		ItemTouchCallback callback = new ItemTouchCallback(new MainItemMoveListener(fragment));
		// Moving A onto B gives header, favourites, B, A; moving favourites onto B then gives
		// header, B, favourites, A, which refreshData reloads to prove it was stored.
		callback.onMove(list, list.findViewHolderForAdapterPosition(2), list.findViewHolderForAdapterPosition(3));
		TestSupport.idle();
		callback.onMove(list, list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(2));
		fragment.refreshData();
		TestSupport.idle();
		assertEquals("B", text(list, 1));
		assertEquals(activity.getString(R.string.set_favourite), text(list, 2));
		assertEquals("A", text(list, 3));
	}

	@Test
	public void playBarShowsTheCurrentSongAndOpensThePlayerAndQueue() {
		MainActivity activity = TestSupport.startMain();
		// Play all is expected to start on Morning by Bob, song 2, which the play bar then shows.
		activity.findViewById(R.id.main_local_play).performClick();
		TestSupport.deliverServiceIntents();
		assertEquals("Morning", ((TextView) activity.findViewById(R.id.main_play_title)).getText().toString());
		assertEquals("Bob", ((TextView) activity.findViewById(R.id.main_play_artist)).getText().toString());

		activity.findViewById(R.id.main_play_bar).performClick();
		assertEquals(MusicPlayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.main_play_queue).performClick();
		// Runs the pending transaction so the queue dialog is added, expected second among the
		// fragments, after the home fragment.
		activity.getSupportFragmentManager().executePendingTransactions();
		assertEquals(QueueDialog.class, activity.getSupportFragmentManager().getFragments().get(1).getClass());
	}
}
