/*
 * Bottom menu for one skin that offers to apply it or delete it. newInstance copies the skin's
 * type and url into the arguments, and onCreateView rebuilds a local SkinInfo from them before
 * wiring the buttons. Either action dismisses the dialog, calls SkinManager and then has
 * MyApplication refresh the skin.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.SkinInfo;
import com.prisario.music.model.skin.SkinManager;

public final class SkinMenuDialog extends BaseDialogFragment implements
		View.OnClickListener {
	public static SkinMenuDialog newInstance(SkinInfo skin ) {
		SkinMenuDialog dialog = new SkinMenuDialog();
		Bundle bundle = new Bundle() ;
		bundle.putInt("type", skin.type) ;
		bundle.putString("url", skin.url) ;
		dialog.setArguments(bundle) ;
		return dialog;
	}

	@Override
	protected boolean isBottomDialog() {
		return true;
	}
	private SkinInfo skin = new SkinInfo() ;
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup vg,
			Bundle savedInstanceState) {
		if(getArguments()!=null){
			// A missing type defaults to 10, which keeps the delete option visible.
			skin.type = getArguments().getInt("type", 10);
			skin.url = getArguments().getString("url") ;
		}
		View view = inflater.inflate(com.music.player.mp3.player.R.layout.dialog_skin_menu, null);
		view.findViewById(com.music.player.mp3.player.R.id.skin_select).setOnClickListener(this);
		// Type 0 hides delete and its divider and leaves delete without a listener, so such skins
		// can only be selected.
		if(skin.type==0){
			view.findViewById(com.music.player.mp3.player.R.id.skin_delete).setVisibility(View.GONE);
			view.findViewById(com.music.player.mp3.player.R.id.skin_divider).setVisibility(View.GONE);
		}
		else
			view.findViewById(com.music.player.mp3.player.R.id.skin_delete).setOnClickListener(this);
		setWindowHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		return view;
	}

	@Override
	public void onClick(View view) {
		dismiss();
		if(view.getId() == com.music.player.mp3.player.R.id.skin_select){
			SkinManager.selectSkin(activity,skin);
			// After selecting, the stored skin type is set to 1 before the app-wide refresh.
			SkinManager.setSkinType(activity,1);
			MyApplication.instance.refreshSkin();
		}else if(view.getId() ==com.music.player.mp3.player.R.id.skin_delete){
			SkinManager.deleteSkin(activity,skin);
			MyApplication.instance.refreshSkin();
		}
	}
}
