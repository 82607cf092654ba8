/*
 * Asks for a playlist name and, depending on an int mode passed in the arguments, renames an
 * existing set, creates a set filled with the current play queue, or creates a set and adds one
 * song, a whole set or a song list to it. newInstance packs the set, music and mode into a Bundle,
 * and onCreateView unpacks them and prefills the field for renames. onClick validates the name,
 * writes through MusicSetManager and tells MusicPlayService that sets changed before closing.
 */
package com.prisario.music.dialog;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.db.MusicSetManager;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.ToastUtil;

import java.util.ArrayList;

public final class PlaylistEditDialog extends BaseDialogFragment implements
		View.OnClickListener {
	private int target ; //1: rename, 2: save to a new list, 3: add to a new list
	private MusicSet playlistSet ;
	private EditText nameEdit ;
	private Music music ;
	private ArrayList musics ;
	public static PlaylistEditDialog newInstance(MusicSet set ,Music music , int target) {
		 PlaylistEditDialog dialog = new PlaylistEditDialog() ;
		 Bundle bundle = new Bundle() ;
		 bundle.putSerializable("set", set) ;
		 bundle.putSerializable("music", music) ;
		 bundle.putInt("target", target) ;
		 dialog.setArguments(bundle) ;
		 return dialog ;
	}
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without arguments target stays 0, which falls into the create branch of onClick with no
		// add step after it.
		if(getArguments()!=null){
			playlistSet = (MusicSet)getArguments().getSerializable("set") ;
            music = (Music)getArguments().getSerializable("music") ;
            // newInstance stores no "musics" entry, so this is null for dialogs built by it.
            musics = (ArrayList)getArguments().getSerializable("musics");
			target = getArguments().getInt("target", 0) ;
		}
		View rootView = inflater.inflate(com.music.player.mp3.player.R.layout.dialog_playlist_edit, null);
		rootView.findViewById(com.music.player.mp3.player.R.id.dialog_button_ok).setOnClickListener(this);
		rootView.findViewById(com.music.player.mp3.player.R.id.dialog_button_cancel).setOnClickListener(this);
		nameEdit = (EditText)rootView.findViewById(com.music.player.mp3.player.R.id.new_playlist_edittext);
		// For rename the title switches and the field is prefilled with the current name, with the
		// cursor placed at its end because the selection index equals the name length.
		if(1==target){
			TextView textView = (TextView)rootView.findViewById(com.music.player.mp3.player.R.id.new_playlist_title) ;
			textView.setText(com.music.player.mp3.player.R.string.list_rename) ;
			nameEdit.setText(playlistSet.getName());
			nameEdit.setSelection(playlistSet.getName().length()); 
		}
		return rootView;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case com.music.player.mp3.player.R.id.dialog_button_cancel:
			dismiss();
			break;
		case com.music.player.mp3.player.R.id.dialog_button_ok:
			// Leading and trailing spaces are trimmed, so an input of only spaces counts as empty.
			String name = nameEdit.getText().toString().trim() ;
			// Both validation failures break out of the switch without dismissing, leaving the
			// dialog open so the user can correct the name.
			if(name.isEmpty()){
				ToastUtil.show(activity, com.music.player.mp3.player.R.string.equize_edit_input_error);
				break ;
			}
			if(MusicSetManager.getInstance().isNameExists(name)){
				ToastUtil.show(activity, com.music.player.mp3.player.R.string.name_exist);
				break ;
			}
			if(1==target){
				MusicSetManager manager = MusicSetManager.getInstance();
				// Rename writes the new name to the playlist row and to the album_picture rows
				// keyed by the same set id, then closes the manager's database in finally; an
				// exception is only printed.
				try {
					SQLiteDatabase database = manager.getDatabase();
					ContentValues values = new ContentValues();
					values.put("name", name);
					database.update("playlist", values, "_id = ?", new String[]{String.valueOf(playlistSet.getId())});
					values.clear();
					values.put("s_name", name);
					database.update("album_picture", values, "s_id = ?", new String[]{String.valueOf(playlistSet.getId())});
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					manager.close(null);
				}
                // The in-memory set gets the new name after the database block so screens holding
                // this object show it.
                playlistSet.setName(name);

            }else{
				// Modes 2 and 3 both start by creating a set under the validated name.
				MusicSet set = MusicSetManager.getInstance().createSet(name) ;
				if(2==target){

					MusicSetManager.getInstance().saveMusicsToSet(MyApplication.instance.getPlayerManager().getMusicList(), set.getId());
					 ToastUtil.show(activity, com.music.player.mp3.player.R.string.equize_save_success);
				}else if(3 ==target){
					// The first non-null source wins: a single music, then a source set, then a
					// music list; if none is given add stays false and the contains-music toast is
					// shown.
					boolean add =false; 
					if(music!=null)
						add = MusicSetManager.getInstance().addMusicToSet(music.getId(), set.getId());
					else if(playlistSet!=null)
						add = MusicSetManager.getInstance().addSetToSet(playlistSet, set);
					else if(musics!=null)
						add = MusicSetManager.getInstance().addMusicsToSet(musics, set);

					ToastUtil.show(activity, add?com.music.player.mp3.player.R.string.set_fav_tips:com.music.player.mp3.player.R.string.list_contains_music);
                    // An ActivityEdit host reloads its list so the addition shows there.
                    if(activity instanceof ActivityEdit)
                            ((ActivityEdit)activity).refreshList();
				}
			}
			// Reached only after a path that passed validation; the service is told the sets
			// changed before the dialog closes.
			MusicPlayService.notifySetChanged(activity);
			dismiss() ;
			break;
		}
	}
}
