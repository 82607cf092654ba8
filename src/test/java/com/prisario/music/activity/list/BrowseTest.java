/*
 * Drives the home screen of a Robolectric MainActivity through taps and checks what the song,
 * album, genre, folder, artist, playlist and search screens list, and what the player ends up
 * playing. Each test starts from three seeded songs: two by Ann, two on album First and two of
 * genre Pop, so every group count and filter has a known answer. Navigation runs open, then shown,
 * which idles the main looper before reading the fragment in main_content. Playback checks call
 * deliverServiceIntents first, so the player state they read comes after the started service has
 * run those intents.
 */
package com.prisario.music.activity.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.prisario.music.TestSupport;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.db.MusicSetManager;
import com.prisario.music.model.player.PlayerManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.AlbumTitleUtil;
import com.prisario.music.view.PagerSlidingTabStrip;
import com.music.player.mp3.player.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Song lists, group lists, the artist page and search, reached from the home as a user taps.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
	private MainActivity main;
	/**
	 * File of song 3, kept because the folder screen names its rows by directory path, which the
	 * test gets from green.getParent().
	 */
	private File green;

	@Before
	public void setUp() {
		// TestSupport.setUp clears the media store rows, so it must run before addSong; startMain
		// comes last because the activity it starts scans those rows.
		TestSupport.setUp();
		TestSupport.addSong(1, "Blue Sky", "Ann", "First", "Pop", 100);
		TestSupport.addSong(2, "Red Road", "Ben", "First", "Rock", 200);
		green = TestSupport.addSong(3, "Green Hill", "Ann", "Second", "Pop", 300);
		main = TestSupport.startMain();
	}

	/**
	 * Idles first so that fragment transactions posted by a tap have run before the lookup;
	 * returns whatever fragment fills main_content at that moment.
	 */
	private Fragment shown() {
		TestSupport.idle();
		return main.getSupportFragmentManager().findFragmentById(R.id.main_content);
	}

	private Fragment open(int id) {
		main.findViewById(id).performClick();
		return shown();
	}

	/**
	 * Idling after back lets the fragment pop finish, so the next open or shown sees the screen
	 * underneath.
	 */
	private void back() {
		main.onBackPressed();
		TestSupport.idle();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static RecyclerView list(Fragment fragment) {
		return (RecyclerView) fragment.getView().findViewById(R.id.recyclerview);
	}

	/**
	 * Reads only the rows the RecyclerView has laid out as children, not the adapter, so on a long
	 * list it sees just the visible part; sorting makes the assertions independent of the list's
	 * own order.
	 */
	private static List<String> titles(Fragment fragment) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list(fragment).getChildCount(); i++) {
			titles.add(text(list(fragment).getChildAt(i), R.id.music_item_title));
		}
		Collections.sort(titles);
		return titles;
	}

	/**
	 * A missing row fails with an AssertionError carrying the title, so the report names the song
	 * that was not shown.
	 */
	private static View row(Fragment fragment, String title) {
		RecyclerView list = list(fragment);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (text(list.getChildAt(i), R.id.music_item_title).equals(title)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(title);
	}

	/**
	 * Checks the group row's second line before opening it, for example "2 " plus des_all_music
	 * for album First, which holds Blue Sky and Red Road.
	 */
	private Fragment openGroup(int banner, String name, int count) {
		View row = row(open(banner), name);
		assertEquals(count + " " + main.getString(R.string.des_all_music), text(row, R.id.music_item_artist));
		row.performClick();
		return shown();
	}

	/**
	 * Tapping a row in the all-songs list should make set -1, the whole library, current with that
	 * song playing, and only the playing row shows its state icon.
	 */
	@Test
	public void songTapPlaysItsSetFromThatSongAndHighlightsItsRow() {
		Fragment songs = open(R.id.main_local_banner);
		assertEquals(Arrays.asList("Blue Sky", "Green Hill", "Red Road"), titles(songs));
		assertEquals("Ann", text(row(songs, "Green Hill"), R.id.music_item_artist));

		row(songs, "Green Hill").performClick();
		// The tap only starts the service; the player changes once its intents are delivered here.
		TestSupport.deliverServiceIntents();
		PlayerManager player = MyApplication.instance.getPlayerManager();
		assertEquals(-1, player.getCurrentSet().getId());
		assertEquals(3, player.getCurrentMusic().getId());
		assertEquals(View.VISIBLE, row(songs, "Green Hill").findViewById(R.id.music_item_state).getVisibility());
		assertEquals(View.GONE, row(songs, "Blue Sky").findViewById(R.id.music_item_state).getVisibility());
	}

	@Test
	public void homePlayButtonPlaysAllSongs() {
		main.findViewById(R.id.main_local_play).performClick();
		TestSupport.deliverServiceIntents();
		PlayerManager player = MyApplication.instance.getPlayerManager();
		assertEquals(-1, player.getCurrentSet().getId());
		assertEquals(3, player.getMusicList().size());
	}

	@Test
	public void albumsAndGenresShowTheirCountsAndOpenTheirSongs() {
		Fragment album = openGroup(R.id.main_album_banner, "First", 2);
		assertEquals("First", text(album.getView(), R.id.music_title));
		assertEquals(Arrays.asList("Blue Sky", "Red Road"), titles(album));
		// Two steps back: one from the album's songs to the album list, one from there to the
		// home, where the genre banner is.
		back();
		back();
		assertEquals(Arrays.asList("Blue Sky", "Green Hill"), titles(openGroup(R.id.main_genre_banner, "Pop", 2)));
	}

	@Test
	public void folderOpensItsSongsUnderTheFolderName() {
		// The folder row is named by the full path of the cache directory plus music/Second, while
		// the opened screen's title is only the last part, Second.
		Fragment songs = openGroup(R.id.main_folder_banner, green.getParent(), 1);
		assertEquals("Second", text(songs.getView(), R.id.music_title));
		assertEquals(Arrays.asList("Green Hill"), titles(songs));
	}

	@Test
	public void artistPageHasItsSongsAndAlbumsTabs() {
		Fragment artist = openGroup(R.id.main_artist_banner, "Ann", 2);
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) artist.getView().findViewById(R.id.tabs);
		// Tab 1 is expected to be the album tab; tapping it should move the pager to page 1 and
		// mark the tab selected.
		assertEquals(main.getString(R.string.album), ((TextView) tabs.getChildAt(1)).getText().toString());
		tabs.getChildAt(1).performClick();
		TestSupport.idle();
		assertEquals(1, ((ViewPager) artist.getView().findViewById(R.id.pager)).getCurrentItem());
		assertTrue(tabs.getChildAt(1).isSelected());
		// Both pages, songs and albums, are expected to exist as child fragments once the album
		// tab is shown.
		assertEquals(2, artist.getChildFragmentManager().getFragments().size());
		for (Fragment page : artist.getChildFragmentManager().getFragments()) {
			// Album rows reuse music_item_title for the album name, so titles() serves both pages:
			// Ann's albums are First and Second, her songs Blue Sky and Green Hill.
			assertEquals(page instanceof AlbumFragment ? Arrays.asList("First", "Second") : Arrays.asList("Blue Sky", "Green Hill"), titles(page));
		}
		// The album row counts the whole album that it opens, Ben's song included.
		Fragment albums = artist.getChildFragmentManager().getFragments().get(1);
		assertEquals("2 " + main.getString(R.string.des_all_music), text(row(albums, "First"), R.id.music_item_artist));
	}

	@Test
	public void gridChosenForAlbumsIsKeptForAlbumsOnly() {
		Fragment albums = open(R.id.main_album_banner);
		albums.getView().findViewById(R.id.album_more).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		// Calls the popup's listener with its second item, the path a tap on that entry takes, to
		// switch the album list to a grid.
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1));
		assertTrue(list(albums).getLayoutManager() instanceof GridLayoutManager);
		back();
		// The artist list must stay linear, so the grid choice belongs to the album list alone,
		// and it is kept when the album list is opened again.
		assertFalse(list(open(R.id.main_artist_banner)).getLayoutManager() instanceof GridLayoutManager);
		back();
		assertTrue(list(open(R.id.main_album_banner)).getLayoutManager() instanceof GridLayoutManager);
	}

	@Test
	public void searchResultTapPlaysWithinAllSongsAndCancelClears() {
		Fragment search = open(R.id.main_search);
		EditText edit = (EditText) search.getView().findViewById(R.id.main_search_edittext);
		// "road" matches only Red Road; tapping it should play within the whole library of three
		// songs, starting at song 2.
		edit.setText("road");
		TestSupport.idle();
		row(search, "Red Road").performClick();
		TestSupport.deliverServiceIntents();
		PlayerManager player = MyApplication.instance.getPlayerManager();
		assertEquals(-1, player.getCurrentSet().getId());
		assertEquals(3, player.getMusicList().size());
		assertEquals(2, player.getCurrentMusic().getId());

		// Cancel is expected to empty the field, hide itself and bring back all three songs.
		search.getView().findViewById(R.id.main_search_cancel).performClick();
		TestSupport.idle();
		assertEquals("", edit.getText().toString());
		assertEquals(View.GONE, search.getView().findViewById(R.id.main_search_cancel).getVisibility());
		assertEquals(3, titles(search).size());
	}

	@Test
	public void searchMatchesTitleOrArtistIgnoringCaseAndSpaces() {
		Fragment search = open(R.id.main_search);
		EditText edit = (EditText) search.getView().findViewById(R.id.main_search_edittext);
		// Surrounding spaces and case are ignored: "  aNN " matches artist Ann's two songs, "SKY"
		// matches a title, and "jazz" matches nothing, so the empty view shows.
		edit.setText("  aNN ");
		TestSupport.idle();
		assertEquals(Arrays.asList("Blue Sky", "Green Hill"), titles(search));
		edit.setText("SKY");
		TestSupport.idle();
		assertEquals(Arrays.asList("Blue Sky"), titles(search));
		edit.setText("jazz");
		TestSupport.idle();
		assertEquals(View.VISIBLE, search.getView().findViewById(R.id.layout_list_empty).getVisibility());
	}

	@Test
	public void playlistsScreenCountsItsListsAndOpensTheirSongs() {
		// Putting Red Road in set 1 shows up as a favourites count of 1; Mix makes one user list,
		// shown as " ( 1 )", while recently added counts all three songs and recently played none.
		MusicSetManager.getInstance().addMusicToSet(2, 1);
		MusicSetManager.getInstance().createSet("Mix");
		View lists = open(R.id.main_list_banner).getView();
		String songs = " " + main.getString(R.string.des_all_music);
		assertEquals("3" + songs, text(lists, R.id.list_recent_add_artist));
		assertEquals("0" + songs, text(lists, R.id.list_recent_play_artist));
		assertEquals("1" + songs, text(lists, R.id.list_favourite_artist));
		assertEquals(" ( 1 )", text(lists, R.id.main_list_artist));
		lists.findViewById(R.id.list_favourite_banner).performClick();
		assertEquals(Arrays.asList("Red Road"), titles(shown()));
	}

	@Test
	public void recentlyPlayedListScrollsToThePlayingRow() {
		// Twelve more songs make fifteen rows, more than fit on screen, so a scroll is needed; the
		// rescan makes the manager see them.
		for (int id = 4; id <= 15; id++) {
			TestSupport.addSong(id, "Song " + id, "Cid", "Third", "Jazz", id);
		}
		TestSupport.scan();
		for (int id = 1; id <= 15; id++) {
			// Plays are recorded from 1 to 15, so song 1, the oldest, is expected last, at
			// position 14.
			MusicSetManager.getInstance().addRecentPlay(id);
		}
		MusicSet recent = AlbumTitleUtil.getRecentPlaySet(main);
		main.showFragment(MusicListFragment.newInstance(recent));
		LinearLayoutManager layout = (LinearLayoutManager) list(shown()).getLayoutManager();
		assertEquals(0, layout.findFirstVisibleItemPosition());
		// The oldest play is the last row.
		MusicPlayService.playSet(main, recent, new Music(1, "", "", "", "", 0));
		TestSupport.deliverServiceIntents();
		// Idling for 500 ms also runs main-looper work posted with a delay, such as a scroll to
		// the playing row.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(layout.findFirstVisibleItemPosition() > 0);
		assertEquals(14, layout.findLastVisibleItemPosition());
	}

	@Test
	public void emptyPlaylistShowsItsEmptyViewWithAddSongs() {
		MusicSetManager.getInstance().createSet("Mix");
		// The home is started again so that it is built after Mix exists; the activity from setUp
		// was built before.
		main = TestSupport.startMain();
		// Home rows: header, favourites, Mix.
		RecyclerView home = (RecyclerView) main.findViewById(R.id.recyclerview);
		// findViewHolderForAdapterPosition gives null for rows not laid out, so the Mix row is
		// scrolled into view first.
		home.scrollToPosition(2);
		TestSupport.idle();
		home.findViewHolderForAdapterPosition(2).itemView.performClick();
		View empty = shown().getView().findViewById(R.id.layout_list_empty);
		assertEquals(View.VISIBLE, empty.getVisibility());
		// The empty view's button is expected to lead to the add-songs screen for that list.
		empty.findViewById(R.id.empty_button).performClick();
		assertTrue(shown() instanceof AddSongsFragment);
	}
}
