/*
 * Opens the dialogs reached from the list screens' menus (playlist naming, set and song menus, add
 * to playlist, clear, artwork, queue) and checks their effect on MusicSetManager, the player,
 * toasts and started intents. Setup seeds Blue (id 1) and Red (id 2), starts the home, then
 * creates list L holding Red, so "L" is a taken name and the first user list. The helpers find
 * dialogs by class across nested fragment managers. Since shown() both idles and delivers service
 * intents, any play request a dialog makes has taken effect before the next check.
 */
package com.prisario.music.activity.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.prisario.music.TestSupport;
import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.*;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.db.MusicSetManager;
import com.prisario.music.view.recycle.ItemTouchCallback;
import com.music.player.mp3.player.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The playlist edit dialog, the set, song and song-list menus and what they open, drag order.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
	private MainActivity main;
	private MusicSetManager manager;
	private MusicSet list;
	/**
	 * File of song 1, checked to be gone after each delete of Blue.
	 */
	private File blue;

	@Before
	public void setUp() {
		TestSupport.setUp();
		blue = TestSupport.addSong(1, "Blue", "Ann", "First", "Pop", 100);
		TestSupport.addSong(2, "Red", "Ben", "Second", "Rock", 200);
		manager = MusicSetManager.getInstance();
		main = TestSupport.startMain();
		list = manager.createSet("L");
		// L holds only Red at the start; several tests compare L's songs against this.
		manager.addMusicToSet(2, list.getId());
	}

	/**
	 * Depth-first over each fragment and then its child fragments, giving the first instance of
	 * the type or null; null is how the tests assert that a dialog has closed.
	 */
	private static <T> T find(FragmentManager manager, Class<T> type) {
		for (Fragment fragment : manager.getFragments()) {
			Object found = type.isInstance(fragment) ? fragment : find(fragment.getChildFragmentManager(), type);
			if (found != null)
				return type.cast(found);
		}
		return null;
	}

	/**
	 * Delivers service intents as well as idling, so a dialog entry that plays or enqueues has
	 * reached the player before the caller looks.
	 */
	private <T> T shown(Class<T> type) {
		TestSupport.idle();
		TestSupport.deliverServiceIntents();
		return find(main.getSupportFragmentManager(), type);
	}

	private static View view(Object fragment, int id) {
		return ((Fragment) fragment).getView().findViewById(id);
	}

	/**
	 * Returns the fragment now in main_content, not the one shown() finds, since the tap may open
	 * a dialog and a screen alike.
	 */
	private Fragment open(View view) {
		view.performClick();
		shown(Fragment.class);
		return main.getSupportFragmentManager().findFragmentById(R.id.main_content);
	}

	private Fragment open(int id) {
		return open(main.findViewById(id));
	}

	/**
	 * The row must be laid out, since an absent view holder is null here.
	 */
	private static View row(Fragment screen, int row) {
		return ((RecyclerView) view(screen, R.id.recyclerview)).findViewHolderForAdapterPosition(row).itemView;
	}

	private static View menuOf(Fragment screen, int row) {
		return row(screen, row).findViewById(R.id.music_item_menu);
	}

	// Taps a menu button, then the entry `item` (a text id, or a row of a plain list).
	private void menu(View button, Class dialog, int list, int item) {
		// A null button means the dialog is already open from the step before, as
		// AddToPlaylistDialog is after choosing "add to".
		if (button != null)
			button.performClick();
		AdapterView items = (AdapterView) view(shown(dialog), list);
		for (int i = 0; i < items.getCount(); i++) {
			View view = items.getAdapter().getView(i, null, items);
			// Matching the row index as well lets callers pass 0, 1 or 2 for plain lists whose
			// rows carry no text id.
			if (view.getId() == item || i == item)
				items.performItemClick(view, i, i);
		}
		shown(Fragment.class);
	}

	/**
	 * Looks in the given activity's manager, so it serves both the home and the player activity,
	 * types the name and presses OK.
	 */
	private void name(FragmentActivity activity, String name) {
		TestSupport.idle();
		PlaylistEditDialog edit = find(activity.getSupportFragmentManager(), PlaylistEditDialog.class);
		((EditText) view(edit, R.id.new_playlist_edittext)).setText(name);
		view(edit, R.id.dialog_button_ok).performClick();
		shown(Fragment.class);
	}

	private void toast(int res) {
		assertEquals(main.getString(res), ShadowToast.getTextOfLatestToast());
	}

	private static List<String> names(List<?> list) {
		List<String> names = new ArrayList<>();
		// Anything that is not a Music is cast to MusicSet, so the list may hold only these two
		// kinds.
		for (Object each : list)
			names.add(each instanceof Music ? ((Music) each).getTitle() : ((MusicSet) each).getName());
		return names;
	}

	private static String title(Fragment screen, int row) {
		return ((TextView) row(screen, row).findViewById(R.id.music_item_title)).getText().toString();
	}

	/**
	 * Runs the popup's listener with the item at that index, as a tap on the entry would.
	 */
	private void more(Fragment songs, int item) {
		view(songs, R.id.music_more).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(item));
		shown(Fragment.class);
	}

	@Test
	public void editDialogCreatesAndRenamesRefusingEmptyAndTakenNames() {
		manager.setArtwork(list.getId(), "L", "/pic");
		main.findViewById(R.id.main_playlist_add).performClick();
		// A blank name is refused with the input error and the name of the existing L with
		// name_exist; "New" is taken and the dialog closes.
		name(main, " ");
		toast(R.string.equize_edit_input_error);
		name(main, "L");
		toast(R.string.name_exist);
		name(main, "New");
		assertNull(shown(PlaylistEditDialog.class));
		Fragment lists = open(R.id.main_list_banner);
		// Row 1 of the playlists screen is the first user list, L.
		menu(menuOf(lists, 1), SetMenuDialog.class, R.id.music_menu_grid, R.string.list_rename);
		name(main, "Renamed");
		// Playlists keep creation order, with the renamed L still before New.
		assertEquals(Arrays.asList("Renamed", "New"), names(manager.getPlaylists(false)));
		// Artwork is looked up by set id and name, and the rename carries it over to the new name.
		assertEquals("/pic", manager.getArtwork(list.getId(), "Renamed"));
		assertEquals("Renamed", title(lists, 1));
	}

	@Test
	public void queueIsSavedAsANewList() {
		main.findViewById(R.id.main_local_play).performClick();
		TestSupport.deliverServiceIntents();
		main.findViewById(R.id.main_play_bar).performClick();
		// The player activity is built from the intent the play bar started; showExtra shows the
		// panel that holds the save button.
		MusicPlayActivity play = Robolectric.buildActivity(MusicPlayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		play.showExtra();
		TestSupport.idle();
		play.findViewById(R.id.music_play_save).performClick();
		name(play, "Queue");
		toast(R.string.equize_save_success);
		// The saved list is the second playlist, holding the queue's two songs in order.
		assertEquals(Arrays.asList("Blue", "Red"), names(manager.getMusicList(manager.getPlaylists(false).get(1))));
	}

	@Test
	public void songMenuAddsSharesShowsDetailAndDeletes() {
		View button = menuOf(open(R.id.main_local_banner), 0);
		menu(button, PlaylistMenuDialog.class, R.id.music_menu_list, R.string.add_to);
		// Row 0 of the add list opens the name dialog for a new list; the song then goes into New
		// with the set_fav_tips toast.
		menu(null, AddToPlaylistDialog.class, R.id.add_to_list, 0);
		name(main, "New");
		toast(R.string.set_fav_tips);
		assertEquals(Arrays.asList("Blue"), names(manager.getMusicList(manager.getPlaylists(false).get(1))));
		// Adding to row 1 twice: the first add gives the same tip, the second reports that the
		// list already holds the song, and afterwards song 1 is a favourite.
		for (int res : new int[]{R.string.set_fav_tips, R.string.list_contains_music}) {
			menu(button, PlaylistMenuDialog.class, R.id.music_menu_list, R.string.add_to);
			menu(null, AddToPlaylistDialog.class, R.id.add_to_list, 1);
			toast(res);
		}
		assertTrue(manager.isFavourite(1));

		menu(button, PlaylistMenuDialog.class, R.id.music_menu_list, R.string.slidingmenu_share);
		// The started intent carries the share intent in EXTRA_INTENT, and that one holds the song
		// file's URI as its stream.
		Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(blue), share.getParcelableExtra(Intent.EXTRA_STREAM));
		menu(button, PlaylistMenuDialog.class, R.id.music_menu_list, R.string.label_detail);
		String detail = ((TextView) view(shown(MusicDetailDialog.class), R.id.detail_text)).getText().toString();
		// The detail text shows the length 200000 ms as 3:20, that is 200 s as 3 min 20 s, and the
		// file path; the text is the failure message.
		assertTrue(detail, detail.contains("Blue") && detail.contains("3:20") && detail.contains(blue.getPath()));
		menu(button, PlaylistMenuDialog.class, R.id.music_menu_list, R.string.label_delete);
		// Confirming the delete removes the file and takes Blue out of the whole library, set -1.
		view(shown(ClearDialog.class), R.id.dialog_button_ok).performClick();
		shown(Fragment.class);
		assertFalse(blue.exists());
		assertEquals(Arrays.asList("Red"), names(manager.getMusicList(new MusicSet(-1, ""))));
	}

	@Test
	public void setMenuItemsFollowTheSetId() {
		int play = R.string.operation_play, enqueue = R.string.operation_enqueue, share = R.string.slidingmenu_share;
		// Each row is a set id followed by the expected entry ids in grid order, so the grid must
		// hold length minus one entries; set -1, for example, offers only play and enqueue.
		int[][] cases = {{-1, play, enqueue}, {-2, play, enqueue, R.string.add_to}, {1, play, enqueue, share},
				{-5, play, enqueue, R.string.add_to, R.string.dlg_manage_artwork, share, R.string.equize_edit_delete},
				{5, play, enqueue, R.string.list_rename, R.string.dlg_manage_artwork, share, R.string.list_delete}};
		for (int[] each : cases) {
			SetMenuDialog.newInstance(new MusicSet(each[0], "x")).show(main.getSupportFragmentManager(), null);
			SetMenuDialog menu = shown(SetMenuDialog.class);
			AdapterView grid = (AdapterView) view(menu, R.id.music_menu_grid);
			assertEquals(each.length - 1, grid.getCount());
			for (int i = 1; i < each.length; i++)
				assertEquals(each[i], grid.getAdapter().getView(i - 1, null, grid).getId());
			// Dismissed before the next case so that shown() finds the new menu rather than this
			// one.
			menu.dismiss();
		}
	}

	@Test
	public void setMenuPlaysEnqueuesAddsSharesAndSetsArtwork() throws Exception {
		Fragment lists = open(R.id.main_list_banner);
		menu(menuOf(lists, 1), SetMenuDialog.class, R.id.music_menu_grid, R.string.operation_play);
		assertEquals(Arrays.asList("Red"), names(MyApplication.instance.getPlayerManager().getMusicList()));
		View recent = view(lists, R.id.list_recent_add_menu);
		menu(recent, SetMenuDialog.class, R.id.music_menu_grid, R.string.operation_enqueue);
		// Playing L gives a queue of Red; enqueueing recently added grows it only by Blue, so Red,
		// already queued, is not added twice.
		assertEquals(Arrays.asList("Red", "Blue"), names(MyApplication.instance.getPlayerManager().getMusicList()));
		menu(recent, SetMenuDialog.class, R.id.music_menu_grid, R.string.add_to);
		// Row 2 of the add list is L, which then holds Red and Blue.
		menu(null, AddToPlaylistDialog.class, R.id.add_to_list, 2);
		assertEquals(Arrays.asList("Red", "Blue"), names(manager.getMusicList(list)));
		menu(view(lists, R.id.list_favourite_menu), SetMenuDialog.class, R.id.music_menu_grid, R.string.slidingmenu_share);
		// Sharing the empty favourites set starts nothing and shows list_is_empty.
		toast(R.string.list_is_empty);
		menu(menuOf(lists, 1), SetMenuDialog.class, R.id.music_menu_grid, R.string.slidingmenu_share);
		Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// L now holds two songs, so the share carries two streams.
		assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

		menu(menuOf(lists, 1), SetMenuDialog.class, R.id.music_menu_grid, R.string.dlg_manage_artwork);
		ArtworkDialog artwork = shown(ArtworkDialog.class);
		assertEquals("L", ((TextView) view(artwork, R.id.artwork_title)).getText().toString());
		view(artwork, R.id.artwork_choose).performClick();
		// Choosing artwork starts a GET_CONTENT request for a result; the three-byte file sent
		// back closes the dialog and is stored as a file of the same three bytes.
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File picture = new File(main.getCacheDir(), "p.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			out.write(new byte[]{1, 2, 3});
		}
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		assertNull(shown(ArtworkDialog.class));
		assertEquals(3, new File(manager.getArtwork(list.getId(), "L")).length());
		menu(menuOf(lists, 1), SetMenuDialog.class, R.id.music_menu_grid, R.string.dlg_manage_artwork);
		view(shown(ArtworkDialog.class), R.id.artwork_default).performClick();
		// The default entry clears the stored artwork, so the lookup gives null.
		assertNull(manager.getArtwork(list.getId(), "L"));
	}

	@Test
	public void clearDialogClearsTheQueueDeletesAListAndASetsSongs() {
		main.findViewById(R.id.main_local_play).performClick();
		TestSupport.deliverServiceIntents();
		main.findViewById(R.id.main_play_queue).performClick();
		// Cancel first, which must leave both songs queued, then OK, which empties the queue.
		for (int button : new int[]{R.id.dialog_button_cancel, R.id.dialog_button_ok}) {
			assertEquals(2, MyApplication.instance.getPlayerManager().getMusicList().size());
			view(shown(QueueDialog.class), R.id.current_list_delete).performClick();
			view(shown(ClearDialog.class), button).performClick();
			shown(Fragment.class);
		}
		assertEquals(0, MyApplication.instance.getPlayerManager().getMusicList().size());
		view(shown(QueueDialog.class), R.id.current_list_close).performClick();

		Fragment lists = open(R.id.main_list_banner);
		menu(menuOf(lists, 1), SetMenuDialog.class, R.id.music_menu_grid, R.string.list_delete);
		view(shown(ClearDialog.class), R.id.dialog_button_ok).performClick();
		shown(Fragment.class);
		assertEquals(0, manager.getPlaylists(false).size());
		// With L deleted, the playlists screen's adapter is left with one item.
		assertEquals(1, ((RecyclerView) view(lists, R.id.recyclerview)).getAdapter().getItemCount());

		main.onBackPressed();
		TestSupport.idle();
		Fragment albums = open(R.id.main_album_banner);
		// Row 0 of the album list is First, holding Blue, so deleting its songs removes Blue's
		// file and takes it out of the library.
		menu(menuOf(albums, 0), SetMenuDialog.class, R.id.music_menu_grid, R.string.equize_edit_delete);
		view(shown(ClearDialog.class), R.id.dialog_button_ok).performClick();
		shown(Fragment.class);
		assertFalse(blue.exists());
		assertEquals(Arrays.asList("Red"), names(manager.getMusicList(new MusicSet(-1, ""))));
	}

	@Test
	public void editAddsTheChosenSongsToAList() {
		more(open(R.id.main_local_banner), 0);
		ActivityEdit edit = Robolectric.buildActivity(ActivityEdit.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ListView choices = (ListView) edit.findViewById(R.id.edit_list);
		// Checks row 0, Blue, in the edit list, adds it to row 2 of the add list, L, and expects
		// the checks to be cleared afterwards.
		choices.performItemClick(null, 0, 0);
		edit.findViewById(R.id.edit_add).performClick();
		TestSupport.idle();
		((AdapterView) view(find(edit.getSupportFragmentManager(), AddToPlaylistDialog.class), R.id.add_to_list)).performItemClick(null, 2, 2);
		TestSupport.idle();
		assertEquals(Arrays.asList("Red", "Blue"), names(manager.getMusicList(list)));
		assertEquals(0, choices.getCheckedItemCount());
	}

	@Test
	public void addSongsOffersOnlyNewSongsAndAddsTheChosen() {
		// Opens L, then more item 1 shows the add-songs screen; Red, already in L, has its control
		// disabled, and choosing Blue shows "1 selected".
		Fragment songs = open(row(open(R.id.main_list_banner), 1));
		more(songs, 1);
		AddSongsFragment add = (AddSongsFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
		RecyclerView rows = (RecyclerView) view(add, R.id.add_songs_list);
		assertFalse(rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.music_item_menu).isEnabled());
		rows.findViewHolderForAdapterPosition(0).itemView.performClick();
		assertEquals("1 selected", ((TextView) view(add, R.id.add_songs_count)).getText().toString());
		view(add, R.id.add_songs_confirm).performClick();
		shown(Fragment.class);
		assertEquals(Arrays.asList("Red", "Blue"), names(manager.getMusicList(list)));
		// The open song list is expected to update at once, with Blue appended as row 1.
		assertEquals("Blue", title(songs, 1));
	}

	@Test
	public void draggedOrderIsKeptAfterReloading() {
		manager.createSet("M");
		// Rows are header, L, M; moving row 1 onto row 2 puts M first, and refreshData reloads so
		// the check reads the stored order, not just the adapter.
		manager.addMusicToSet(1, list.getId());
		PlaylistFragment lists = (PlaylistFragment) open(R.id.main_list_banner);
		RecyclerView rows = (RecyclerView) view(lists, R.id.recyclerview);
		new ItemTouchCallback(new PlaylistDragCallback(lists)).onMove(rows, rows.findViewHolderForAdapterPosition(1), rows.findViewHolderForAdapterPosition(2));
		lists.refreshData();
		TestSupport.idle();
		assertEquals(Arrays.asList("M", "L"), Arrays.asList(title(lists, 1), title(lists, 2)));

		MusicListFragment songs = (MusicListFragment) open(row(lists, 2));
		rows = (RecyclerView) view(songs, R.id.recyclerview);
		// Inside L, swapping Red and Blue must be stored too, as the manager's list shows.
		new ItemTouchCallback(new ListMoveCallback(songs)).onMove(rows, rows.findViewHolderForAdapterPosition(0), rows.findViewHolderForAdapterPosition(1));
		songs.refreshData();
		TestSupport.idle();
		assertEquals(Arrays.asList("Blue", "Red"), Arrays.asList(title(songs, 0), title(songs, 1)));
		assertEquals(Arrays.asList("Blue", "Red"), names(manager.getMusicList(list)));
	}
}
