/*
 * Turns each screen request into a started-service intent, then unpacks it in onStartCommand and
 * hands it to the app's PlayerManager or MusicSetManager. The static helpers build explicit
 * intents for this class and put the song, set or numbers under the keys "set", "music", "value"
 * and "to", which onStartCommand reads back. Favourite toggles and library changes are also passed
 * on to the queue listeners held by MyApplication. The service is never bound, and each command is
 * handled once as it arrives.
 */
package com.prisario.music.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.base.QueueListener;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.db.MusicSetManager;
import com.prisario.music.model.player.PlayerManager;

import java.util.ArrayList;

/**
 * Playback runs here: the screens start it with an action, and it acts on the app's PlayerManager.
 */
public class MusicPlayService extends Service {
	/**
	 * Action names for the requests built here; onStartCommand also matches other literal action
	 * strings that have no constant in this class.
	 */
	private static final String PLAY_SET = "music_action_play_set";
	private static final String ENQUEUE_SET = "music_action_enqueue_set";
	private static final String PLAY_AT = "music_action_play_at";
	private static final String REMOVE = "music_action_remove";
	private static final String SWAP = "music_action_swap";
	private static final String SET_CHANGED = "music_action_set_changed";

	/**
	 * Every request targets this class directly, so only the action and the extras tell one
	 * request from another.
	 */
	private static Intent intent(Context context, String action) {
		return new Intent(context, MusicPlayService.class).setAction(action);
	}

	public static void sendAction(Context context, String action) {
		context.startService(intent(context, action));
	}

	public static void sendActionWithValue(Context context, String action, int value) {
		context.startService(intent(context, action).putExtra("value", value));
	}

	public static void sendActionWithMusic(Context context, String action, Music music) {
		context.startService(intent(context, action).putExtra("music", music));
	}

	/**
	 * Queues the set's songs and plays music, or the first when it is null.
	 */
	public static void playSet(Context context, MusicSet set, Music music) {
		// A null music is still put as an extra, so getSerializableExtra returns null and playSet
		// receives null as the song to start with.
		context.startService(intent(context, PLAY_SET).putExtra("set", set).putExtra("music", music));
	}

	public static void enqueueSet(Context context, MusicSet set) {
		context.startService(intent(context, ENQUEUE_SET).putExtra("set", set));
	}

	public static void playAt(Context context, int index) {
		sendActionWithValue(context, PLAY_AT, index);
	}

	public static void removeMusic(Context context, Music music) {
		sendActionWithMusic(context, REMOVE, music);
	}

	public static void swapMusic(Context context, int from, int to) {
		// The from index travels under the shared "value" key and the to index under "to"; both
		// are read back with a default of 0.
		context.startService(intent(context, SWAP).putExtra("value", from).putExtra("to", to));
	}

	/**
	 * Tells the screens that the library or a list changed.
	 */
	public static void notifySetChanged(Context context) {
		sendAction(context, SET_CHANGED);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so they only start the service with intents.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// All extras are read before the switch; an action that sent none gets null or 0 and
		// ignores the values it does not use.
		PlayerManager manager = MyApplication.instance.getPlayerManager();
		MusicSet set = (MusicSet) intent.getSerializableExtra("set");
		Music music = (Music) intent.getSerializableExtra("music");
		int value = intent.getIntExtra("value", 0);
		// An action that matches no case falls through and does nothing, so the service still
		// returns normally.
		switch (intent.getAction()) {
		case "music_action_previous":
			manager.previous();
			break;
		case "music_action_play_pause":
			manager.playPause();
			break;
		case "music_action_next":
			manager.next();
			break;
		case "opraton_action_change_mode":
			manager.changeMode();
			break;
		case "music_action_seek":
			manager.seekTo(value);
			break;
		case "opraton_action_change_favourite":
			// Set id 1 is the favourites set, so this toggles the song in or out of it; this
			// action needs a music extra.
			if (MusicSetManager.getInstance().isFavourite(music.getId())) {
				MusicSetManager.getInstance().removeMusicFromSet(music.getId(), 1);
			} else {
				MusicSetManager.getInstance().addMusicToSet(music.getId(), 1);
			}
			// The listener list is copied first, so a listener can add or remove itself while it
			// is being notified.
			for (QueueListener l : new ArrayList<>(MyApplication.instance.listeners)) l.onFavoriteChanged();
			break;
		case PLAY_SET:
			// The set's songs are loaded here from MusicSetManager, so the player receives the
			// set, its list and the song to begin with.
			manager.playSet(set, MusicSetManager.getInstance().getMusicList(set), music);
			break;
		case ENQUEUE_SET:
			manager.enqueue(MusicSetManager.getInstance().getMusicList(set));
			break;
		case PLAY_AT:
			manager.playAt(value);
			break;
		case REMOVE:
			manager.removeMusic(music);
			break;
		case SWAP:
			manager.swapMusic(value, intent.getIntExtra("to", 0));
			break;
		case SET_CHANGED:
			for (QueueListener l : new ArrayList<>(MyApplication.instance.listeners)) l.onLibraryChanged();
			break;
		}
		// START_NOT_STICKY: if the process is killed, the system does not recreate the service to
		// rerun old commands.
		return START_NOT_STICKY;
	}
}
