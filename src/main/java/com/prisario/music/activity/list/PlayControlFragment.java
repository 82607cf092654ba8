/*
 * Drives the playback control panel: time labels, a seek bar, play mode, previous, play/pause,
 * next, equalizer, favourite and per-song actions, drawn over a visualizer bound to the player's
 * audio session. Buttons do not touch the player directly. onClick sends named actions to
 * MusicPlayService, and the player reports back through onMusicChanged, onProgressChanged(int),
 * onPlayStateChanged and onPlayModeChanged, which only update views. VisualizerData follows the
 * fragment life cycle: it is created in onCreateView, enabled in onStart, disabled in onStop and
 * released in onDestroyView. onCreateView reads the current play state, skin and play mode itself
 * so the panel is correct before any callback arrives.
 */
package com.prisario.music.activity.list;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.AddToPlaylistDialog;
import com.prisario.music.dialog.ClearDialog;
import com.prisario.music.dialog.MusicDetailDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.model.db.MusicSetManager;
import com.prisario.music.model.equalizer.VisualizerData;
import com.prisario.music.model.equalizer.VisualizerView;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.PlayerStateListener;
import com.prisario.music.view.SeekBar;
import com.lb.library.TimeUtil;
import com.lb.library.ViewUtil;
import com.music.player.mp3.player.R;

import java.io.File;

public class PlayControlFragment extends BaseFragment implements View.OnClickListener, PlayerStateListener {
    private TextView currentTimeView, totalTimeView;
    private SeekBar progressBar;
    private VisualizerView visualizerView;
    private VisualizerData visualizerData;
    private ImageView modeView, playPauseView, nextView, previousView, equalizerView;
    private ImageView favouriteView;

    @Override
    public final void onDestroyView() {
        // Releases the visualizer made in onCreateView; a new one is created if the view is built
        // again.
        this.visualizerData.release();
        super.onDestroyView();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_play_control, null);
        this.visualizerView = (VisualizerView) root.findViewById(R.id.music_play_visualizer);
        // The visualizer is tied to the player's audio session id, read once when the view is
        // made.
        this.visualizerData = new VisualizerData(MyApplication.instance.getPlayerManager().getAudioSessionId());
        this.visualizerView.setVisualizerData(this.visualizerData);
        this.currentTimeView = (TextView) root.findViewById(R.id.music_play_curr_time);
        this.totalTimeView = (TextView) root.findViewById(R.id.music_play_total_time);
        this.progressBar = (SeekBar) root.findViewById(R.id.music_play_progress);
        // The seek bar reports its changes through onProgressChanged(int, boolean) below.
        this.progressBar.setListener(this);
        this.modeView = (ImageView) root.findViewById(R.id.music_play_control_model);
        this.playPauseView = (ImageView) root.findViewById(R.id.music_play_control_play_pause);
        this.nextView = (ImageView) root.findViewById(R.id.music_play_control_next);
        this.previousView = (ImageView) root.findViewById(R.id.music_play_control_previous);
        this.equalizerView = (ImageView) root.findViewById(R.id.music_play_control_equalizer);
        this.favouriteView = (ImageView) root.findViewById(R.id.music_play_control_favourite);
        this.modeView.setOnClickListener(this);
        this.playPauseView.setOnClickListener(this);
        this.nextView.setOnClickListener(this);
        this.previousView.setOnClickListener(this);
        this.equalizerView.setOnClickListener(this);
        this.favouriteView.setOnClickListener(this);
        root.findViewById(R.id.music_play_control_add).setOnClickListener(this);
        root.findViewById(R.id.music_play_control_share).setOnClickListener(this);
        root.findViewById(R.id.music_play_control_detail).setOnClickListener(this);
        root.findViewById(R.id.music_play_control_remove).setOnClickListener(this);
        // The gradient is drawn from the bottom edge upward behind the controls.
        ViewUtil.setBackground(root, new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{0xCC000000, 0}));
        // These three calls set the play/pause state, colors and mode icon from the player's
        // present state, since the callbacks only report later changes. applySkin must run after
        // all the views above are found.
        onPlayStateChanged(MyApplication.instance.getPlayerManager().isPlaying());
        applySkin();
        onPlayModeChanged();
        return root;
    }

    @Override
    public final void onProgressChanged(int progress, boolean fromUser) {
        // Only user drags are sent as a seek. Progress pushed by onProgressChanged is not echoed back
        // when fromUser is false.
        if (fromUser) {
            // The progress value goes to the service as the action's value, in the same units the
            // bar uses, which onMusicChanged sets from the song's duration.
            MusicPlayService.sendActionWithValue(this.activity, "music_action_seek", progress);
        }
    }

    @Override
    public final void refreshData() {
    }

    @Override
    public final void onMusicChanged(Music music) {
        if (music != null) {
            // The maximum is set before the position so that the progress falls inside the new
            // song's range.
            this.progressBar.setMax(music.getDuration());
            onProgressChanged(MyApplication.instance.getPlayerManager().getPosition());
            this.totalTimeView.setText(TimeUtil.format(music.getDuration()));
            // The favourite button's selected state reflects whether MusicSetManager lists this
            // song id as a favourite.
            this.favouriteView.setSelected(MusicSetManager.getInstance().isFavourite(music.getId()));
        }
    }

    @Override
    public final void onProgressChanged(int currentTime) {
        // Called by the player for position updates and by onMusicChanged. It updates only the bar
        // and the current-time label and sends nothing to the service.
        this.progressBar.setProgress(currentTime);
        this.currentTimeView.setText(TimeUtil.format(currentTime));
    }

    @Override
    public final void onPlayStateChanged(boolean playing) {
        this.playPauseView.setSelected(playing);
    }

    @Override
    public final void applySkin() {
        // Uses the play-screen variant of the application skin, not the list skin.
        SkinStyle skin = MyApplication.instance.skin.getPlaySkin();
        this.currentTimeView.setTextColor(skin.getTextColor());
        this.totalTimeView.setTextColor(skin.getTextColor());
        this.modeView.setColorFilter(skin.getControlColor());
        this.playPauseView.setColorFilter(skin.getControlColor());
        this.nextView.setColorFilter(skin.getControlColor());
        this.previousView.setColorFilter(skin.getControlColor());
        this.equalizerView.setColorFilter(skin.getControlColor());
        this.visualizerView.setColor(skin.themeColor);
        this.progressBar.setProgressColor(skin.getSeekBarColor());
        this.progressBar.setControlColor(skin.getControlColor());
    }

    @Override
    public final void onStart() {
        // Visualizer capture is switched on in onStart() and off in onStop().
        this.visualizerData.setEnabled(true);
        super.onStart();
    }

    @Override
    public final void onStop() {
        this.visualizerData.setEnabled(false);
        super.onStop();
    }

    @Override
    public final void onPlayModeChanged() {
        // The icon comes from the player's play mode as it stands now, so it shows the mode after
        // the service has applied a change.
        this.modeView.setImageResource(MyApplication.instance.getPlayerManager().getPlayMode().getIconRes());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.music_play_control_model:
                // Mode, previous, play/pause and next only send an action string to
                // MusicPlayService. The views change when the player reports back through the
                // callbacks.
                MusicPlayService.sendAction(this.activity, "opraton_action_change_mode");
                return;
            case R.id.music_play_control_previous:
                MusicPlayService.sendAction(this.activity, "music_action_previous");
                return;
            case R.id.music_play_control_play_pause:
                MusicPlayService.sendAction(this.activity, "music_action_play_pause");
                return;
            case R.id.music_play_control_next:
                MusicPlayService.sendAction(this.activity, "music_action_next");
                return;
            case R.id.music_play_control_equalizer:
                this.activity.startActivity(new Intent(this.activity, ActivityEqualizer.class));
                return;
            case R.id.music_play_control_favourite:
                Music tempMusic = MyApplication.instance.getPlayerManager().getCurrentMusic();
                // Each song action below reads the player's current song and does nothing when its
                // id is 0.
                if (tempMusic.getId() != 0) {
                    MusicPlayService.sendActionWithMusic(this.activity, "opraton_action_change_favourite", tempMusic);
                    return;
                }
                return;
            case R.id.music_play_control_add:
                tempMusic = MyApplication.instance.getPlayerManager().getCurrentMusic();
                if (tempMusic.getId() != 0) {
                    AddToPlaylistDialog.newInstance(tempMusic).show(getFragmentManager(), null);
                    return;
                }
                return;
            case R.id.music_play_control_share:
                tempMusic = MyApplication.instance.getPlayerManager().getCurrentMusic();
                if (tempMusic.getId() != 0) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(tempMusic.getPath())));
                    intent.setType("audio/*");
                    startActivity(Intent.createChooser(intent, getString(R.string.dlg_share_music)));
                    return;
                }
                return;
            case R.id.music_play_control_detail:
                tempMusic = MyApplication.instance.getPlayerManager().getCurrentMusic();
                if (tempMusic.getId() != 0) {
                    MusicDetailDialog.newInstance(tempMusic).show(getFragmentManager(), null);
                    return;
                }
                return;
            case R.id.music_play_control_remove:
                tempMusic = MyApplication.instance.getPlayerManager().getCurrentMusic();
                if (tempMusic.getId() != 0) {
                    // Removal goes through ClearDialog with the current song.
                    ClearDialog.newInstance(tempMusic).show(getFragmentManager(), null);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
