/*
 * A Robolectric test run on a 360x640dp xhdpi screen with native graphics. It adds three songs
 * through TestSupport and starts the main activity. It then checks the library count labels and
 * that the second row of the home list is Favourites. Finally it draws the decor view into a
 * bitmap and saves it as a PNG.
 */
package com.prisario.music;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.music.player.mp3.player.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host: the real home screen over three songs from the stand-in media
 * store, drawn to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeScreenshotTest {

	@Before
	public void setUp() {
		TestSupport.setUp();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void homeShowsTheLibraryAndFavourites() throws Exception {
		// These three songs give two artists (Ann and Bob), two albums and one genre, matching the
		// counts below; the folder count of two rests on the paths that addSong gives.
		TestSupport.addSong(1, "Morning", "Ann", "First Light", "Pop", 100);
		TestSupport.addSong(2, "Noon", "Ann", "First Light", "Pop", 200);
		TestSupport.addSong(3, "Night", "Bob", "Late Hours", "Pop", 300);
		MainActivity activity = TestSupport.startMain();

		assertEquals("(3)", text(activity, R.id.main_local_count));
		assertEquals("(2)", text(activity, R.id.main_album_count));
		assertEquals("(2)", text(activity, R.id.main_artist_count));
		assertEquals("(1)", text(activity, R.id.main_genre_count));
		assertEquals("(2)", text(activity, R.id.main_folder_count));
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
		// findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
		// row must be on screen after start-up.
		View row = list.findViewHolderForAdapterPosition(1).itemView;
		assertEquals(activity.getString(R.string.set_favourite), ((TextView) row.findViewById(R.id.music_item_title)).getText().toString());

		View decor = activity.getWindow().getDecorView();
		// The bitmap takes the size of the laid-out decor view, so the picture matches the
		// configured screen.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and each run overwrites the file.
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			// PNG is lossless, so the quality value of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
