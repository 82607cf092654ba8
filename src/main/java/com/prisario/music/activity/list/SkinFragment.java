/*
 * Lets the user preview backgrounds and pick or add a skin. onCreateView builds the preview with
 * an embedded MainFragment and fills a strip of skin thumbnails. Picking an image goes through
 * onActivityResult into a target 2 preview, and save turns that preview into the selected skin and
 * returns to target 1. previewTarget is the state that showPreview, applySkin and the click
 * handlers share, and it decides whether applySkin may repaint the preview background.
 */
package com.prisario.music.activity.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lb.library.DensityUtil;
import com.lb.library.ViewUtil;
import com.music.player.mp3.player.R;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.SkinMenuDialog;
import com.prisario.music.model.skin.SkinInfo;
import com.prisario.music.model.skin.SkinManager;

import java.io.IOException;

/**
 * The skins: a preview of the home (MainFragment target 1 over the current background, target 2
 * over a picture just added), the skins to pick from, "add" and, while previewing, "save".
 */
public class SkinFragment extends BaseFragment implements View.OnClickListener {
	private static final int PICK_IMAGE = 1;
	private View previewLayout;
	private LinearLayout listLayout;
	private View saveButton;
	/**
	 * 1 while the current background is shown, 2 while a picked image waits to be saved; applySkin
	 * repaints the preview only in state 1, so a pending picture is not replaced.
	 */
	private int previewTarget;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_skin, container, false);
		previewLayout = view.findViewById(R.id.skin_preview);
		listLayout = (LinearLayout) view.findViewById(R.id.skin_list);
		saveButton = view.findViewById(R.id.skin_save);
		saveButton.setOnClickListener(this);
		view.findViewById(R.id.skin_add).setOnClickListener(this);
		// showPreview sets previewTarget to 1 before applySkin reads it; with the field still at
		// its default 0, applySkin would skip the background.
		showPreview(1);
		applySkin();
		return view;
	}

	private void showPreview(int target) {
		previewTarget = target;
		saveButton.setVisibility(target == 2 ? View.VISIBLE : View.GONE);
		ViewUtil.setBackground(previewLayout, target == 1 ? SkinManager.loadBackground(activity)
				: SkinManager.loadPreviewBackground(activity));
		// The child MainFragment is replaced on every call, so the preview content follows the
		// target just set.
		getChildFragmentManager().beginTransaction().replace(R.id.skin_preview, MainFragment.newInstance(target)).commit();
	}

	/**
	 * Lists the skins again (one may have been deleted) and shows the new background.
	 */
	@Override
	public void applySkin() {
		if (previewTarget == 1) {
			ViewUtil.setBackground(previewLayout, SkinManager.loadBackground(activity));
		}
		// Old thumbnails are dropped first; without this, each call would append a second copy of
		// every skin.
		listLayout.removeAllViews();
		// Thumbnails are 72 dp squares, converted to pixels for this screen's density.
		int size = DensityUtil.dp2px(activity, 72);
		for (SkinInfo skin : SkinManager.getSkins(activity)) {
			ImageView imageView = new ImageView(activity);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setImageDrawable(SkinManager.loadDrawable(activity, skin));
			// The tag carries the skin, so the shared click handler can tell thumbnails from the
			// add and save buttons and open the menu for the right skin.
			imageView.setTag(skin);
			imageView.setOnClickListener(this);
			listLayout.addView(imageView, new LinearLayout.LayoutParams(size, size));
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.skin_add) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, PICK_IMAGE);
		} else if (view.getId() == R.id.skin_save) {
			try {
				// If storing the preview as a skin fails, nothing else changes and the preview
				// stays in target 2 with save still visible.
				SkinManager.selectSkin(activity, SkinManager.addSkin(activity));
			} catch (IOException e) {
				return;
			}
			SkinManager.setSkinType(activity, 1);
			// Goes back to the current background view, then asks the application to repaint every
			// screen with the newly selected skin.
			showPreview(1);
			MyApplication.instance.refreshSkin();
		} else {
			// Any other clicked view is a thumbnail, whose tag was set in applySkin.
			SkinMenuDialog.newInstance((SkinInfo) view.getTag()).show(getFragmentManager(), null);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or a missing result leaves the preview as it was.
		if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
			try {
				SkinManager.setPreview(activity, data.getData());
			} catch (IOException e) {
				// If the image can't be stored as the preview, target 2 is not shown.
				return;
			}
			showPreview(2);
		}
	}
}
