package com.prisario.music.activity;

import android.os.Bundle;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.list.PlayControlFragment;
import com.prisario.music.activity.list.PlayPagerFragment;
import com.prisario.music.activity.list.PlayQueueFragment;
import com.music.player.mp3.player.R;

/**
 * The play screen: the pager of songs (or the queue over it) above the controls.
 */
public class MusicPlayActivity extends BaseActivity {
	private PlayPagerFragment pagerFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The pages put their fragments into views the pager makes anew, so no fragment is
		// restored: the screen is always built afresh.
		super.onCreate(null);
		setContentView(R.layout.activity_music_play);
		pagerFragment = new PlayPagerFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.music_play_content, pagerFragment)
				.add(R.id.music_play_control, new PlayControlFragment()).commit();
	}

	@Override
	protected void onStart() {
		super.onStart();
		onMusicChanged(MyApplication.instance.getPlayerManager().getCurrentMusic());
	}

	/**
	 * Shows the queue over the pager; back returns to the pager.
	 */
	public void showExtra() {
		getSupportFragmentManager().beginTransaction().hide(pagerFragment)
				.add(R.id.music_play_content, new PlayQueueFragment()).addToBackStack(null).commit();
	}

	/**
	 * Makes the pager anew, so that its pages take up the lyric style and the lyric files; with
	 * extra the queue then shows over it.
	 */
	public void refreshContent(boolean extra) {
		pagerFragment = new PlayPagerFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.music_play_content, pagerFragment).commitNow();
		onMusicChanged(MyApplication.instance.getPlayerManager().getCurrentMusic());
		if (extra) {
			showExtra();
		}
	}
}
