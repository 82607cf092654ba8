package com.prisario.music.model.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.db.MusicSetManager;
import com.prisario.music.widget.ThemeHelper;

import java.util.List;

/**
 * Shows the default picture at once, then loads the art off the main thread. The request is kept
 * on the view's tag, so a reused view shows only its latest one.
 */
public final class AlbumArtLoader {
	// Size in px of the art of a list row.
	public static final int DEFAULT_SIZE = 160;

	// The set's chosen picture, else the embedded picture of its first song.
	public static void loadSetArt(ImageView view, MusicSet set, int width, int height, int defaultRes) {
		start(view, new ArtRequest(view, set, null, width, height), defaultRes);
	}

	public static void loadMusicArt(ImageView view, Music music, int defaultRes) {
		start(view, new ArtRequest(view, null, music, DEFAULT_SIZE, DEFAULT_SIZE), defaultRes);
	}

	private static void start(ImageView view, ArtRequest request, int defaultRes) {
		view.setImageResource(defaultRes);
		view.setTag(request);
		ThemeHelper.execute(request);
	}

	static final class ArtRequest implements Runnable {
		final ImageView view;
		final MusicSet set;
		Music music;
		final int width, height;
		Bitmap bitmap;
		boolean loaded;

		ArtRequest(ImageView view, MusicSet set, Music music, int width, int height) {
			this.view = view;
			this.set = set;
			this.music = music;
			this.width = width;
			this.height = height;
		}

		// First in the background (load, then post back), then on the main thread (show).
		@Override
		public void run() {
			if (loaded) {
				if (bitmap != null && view.getTag() == this)
					view.setImageBitmap(bitmap);
				return;
			}
			if (set != null) {
				String path = MusicSetManager.getInstance().getArtwork(set.getId(), set.getName());
				if (path != null)
					bitmap = decode(null, path);
				List<Music> musics = MusicSetManager.getInstance().getMusicList(set);
				if (bitmap == null && !musics.isEmpty())
					music = musics.get(0);
			}
			if (bitmap == null && music != null) {
				MediaMetadataRetriever retriever = new MediaMetadataRetriever();
				try {
					retriever.setDataSource(music.getPath());
					byte[] data = retriever.getEmbeddedPicture();
					if (data != null)
						bitmap = decode(data, null);
					retriever.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			loaded = true;
			view.post(this);
		}

		// Decoded at the largest power-of-two reduction that stays at least the asked size.
		private Bitmap decode(byte[] data, String path) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			decode(data, path, options);
			options.inJustDecodeBounds = false;
			options.inSampleSize = 1;
			while (options.outWidth / 2 / options.inSampleSize >= width && options.outHeight / 2 / options.inSampleSize >= height)
				options.inSampleSize *= 2;
			return decode(data, path, options);
		}

		private static Bitmap decode(byte[] data, String path, BitmapFactory.Options options) {
			return data != null ? BitmapFactory.decodeByteArray(data, 0, data.length, options) : BitmapFactory.decodeFile(path, options);
		}
	}
}
