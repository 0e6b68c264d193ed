/*
 * Checks that ArticleInfoZoomImageActivity shows one page per URL it is given and opens at the
 * index passed in. Three URLs in different forms become three pages, and index 1 selects the
 * second page. The counter shows the one-based position over the total and updates when the page
 * changes.
 */
package com.fennorix.psdapp.cbusiness.news.information;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.news.information.articleinfo.ArticleInfoZoomImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static org.junit.Assert.assertEquals;

/** The article's pictures, opened by the page's viewImages bridge at the tapped picture. */
@RunWith(RobolectricTestRunner.class)
public class ArticleInfoZoomImageActivityTest {

    @Test
    public void theViewerOpensAtTheTappedPictureAndCountsThePages() {
        Intent intent = new Intent()
                .putExtra("urls", new String[]{"http://127.0.0.1:18321/a.png", "/sdcard/b.png", "file:///sdcard/c.png"})
                .putExtra("index", Integer.valueOf(1));
        ArticleInfoZoomImageActivity activity = Robolectric.buildActivity(ArticleInfoZoomImageActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The counter shows the index plus one over the URL count, so index 1 with three URLs
        // gives 2/3.
        assertEquals("2/3", text(activity, R.id.textView));

        pager.setCurrentItem(2);
        // The counter is checked right after setCurrentItem with no waiting, so the page-change
        // update happens synchronously.
        assertEquals("3/3", text(activity, R.id.textView));
    }
}
