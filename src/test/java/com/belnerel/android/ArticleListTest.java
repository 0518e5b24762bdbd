/*
 * Opens the News list as an article-list GlobalActivity for category 48, using the same helper the
 * drawer uses, and waits until the first page of ids shows. waitForRows reads the list adapter
 * directly, leaving out footer rows, and polls until the ids match, so each check waits for the
 * asynchronous loads. Clicking a row opens ScrollableArticleActivity at that row's position. Other
 * tests cover paging with load more, pull to refresh, failure states under an unreachable proxy,
 * and how the reader counts articles and requests ads.
 */
package com.belnerel.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belnerel.android.article.fragment.ArticleFragment;
import com.belnerel.android.article.model.ArticleCategoryModel;
import com.belnerel.android.article.model.ArticleItemModel;
import com.belnerel.android.helper.AppPreference;
import com.belnerel.android.helper.URL;

import org.junit.Test;

import java.util.List;

/** The News list (category 48) and the swipeable reader its rows open. */
public class ArticleListTest extends AppTestBase {
    /**
     * The first page holds nine ids; the reader test expects one page per row of it.
     */
    private static final String PAGE_1 = "1035 1034 1030 1027 1025 1022 1019 1016 1013";
    /**
     * The leading space lets PAGE_1 + PAGE_2 match the space-joined id string of all fourteen
     * rows.
     */
    private static final String PAGE_2 = " 1009 1006 1004 1002 1001";
    private GlobalActivity list;
    private ListView lv;

    /** Opens the list as the drawer's News row does and waits for page 1. */
    private void openNews() throws Exception {
        MainActivity main = launch(MainActivity.class, null);
        ArticleCategoryModel news = new ArticleCategoryModel();
        news.setName("News");
        news.setId("48");
        GlobalActivity.toGlobalActivity(main, GlobalActivity.ActivityType.LIST_ARTICLE, URL.Command.RUBRIK, news);
        list = follow(main);
        lv = (ListView) list.findViewById(R.id.lv_item);
        waitForRows(PAGE_1);
    }

    /** Waits until the list shows rows of these ids, the load-more footer left out. */
    private void waitForRows(String ids) {
        waitFor(() -> {
            // A hidden list counts as not ready, so a stale adapter shown before or after a load
            // cannot satisfy the wait.
            if (lv.getVisibility() != View.VISIBLE) {
                return false;
            }
            StringBuilder s = new StringBuilder();
            // Subtracting the footer count leaves out the load-more row at the end of the adapter.
            for (int i = 0; i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
                s.append(i == 0 ? "" : " ").append(((ArticleItemModel) lv.getAdapter().getItem(i)).id);
            }
            return ids.equals(s.toString());
        });
    }

    private String rowTitle(int i) {
        return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.txt_item_title)).getText().toString();
    }

    private void clickRow(int i) {
        // Position and id are both passed as i, which is all the list's click listener receives.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
    }

    /** What a pull does: the swipe layout calls its listener, the fragment. */
    private void pull() {
        ((ArticleFragment) list.getSupportFragmentManager().findFragmentByTag(ArticleFragment.FRAGMENT_TAG)).onRefresh();
    }

    private static String counter(ScrollableArticleActivity reader) {
        View item = reader.findViewById(R.id.action_position);
        // The counter menu item may not exist yet, so null is returned and callers keep polling.
        return item == null ? null : ((TextView) item).getText().toString();
    }

    @Test
    public void categoryListShowsPageOneWithoutType1AndARowOpensTheReader() throws Exception {
        openNews();
        assertEquals("News", list.getSupportActionBar().getTitle().toString());
        assertEquals("Merapi Mobile Klaim Pengisian Daya 100 Watt Paling Aman", rowTitle(0));
        clickRow(2);
        Intent reader = shadowOf(list).getNextStartedActivity();
        assertEquals(ScrollableArticleActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(2, reader.getIntExtra(ScrollableArticleActivity.KEY_POSITION, -1));
    }

    @Test
    public void readerShowsOnePagePerArticleAndItsCounterFollowsSwipes() throws Exception {
        openNews();
        String fifth = rowTitle(4);
        clickRow(1);
        ScrollableArticleActivity reader = follow(list);
        ViewPager pager = (ViewPager) reader.findViewById(R.id.pager);
        // One pager page per row of page one, starting at the clicked position 1.
        assertEquals(9, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The counter is one-based: position 1 of 9 shows as 2/9.
        waitFor(() -> "2/9".equals(counter(reader)));
        pager.setCurrentItem(4);
        assertEquals("5/9", counter(reader));
        // Looks up the page fragment at position 4 by its switcher tag, which is built from the
        // pager id and the position.
        View page = reader.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":4").getView();
        waitFor(() -> fifth.equals(((TextView) page.findViewById(R.id.txt_item_title)).getText().toString()));
    }

    @Test
    public void readerPagesAreNotCountedAsOpenedDetailsAndOnlyPositionZeroAsksForAnAd() throws Exception {
        openNews();
        clickRow(0);
        ScrollableArticleActivity reader = follow(list);
        ((ViewPager) reader.findViewById(R.id.pager)).setCurrentItem(3);
        waitFor(() -> ArticleDetailTest.adLog().size() > 0);
        assertEquals(List.of("Ad Interstitial failed : 3"), ArticleDetailTest.adLog());
        // Pages read in the reader leave the opened-article count at zero.
        assertEquals(0, new AppPreference(reader).getArticleCount());
    }

    @Test
    public void loadMoreAppendsTheNextPageAndRefreshStartsAgainAtPageOne() throws Exception {
        openNews();
        View loadMore = list.findViewById(R.id.btn_loadmore);
        loadMore.performClick();
        waitForRows(PAGE_1 + PAGE_2);
        // The button stays visible after page two, since more pages may follow.
        assertEquals(View.VISIBLE, loadMore.getVisibility());
        pull();
        // A pull resets paging, so the next load more fetches page two again instead of page
        // three.
        waitForRows(PAGE_1);
        loadMore.performClick();
        waitForRows(PAGE_1 + PAGE_2);
    }

    @Test
    public void failedRefreshShowsFailedStateAndErrorToast() throws Exception {
        openNews();
        // failing returns once the error toast shows, so the state checked below is the one after
        // the failure.
        failing(this::pull);
        assertFalse(pulling(list));
        assertEquals(View.GONE, lv.getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.pb_indicator).getVisibility());
    }

    @Test
    public void aPullAfterAFailedLoadMoreShowsPageOneAgain() throws Exception {
        openNews();
        failing(() -> list.findViewById(R.id.btn_loadmore).performClick());
        // A failed load more keeps the rows already shown but hides the load-more footer.
        assertEquals(View.VISIBLE, lv.getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.ln_loadmore).getVisibility());
        pull();
        waitForRows(PAGE_1);
        assertEquals(View.VISIBLE, list.findViewById(R.id.btn_loadmore).getVisibility());
    }
}
