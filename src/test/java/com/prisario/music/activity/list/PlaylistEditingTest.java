package com.prisario.music.activity.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.prisario.music.TestSupport;
import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.MainActivity;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A song list's menu (edit, add songs) and drag reordering of playlists and their songs.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistEditingTest {
	private MainActivity main;
	private MusicSetManager manager;
	private MusicSet list;

	@Before
	public void setUp() {
		TestSupport.setUp();
		TestSupport.addSong(1, "Blue", "Ann", "First", "Pop", 100);
		TestSupport.addSong(2, "Red", "Ben", "Second", "Rock", 200);
		manager = MusicSetManager.getInstance();
		list = manager.createSet("L");
		main = TestSupport.startMain();
		manager.addMusicToSet(1, list.getId());
	}

	private Fragment open(int row) {
		TestSupport.idle();
		Fragment screen = main.getSupportFragmentManager().findFragmentById(R.id.main_content);
		rows(screen).findViewHolderForAdapterPosition(row).itemView.performClick();
		TestSupport.idle();
		return main.getSupportFragmentManager().findFragmentById(R.id.main_content);
	}

	private static RecyclerView rows(Fragment screen) {
		return (RecyclerView) screen.getView().findViewById(R.id.recyclerview);
	}

	private static String title(RecyclerView rows, int row) {
		return ((TextView) rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.music_item_title)).getText().toString();
	}

	private List<String> songs() {
		List<String> titles = new ArrayList<>();
		for (Music music : manager.getMusicList(list))
			titles.add(music.getTitle());
		return titles;
	}

	private void more(Fragment songs, int item) {
		songs.getView().findViewById(R.id.music_more).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(item));
		TestSupport.idle();
	}

	@Test
	public void editAddsTheChosenSongsToAList() {
		main.findViewById(R.id.main_local_banner).performClick();
		TestSupport.idle();
		more(main.getSupportFragmentManager().findFragmentById(R.id.main_content), 0);
		ActivityEdit edit = Robolectric.buildActivity(ActivityEdit.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ListView choices = (ListView) edit.findViewById(R.id.edit_list);
		assertEquals(2, choices.getCount());
		choices.performItemClick(null, 1, 1);
		edit.findViewById(R.id.edit_add).performClick();
		TestSupport.idle();
		AdapterView targets = (AdapterView) edit.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.add_to_list);
		targets.performItemClick(null, 2, 2);
		TestSupport.idle();
		assertEquals(Arrays.asList("Blue", "Red"), songs());
		assertEquals(0, choices.getCheckedItemCount());
	}

	@Test
	public void addSongsOffersOnlyNewSongsAndAddsTheChosen() {
		main.findViewById(R.id.main_list_banner).performClick();
		Fragment songs = open(1);
		more(songs, 1);
		AddSongsFragment add = (AddSongsFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
		RecyclerView rows = (RecyclerView) add.getView().findViewById(R.id.add_songs_list);
		assertFalse(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.music_item_menu).isEnabled());
		rows.findViewHolderForAdapterPosition(1).itemView.performClick();
		assertEquals("1 selected", ((TextView) add.getView().findViewById(R.id.add_songs_count)).getText().toString());
		add.getView().findViewById(R.id.add_songs_confirm).performClick();
		TestSupport.idle();
		assertEquals(Arrays.asList("Blue", "Red"), songs());
		assertEquals("Red", title(rows(songs), 1));
	}

	@Test
	public void draggedOrderIsKeptAfterReloading() {
		manager.createSet("M");
		manager.addMusicToSet(2, list.getId());
		main.findViewById(R.id.main_list_banner).performClick();
		TestSupport.idle();
		PlaylistFragment lists = (PlaylistFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
		RecyclerView rows = rows(lists);
		new ItemTouchCallback(new PlaylistDragCallback(lists)).onMove(rows, rows.findViewHolderForAdapterPosition(1), rows.findViewHolderForAdapterPosition(2));
		lists.refreshData();
		TestSupport.idle();
		assertEquals("M", title(rows, 1));
		assertEquals("L", title(rows, 2));

		MusicListFragment songs = (MusicListFragment) open(2);
		rows = rows(songs);
		new ItemTouchCallback(new ListMoveCallback(songs)).onMove(rows, rows.findViewHolderForAdapterPosition(0), rows.findViewHolderForAdapterPosition(1));
		songs.refreshData();
		TestSupport.idle();
		assertEquals("Red", title(rows, 0));
		assertEquals(Arrays.asList("Red", "Blue"), songs());
	}
}
