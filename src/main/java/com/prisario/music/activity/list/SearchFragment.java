/*
 * Runs the song search screen. Typing feeds the trimmed, lowercased text to SearchAdapter.filter.
 * The cancel button clears the text, which re-runs the filter with an empty query, and the back
 * button leaves. Songs of the all-music set arrive through onDataLoaded and go to the adapter, and
 * pausing hides the soft keyboard. The adapter and SearchViewHolder reach into the package-private
 * skin, allMusicSet, searchEdit, cancelButton and inputMethodManager fields, so these must be set
 * in onCreateView before rows are bound or text changes.
 */
package com.prisario.music.activity.list;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.db.MusicSetManager;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.ThemeHelper;
import com.music.player.mp3.player.R;

import java.util.List;

public final class SearchFragment extends BaseFragment implements TextWatcher, OnClickListener {

    private SearchAdapter adapter;
    SkinStyle skin;
    MusicSet allMusicSet;
    EditText searchEdit;
    View cancelButton;
    InputMethodManager inputMethodManager;

    private View emptyView, titleLayout;
    private MusicRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    public SearchFragment() {
        skin = MyApplication.instance.skin;
        // The same all-music set is both the source loaded here and the playback and menu context
        // used by SearchViewHolder.
        allMusicSet = MusicSet.getAllMusicSet();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because onPause and SearchViewHolder both use it to hide the keyboard.
        inputMethodManager = (InputMethodManager) activity.
                getSystemService(Activity.INPUT_METHOD_SERVICE);

        View rootView = inflater.inflate(R.layout.fragment_search, null);

        emptyView = rootView.findViewById(R.id.layout_list_empty);
        cancelButton = rootView.findViewById(R.id.main_search_cancel);
        cancelButton.setOnClickListener(this);
        rootView.findViewById(R.id.main_search_back).setOnClickListener(this);
        recyclerView = (MusicRecyclerView) rootView.findViewById(R.id.recyclerview);
        recyclerView.setEmptyView(emptyView);
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SearchAdapter(this, inflater);
        recyclerView.setAdapter(adapter);

        searchEdit = (EditText) rootView.findViewById(R.id.main_search_edittext);
        // The watcher is attached only after the adapter exists, since every text change calls
        // adapter.filter.
        searchEdit.addTextChangedListener(this);

        titleLayout = rootView.findViewById(R.id.main_title_layout);
        ((BaseActivity) activity).setActionBarHeight(titleLayout);

        // Runs only after every view above exists, because applySkin touches emptyView,
        // titleLayout, searchEdit and adapter.
        ThemeHelper.loadAsync(this);
        applySkin();
        return rootView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A null sequence is passed on as a null query, which lists every song.
        if (s == null) {
            adapter.filter(null);
        } else {
            // Input "  Bea " reaches the adapter as "bea", the lowercase form its matching
            // expects.
            adapter.filter(s.toString().trim().toLowerCase());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    protected Object loadData() {
        return MusicSetManager.getInstance().getMusicList(allMusicSet);
    }

    @Override
    protected void onDataLoaded(Object data) {
        // setData keeps whatever query is typed, so results loaded after typing arrive already
        // filtered.
        adapter.setData((List<Music>) data);
    }

    @Override
    public void applySkin() {
        skin = MyApplication.instance.skin;
        applyEmptyViewSkin(emptyView, skin);
        titleLayout.setBackgroundColor(skin.getTitleBarColor());
        // Search text colours are fixed white shades with 0xcc and 0x80 alpha, regardless of skin.
        searchEdit.setTextColor(0xccffffff);
        searchEdit.setHintTextColor(0x80ffffff);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_search_cancel:
                // Setting empty text fires onTextChanged, which shows the full list and hides this
                // button.
                searchEdit.setText("");
                break;
            case R.id.main_search_back:
                goBack();
                break;
            default:
                break;
        }
    }

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public void onMusicChanged(final Music music) {
    }

    @Override
    public void refreshData() {
        ThemeHelper.loadAsync(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hide the soft keyboard if it is still showing
        if (inputMethodManager.isActive() && activity.getCurrentFocus() != null) {
            // A focused view can lack a window token, which hideSoftInputFromWindow needs.
            if (activity.getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
