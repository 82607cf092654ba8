/*
 * Shows the current play queue with a title bar that holds back, clear and save buttons and a "now
 * playing (position/total)" counter. The fragment owns the adapter, the counter view, its label
 * and the drag helper. PlayQueueAdapter and PlayQueueHolder reach these through package fields.
 * refreshData reloads the queue from the player manager, and onMusicChanged redraws the rows and
 * the counter when the track changes. Long-press drag is turned off, so rows are reordered only by
 * a drag that the holder starts from the album image.
 */
package com.prisario.music.activity.list;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.ClearDialog;
import com.prisario.music.dialog.PlaylistEditDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.view.recycle.ItemTouchCallback;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.ViewUtil;
import com.music.player.mp3.player.R;

public class PlayQueueFragment extends BaseFragment implements OnClickListener {
	
	/**
	 * Package field so PlayQueueAdapter can read the item count when it rebuilds the counter.
	 */
	PlayQueueAdapter adapter;
    /**
     * Localized "now playing" text that starts every counter string.
     */
    String nowPlayingLabel;
    /**
     * Counter view, rewritten by refreshData, by onMusicChanged and by the adapter after a move.
     */
    TextView countText;
    /**
     * PlayQueueHolder calls startDrag on this helper from a touch on the album image.
     */
    ItemTouchHelper touchHelper;

    private View emptyView;
    /**
     * Play-screen skin, read once when the fragment is created; the empty view, the row colors and
     * the playing indicator all take their colors from it.
     */
    SkinStyle skin = MyApplication.instance.skin.getPlaySkin();

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View root = layoutInflater.inflate(R.layout.fragment_play_extra, null);
        this.emptyView = root.findViewById(R.id.layout_list_empty);
        this.nowPlayingLabel = this.activity.getString(R.string.now_playing);
        this.countText = (TextView) root.findViewById(R.id.music_play_now_playing);
        root.findViewById(R.id.music_play_clear).setOnClickListener(this);
        root.findViewById(R.id.music_play_save).setOnClickListener(this);
        root.findViewById(R.id.music_play_back).setOnClickListener(this);
        MusicRecyclerView musicRecyclerView = (MusicRecyclerView) root.findViewById(R.id.recyclerview);
        musicRecyclerView.setEmptyView(this.emptyView);
        applyEmptyViewSkin(this.emptyView, this.skin);
        this.adapter = new PlayQueueAdapter(this, layoutInflater);
		musicRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        musicRecyclerView.setAdapter(this.adapter);
        ItemTouchCallback itemTouchCallback = new ItemTouchCallback(null);
        // With long-press drag off, a drag only begins when PlayQueueHolder calls startDrag.
        itemTouchCallback.disableLongPressDrag();
		ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchCallback);
        this.touchHelper = itemTouchHelper;
        itemTouchHelper.attachToRecyclerView(musicRecyclerView);
        View titleLayout = root.findViewById(R.id.main_title_layout);
        ((BaseActivity) this.activity).setActionBarHeight(titleLayout);
        // The title bar fades from 0xCC000000, black at 80% alpha, at the top to fully transparent
        // at the bottom.
        ViewUtil.setBackground(titleLayout, new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{0xCC000000, 0}));
        // The list and the counter are filled before the view is returned, so the screen never
        // shows an empty counter.
        refreshData();
        return root;
    }

	@Override
	public final void onMusicChanged(Music music) {
		// A null track leaves the rows and the counter as they are.
		if (music != null) {
            this.adapter.notifyDataSetChanged();
            int count = this.adapter.getItemCount();
            // The position is 1-based: current index 4 in a queue of 10 gives "(5/10)", and an
            // empty queue shows "(0/0)" without asking the player for an index.
            int i = count == 0 ? 0 : MyApplication.instance.getPlayerManager().getCurrentIndex() + 1;
            this.countText.setText(this.nowPlayingLabel + "(" + i + "/" + count + ")");
        }
	}

	@Override
	public final void refreshData() {
        int i;
        // The adapter keeps the list it is given and swaps entries inside it when rows are
        // dragged.
        this.adapter.setItems(MyApplication.instance.getPlayerManager().getMusicList());
        int count = this.adapter.getItemCount();
        if (count == 0) {
            i = 0;
        } else {
            i = MyApplication.instance.getPlayerManager().getCurrentIndex() + 1;
        }
        this.countText.setText(this.nowPlayingLabel + "(" + i + "/" + count + ")");
    }

	@Override
	public void onClick(View v) {
        switch (v.getId()) {
            case R.id.music_play_back:
                // Back is passed to the activity's own back handling.
                this.activity.onBackPressed();
                return;
            case R.id.music_play_clear:
                ClearDialog.newInstance(3).show(getFragmentManager(), null);
                return;
            case R.id.music_play_save:
                PlaylistEditDialog.newInstance(null, null, 2).show(getFragmentManager(), null);
                return;
            default:
                return;
        }
    }
}
