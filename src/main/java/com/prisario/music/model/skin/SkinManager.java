package com.prisario.music.model.skin;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Skins are pictures: built-in ones under assets/skin, the user's in the app's files. The selected
 * skin and the skin type (1: its picture is the background, 0: the plain light theme) are kept in
 * preferences.
 */
public final class SkinManager {
	private static final String ASSET_DIR = "skin";
	private static final String DEFAULT_URL = "skin/skin1.png";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("skin", Context.MODE_PRIVATE);
	}

	public static SkinInfo getSkinInfo(Context context) {
		SkinInfo info = new SkinInfo();
		info.type = prefs(context).getInt("type", 0);
		info.url = prefs(context).getString("url", DEFAULT_URL);
		return info;
	}

	public static void selectSkin(Context context, SkinInfo info) {
		prefs(context).edit().putInt("type", info.type).putString("url", info.url).apply();
	}

	public static void setSkinType(Context context, int type) {
		prefs(context).edit().putInt("skin_type", type).apply();
	}

	/**
	 * Deletes the picture; if it was the selected skin, the first built-in one is selected and the
	 * plain theme comes back.
	 */
	public static void deleteSkin(Context context, SkinInfo info) {
		new File(info.url).delete();
		if (info.url.equals(getSkinInfo(context).url)) {
			prefs(context).edit().remove("type").remove("url").putInt("skin_type", 0).apply();
		}
	}

	public static Drawable loadBackground(Context context) {
		if (prefs(context).getInt("skin_type", 0) == 0) {
			return null;
		}
		return loadDrawable(context, getSkinInfo(context));
	}

	public static Drawable loadPreviewBackground(Context context) {
		return new BitmapDrawable(context.getResources(), BitmapFactory.decodeFile(getPreviewFile(context).getPath()));
	}

	public static Drawable loadDrawable(Context context, SkinInfo info) {
		return new BitmapDrawable(context.getResources(), decode(context, info));
	}

	/**
	 * The average colour of the skin's picture, over at most 32 x 32 of its pixels.
	 */
	public static int getThemeColor(Context context, SkinInfo info) {
		Bitmap bitmap = decode(context, info);
		int stepX = Math.max(1, bitmap.getWidth() / 32);
		int stepY = Math.max(1, bitmap.getHeight() / 32);
		long red = 0, green = 0, blue = 0, count = 0;
		for (int y = 0; y < bitmap.getHeight(); y += stepY) {
			for (int x = 0; x < bitmap.getWidth(); x += stepX) {
				int color = bitmap.getPixel(x, y);
				red += Color.red(color);
				green += Color.green(color);
				blue += Color.blue(color);
				count++;
			}
		}
		return Color.rgb((int) (red / count), (int) (green / count), (int) (blue / count));
	}

	/**
	 * The built-in skins, then the user's in the order they were added.
	 */
	public static List<SkinInfo> getSkins(Context context) {
		List<SkinInfo> skins = new ArrayList<>();
		try {
			for (String name : context.getAssets().list(ASSET_DIR)) {
				skins.add(newSkin(0, ASSET_DIR + "/" + name));
			}
		} catch (IOException e) {
			// no built-in skins
		}
		File[] files = getSkinDir(context).listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				skins.add(newSkin(1, file.getPath()));
			}
		}
		return skins;
	}

	/**
	 * Copies the picture at uri to the preview file.
	 */
	public static void setPreview(Context context, Uri uri) throws IOException {
		copy(context.getContentResolver().openInputStream(uri), getPreviewFile(context));
	}

	/**
	 * Keeps the preview picture as a new user skin.
	 */
	public static SkinInfo addSkin(Context context) throws IOException {
		File dir = getSkinDir(context);
		dir.mkdirs();
		File file = new File(dir, String.valueOf(System.currentTimeMillis()));
		copy(new FileInputStream(getPreviewFile(context)), file);
		return newSkin(1, file.getPath());
	}

	private static SkinInfo newSkin(int type, String url) {
		SkinInfo info = new SkinInfo();
		info.type = type;
		info.url = url;
		return info;
	}

	private static File getSkinDir(Context context) {
		return new File(context.getFilesDir(), "skins");
	}

	private static File getPreviewFile(Context context) {
		return new File(context.getFilesDir(), "skin_preview");
	}

	private static Bitmap decode(Context context, SkinInfo info) {
		if (info.type != 0) {
			return BitmapFactory.decodeFile(info.url);
		}
		try {
			InputStream in = context.getAssets().open(info.url);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	private static void copy(InputStream in, File file) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
