/*
 * Builds the home screen: a header of category banners (local, album, artist, genre, folder,
 * playlists) above a recycler of playlist rows. onCreateView finds every view and sets up the
 * adapter, with a 4-column grid in landscape or a vertical list in portrait. It then colours
 * everything through applySkin and, only when target is 0, wires clicks and drag sorting. loadData
 * gathers the banner counts and playlists from MusicSetManager, and onDataLoaded writes the counts
 * into the banners and hands the playlists to the adapter. The skin field is shared with the row
 * holders, which read it to restore row backgrounds.
 */
package com.prisario.music.activity.list;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.PlaylistEditDialog;
import com.prisario.music.model.db.MusicSetManager;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.model.skin.SkinInfo;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.AlbumTitleUtil;
import com.prisario.music.view.recycle.ItemTouchCallback;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.ThemeHelper;
import com.lb.library.ScreenUtil;
import com.lb.library.ViewUtil;
import com.music.player.mp3.player.R;

/**
 * Home list: a header with local, album, artist, genre, folder and playlist banners, followed by
 * playlist rows. target 0 is the interactive screen; 1 and 2 only change how applySkin picks the
 * style.
 */
@SuppressLint("InflateParams")
public class MainFragment extends BaseFragment implements OnClickListener {
	/**
	 * Starts as the global style; applySkin replaces it, and for target 2 reads the old value
	 * first.
	 */
	SkinStyle skin = MyApplication.instance.skin;
	/**
	 * Set once in onCreateView from the screen orientation; it decides between grid and list
	 * layout.
	 */
	boolean landscape;
	/**
	 * Comes from the "target" argument and stays 0 when no arguments are set.
	 */
	int target = 0;
	private View mainView;
	private View titleLayout;
	private View localBanner;
	private View albumBanner;
	private View artistBanner;
	private View genreBanner;
	private View folderBanner;
	private View listBanner;
	private View divider;
	private TextView localName;
	private TextView localCount;
	private ImageView localImage;
	private ImageView localPlay;
	private TextView albumName;
	private TextView albumCount;
	private ImageView albumImage;
	private TextView artistName;
	private TextView artistCount;
	private ImageView artistImage;
	private TextView genreName;
	private TextView genreCount;
	private ImageView genreImage;
	private TextView folderName;
	private TextView folderCount;
	private ImageView folderImage;
	private TextView playlistName;
	private ImageView playlistAdd;
	private ImageView playlistEdit;
	/**
	 * Null until onCreateView runs, which is why onDataLoaded checks it.
	 */
	MainAdapter adapter;

	/**
	 * Posts the change to the view's message queue instead of setting the text directly. A null
	 * view is silently skipped.
	 */
	private void setCountText(TextView textView, String text) {
		if (textView != null) {
			textView.post(new SetTextRunnable(this, textView, text));
		}
	}

	/**
	 * Storing target in the fragment arguments lets onCreateView read it back, including after the
	 * framework recreates the fragment.
	 */
	public static MainFragment newInstance(int target) {
		MainFragment mainFragment = new MainFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("target", target);
		mainFragment.setArguments(bundle);
		return mainFragment;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getArguments() != null) {
			target = getArguments().getInt("target", 0);
		}

		// The header is inflated separately and passed to the adapter as its header view, so it
		// scrolls along with the playlist rows.
		mainView = inflater.inflate(R.layout.fragment_main, null);
		View headerView = inflater.inflate(R.layout.fragment_main_header, null);

		titleLayout = mainView.findViewById(R.id.main_title_layout);

		localBanner = headerView.findViewById(R.id.main_local_banner);
		localName = (TextView) localBanner.findViewById(R.id.main_local_name);
		localCount = (TextView) localBanner.findViewById(R.id.main_local_count);
		localPlay = (ImageView) localBanner.findViewById(R.id.main_local_play);
		localImage = (ImageView) localBanner.findViewById(R.id.main_local_image);

		albumBanner = headerView.findViewById(R.id.main_album_banner);
		albumName = (TextView) albumBanner.findViewById(R.id.main_album_name);
		albumCount = (TextView) albumBanner.findViewById(R.id.main_album_count);
		albumImage = (ImageView) albumBanner.findViewById(R.id.main_album_image);

		artistBanner = headerView.findViewById(R.id.main_artist_banner);
		artistName = (TextView) artistBanner.findViewById(R.id.main_artist_name);
		artistCount = (TextView) artistBanner.findViewById(R.id.main_artist_count);
		artistImage = (ImageView) artistBanner.findViewById(R.id.main_artist_image);

		genreBanner = headerView.findViewById(R.id.main_genre_banner);
		genreName = (TextView) genreBanner.findViewById(R.id.main_genre_name);
		genreCount = (TextView) genreBanner.findViewById(R.id.main_genre_count);
		genreImage = (ImageView) genreBanner.findViewById(R.id.main_genre_image);

		folderBanner = headerView.findViewById(R.id.main_folder_banner);
		folderName = (TextView) folderBanner.findViewById(R.id.main_folder_name);
		folderCount = (TextView) folderBanner.findViewById(R.id.main_folder_count);
		folderImage = (ImageView) folderBanner.findViewById(R.id.main_folder_image);

		listBanner = headerView.findViewById(R.id.main_list_banner);
		playlistName = (TextView) listBanner.findViewById(R.id.main_list_name);
		playlistAdd = (ImageView) listBanner.findViewById(R.id.main_playlist_add);
		playlistEdit = (ImageView) listBanner.findViewById(R.id.main_playlist_edit);

		divider = headerView.findViewById(R.id.main_divider);

		MusicRecyclerView recyclerView = (MusicRecyclerView) mainView.findViewById(R.id.recyclerview);
		recyclerView.setEmptyView(mainView.findViewById(R.id.layout_list_empty));
		adapter = new MainAdapter(this, inflater);
		landscape = ScreenUtil.isLandscape(activity);
		// Landscape shows 4 columns, with each image a quarter of the screen width (for example
		// 1080 px gives 270 px). Portrait uses AlbumArtLoader.DEFAULT_SIZE in a vertical list.
		if (landscape) {
			adapter.setImageSize(ScreenUtil.getScreenWidth(activity) / 4);
			recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
		} else {
			adapter.setImageSize(AlbumArtLoader.DEFAULT_SIZE);
			recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
		}

		// The header is set before the adapter is attached to the recycler.
		adapter.setHeaderView(headerView);
		recyclerView.setAdapter(adapter);

		// applySkin dereferences every banner view and the adapter, so it must run only after all
		// of them are assigned above.
		applySkin();
		// Click handling and drag sorting only on the real main screen, not in skin previews
		if (target == 0) {
			((MainActivity) activity).setActionBarHeight(titleLayout);
			mainView.findViewById(R.id.main_menu).setOnClickListener(this);
			mainView.findViewById(R.id.main_search).setOnClickListener(this);
			playlistAdd.setOnClickListener(this);
			listBanner.setOnClickListener(this);
			folderBanner.setOnClickListener(this);
			genreBanner.setOnClickListener(this);
			artistBanner.setOnClickListener(this);
			albumBanner.setOnClickListener(this);
			localPlay.setOnClickListener(this);
			localBanner.setOnClickListener(this);

			// Drag-to-reorder: moves reported by ItemTouchCallback are handed to a
			// MainItemMoveListener bound to this fragment.
			ItemTouchCallback onItemTouchCallback = new ItemTouchCallback(new MainItemMoveListener(this));

			ItemTouchHelper itemTouchHelper = new ItemTouchHelper(onItemTouchCallback);
			itemTouchHelper.attachToRecyclerView(recyclerView);
		}
		// Starts the data load; refreshData issues this same call to reload.
		ThemeHelper.loadAsync(this);
		return mainView;
	}

	@Override
	protected void onDataLoaded(Object object) {
		// Each count is wrapped in parentheses, so 42 songs shows as "(42)".
		MainData data = (MainData) object;
		setCountText(localCount, "(" + data.localCount + ")");
		setCountText(artistCount, "(" + data.artistCount + ")");
		setCountText(albumCount, "(" + data.albumCount + ")");
		setCountText(genreCount, "(" + data.genreCount + ")");
		setCountText(folderCount, "(" + data.folderCount + ")");

		if (adapter != null) {
			adapter.setMusicSets(data.playlists);
		}
	}

	@Override
	public void refreshData() {
		ThemeHelper.loadAsync(this);
	}

	@Override
	protected Object loadData() {
		MainData data = new MainData();
		// These set ids match the ones onClick passes to AlbumFragment: -4 for artist, -5 for
		// album, -8 for genre.
		data.localCount = MusicSetManager.getInstance().getCount(-1);
		data.artistCount = MusicSetManager.getInstance().getCount(-4);
		data.albumCount = MusicSetManager.getInstance().getCount(-5);
		data.folderCount = MusicSetManager.getInstance().getCount(-6);
		data.genreCount = MusicSetManager.getInstance().getCount(-8);
		data.playlists = MusicSetManager.getInstance().getPlaylists(true);
		return data;
	}

	@Override
	public void applySkin() {
		// A local variable is chosen first because the target 2 branch still needs to read the
		// previous this.skin before it is replaced.
		SkinStyle skin;
		// Target 1 builds a fresh style that carries only the saved background; every other field
		// keeps its default.
		if (target == 1) {
			skin = new SkinStyle();
			skin.background = SkinManager.loadBackground(activity);
		} else if (target == 2) {
			skin = new SkinStyle();
			skin.background = SkinManager.loadPreviewBackground(activity);
			if (!MyApplication.instance.skin.isLightTheme()) {
				skin.themeColor = MyApplication.instance.skin.themeColor;
			} else {
				if (this.skin != null && !this.skin.isLightTheme()) {
					skin.themeColor = this.skin.themeColor;
				} else {
					SkinInfo skinInfo = SkinManager.getSkinInfo(activity);
					skin.themeColor = SkinManager.getThemeColor(activity, skinInfo);
				}
			}
		} else {
			// Target 0 uses the global style object itself, not a new instance.
			skin = MyApplication.instance.skin;
		}
		this.skin = skin;

		// A light theme gets an opaque light grey backdrop; a dark theme stays transparent so
		// whatever lies behind the view shows through.
		if (this.skin.isLightTheme()) {
			mainView.setBackgroundColor(0xFFF1F1F1);
		} else {
			mainView.setBackgroundColor(Color.TRANSPARENT);
		}

		titleLayout.setBackgroundColor(this.skin.getTitleBarColor());
		ViewUtil.setBackground(localBanner, this.skin.getItemBackground());
		ViewUtil.setBackground(albumBanner, this.skin.getItemBackground());
		ViewUtil.setBackground(artistBanner, this.skin.getItemBackground());
		ViewUtil.setBackground(genreBanner, this.skin.getItemBackground());
		ViewUtil.setBackground(folderBanner, this.skin.getItemBackground());
		ViewUtil.setBackground(listBanner, this.skin.getItemBackground());

		albumImage.setColorFilter(this.skin.getIconColor());
		artistImage.setColorFilter(this.skin.getIconColor());
		genreImage.setColorFilter(this.skin.getIconColor());
		folderImage.setColorFilter(this.skin.getIconColor());

		localName.setTextColor(this.skin.getTextColor());
		albumName.setTextColor(this.skin.getTextColor());
		artistName.setTextColor(this.skin.getTextColor());
		genreName.setTextColor(this.skin.getTextColor());
		folderName.setTextColor(this.skin.getTextColor());
		playlistName.setTextColor(this.skin.getTextColor());

		localCount.setTextColor(this.skin.getSecondTextColor());
		albumCount.setTextColor(this.skin.getSecondTextColor());
		artistCount.setTextColor(this.skin.getSecondTextColor());
		genreCount.setTextColor(this.skin.getSecondTextColor());
		folderCount.setTextColor(this.skin.getSecondTextColor());

		localImage.setImageResource(this.skin.isLightTheme() ? R.drawable.ic_local_image : R.drawable.ic_local_image_night);
		localPlay.setImageResource(this.skin.isLightTheme() ? R.drawable.ic_main_play : R.drawable.ic_main_play_night);

		divider.setBackgroundColor(this.skin.getDividerColor());
		playlistAdd.setImageResource(this.skin.isLightTheme() ? R.drawable.ic_list_add : R.drawable.ic_list_add_w);
		playlistEdit.setImageResource(this.skin.isLightTheme() ? R.drawable.ic_list_arrow : R.drawable.ic_list_arrow_night_2);

		// Redraws the rows so that holders pick up the new skin.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View view) {
		// Any view id not listed here is ignored.
		switch (view.getId()) {
		case R.id.main_menu:
			((MainActivity) activity).openMenu();
			break;
		case R.id.main_search:
			((MainActivity) activity).showFragment(SearchFragment.newInstance());
			break;
		case R.id.main_local_banner:
			((MainActivity) activity).showFragment(MusicListFragment.newInstance(AlbumTitleUtil.getLocalMusicSet(activity)));
			break;
		case R.id.main_local_play:
			// Starts playback of the whole local set directly, without opening its list.
			MusicPlayService.playSet(activity, AlbumTitleUtil.getLocalMusicSet(activity), null);
			break;
		case R.id.main_album_banner:
			((MainActivity) activity).showFragment(AlbumFragment.newInstanceById(-5));
			break;
		case R.id.main_artist_banner:
			((MainActivity) activity).showFragment(AlbumFragment.newInstanceById(-4));
			break;
		case R.id.main_genre_banner:
			((MainActivity) activity).showFragment(AlbumFragment.newInstanceById(-8));
			break;
		case R.id.main_folder_banner:
			((MainActivity) activity).showFragment(new FolderFragment());
			break;
		case R.id.main_list_banner:
			((MainActivity) activity).showFragment(new PlaylistFragment());
			break;
		case R.id.main_playlist_add:
			// Opens the playlist edit dialog with null inputs and 0, which is the path for adding
			// a new playlist.
			PlaylistEditDialog.newInstance(null, null, 0).show(getFragmentManager(), null);
			break;
		}
	}
}
