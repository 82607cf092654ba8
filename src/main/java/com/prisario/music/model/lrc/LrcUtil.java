package com.prisario.music.model.lrc;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.model.player.PlayerManager;
import com.prisario.music.widget.ThemeHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads the .lrc file beside a song in the background and hands its lines to the view, if the
 * view still shows that song (its tag is the song's path); for the current song the view moves
 * to the player's position, which ticks only while playing.
 */
public final class LrcUtil implements Runnable {
	private static final Pattern TAG = Pattern.compile("\\[(\\d+):(\\d+(\\.\\d+)?)\\]");
	private final String path;
	private final LrcView view;
	private LrcCallback lrc;
	private boolean loaded;

	private LrcUtil(String path, LrcView view) {
		this.path = path;
		this.view = view;
	}

	public static void loadLrc(Music music, LrcView view) {
		view.setTag(music.getPath());
		ThemeHelper.execute(new LrcUtil(music.getPath(), view));
	}

	/**
	 * The .lrc file of a song file: the same name with the extension replaced.
	 */
	public static File getLrcFile(String path) {
		int dot = path.lastIndexOf('.');
		return new File((dot > path.lastIndexOf('/') ? path.substring(0, dot) : path) + ".lrc");
	}

	/**
	 * Reads the file in the background, then sets the lines on the main thread.
	 */
	@Override
	public void run() {
		if (!loaded) {
			loaded = true;
			lrc = parse(getLrcFile(path));
			view.post(this);
		} else if (path.equals(view.getTag())) {
			view.setLrc(lrc);
			PlayerManager player = MyApplication.instance.getPlayerManager();
			if (path.equals(player.getCurrentMusic().getPath()))
				view.updateTime(player.getPosition());
		}
	}

	/**
	 * "[mm:ss.xx]text" lines, several tags a line; other lines are skipped. No file, no lyrics.
	 */
	static LrcCallback parse(File file) {
		TreeMap<Long, String> map = new TreeMap<>();
		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			String line;
			while ((line = reader.readLine()) != null) {
				Matcher matcher = TAG.matcher(line);
				ArrayList<Long> times = new ArrayList<>();
				int end = 0;
				while (matcher.find(end) && matcher.start() == end) {
					times.add(Long.parseLong(matcher.group(1)) * 60000 + Math.round(Double.parseDouble(matcher.group(2)) * 1000));
					end = matcher.end();
				}
				for (Long time : times) {
					map.put(time, line.substring(end).trim());
				}
			}
		} catch (IOException e) {
			return null;
		}
		return map.isEmpty() ? null : new LrcCallback(map);
	}
}
