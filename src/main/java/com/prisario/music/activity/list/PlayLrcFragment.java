/*
 * Shows the lyrics of one track and keeps the highlighted line in step with playback. On first
 * creation the track comes from the fragment arguments. After a restore it comes from the bundle
 * that onSaveInstanceState fills, and both use the key "music". updateLrc loads lyrics for that
 * track, or clears the view when there is no track. onProgressChanged passes on the play time only
 * while that track is the one playing. A setting chooses a full-screen or a bottom layout. A tap
 * on the lyrics asks the parent pager fragment to toggle full screen, and the search button opens
 * a lyrics search dialog.
 */
package com.prisario.music.activity.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.LrcSearchDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.model.lrc.LrcUtil;
import com.prisario.music.model.lrc.LrcView;
import com.prisario.music.util.AppSettings;
import com.lb.library.DensityUtil;
import com.music.player.mp3.player.R;

public final class PlayLrcFragment extends BaseFragment implements OnClickListener {
    /**
     * Track whose lyrics are shown, and the only state saved across recreation; it may be null,
     * which clears the lyrics and makes the search button do nothing.
     */
    private Music music;
	private LrcView lrcView;
    private View searchView;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View root = layoutInflater.inflate(R.layout.fragment_play_lrc, null);
        this.searchView = root.findViewById(R.id.play_lrc_search);
		this.lrcView = (LrcView) root.findViewById(R.id.music_play_lrc);
        this.searchView.setOnClickListener(this);
		this.lrcView.setOnClickListener(this);
		// The highlight color is read from the app skin once, at view creation, so a later theme
		// change does not reach an existing view.
		this.lrcView.setCurrentColor(MyApplication.instance.skin.themeColor);
        if (savedInstanceState == null) {
            this.music = (Music) getArguments().getSerializable("music");
        } else {
            this.music = (Music) savedInstanceState.getSerializable("music");
        }
        // Runs after lrcView is found, so the null check inside updateLrc passes and the lyrics
        // load before the layout style is chosen.
        updateLrc();
		boolean fullScreen = AppSettings.getInstance().isShowLrcFullScreen();
		if (this.lrcView != null) {
			if (fullScreen) {
				// Full screen: fills the parent, with a 20dp margin top and
				// bottom. The margins are set on the same params object after it is attached.
				LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				this.lrcView.setLayoutParams(layoutParams);
				layoutParams.topMargin = DensityUtil.dp2px(this.activity, 20.0f);
				layoutParams.bottomMargin = layoutParams.topMargin;
				this.lrcView.setStyle(LrcView.createFullScreenStyle(this.activity));
                // Only the full-screen style shows the search button, so a search is only possible
                // in that mode.
                this.searchView.setVisibility(View.VISIBLE);
			} else {
				// Bottom style: full width, height wraps the content, and the
				// search button is hidden.
				LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				this.lrcView.setLayoutParams(layoutParams2);
				this.lrcView.setStyle(LrcView.createBottomStyle(this.activity));
                this.searchView.setVisibility(View.GONE);
			}
		}

        return root;
    }

	@Override
	public final void onProgressChanged(int currentTime) {
		super.onProgressChanged(currentTime);
		// Progress events are for whatever track is playing; unless this fragment's track equals
		// the player's current track, the time is ignored and the lyrics stay put.
		if (this.music != null && this.lrcView != null && this.music.equals(MyApplication.instance.getPlayerManager().getCurrentMusic())) {
			this.lrcView.updateTime(currentTime);
		}
	}

	@Override
	public final void updateLrc() {
		if (this.lrcView != null) {
			if (this.music != null) {
				LrcUtil.loadLrc(this.music, this.lrcView);
			} else {
				// With no track, the tag is reset and the lyrics set to null, so the view shows
				// nothing.
				this.lrcView.setTag("");
				this.lrcView.setLrc(null);
			}
		}
	}

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Writes the key that onCreateView reads back after recreation; a null track is saved as
        // null.
        bundle.putSerializable("music", this.music);
    }

	@Override
	public final void onClick(View v) {
        if (v.getId() == R.id.play_lrc_search) {
            // A search needs a track whose id is not 0; for a null track or id 0 the tap does
            // nothing.
            if (this.music != null && music.getId() != 0) {
                LrcSearchDialog.newInstance(this.music).show(((BaseActivity) this.activity).getSupportFragmentManager(), null);
            }
        } else {
            // Any other click, that is on the lyrics view, goes to the parent pager fragment;
            // getParentFragment returns null when the fragment is not nested, and then the tap is
            // ignored.
            PlayPagerFragment playPagerFragment = (PlayPagerFragment) getParentFragment();
            if (playPagerFragment != null) {
				playPagerFragment.toggleLrcFullScreen();
			}
        }
    }
}
