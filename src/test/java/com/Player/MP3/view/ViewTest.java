/*
 * Robolectric tests for two custom views, with native graphics so that draw writes real pixels
 * that getPixel can read. PagerSlidingTabStrip is bound to a three-page ViewPager and laid out in
 * a real activity. The test then checks its tab titles, that a tab click moves the pager, and that
 * the indicator is drawn under the chosen tab. RoundedImageView is built from an attribute set to
 * check that its background is wrapped.
 */
package com.Player.MP3.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mp3.music.player1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void tabStripFollowsItsPager() {
		ViewPager pager = new ViewPager(context);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return 3;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				// Lower-case titles show that the strip upper-cases them ("TAB1").
				return "tab" + position;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = new View(context);
				container.addView(page);
				return page;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		PagerSlidingTabStrip strip = new PagerSlidingTabStrip(context, null);
		strip.setViewPager(pager);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(strip, 480, 48);
		root.addView(pager, 480, 200);
		Robolectric.setupActivity(Activity.class).setContentView(root);
		// Runs the posted layout passes, so the tabs exist and have positions.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("TAB1", ((TextView) strip.tabsContainer.getChildAt(1)).getText().toString());
		strip.tabsContainer.getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The clock step lets the pager's scroll run. computeScroll is called by hand so the
		// scroller's end position is applied before currentItem is read.
		pager.computeScroll();
		assertEquals(2, pager.getCurrentItem());
		assertEquals(2, strip.currentPosition);
		Bitmap b = Bitmap.createBitmap(480, 48, Bitmap.Config.ARGB_8888);
		strip.draw(new Canvas(b));
		View tab = strip.tabsContainer.getChildAt(2);
		// The tab's centre is in the strip's content coordinates, so scrollX is subtracted to get
		// the bitmap column. Row 47 is the bottom row of the 48-pixel strip, where the indicator
		// of the current tab is drawn.
		assertEquals(0xFF3DA6F9, b.getPixel((tab.getLeft() + tab.getRight()) / 2 - strip.getScrollX(), 47));
	}

	@Test
	public void roundedBackgroundIsTheOneShown() {
		RoundedImageView view = new RoundedImageView(context, Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.background, "@drawable/bg_albumdetail_default")
				.addAttribute(R.attr.riv_mutate_background, "true").build());
		assertTrue(view.getBackground() instanceof RoundedDrawable);
	}
}
