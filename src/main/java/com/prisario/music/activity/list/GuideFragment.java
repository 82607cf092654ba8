/*
 * Shows a full-screen guide overlay in which two items slide back and forth on a loop, and closes
 * it when its button is pressed. The root view swallows every touch, so only the button reacts.
 * The animations are created fresh in onResume and cleared in onPause, so they run only while the
 * fragment is resumed. In landscape, each item is also resized to a square based on screen width
 * before it is animated.
 */
package com.prisario.music.activity.list;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.prisario.music.activity.base.BaseFragment;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;
import com.music.player.mp3.player.R;

/**
 * Relies on onCreateView having assigned both item views before onResume or onPause run, since
 * neither method checks them for null.
 */
public class GuideFragment extends BaseFragment implements OnClickListener {
	/**
	 * guideItem1 always gets the animation toward the positive direction (right or down);
	 * guideItem2 gets the one toward the negative direction.
	 */
	private View guideItem1;
	private View guideItem2;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_gide, null);
		// Consume touches so the views underneath the guide do not receive them
		rootView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true marks every touch event as handled, whatever its action.
				return true;
			}
		});

		guideItem1 = rootView.findViewById(R.id.gide_item_1);
		guideItem2 = rootView.findViewById(R.id.gide_item_2);
		// In landscape, each item becomes a square whose side is one fifth of the screen width.
		// For example, a width of 1920 px gives 384 px squares, with a 4 dp margin on all sides.
		if (ScreenUtil.isLandscape(activity)) {
			int height = ScreenUtil.getScreenWidth(activity) / 5;
			int margin = DensityUtil.dp2px(activity, 4.0F);

			// Each item gets its own params object, so changing one item's layout later cannot
			// change the other's.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(height, height);
			layoutParams.bottomMargin = margin;
			layoutParams.leftMargin = margin;
			layoutParams.topMargin = margin;
			layoutParams.rightMargin = margin;
			guideItem1.setLayoutParams(layoutParams);

			LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(height, height);
			layoutParams2.bottomMargin = margin;
			layoutParams2.leftMargin = margin;
			layoutParams2.topMargin = margin;
			layoutParams2.rightMargin = margin;
			guideItem2.setLayoutParams(layoutParams2);
		}

		// The button is the only way out of the guide through this fragment; onClick calls goBack.
		rootView.findViewById(R.id.gide_button).setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears whatever is still attached from an earlier resume before new animations are
		// created and started.
		guideItem1.clearAnimation();
		guideItem2.clearAnimation();

		TranslateAnimation anim;
		TranslateAnimation anim2;
		// Landscape moves the items horizontally by one of their own widths; portrait, in the else
		// branch, moves them vertically by one of their own heights.
		if (ScreenUtil.isLandscape(activity)) {
			// anim goes from its own position to minus one own width (leftward). anim2 below goes
			// plus one width (rightward).
			anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
			anim.setInterpolator(new AccelerateDecelerateInterpolator());
			anim.setRepeatCount(Animation.INFINITE);
			anim.setDuration(1500);
			// Each pass takes 1500 ms with ease-in-out motion and repeats without end, after a
			// 2000 ms start offset.
			anim.setStartOffset(2000);

			anim2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
			anim2.setInterpolator(new AccelerateDecelerateInterpolator());
			anim2.setDuration(1500);
			anim2.setRepeatCount(Animation.INFINITE);
			anim2.setStartOffset(2000);

			guideItem1.startAnimation(anim2);
			guideItem2.startAnimation(anim);
		} else {
			// Portrait version: anim moves up by one own height and anim2 moves down by one own
			// height, with the same timing as in landscape.
			anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
			anim.setInterpolator(new AccelerateDecelerateInterpolator());
			anim.setRepeatCount(Animation.INFINITE);
			anim.setDuration(1500);
			anim.setStartOffset(2000);

			anim2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
			anim2.setInterpolator(new AccelerateDecelerateInterpolator());
			anim2.setDuration(1500);
			anim2.setRepeatCount(Animation.INFINITE);
			anim2.setStartOffset(2000);

			guideItem1.startAnimation(anim2);
			guideItem2.startAnimation(anim);
		}
	}

	@Override
	public void onPause() {
		// Animations are cleared before super.onPause so they stop while the fragment is not
		// resumed; onResume builds them again.
		guideItem1.clearAnimation();
		guideItem2.clearAnimation();
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		goBack();
	}

}
