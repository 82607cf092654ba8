/*
 * Lets the user set or clear the picture of one set. choose starts an image picker;
 * onActivityResult copies the picked content into a file under the app's files directory and
 * passes its path to save, while default calls save with null. save writes the path through
 * MusicSetManager.setArtwork, notifies the play service and dismisses.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.model.artwork.ArtworkRequest;
import com.prisario.music.model.db.MusicSetManager;
import com.prisario.music.service.MusicPlayService;
import com.music.player.mp3.player.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The picture of a set: a picked image is copied into the app's files and recorded for the set;
 * "default" forgets it, so the lists fall back to the songs' own art.
 */
public final class ArtworkDialog extends BaseDialogFragment implements View.OnClickListener {
	private ArtworkRequest request;

	public static ArtworkDialog newInstance(ArtworkRequest request) {
		ArtworkDialog dialog = new ArtworkDialog();
		Bundle bundle = new Bundle();
		bundle.putSerializable("request", request);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		request = (ArtworkRequest) getArguments().getSerializable("request");
		View view = inflater.inflate(R.layout.dialog_artwork, null);
		((TextView) view.findViewById(R.id.artwork_title)).setText(request.title);
		((TextView) view.findViewById(R.id.artwork_artist)).setText(request.artist);
		view.findViewById(R.id.artwork_choose).setOnClickListener(this);
		view.findViewById(R.id.artwork_default).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.artwork_choose) {
			// The request code is not checked on return, since this dialog starts no other
			// activity for a result.
			startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
		} else {
			save(null);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick keeps the dialog open and the old picture.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		// The name joins the set id and the name's hashCode, e.g. set -5 gives "artwork_-5_"
		// followed by that hash; picking again for the same set and name overwrites the same file.
		File file = new File(activity.getFilesDir(), "artwork_" + request.setId + "_" + request.name.hashCode());
		try {
			InputStream in = activity.getContentResolver().openInputStream(data.getData());
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			// Copies in 8 KB chunks until read reports the end of the stream.
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.close();
			// save runs only after both streams are closed, so the recorded path points at a
			// complete file.
			save(file.getPath());
		} catch (IOException e) {
			// On failure the error is printed and the dialog stays open with the previous picture.
			e.printStackTrace();
		}
	}

	private void save(String path) {
		// save(null) from the default button leaves no picture row for this set and name.
		MusicSetManager.getInstance().setArtwork(request.setId, request.name, path);
		MusicPlayService.notifySetChanged(activity);
		dismiss();
	}
}
