package com.prisario.music.activity.base;

import android.app.Application;

import com.prisario.music.model.player.PlayerManager;
import com.prisario.music.model.skin.SkinManager;
import com.prisario.music.model.skin.SkinStyle;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
	public static MyApplication instance;
	public SkinStyle skin;
	public final List<QueueListener> listeners = new ArrayList<>();
	private PlayerManager playerManager;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		playerManager = new PlayerManager(this);
		refreshSkin();
	}

	public PlayerManager getPlayerManager() {
		return playerManager;
	}

	/**
	 * Rebuilds the skin from the stored choice; a background picture makes a dark style coloured
	 * after it. Every open screen is then told.
	 */
	public void refreshSkin() {
		SkinStyle style = new SkinStyle();
		style.background = SkinManager.loadBackground(this);
		if (style.background != null) {
			style.themeColor = SkinManager.getThemeColor(this, SkinManager.getSkinInfo(this));
		}
		skin = style;
		for (QueueListener listener : new ArrayList<>(listeners)) {
			listener.onSkinChanged();
		}
	}
}
