/*
 * Walks the promotions opened from the home tab: a three-page picture slider, a picture's detail
 * and its share dialog, then back out. The slider's moving indicator is checked against the
 * measured spacing of the page dots. `pageOnScreen` finds which pager child is visible so the tap
 * reaches the current page. Leaving takes the title bar's back button, because the back key is
 * ignored on this screen.
 */
package com.pelvano.park.ui.home;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.pelvano.park.AppDriver;
import com.pelvano.park.R;
import com.pelvano.park.ui.MainUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PromotionsTest {

	/** Job 21: the home tab's title icon opens the promotions; a picture opens its detail, which shares. */
	@Test
	public void promotionPicturesOpenTheirDetailWhichShares() {
		AppDriver app = AppDriver.start();
		app.click(R.id.title_icon); // the home tab hides it, its listener opens the promotions
		app.waitFor(ActivityUI.class);
		ViewGroup dots = (ViewGroup) app.view(R.id.layout_slider_indicator);
		// One dot per slider page.
		assertEquals(3, dots.getChildCount());
		ViewPager pager = (ViewPager) app.view(R.id.image_slide_page);
		pager.setCurrentItem(1, false);
		app.idle(300);
		// the current-page dot slides to the second page dot
		int spacing = dots.getChildAt(1).getLeft() - dots.getChildAt(0).getLeft();
		assertTrue(spacing > 0);
		// The indicator's left margin is the page index times the dot spacing; on page 1 that is
		// one spacing.
		assertEquals(spacing, ((ViewGroup.MarginLayoutParams) app.view(R.id.activity_slider_view).getLayoutParams()).leftMargin);

		pageOnScreen(pager).performClick();
		app.idle(300);
		// The toast counts pictures from 1, so page index 1 reads as the second picture.
		assertEquals("点击了第 ：2张图片", ShadowToast.getTextOfLatestToast());
		app.waitFor(ActivityDetailUI.class);
		assertEquals(app.top.getString(R.string.page_share), app.text(R.id.txt_bottom));

		app.click(R.id.txt_bottom);
		Dialog choose = ShadowDialog.getLatestDialog();
		assertTrue(choose.isShowing());
		GridView platforms = (GridView) choose.findViewById(R.id.share_gridview);
		assertEquals(4, platforms.getCount());
		// Picking platform 1 of the four is expected to close the dialog.
		platforms.performItemClick(platforms.getChildAt(1), 1, 1);
		app.idle(300);
		assertFalse(choose.isShowing());

		app.click(R.id.btn_back);
		app.waitFor(ActivityUI.class);
		app.top.onBackPressed(); // the back key is swallowed here
		app.idle(300);
		// Still on the promotions after the ignored back key.
		app.waitFor(ActivityUI.class);
		app.click(R.id.title_view_back);
		app.waitFor(MainUI.class);
	}

	/**
	 * A `ViewPager`'s children need not be in page order, so the visible page is the child whose
	 * left edge equals the current scroll offset. After `setCurrentItem(1)` that is the child one
	 * page width from the start. If no child matches, the test fails.
	 */
	private static View pageOnScreen(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page on screen");
	}
}
