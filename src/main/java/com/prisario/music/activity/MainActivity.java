/*
 * Hosts the home screens. MainFragment goes in the content area on a first start, showFragment
 * pushes further screens, a play bar shows the current song and opens MusicPlayActivity, and a
 * queue button opens QueueDialog. A library scan through ScanTask starts once storage reading is
 * allowed, and the permission is asked for otherwise. Song and skin events arrive through
 * BaseActivity, which passes them to the fragments, and this class then also updates its own play
 * bar and window background.
 */
package com.prisario.music.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupMenu;
import android.widget.PopupMenu.OnMenuItemClickListener;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.list.GuideFragment;
import com.prisario.music.activity.list.MainFragment;
import com.prisario.music.activity.list.SkinFragment;
import com.prisario.music.dialog.QueueDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.util.AppSettings;
import com.prisario.music.widget.ThemeHelper;
import com.music.player.mp3.player.R;

/**
 * The home: screens in the content area (each new one on the back stack), a play bar below, and
 * on first start the guide over everything.
 */
public class MainActivity extends BaseActivity implements OnClickListener, OnMenuItemClickListener {
	private static final String STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
	private TextView titleView;
	private TextView artistView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		titleView = (TextView) findViewById(R.id.main_play_title);
		artistView = (TextView) findViewById(R.id.main_play_artist);
		findViewById(R.id.main_play_bar).setOnClickListener(this);
		findViewById(R.id.main_play_queue).setOnClickListener(this);
		// Fills the play bar at creation instead of waiting for the player's next change event.
		onMusicChanged(MyApplication.instance.getPlayerManager().getCurrentMusic());
		applyBackground();
		// After a restore, the fragment manager brings back the fragments it held, so adding them
		// again would stack duplicates.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.main_content, MainFragment.newInstance(0)).commit();
			// The guide goes on the back stack, so its button (goBack) or the back key closes it.
			if (!AppSettings.getInstance().isGuideShown()) {
				getSupportFragmentManager().beginTransaction().add(R.id.main_guide, new GuideFragment()).addToBackStack(null).commit();
				// The flag is set when the guide is added, so the guide shows on one start only,
				// however it is closed.
				AppSettings.getInstance().setGuideShown(true);
			}
		}
		// With the permission already held the scan starts at once, and otherwise it waits for
		// onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(this, STORAGE) == PackageManager.PERMISSION_GRANTED) {
			ThemeHelper.execute(new ScanTask(this));
		} else {
			// The visualizer of the play screen needs the microphone permission: asked with it.
			ActivityCompat.requestPermissions(this, new String[] { STORAGE, Manifest.permission.RECORD_AUDIO }, 1);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first result, which is storage, decides the scan, so refusing the microphone
		// alone does not stop it. A cancelled request gives an empty array and starts nothing.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			ThemeHelper.execute(new ScanTask(this));
		}
	}

	public void showFragment(Fragment fragment) {
		// Replaces the current screen and records the change, so back brings the previous screen
		// back.
		getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).addToBackStack(null).commit();
	}

	public void openMenu() {
		// The popup is anchored on the main_menu view and holds one item, so onMenuItemClick opens
		// the skin list without checking which item was chosen.
		PopupMenu menu = new PopupMenu(this, findViewById(R.id.main_menu));
		menu.getMenu().add(R.string.main_skins);
		menu.setOnMenuItemClickListener(this);
		menu.show();
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		showFragment(new SkinFragment());
		return true;
	}

	@Override
	public void onClick(View view) {
		// The play bar is the only other view given this listener, so every other click opens the
		// play screen.
		if (view.getId() == R.id.main_play_queue) {
			QueueDialog.newInstance().show(getSupportFragmentManager(), null);
		} else {
			startActivity(new Intent(this, MusicPlayActivity.class));
		}
	}

	/**
	 * A skin's picture shows behind every screen of the home; the plain skin has a white window.
	 */
	private void applyBackground() {
		Drawable background = MyApplication.instance.skin.background;
		getWindow().setBackgroundDrawable(background != null ? background : new ColorDrawable(Color.WHITE));
	}

	@Override
	public void onSkinChanged() {
		// The fragments re-skin first, and then the window background follows.
		super.onSkinChanged();
		applyBackground();
	}

	@Override
	public void onMusicChanged(Music music) {
		super.onMusicChanged(music);
		titleView.setText(music.getTitle());
		artistView.setText(music.getArtist());
	}
}
