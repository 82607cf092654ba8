/*
 * Shows music sets in a list or a grid and opens the chosen one. The arguments set by the two
 * factories pick the mode. An artist name with set id -5 hides the title bar and loads that
 * artist's albums. Any other case keeps the title bar, with back, search and more buttons, and
 * loads the sets for setId. AlbumAdapter and AlbumHolder read the package-private skin and setId
 * fields, and data handed to onDataLoaded reaches the adapter through setData.
 */
package com.prisario.music.activity.list;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.AlbumMoreMenu;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.db.MusicSetManager;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.util.AlbumTitleUtil;
import com.prisario.music.util.AppSettings;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.ThemeHelper;
import com.lb.library.ScreenUtil;
import com.music.player.mp3.player.R;

import java.util.List;

public class AlbumFragment extends BaseFragment implements OnClickListener {
	private MusicRecyclerView recyclerView;
	private AlbumAdapter adapter;
	SkinStyle skin;
	int setId;
	private String artist;
	private View emptyView, titleLayout;

	public AlbumFragment() {
		// Read here as well as in applySkin because holders and the adapter dereference owner.skin
		// as soon as rows are built.
		skin = MyApplication.instance.skin;
	}

	public static AlbumFragment newInstanceById(int id) {
		AlbumFragment fragment = new AlbumFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("setId", id);
		fragment.setArguments(bundle);
		return fragment;
	}

	public static AlbumFragment newInstanceByArtist(String artist) {
		AlbumFragment fragment = new AlbumFragment();
		Bundle bundle = new Bundle();
		bundle.putString("artist", artist);
		// The value -5 together with a non-null artist is the combination that loadData and
		// onCreateView test for the artist-albums mode.
		bundle.putInt("setId", -5);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getArguments() != null) {
			setId = getArguments().getInt("setId", -5);
			artist = getArguments().getString("artist", null);
		} else {
			// Without arguments, artist stays null, so the fragment keeps the title-bar mode and
			// asks for the sets of id -5.
			setId = -5;
		}
		View rootView = inflater.inflate(R.layout.fragment_album, null);
		emptyView = rootView.findViewById(R.id.layout_list_empty);
		titleLayout = rootView.findViewById(R.id.main_title_layout);
		// Embedded in the artist page: no own title bar
		if ((setId == -5) && (artist != null)) {
			titleLayout.setVisibility(View.GONE);
		} else {
			titleLayout.findViewById(R.id.album_back).setOnClickListener(this);
			titleLayout.findViewById(R.id.album_search).setOnClickListener(this);
			titleLayout.findViewById(R.id.album_more).setOnClickListener(this);
			((TextView) titleLayout.findViewById(R.id.album_title)).setText(AlbumTitleUtil.getSetTitle(setId));
			((BaseActivity) activity).setActionBarHeight(titleLayout);
		}
		recyclerView = (MusicRecyclerView) rootView.findViewById(R.id.recyclerview);
		// The adapter must exist before updateLayoutManager runs, since that method calls
		// adapter.setLayout.
		adapter = new AlbumAdapter(this, inflater);
		// The saved layout mode is looked up per set id, so each set list remembers list or grid
		// separately.
		updateLayoutManager(AppSettings.getInstance().getLayoutMode(setId));
		recyclerView.setEmptyView(emptyView);
		recyclerView.setAdapter(adapter);

		ThemeHelper.loadAsync(this);
		applySkin();
		return rootView;
	}

	@Override
	protected Object loadData() {
		if ((setId == -5) && (artist != null)) {
			return MusicSetManager.getInstance().getArtistAlbums(artist);
		} else {
			return MusicSetManager.getInstance().getMusicSets(setId);
		}
	}

	@Override
	protected void onDataLoaded(Object data) {
		// Guards against results arriving before onCreateView has built the adapter.
		if (adapter != null) {
			adapter.setData((List<MusicSet>) data);
		}
	}

	// Layout mode 0 shows a list, any other mode a grid
	public void updateLayoutManager(int type) {
		// Called before the view exists, this does nothing.
		if (recyclerView == null)
			return;

		LinearLayoutManager linearLayoutManager;
		if (type == 0) {
			linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
			adapter.setLayout(false, AlbumArtLoader.DEFAULT_SIZE);
		} else {
			// Art size is the screen width divided by the column count. For example, a 1080 px
			// wide screen that is not wide gives 2 columns with 540 px art.
			int spanCount = ScreenUtil.isWideScreen(activity) ? 3 : 2;
			linearLayoutManager = new GridLayoutManager(activity, spanCount);
			adapter.setLayout(true, (ScreenUtil.getScreenWidth(activity)) / spanCount);
		}
		recyclerView.setLayoutManager(linearLayoutManager);
	}

	@Override
	public void applySkin() {
		skin = MyApplication.instance.skin;
		applyEmptyViewSkin(emptyView, skin);
		titleLayout.setBackgroundColor(skin.getTitleBarColor());
		// Rebinds every row so bound text colours and default art follow the new skin.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.album_back:
				goBack();
				return;
			case R.id.album_more:
				new AlbumMoreMenu(activity, setId).show(view);
				break;
			case R.id.album_search:
				((MainActivity) activity).showFragment(SearchFragment.newInstance());
				break;
			default:
				break;
		}
	}

	@Override
	public void refreshData() {
		ThemeHelper.loadAsync(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
