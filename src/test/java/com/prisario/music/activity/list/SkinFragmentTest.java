/*
 * Tests the skin screen opened from the home menu's first popup item. setUp starts the main
 * activity, chooses that item and takes the SkinFragment from the main content area. Tests click
 * rows of the skin list to open a SkinMenuDialog, select or delete a skin, or add a picture skin
 * through a faked content pick. They then read back the application's skin and the MainFragment
 * preview nested inside the skin screen.
 */
package com.prisario.music.activity.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.music.player.mp3.player.R;
import com.prisario.music.TestSupport;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.SkinMenuDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class SkinFragmentTest {
	/**
	 * Theme colour the test expects from the second skin in the list.
	 */
	private static final int SKIN2 = 0xFF5F1E2A;
	/**
	 * The only colour in the added picture; once the skin is saved the theme colour takes it.
	 */
	private static final int PICTURE = 0xFF804020;
	private MainActivity activity;
	private SkinFragment skins;

	@Before
	public void setUp() {
		TestSupport.setUp();
		activity = TestSupport.startMain();
		activity.findViewById(R.id.main_menu).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		// The menu item is chosen by calling the popup's listener through its shadow.
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
		TestSupport.idle();
		skins = (SkinFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
	}

	private MainFragment preview() {
		return (MainFragment) skins.getChildFragmentManager().findFragmentById(R.id.skin_preview);
	}

	/**
	 * Clicks the row at index, lets the dialog commit, and returns the view of the first
	 * SkinMenuDialog found, or null.
	 */
	private View skinMenu(int index) {
		((LinearLayout) skins.getView().findViewById(R.id.skin_list)).getChildAt(index).performClick();
		TestSupport.idle();
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof SkinMenuDialog) {
				return fragment.getView();
			}
		}
		return null;
	}

	private void click(View view, int id) {
		view.findViewById(id).performClick();
		TestSupport.idle();
	}

	/**
	 * Writes a 4×4 PNG of a single colour to the cache folder. It then answers the GET_CONTENT
	 * request that the add button starts with RESULT_OK and the file's Uri, as a picker would.
	 */
	private void addPicture() throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(PICTURE);
		File file = new File(activity.getCacheDir(), "picture.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		click(skins.getView(), R.id.skin_add);
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		TestSupport.idle();
		// After a pick the preview's target is 2; once the skin is saved it is 1.
		assertEquals(2, preview().target);
	}

	@Test
	public void skinsAreListedSelectedAddedAndDeleted() throws IOException {
		LinearLayout list = (LinearLayout) skins.getView().findViewById(R.id.skin_list);
		TextView name = (TextView) preview().getView().findViewById(R.id.main_local_name);
		assertEquals(3, list.getChildCount());
		assertTrue(preview().skin.isLightTheme());

		View menu = skinMenu(1);
		// The delete action is hidden for this skin.
		assertEquals(View.GONE, menu.findViewById(R.id.skin_delete).getVisibility());
		click(menu, R.id.skin_select);
		assertEquals(SKIN2, MyApplication.instance.skin.themeColor);
		// Selecting the dark skin turns the home preview's text white.
		assertEquals(Color.WHITE, name.getCurrentTextColor());

		addPicture();
		// Until the new skin is saved, the preview keeps the selected skin's colour rather than
		// the picture's.
		assertEquals(SKIN2, preview().skin.themeColor);
		click(skins.getView(), R.id.skin_save);
		assertEquals(4, list.getChildCount());
		assertEquals(PICTURE, MyApplication.instance.skin.themeColor);
		assertEquals(1, preview().target);

		// Deleting the added skin at index 3 leaves a light theme, so the preview text is no
		// longer white.
		click(skinMenu(3), R.id.skin_delete);
		assertEquals(3, list.getChildCount());
		assertTrue(MyApplication.instance.skin.isLightTheme());
		assertFalse(Color.WHITE == ((TextView) preview().getView().findViewById(R.id.main_local_name)).getCurrentTextColor());
	}

	@Test
	public void previewUnderLightThemeTakesTheSelectedSkinsColour() throws IOException {
		addPicture();
		// With the default light skin still selected, the picture's preview takes that skin's
		// colour.
		assertEquals(0xFF1E3A5F, preview().skin.themeColor);
	}
}
