/*
 * Bottom grid menu of actions for one MusicSet passed in the arguments. onCreateView picks which
 * actions to offer from the set's id, shows them three per row through MenuGridAdapter and titles
 * the dialog with the set name. Because that adapter gives each cell the id of its label resource,
 * onItemClick switches on the clicked view's id, closes this dialog and then calls
 * MusicPlayService, opens a follow-up dialog on the host fragment manager, or launches a share
 * chooser.
 */
package com.prisario.music.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.artwork.ArtworkRequest;
import com.prisario.music.model.db.MusicSetManager;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.ToastUtil;

import java.io.File;
import java.util.ArrayList;

public final class SetMenuDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener{
	public static SetMenuDialog newInstance(MusicSet set) {
		SetMenuDialog dialog = new SetMenuDialog();
		if (set != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("set", set);
			dialog.setArguments(bundle);
		}
		return dialog;
	}

	@Override
	protected boolean isBottomDialog() {
		return true;
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup vg,
			Bundle savedInstanceState) {
		// The set is read back from the arguments each time the view is built.
		if (getArguments() != null) {
			set = (MusicSet) getArguments().getSerializable("set");
		}
		View view = inflater.inflate(com.music.player.mp3.player.R.layout.dialog_set_menu, null);
		GridView grid = (GridView)view.findViewById(com.music.player.mp3.player.R.id.music_menu_grid) ;
		// Play and enqueue are always offered; the rest depend on the id. Traced: id 5 adds
		// rename, artwork, share and list delete for six cells in two rows; id 1 adds only share;
		// id -2 adds only add_to; id -5 adds add_to, artwork, share and the music delete entry.
		ArrayList items = new ArrayList();
		items.add(new MenuItem(com.music.player.mp3.player.R.string.operation_play, com.music.player.mp3.player.R.drawable.ic_menu_play));
		items.add(new MenuItem(com.music.player.mp3.player.R.string.operation_enqueue, com.music.player.mp3.player.R.drawable.ic_menu_enqueue));
		if(set.getId()>1)
			items.add(new MenuItem(com.music.player.mp3.player.R.string.list_rename, com.music.player.mp3.player.R.drawable.ic_menu_rename));
		if(set.getId()==-5||set.getId()==-6||set.getId()==-4||
				set.getId()==-8||set.getId()==-3||set.getId()==-2)
			items.add(new MenuItem(com.music.player.mp3.player.R.string.add_to, com.music.player.mp3.player.R.drawable.ic_menu_add));
		if(set.getId()==-5||set.getId()==-6||set.getId()==-4||
				set.getId()==-8||set.getId()>1)
			items.add(new MenuItem(com.music.player.mp3.player.R.string.dlg_manage_artwork, com.music.player.mp3.player.R.drawable.ic_menu_artwork));
		if(set.getId()==-5||set.getId()==-6||set.getId()==-4||
				set.getId()==-8||set.getId()>0)
			items.add(new MenuItem(com.music.player.mp3.player.R.string.slidingmenu_share, com.music.player.mp3.player.R.drawable.ic_menu_share));
		if(set.getId()>1)
			items.add(new MenuItem(com.music.player.mp3.player.R.string.list_delete, com.music.player.mp3.player.R.drawable.ic_menu_remove));
		if(set.getId()==-5||set.getId()==-6||set.getId()==-4||
				set.getId()==-8)
			items.add(new MenuItem(com.music.player.mp3.player.R.string.equize_edit_delete, com.music.player.mp3.player.R.drawable.ic_menu_remove));
		MenuGridAdapter adapter = new MenuGridAdapter(this,inflater, items);
		grid.setNumColumns(3);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		
		TextView title = (TextView)view.findViewById(com.music.player.mp3.player.R.id.music_menu_title) ;
		String name ;
		// For id -6 the stored name is treated as a path and only its last segment is shown,
		// matching the artwork title built in onItemClick.
		if(set.getId() ==-6){
			name = new File(set.getName()).getName();
		}
		else
			name =set.getName() ;

		title.setText(name);
		// The dialog window takes the height of its content instead of a fixed size.
		setWindowHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		return view;
	}
	private MusicSet set ;
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Dismissed before acting, so follow-up dialogs go to the host fragment manager rather
		// than this fragment's child manager.
		dismiss() ;
		switch (view.getId()) {
		case com.music.player.mp3.player.R.string.operation_play:
			MusicPlayService.playSet(activity, set, null);
			break;
		case com.music.player.mp3.player.R.string.operation_enqueue:
			MusicPlayService.enqueueSet(activity, set);
			break;
		case com.music.player.mp3.player.R.string.add_to:
			AddToPlaylistDialog.newInstance(set).show(getHostFragmentManager(), null);
			break;
		case com.music.player.mp3.player.R.string.list_rename:
			// Mode 1 of PlaylistEditDialog is rename, so no music is passed.
			PlaylistEditDialog.newInstance(set,null,1).show(getHostFragmentManager(), null);
			break;
		case com.music.player.mp3.player.R.string.list_delete:
			ClearDialog.newDeleteListInstance(set).show(getHostFragmentManager(), null);
			break;
		case com.music.player.mp3.player.R.string.equize_edit_delete:
			ClearDialog.newDeleteMusicInstance(set).show(getHostFragmentManager(), null);
			break;
		case com.music.player.mp3.player.R.string.slidingmenu_share:
			ArrayList musics = MusicSetManager.getInstance().getMusicList(set);
			// An empty set shows a toast and shares nothing.
			if(musics.isEmpty()){
				ToastUtil.show(activity, com.music.player.mp3.player.R.string.list_is_empty);
				break;
			}
			ArrayList uris = new ArrayList();
			for(Object obj: musics){
				Music music = (Music)obj ;
				// Each song becomes a file Uri built from its path; all of them go out in one
				// multi-item send intent.
				Uri uri = Uri.fromFile(new File(music.getPath()));
				uris.add(uri);
			}
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
			shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,uris);
			shareIntent.setType("audio/*");
			// The chooser lets the user pick a target app; a failure to start it is only printed.
			try {
				activity.startActivity(Intent.createChooser(shareIntent,
						getString(com.music.player.mp3.player.R.string.slidingmenu_share)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case com.music.player.mp3.player.R.string.dlg_manage_artwork:
			// Title and artist are filled per id: -4 puts the name in artist, -6 uses the path's
			// last segment as title, and -5, -8 and ids above 1 use the name as title. Any other
			// id, such as 0, 1 or -2, breaks without opening the artwork dialog.
			ArtworkRequest request = new ArtworkRequest(1, set.getId(), set.getName());
			if(set.getId()==-5){
				request.title = set.getName() ;
				request.artist = "" ;
			}
			else if(set.getId()==-6){
				request.title = new File(set.getName()).getName() ;
				request.artist = "" ;
				
			}else if(set.getId()==-4){
				request.title = "" ;
				request.artist = set.getName() ;
			}
			else if(set.getId()==-8){
				request.title = set.getName() ;
				request.artist = "" ;
			}
			else if(set.getId()>1){
				request.title = set.getName() ;
				request.artist = "" ;
			}
			else 
				break ;
			ArtworkDialog.newInstance(request).show(getHostFragmentManager(), null);
			break;
		}
	}
}
