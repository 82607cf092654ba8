/*
 * Builds an artist page with a header showing the artist's art and name, back and search buttons,
 * and a two-tab pager. The first tab lists the artist's songs and the second lists the artist's
 * albums. The artist MusicSet comes from the "set" argument written by newInstance. The albums tab
 * is an AlbumFragment created by artist name, which hides its own title bar. The selected tab
 * survives recreation through the "pager_index" entry written in onSaveInstanceState.
 */
package com.prisario.music.activity.list;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.adapter.MainPagerAdapter;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.view.PagerSlidingTabStrip;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.ViewUtil;
import com.music.player.mp3.player.R;

import java.util.ArrayList;
import java.util.List;

public final class ArtistFragment extends BaseFragment implements OnClickListener {

    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private MusicSet artist;
    private SkinStyle skin = MyApplication.instance.skin;

    public static ArtistFragment newInstance(MusicSet musicSet) {
        ArtistFragment artistFragment = new ArtistFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("set", musicSet);
        artistFragment.setArguments(bundle);
        return artistFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getArguments() != null) {
            artist = (MusicSet) getArguments().getSerializable("set");
        }
        // A missing argument falls back to an empty-named set with id -4, so the code below does
        // not dereference null.
        if (artist == null) {
            artist = new MusicSet(-4, "");
        }

        View rootView = inflater.inflate(R.layout.fragment_artist, null);
        tabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        // Fragments and labels are matched by position: index 0 is the music tab and index 1 the
        // album tab.
        List fragments = new ArrayList(2);
        fragments.add(MusicListFragment.newInstance(artist));
        fragments.add(AlbumFragment.newInstanceByArtist(artist.getName()));
        List labels = new ArrayList(2);
        labels.add(activity.getString(R.string.music));
        labels.add(activity.getString(R.string.album));
        // The child fragment manager is used because the tab fragments are nested inside this
        // fragment.
        MainPagerAdapter pagerAdapter = new MainPagerAdapter(getChildFragmentManager(), fragments, labels);
        pager.setAdapter(pagerAdapter);
        tabs.setViewPager(pager);

        // The header art is requested at full screen width and 200 dp height, with a large
        // placeholder drawable.
        AlbumArtLoader.loadSetArt((ImageView) rootView.findViewById(R.id.artist_image),
                artist, ScreenUtil.getScreenWidth(activity), DensityUtil.dp2px(activity, 200.0F), R.drawable.th_album_large);
        ((TextView) rootView.findViewById(R.id.artist_title)).setText(artist.getName() + "");
        rootView.findViewById(R.id.artist_back).setOnClickListener(this);
        rootView.findViewById(R.id.artist_search).setOnClickListener(this);

        View titleLayout = rootView.findViewById(R.id.main_title_layout);
        ((BaseActivity) activity).setActionBarHeight(titleLayout);
        // The title bar fades from 0xCC-alpha black at the top to transparent, and the tab strip
        // gets the same colours running from the bottom up.
        ViewUtil.setBackground(titleLayout, new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xCC000000, 0x00000000}));
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{0xCC000000, 0x00000000});
        ViewUtil.setBackground(rootView.findViewById(R.id.tabs_prarent), gradientDrawable);
        if (savedInstanceState != null) {
            // Restores the tab chosen before the fragment was recreated.
            pager.setCurrentItem(savedInstanceState.getInt("pager_index"));
        }
        applySkin();
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // pager is null when no view was ever created, and in that case no index is saved.
        if (pager != null)
            bundle.putInt("pager_index", pager.getCurrentItem());
    }

    @Override
    public void applySkin() {
        skin = MyApplication.instance.skin;
        // Only the tab indicator follows the skin; the header keeps its fixed gradients.
        tabs.setIndicatorColor(skin.themeColor);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.artist_back:
                goBack();
                break;
            case R.id.artist_search:
                ((MainActivity) activity).showFragment(SearchFragment.newInstance());
                break;
            default:
                break;
        }
    }
}
