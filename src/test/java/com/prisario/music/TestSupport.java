package com.prisario.music;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.model.db.MusicSetManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.AppSettings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * What the tests share: the stand-in media store, background work run in line, and the service
 * run on the intents the app sends, as Android would.
 */
public final class TestSupport {
	private static ServiceController<MusicPlayService> service;

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public static void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		TestMediaStore.rows.clear();
		Robolectric.setupContentProvider(TestMediaStore.class, "media");
		shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
		service = null;
	}

	/**
	 * Makes the file <tmp>/<album>/<title>.mp3 and adds it to the media store as a 200 s song.
	 */
	public static File addSong(int id, String title, String artist, String album, String genre, long dateAdded) {
		File file = new File(new File(app().getCacheDir(), "music/" + album), title + ".mp3");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[16]);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		TestMediaStore.rows.add(new Object[]{id, title, artist, album, genre, file.getPath(), 200000, dateAdded});
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(200000, 0));
		return file;
	}

	public static void scan() {
		MusicSetManager.getInstance().scan(app());
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Hands every intent started for the service to one running MusicPlayService.
	 */
	public static int deliverServiceIntents() {
		int count = 0;
		Intent intent;
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			if (service == null) {
				service = Robolectric.buildService(MusicPlayService.class, intent).create();
			}
			service.withIntent(intent).startCommand(0, ++count);
			idle();
		}
		return count;
	}

	/**
	 * Starts the home screen with the guide already seen, after the library scan it starts.
	 */
	public static MainActivity startMain() {
		AppSettings.getInstance().setGuideShown(true);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		deliverServiceIntents();
		return activity;
	}
}
