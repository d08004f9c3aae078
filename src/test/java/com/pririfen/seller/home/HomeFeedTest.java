package com.pririfen.seller.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jude.rollviewpager.RollPagerView;
import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.R;
import com.pririfen.seller.course.activity.DVDCourseIntroduceActivity;
import com.pririfen.seller.template.bean.BdCourseIndexRecommendCategoryBean;
import com.pririfen.seller.template.bean.FeedItemBodyData;
import com.pririfen.seller.template.item.BdCourseIndexRecommendCategoryFeedItem;
import com.pririfen.seller.template.item.BdGoods1FeedItem;
import com.pririfen.seller.template.item.BdTsGoods0FeedItem;
import com.pririfen.seller.template.item.BdWeb0FeedItem;
import com.pririfen.seller.util.LocalSettings;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemTemplate;
import com.pririfen.service.dvdfeedlist.factory.TemplateRegistry;
import com.pririfen.service.dvdfeedlist.item.base.EmptyFeedItem;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Home feed: the home tab shows the feed's items from the app's start; an item's tap runs its command. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeFeedTest {

    @Test
    public void homeTabShowsTheFeedItemsAndATapRunsTheItemsCommand() throws Exception {
        Host host = new Host();
        Activity main = host.start((String) null);
        List<String> texts = await(host, "Cotton baby towel");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Picked for you", "Cotton baby towel", "Wooden toy blocks")));
        // The banner has turned a page (one every 3 s) and scrolled to it as drawn: the page of its item (of two) in view,
        // showing the served picture cropped to the page, not the 64-pixel default.
        ViewPager banner = ((RollPagerView) main.findViewById(R.id.rpv_bd_slide_0)).getViewPager();
        ImageView shown = null;
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
                shown = (ImageView) banner.getChildAt(i);
            }
        }
        assertEquals(banner.getCurrentItem() % 2, shown.getTag());
        Bitmap picture = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        assertEquals(shown.getWidth() + "x" + shown.getHeight(), picture.getWidth() + "x" + picture.getHeight());
        // The course block lies below the first screen: scrolled to, as a user would.
        RecyclerView feed = main.findViewById(R.id.rv_index_child);
        feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
        texts = await(host, "Sleep habits for babies");
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Courses", "Sleep habits for babies")));
        clickable(find(main.getWindow().getDecorView(), "Sleep habits for babies")).performClick();
        assertTrue(String.valueOf(host.settle()), host.top() instanceof DVDCourseIntroduceActivity);
    }

    /** Back on the home tab after the server's reload interval (1 s here), the page is asked for again. */
    @Test
    public void theHomeTabShownAgainAfterTheIntervalIsReloaded() throws Exception {
        Host host = new Host();
        Activity main = host.start((String) null);
        await(host, "Cotton baby towel");
        LocalSettings.getInstance().saveHomepageLoadTime("1");
        Path log = Paths.get("target/stub-data/requests.log");
        int before = new String(Files.readAllBytes(log), "UTF-8").split("/index/getPageFirst ", -1).length;
        try {
            Thread.sleep(1100);
            clickable(find(main.getWindow().getDecorView(), "Baby")).performClick();
            host.settle();
            clickable(find(main.getWindow().getDecorView(), "Home")).performClick();
            host.settle();
            assertEquals(before + 1, new String(Files.readAllBytes(log), "UTF-8").split("/index/getPageFirst ", -1).length);
        } finally {
            LocalSettings.getInstance().saveHomepageLoadTime(null); // the settings outlive the test
        }
    }

    /** Leaving the app ends the home pages' background threads with the pages. */
    @Test
    public void leavingTheAppEndsTheHomePagesThreads() throws Exception {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        Host host = new Host();
        Activity main = host.start((String) null);
        await(host, "Cotton baby towel");
        clickable(find(main.getWindow().getDecorView(), "Baby")).performClick();
        host.settle();
        List<Thread> pages = new ArrayList<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && t.getName().contains("PageModel:menuId=")) {
                pages.add(t);
            }
        }
        assertEquals(pages.toString(), 2, pages.size()); // the home page's and the baby page's
        main.finish();
        host.settle();
        for (Thread t : pages) {
            t.join(2000);
            assertTrue(t.getName(), !t.isAlive());
        }
    }

    @Test
    public void aTemplateIdNamesItsItemAndAnUnknownOneGivesAnEmptyItem() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(TemplateRegistry.createOrEmpty("bd_goods_1", context) instanceof BdGoods1FeedItem);
        assertTrue(TemplateRegistry.createOrEmpty("bd_goods_99", context) instanceof EmptyFeedItem);
        assertNull(TemplateRegistry.findInfo("bd_goods_99").itemClass);
    }

    /** A tab picked on one category row is kept; a row bound later with fewer tabs starts at its first tab. */
    @Test
    public void aCategoryRowWithFewerTabsThanThePickedOneStillBinds() {
        Context context = RuntimeEnvironment.getApplication();
        BdCourseIndexRecommendCategoryFeedItem.selectedIndex = -1;
        BdCourseIndexRecommendCategoryFeedItem row = new BdCourseIndexRecommendCategoryFeedItem(context);
        assertTrue(row.bindContent(body("{\"titleList\":[{\"catId\":\"1\",\"title\":\"Sleep\"},{\"catId\":\"2\",\"title\":\"Food\"},{\"catId\":\"3\",\"title\":\"Play\"}]}", BdCourseIndexRecommendCategoryBean.class)));
        ((ViewGroup) row.findViewById(R.id.ll_parent)).getChildAt(2).performClick();
        assertTrue(new BdCourseIndexRecommendCategoryFeedItem(context).bindContent(body("{\"titleList\":[{\"catId\":\"1\",\"title\":\"Sleep\"}]}", BdCourseIndexRecommendCategoryBean.class)));
        assertEquals(0, BdCourseIndexRecommendCategoryFeedItem.selectedIndex);
    }

    /** A time-limited goods row served with no goods binds, showing only its "more" entry. */
    @Test
    public void aTimeLimitedGoodsRowWithNoGoodsStillBinds() {
        assertTrue(new BdTsGoods0FeedItem(RuntimeEnvironment.getApplication()).bindContent(body("{\"dataList\":[]}", FeedItemBodyData.class)));
    }

    /** A web row binds and loads the page its body names. */
    @Test
    public void aWebRowLoadsThePageItsBodyNames() throws Exception {
        BdWeb0FeedItem row = new BdWeb0FeedItem(new Host().start((String) null));
        assertTrue(row.bindContent(body("{\"url\":\"http://m.example-shop.test/shop/1001\"}", FeedItemBodyData.class)));
        WebView page = (WebView) ((ViewGroup) row.getContentView()).getChildAt(((ViewGroup) row.getContentView()).getChildCount() - 1);
        assertTrue(String.valueOf(page.getUrl()), String.valueOf(page.getUrl()).startsWith("http://m.example-shop.test/shop/1001"));
    }

    /** A feed entry whose body is the JSON read as the template's bean. */
    static FeedItemContent body(String json, Class<? extends FeedItemTemplate> type) {
        FeedItemContent content = new FeedItemContent();
        content.setBody(new Gson().fromJson(json, type));
        return content;
    }

    /** Settles until the screen on top shows the text (answers arrive on other threads), and returns its texts. */
    static List<String> await(Host host, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        List<String> texts = Host.texts(host.settle());
        while (!texts.contains(text) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            texts = Host.texts(host.settle());
        }
        return texts;
    }

    /** The view showing the text, depth first. */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view or its nearest ancestor that takes clicks. */
    static View clickable(View v) {
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }
}
