package com.prisario.music.model.lrc;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * A song's lyrics: lines in time order, each with the time (ms) it starts.
 */
public final class LrcCallback {
	final ArrayList<Long> times;
	final ArrayList<String> lines;

	LrcCallback(TreeMap<Long, String> map) {
		times = new ArrayList<>(map.keySet());
		lines = new ArrayList<>(map.values());
	}

	/**
	 * The line sung at time ms: the last one started by then, -1 before the first.
	 */
	int getLine(long ms) {
		int line = -1;
		while (line + 1 < times.size() && times.get(line + 1) <= ms) {
			line++;
		}
		return line;
	}
}
