package com.prisario.music.model.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.os.Handler;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.base.QueueListener;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.db.MusicSetManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * The play queue and the one MediaPlayer. Every change is told to MyApplication's listeners; while
 * a song plays its position is told every 500 ms (run), and a finished song moves on by the mode.
 */
public class PlayerManager implements MediaPlayer.OnCompletionListener, Runnable {
	private final ArrayList<Music> musicList = new ArrayList<>();
	/** Queue indexes in shuffle order. */
	private final ArrayList<Integer> shuffleList = new ArrayList<>();
	private final Random random = new Random();
	private final Handler handler;
	final MediaPlayer player = new MediaPlayer();
	private Equalizer equalizer;
	private MusicSet currentSet;
	private PlayMode playMode = PlayMode.LIST;
	private int currentIndex = -1;
	/** Whether the player holds the current song. */
	private boolean prepared;

	public PlayerManager(Context context) {
		handler = new Handler(context.getMainLooper());
		player.setOnCompletionListener(this);
	}

	private static List<QueueListener> listeners() {
		return new ArrayList<>(MyApplication.instance.listeners);
	}

	/**
	 * A copy: changes go through the controls below.
	 */
	public ArrayList<Music> getMusicList() {
		return new ArrayList<>(musicList);
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public Music getCurrentMusic() {
		return currentIndex < 0 ? new Music() : musicList.get(currentIndex);
	}

	public MusicSet getCurrentSet() {
		return currentSet;
	}

	public ArrayList<Integer> getShuffleList() {
		return shuffleList;
	}

	public PlayMode getPlayMode() {
		return playMode;
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}

	public int getPosition() {
		return prepared ? player.getCurrentPosition() : 0;
	}

	public int getAudioSessionId() {
		return player.getAudioSessionId();
	}

	public Equalizer getEqualizer() {
		if (equalizer == null) {
			equalizer = new Equalizer(0, player.getAudioSessionId());
			equalizer.setEnabled(true);
		}
		return equalizer;
	}

	/**
	 * Queues the songs of a set and plays music (the first when null).
	 */
	public void playSet(MusicSet set, List<Music> musics, Music music) {
		currentSet = set;
		musicList.clear();
		musicList.addAll(musics);
		shuffleList.clear();
		for (int i = 0; i < musicList.size(); i++) {
			shuffleList.add(i);
		}
		Collections.shuffle(shuffleList, random);
		for (QueueListener l : listeners()) l.onQueueChanged();
		if (musicList.isEmpty()) {
			clear();
		} else {
			playAt(music == null ? 0 : Math.max(0, musicList.indexOf(music)));
		}
	}

	/**
	 * Adds the songs not yet queued; into an empty queue the first one is loaded, not started.
	 */
	public void enqueue(List<Music> musics) {
		for (Music music : musics) {
			if (!musicList.contains(music)) {
				musicList.add(music);
				shuffleList.add(random.nextInt(shuffleList.size() + 1), musicList.size() - 1);
			}
		}
		for (QueueListener l : listeners()) l.onQueueChanged();
		if (currentIndex < 0 && !musicList.isEmpty()) {
			currentIndex = 0;
			open(false);
		}
	}

	public void playAt(int index) {
		currentIndex = index;
		open(true);
	}

	/**
	 * Loads the current song into the player and, if asked, starts it and records it as played.
	 */
	private void open(boolean start) {
		Music music = getCurrentMusic();
		player.reset();
		prepared = false;
		try {
			player.setDataSource(music.getPath());
			player.prepare();
			prepared = true;
		} catch (IOException e) {
			// An unreadable song stays stopped.
		}
		for (QueueListener l : listeners()) l.onMusicChanged(music);
		if (start && prepared) {
			MusicSetManager.getInstance().addRecentPlay(music.getId());
			start();
		} else {
			for (QueueListener l : listeners()) l.onPlayStateChanged(false);
		}
	}

	private void start() {
		player.start();
		handler.removeCallbacks(this);
		handler.post(this);
		for (QueueListener l : listeners()) l.onPlayStateChanged(true);
	}

	@Override
	public void run() {
		if (player.isPlaying()) {
			for (QueueListener l : listeners()) l.onProgressChanged(getPosition());
			handler.postDelayed(this, 500);
		}
	}

	public void playPause() {
		if (player.isPlaying()) {
			player.pause();
			for (QueueListener l : listeners()) l.onPlayStateChanged(false);
		} else if (prepared) {
			start();
		}
	}

	public void next() {
		if (!musicList.isEmpty()) {
			playAt(step(1));
		}
	}

	public void previous() {
		if (!musicList.isEmpty()) {
			playAt(step(-1));
		}
	}

	/**
	 * The queue index by places on from the current song, in shuffle order in random mode; the
	 * ends wrap around.
	 */
	private int step(int by) {
		int size = musicList.size();
		if (!playMode.isRandom()) {
			return (currentIndex + by + size) % size;
		}
		return shuffleList.get((shuffleList.indexOf(currentIndex) + by + size) % size);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (playMode == PlayMode.ONE) {
			playAt(currentIndex);
		} else {
			next();
		}
	}

	public void seekTo(int position) {
		if (prepared) {
			player.seekTo(position);
			for (QueueListener l : listeners()) l.onProgressChanged(position);
		}
	}

	public void changeMode() {
		playMode = playMode.next();
		for (QueueListener l : listeners()) l.onPlayModeChanged();
	}

	/**
	 * Takes a song out of the queue. The current song stays current; if it is the one removed, the
	 * song that takes its place is loaded (and plays if it was playing).
	 */
	public void removeMusic(Music music) {
		int index = musicList.indexOf(music);
		if (index < 0) {
			return;
		}
		musicList.remove(index);
		shuffleList.remove(Integer.valueOf(index));
		for (int i = 0; i < shuffleList.size(); i++) {
			if (shuffleList.get(i) > index) {
				shuffleList.set(i, shuffleList.get(i) - 1);
			}
		}
		if (musicList.isEmpty()) {
			clear();
			return;
		}
		boolean current = index == currentIndex;
		if (index < currentIndex) {
			currentIndex--;
		} else if (current) {
			currentIndex = index % musicList.size();
		}
		for (QueueListener l : listeners()) l.onQueueChanged();
		if (current) {
			open(player.isPlaying());
		}
	}

	/**
	 * Swaps two queue entries; each song keeps its shuffle place and the current song stays current.
	 */
	public void swapMusic(int from, int to) {
		Collections.swap(musicList, from, to);
		Collections.swap(shuffleList, shuffleList.indexOf(from), shuffleList.indexOf(to));
		if (currentIndex == from) {
			currentIndex = to;
		} else if (currentIndex == to) {
			currentIndex = from;
		}
	}

	public void clear() {
		musicList.clear();
		shuffleList.clear();
		currentIndex = -1;
		currentSet = null;
		player.reset();
		prepared = false;
		for (QueueListener l : listeners()) l.onQueueChanged();
		for (QueueListener l : listeners()) l.onMusicChanged(new Music());
		for (QueueListener l : listeners()) l.onPlayStateChanged(false);
	}
}
