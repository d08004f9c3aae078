/*
 * Covers the goods search opened from the home search bar. It checks which screen opens, the
 * getGoods request in the log, and the keywords kept in the history. Several tests rewrite
 * target/stub-data/api/mg/sale/search/getGoods.json to change the served answer, then restore the
 * original text in finally. searchTowelFromHome is the shared start for those tests. The rows
 * helper follows an adapter's notifications, so SearchGoodsAdapter's correction and footer rows
 * can be checked against getItemCount without a RecyclerView.
 */
package com.pririfen.seller.home;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.pririfen.seller.AppRunner;
import com.pririfen.seller.Host;
import com.pririfen.seller.R;
import com.pririfen.seller.adapter.SearchGoodsAdapter;
import com.pririfen.seller.index.activity.SearchActivity;
import com.pririfen.seller.ui.activity.SearchGoodsActivity;
import com.pririfen.seller.web.FirstSearchResultActivity;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Search: the home search bar opens the search screen; a keyword sent from it or from the results' title bar lists the
 * stand-in's goods and is kept in the history; a web URL in the answer opens the web results instead.
 */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchTest {

    @Test
    public void homeSearchBarFindsGoods() throws Exception {
        Host host = new Host();
        Activity main = host.start((String) null);
        HomeFeedTest.await(host, "Cotton baby towel");
        main.findViewById(R.id.bnl_index_search).performClick();
        Activity search = host.settle();
        assertTrue(String.valueOf(search), search instanceof SearchActivity);
        EditText edit = search.findViewById(R.id.search_edittext);
        edit.setText("towel");
        // IME_ACTION_SEARCH acts as the soft keyboard's search key.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        List<String> texts = HomeFeedTest.await(host, "Cotton baby towel");
        assertTrue(String.valueOf(host.top()), host.top() instanceof SearchGoodsActivity);
        assertTrue(texts.toString(), texts.contains("Wooden toy blocks"));
        String log = new String(Files.readAllBytes(new File("target/stub-data/requests.log").toPath()), "UTF-8");
        // The keyword is sent as keywords= on a getGoods POST; (?s) lets the match span the whole
        // log.
        assertTrue(log, log.matches("(?s).*POST /api/mg/sale/search/getGoods [^\n]*keywords=towel.*"));
        Activity goods = host.top();
        // The results screen's title bar holds its own search field; a second keyword is sent from
        // there.
        EditText title = goods.findViewById(R.id.stv_main).findViewById(R.id.et_course_search_edit);
        title.setText("blocks");
        title.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.settle();
        goods.finish();
        search.finish();
        // With both screens finished, the bar opens a fresh search screen. Its history must show
        // both keywords, one sent from the search screen and one from the results' title bar.
        main.findViewById(R.id.bnl_index_search).performClick();
        Activity again = host.settle();
        for (String keyword : new String[]{"towel", "blocks"}) {
            assertTrue(Host.texts(again).toString(), HomeFeedTest.find(again.findViewById(R.id.av_history_search), keyword) != null);
        }
    }

    @Test
    public void aHardwareEnterOpensTheResultsOnce() throws Exception {
        Host host = new Host();
        Activity main = host.start((String) null);
        HomeFeedTest.await(host, "Cotton baby towel");
        main.findViewById(R.id.bnl_index_search).performClick();
        Activity search = host.settle();
        EditText edit = search.findViewById(R.id.search_edittext);
        edit.setText("towel");
        // A down and an up Enter event form one key press. Opening results on both would leave a
        // second results screen under the first.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        HomeFeedTest.await(host, "Cotton baby towel");
        Activity goods = host.top();
        assertTrue(String.valueOf(goods), goods instanceof SearchGoodsActivity);
        goods.finish();
        host.settle();
        // After the single results screen is finished, the search screen must be on top again.
        assertTrue(String.valueOf(host.top()), host.top() == search);
    }

    /** A new keyword whose first page is empty no longer lists the earlier keyword's goods. */
    @Test
    public void anEmptyAnswerForANewKeywordClearsTheEarlierGoods() throws Exception {
        File answer = new File("target/stub-data/api/mg/sale/search/getGoods.json");
        String json = new String(Files.readAllBytes(answer.toPath()), "UTF-8");
        try {
            Host host = new Host();
            searchTowelFromHome(host);
            HomeFeedTest.await(host, "Wooden toy blocks");
            Activity goods = host.top();
            // The answer is cut right after its first "data":{ (8 chars) and closed with an empty
            // feedList, so the next search gets no goods. For example,
            // {"code":0,"data":{"feedList":[…]}} becomes {"code":0,"data":{"feedList":[]}}.
            Files.write(answer.toPath(), (json.substring(0, json.indexOf("\"data\":{") + 8) + "\"feedList\":[]}}").getBytes("UTF-8"));
            EditText title = goods.findViewById(R.id.stv_main).findViewById(R.id.et_course_search_edit);
            title.setText("nothing");
            title.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // Waits up to 150 rounds of 100 ms, about 15 s, for the no-result layout to show.
            for (int i = 0; i < 150 && goods.findViewById(R.id.nr_layout).getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(100);
                host.settle();
            }
            // The earlier keyword's goods must be gone, not left under the empty state.
            assertFalse(Host.texts(goods).toString(), Host.texts(goods).contains("Wooden toy blocks"));
        } finally {
            Files.write(answer.toPath(), json.getBytes("UTF-8"));
        }
    }

    @Test
    public void aWebUrlInTheGoodsAnswerOpensTheWebResults() throws Exception {
        File answer = new File("target/stub-data/api/mg/sale/search/getGoods.json");
        String json = new String(Files.readAllBytes(answer.toPath()), "UTF-8");
        // A relative webUrl replaces the empty one. The app must then open the web results instead
        // of the goods list.
        Files.write(answer.toPath(), json.replace("\"webUrl\":\"\"", "\"webUrl\":\"/goods_search.html?q=towel\"").getBytes("UTF-8"));
        try {
            Host host = new Host();
            searchTowelFromHome(host);
            Activity web = host.settle();
            assertTrue(String.valueOf(web), web instanceof FirstSearchResultActivity);
            // endsWith leaves room for the base address the app puts in front of the relative URL.
            assertTrue(web.getIntent().getStringExtra("cururl"), web.getIntent().getStringExtra("cururl").endsWith("/goods_search.html?q=towel"));
        } finally {
            Files.write(answer.toPath(), json.getBytes("UTF-8"));
        }
    }

    /** A filter section the answer sends without a child list still lists the goods, with its chip and its section in the drawer. */
    @Test
    public void aFilterSectionWithoutChildrenListsTheGoods() throws Exception {
        File answer = new File("target/stub-data/api/mg/sale/search/getGoods.json");
        String json = new String(Files.readAllBytes(answer.toPath()), "UTF-8");
        // The answer gets one filter section whose sonList is null.
        Files.write(answer.toPath(), json.replace("\"filterList\":[]", "\"filterList\":[{\"parentId\":\"10\",\"parentName\":\"Brand\",\"sonList\":null}]").getBytes("UTF-8"));
        try {
            Host host = new Host();
            searchTowelFromHome(host);
            List<String> texts = HomeFeedTest.await(host, "Cotton baby towel");
            assertTrue(texts.toString(), texts.contains("Brand"));
            Activity goods = host.top();
            assertFalse(goods.findViewById(R.id.nr_layout).getVisibility() == View.VISIBLE);
            // The goods are listed, not the empty state, and the drawer's list holds exactly the
            // one section.
            assertEquals(1, ((RecyclerView) goods.findViewById(R.id.rv_sliding_child)).getAdapter().getItemCount());
        } finally {
            Files.write(answer.toPath(), json.getBytes("UTF-8"));
        }
    }

    /**
     * The rows a RecyclerView knows of an adapter, followed through the adapter's notifications from its count now:
     * [0] the rows, [1] the first position of the last insert or removal.
     */
    public static int[] rows(final RecyclerView.Adapter<?> adapter) {
        // rows[0] starts at the adapter's count now; rows[1] stays -1 until an insert or removal
        // is notified.
        final int[] rows = {adapter.getItemCount(), -1};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // A full change notification recounts from the adapter. Change and move
                // notifications keep the default no-op, as they leave the count as is.
                rows[0] = adapter.getItemCount();
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                // Each insert adds its count, so the tally drifts from getItemCount if the adapter
                // reports rows it did not add.
                rows[0] += count;
                rows[1] = start;
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                rows[0] -= count;
                rows[1] = start;
            }
        });
        return rows;
    }

    /** A second correction, or a second "no more" footer, adds no row: the list is told of what the goods list holds. */
    @Test
    public void aSecondCorrectionOrFooterAddsNoRow() {
        // A plain AppCompatActivity is enough as the adapter's context.
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SearchGoodsAdapter adapter = new SearchGoodsAdapter(new ArrayList<>(Arrays.asList(new FeedItemContent(), new FeedItemContent())), activity);
        int[] rows = rows(adapter);
        // Two contents plus one correction row and one footer should give 4. The correction is
        // shown again after hiding, and the footer is enabled twice. Each must still hold a single
        // row, and the observer's tally must match getItemCount.
        adapter.showCorrection("towl", "towel", null);
        adapter.hideCorrection();
        adapter.showCorrection("blok", "blocks", null);
        adapter.setFooterEnabled(true);
        adapter.setFooterEnabled(true);
        assertEquals(4, adapter.getItemCount());
        assertEquals(adapter.getItemCount(), rows[0]);
    }

    /** Starts the app, opens the search from the home bar and sends "towel" from the keyboard. */
    private static void searchTowelFromHome(Host host) throws Exception {
        // Waiting for the feed makes sure the home screen has loaded before its search bar is
        // tapped; the last lines send "towel" as the keyboard's search key would.
        Activity main = host.start((String) null);
        HomeFeedTest.await(host, "Cotton baby towel");
        main.findViewById(R.id.bnl_index_search).performClick();
        EditText edit = host.settle().findViewById(R.id.search_edittext);
        edit.setText("towel");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }
}
