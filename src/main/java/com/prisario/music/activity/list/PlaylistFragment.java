/*
 * Shows the playlist screen. A header holds three fixed banners (recently added, recently played,
 * favourites) and a main-list bar with the playlist count, and the user's playlists follow as
 * draggable rows. refreshData goes through ThemeHelper.loadAsync. loadData builds the PlaylistInfo
 * that onDataLoaded then writes into the banners and the adapter. A track change schedules
 * PlaylistRefreshTask half a second later. applySkin recolors every header view from the current
 * skin. Banner taps open that set's track list, banner menu icons open SetMenuDialog, and the add
 * button opens PlaylistEditDialog.
 */
package com.prisario.music.activity.list;

import android.os.Bundle;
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
import com.prisario.music.dialog.SetMenuDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.model.db.MusicSetManager;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.util.AlbumTitleUtil;
import com.prisario.music.view.recycle.ItemTouchCallback;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.ThemeHelper;
import com.lb.library.ViewUtil;
import com.music.player.mp3.player.R;

public final class PlaylistFragment extends BaseFragment implements OnClickListener {
    /**
     * Text placed after each count: a space plus the des_all_music string, so a count reads as
     * number, space, label; PlaylistAdapter uses it too.
     */
    String allMusicLabel;
	private TextView recentPlayTitle;
	/**
	 * Package field; besides showing the recent-play count it is the view that posts the delayed
	 * refresh in onMusicChanged.
	 */
	TextView recentPlayArtist;
	private ImageView recentPlayImage;
    private ImageView recentPlayMenu;
    /**
     * Package field; set in onCreateView, so onDataLoaded treats a null adapter as "no views yet".
     */
    PlaylistAdapter adapter;
	private TextView recentAddTitle;
    private TextView recentAddArtist;
    private ImageView recentAddImage;
    private ImageView recentAddMenu;
	private TextView favouriteTitle;
	private TextView favouriteArtist;
    private ImageView favouriteImage;
    private ImageView favouriteMenu;
	private TextView mainListName;
	private TextView mainListArtist;
	private View titleLayout;
	private View recentPlayBanner;
    private View recentAddBanner;
	private View recentAddSplitter;
	private View favouriteBanner;
	private View favouriteSplitter;
	private View mainListBanner;
	private ImageView playlistAddButton;
	private View recentPlaySplitter;
    private View mainDivider;
    /**
     * Current app skin, read again in applySkin; PlaylistAdapter and PlaylistHolder take colors
     * and default art from this field when they bind or are created.
     */
    SkinStyle skin = MyApplication.instance.skin;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        this.allMusicLabel = " " + this.activity.getString(R.string.des_all_music);
        View root = layoutInflater.inflate(R.layout.fragment_playlist, null);
		// The banners live in a separate header layout that the adapter shows as its header row.
		// That is why their views are looked up in headerView.
		View headerView = layoutInflater.inflate(R.layout.fragment_playlist_header, null);
		this.recentPlayBanner = headerView.findViewById(R.id.list_recent_play_banner);
        this.recentPlayImage = (ImageView) this.recentPlayBanner.findViewById(R.id.list_recent_play_image);
		this.recentPlayTitle = (TextView) this.recentPlayBanner.findViewById(R.id.list_recent_play_title);
		this.recentPlayArtist = (TextView) this.recentPlayBanner.findViewById(R.id.list_recent_play_artist);
		this.recentPlayMenu = (ImageView) this.recentPlayBanner.findViewById(R.id.list_recent_play_menu);
		// Each banner has a divider with the same id music_item_splite, so each one is looked up
		// inside its own banner and not in the header.
		this.recentPlaySplitter = this.recentPlayBanner.findViewById(R.id.music_item_splite);
        this.recentPlayMenu.setOnClickListener(this);
		this.recentPlayBanner.setOnClickListener(this);
		this.recentAddBanner = headerView.findViewById(R.id.list_recent_add_banner);
		this.recentAddImage = (ImageView) this.recentAddBanner.findViewById(R.id.list_recent_add_image);
        this.recentAddTitle = (TextView) this.recentAddBanner.findViewById(R.id.list_recent_add_title);
		this.recentAddArtist = (TextView) this.recentAddBanner.findViewById(R.id.list_recent_add_artist);
        this.recentAddMenu = (ImageView) this.recentAddBanner.findViewById(R.id.list_recent_add_menu);
		this.recentAddSplitter = this.recentAddBanner.findViewById(R.id.music_item_splite);
        this.recentAddMenu.setOnClickListener(this);
		this.recentAddBanner.setOnClickListener(this);
		this.favouriteBanner = headerView.findViewById(R.id.list_favourite_banner);
		this.favouriteImage = (ImageView) this.favouriteBanner.findViewById(R.id.list_favourite_image);
        this.favouriteTitle = (TextView) this.favouriteBanner.findViewById(R.id.list_favourite_title);
		this.favouriteArtist = (TextView) this.favouriteBanner.findViewById(R.id.list_favourite_artist);
        this.favouriteMenu = (ImageView) this.favouriteBanner.findViewById(R.id.list_favourite_menu);
		this.favouriteSplitter = this.favouriteBanner.findViewById(R.id.music_item_splite);
        this.favouriteMenu.setOnClickListener(this);
		this.favouriteBanner.setOnClickListener(this);
		this.mainListBanner = headerView.findViewById(R.id.main_list_banner);
		this.mainListName = (TextView) this.mainListBanner.findViewById(R.id.main_list_name);
		this.mainListArtist = (TextView) this.mainListBanner.findViewById(R.id.main_list_artist);
		this.playlistAddButton = (ImageView) this.mainListBanner.findViewById(R.id.main_playlist_add);
        // The main divider sits directly in the header, outside the banners.
        this.mainDivider = headerView.findViewById(R.id.main_divider);
		this.playlistAddButton.setOnClickListener(this);
		MusicRecyclerView musicRecyclerView = (MusicRecyclerView) root.findViewById(R.id.recyclerview);
		this.adapter = new PlaylistAdapter(this, layoutInflater);
		musicRecyclerView.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false));
        this.adapter.setHeaderView(headerView);
        musicRecyclerView.setAdapter(this.adapter);
		// Drag moves are handled through PlaylistDragCallback; long-press drag is not disabled
		// here, unlike in PlayQueueFragment.
		ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchCallback(new PlaylistDragCallback(this)));
        itemTouchHelper.attachToRecyclerView(musicRecyclerView);
		this.titleLayout = root.findViewById(R.id.main_title_layout);
		// The back button sits in the title bar and is routed to goBack through onClick.
		this.titleLayout.findViewById(R.id.music_back).setOnClickListener(this);
		((MainActivity) this.activity).setActionBarHeight(this.titleLayout);
        // refreshData only starts the load; applySkin then colors the header views, all of which
        // exist by now, and rebinds the rows.
        refreshData();
        applySkin();
        return root;
    }

	@Override
	public final void onMusicChanged(Music music) {
        super.onMusicChanged(music);
        // Before onCreateView has run this view is null and no refresh is scheduled.
        if (this.recentPlayArtist != null) {
            // The counts are reloaded 500 ms after a track change through PlaylistRefreshTask.
            this.recentPlayArtist.postDelayed(new PlaylistRefreshTask(this), 500L);
        }
    }

	@Override
	protected final void onDataLoaded(Object obj) {
		// The cast relies on loadData returning a PlaylistInfo.
		PlaylistInfo playlistInfo = (PlaylistInfo) obj;
		// A null adapter means onCreateView never ran, so the loaded result is dropped and no view
		// is touched.
		if (this.adapter != null) {
			this.recentAddArtist.setText(playlistInfo.recentAddCount + this.allMusicLabel);
            this.recentPlayArtist.setText(playlistInfo.recentPlayCount + this.allMusicLabel);
            this.favouriteArtist.setText(playlistInfo.favouriteCount + this.allMusicLabel);
            this.adapter.setItems(playlistInfo.playlists);
            // The bar shows the number of rows given to the adapter, e.g. " ( 4 )" for four
            // playlists.
            this.mainListArtist.setText(" ( " + this.adapter.getDataCount() + " )");
        }
    }

	@Override
	public final void refreshData() {
        // Counts and playlists are not read here; they come back through loadData and
        // onDataLoaded.
        ThemeHelper.loadAsync(this);
    }

    @Override
    protected final Object loadData() {
		PlaylistInfo playlistInfo = new PlaylistInfo();
		// Each banner count comes from MusicSetManager by the set id used here; the list for the
		// rows comes from getPlaylists(false).
		playlistInfo.recentAddCount = MusicSetManager.getInstance().getCount(-3);
		playlistInfo.recentPlayCount = MusicSetManager.getInstance().getCount(-2);
		playlistInfo.favouriteCount = MusicSetManager.getInstance().getCount(1);
		playlistInfo.playlists = MusicSetManager.getInstance().getPlaylists(false);
		return playlistInfo;
	}

	@Override
	public final void applySkin() {
        // Reading the skin again picks up a theme change made after the fragment was created.
        this.skin = MyApplication.instance.skin;
        this.titleLayout.setBackgroundColor(this.skin.getTitleBarColor());
        ViewUtil.setBackground(this.recentAddBanner, this.skin.getItemBackground());
        ViewUtil.setBackground(this.recentPlayBanner, this.skin.getItemBackground());
        ViewUtil.setBackground(this.favouriteBanner, this.skin.getItemBackground());
        this.mainListBanner.setBackgroundColor(this.skin.getHeaderColor());
        this.recentAddTitle.setTextColor(this.skin.getTextColor());
        this.recentPlayTitle.setTextColor(this.skin.getTextColor());
        this.favouriteTitle.setTextColor(this.skin.getTextColor());
        this.mainListName.setTextColor(this.skin.getTextColor());
        this.mainListArtist.setTextColor(this.skin.getTextColor());
        this.recentAddArtist.setTextColor(this.skin.getSecondTextColor());
		this.recentPlayArtist.setTextColor(this.skin.getSecondTextColor());
        this.favouriteArtist.setTextColor(this.skin.getSecondTextColor());
        this.recentAddSplitter.setBackgroundColor(this.skin.getDividerColor());
        this.recentPlaySplitter.setBackgroundColor(this.skin.getDividerColor());
        this.favouriteSplitter.setBackgroundColor(this.skin.getDividerColor());
        this.mainDivider.setBackgroundColor(this.skin.getDividerColor());
        // Light themes use the plain icons; other themes use the "_w" or "_night" variants.
        this.recentAddMenu.setImageResource(this.skin.isLightTheme() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
        this.recentPlayMenu.setImageResource(this.skin.isLightTheme() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
        this.favouriteMenu.setImageResource(this.skin.isLightTheme() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
        this.playlistAddButton.setImageResource(this.skin.isLightTheme() ? R.drawable.ic_list_add : R.drawable.ic_list_add_w);
		this.recentPlayImage.setImageResource(this.skin.isLightTheme() ? R.drawable.ic_recent_play : R.drawable.ic_recent_play_night);
        this.recentAddImage.setImageResource(this.skin.isLightTheme() ? R.drawable.ic_recent_add : R.drawable.ic_recent_add_night);
        this.favouriteImage.setImageResource(this.skin.isLightTheme() ? R.drawable.ic_favourite : R.drawable.ic_favourite_night);
        // Rebinds the playlist rows after the header has been recolored.
        this.adapter.notifyDataSetChanged();
    }

	@Override
	public final void onClick(View view) {
		// Banner taps open that set's track list in MainActivity, and the banner menu icons open
		// SetMenuDialog for the same set; AlbumTitleUtil builds the set again on each tap.
		switch (view.getId()) {
		case R.id.music_back:
			goBack();
			return;
		case R.id.list_favourite_banner:
			((MainActivity) this.activity).showFragment(MusicListFragment.newInstance(AlbumTitleUtil.getFavouriteSet(this.activity)));
			return;
		case R.id.list_favourite_menu:
			SetMenuDialog.newInstance(AlbumTitleUtil.getFavouriteSet(this.activity)).show(getFragmentManager(), null);
			return;
		case R.id.list_recent_add_banner:
			((MainActivity) this.activity).showFragment(MusicListFragment.newInstance(AlbumTitleUtil.getRecentAddSet(this.activity)));
			return;
		case R.id.list_recent_add_menu:
			SetMenuDialog.newInstance(AlbumTitleUtil.getRecentAddSet(this.activity)).show(getFragmentManager(), null);
			return;
		case R.id.list_recent_play_banner:
			((MainActivity) this.activity).showFragment(MusicListFragment.newInstance(AlbumTitleUtil.getRecentPlaySet(this.activity)));
			return;
		case R.id.list_recent_play_menu:
			SetMenuDialog.newInstance(AlbumTitleUtil.getRecentPlaySet(this.activity)).show(getFragmentManager(), null);
			return;
		case R.id.main_playlist_add:
			// Add opens PlaylistEditDialog with no playlist and no track given.
			PlaylistEditDialog.newInstance(null, null, 0).show(getFragmentManager(), null);
			return;
		default:
			return;
		}
	}
}
