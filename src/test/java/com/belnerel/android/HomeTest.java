/*
 * Robolectric tests of the main screen. One test launches MainActivity, checks the action bar
 * title and the tab strip, and waits for the news cards. It then follows a card click, the search
 * menu item and the Phone tab to the intents and the vendor list they produce. The other test
 * starts with loads failing and checks that the first tab shows its empty text. It then restores
 * the server port and calls the tab's refresh listener directly, so the cards load and the spinner
 * stops.
 */
package com.belnerel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belnerel.android.article.model.ArticleItemModel;
import com.belnerel.android.home.ItemHomeFragment;
import com.belnerel.android.home.NewHomeFragment;

import org.junit.Test;

/** Start and home. */
public class HomeTest extends AppTestBase {

    @Test
    public void homeShowsTabsCardsVendorsAndSearch() {
        MainActivity main = launch(MainActivity.class, null);
        assertEquals("Berita Gadget", main.getSupportActionBar().getTitle().toString());
        // The tab layout's first child is the strip that holds the tab views, and each child is
        // cast to TextView to read its title.
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < strip.getChildCount(); i++) {
            titles.append(((TextView) strip.getChildAt(i)).getText()).append(' ');
        }
        // Each title is followed by one space, so the expected string ends in a space after the
        // sixth tab.
        assertEquals("Berita Gadget Review Rekomendasi Tips Phone ", titles.toString());

        // The news tab shows the three newest featured News articles as cards; a card opens one.
        final RecyclerView cards = (RecyclerView) main.findViewById(R.id.rv_item);
        // The wait needs both the adapter count and at least one laid-out child, because the next
        // lines read and click child 0.
        waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 3 && cards.getChildCount() > 0);
        assertEquals("Merapi Mobile Klaim Pengisian Daya 100 Watt Paling Aman",
                ((TextView) cards.getChildAt(0).findViewById(R.id.txt_item_title)).getText().toString());
        cards.getChildAt(0).performClick();
        // Under Robolectric the click starts no real activity; the shadow records the intent so
        // its type and article extras can be checked.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(GlobalActivity.ActivityType.DETAIL_ARTICLE, detail.getSerializableExtra(GlobalActivity.KEY_ACTIVITY_TYPE));
        assertEquals("1035", ((ArticleItemModel) detail.getSerializableExtra(GlobalActivity.KEY_ARTICLE)).id);

        // The home tabs offer search.
        assertTrue(shadowOf(main).getOptionsMenu().findItem(R.id.action_search).isVisible());
        shadowOf(main).clickMenuItem(R.id.action_search);
        assertEquals(GlobalActivity.ActivityType.SEARCH,
                shadowOf(main).getNextStartedActivity().getSerializableExtra(GlobalActivity.KEY_ACTIVITY_TYPE));

        // The Phone tab lists the vendors.
        strip.getChildAt(5).performClick();
        // The Phone tab is the sixth child, index 5, and clicking it must move the pager to that
        // same index.
        assertEquals(5, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        final ListView vendors = (ListView) main.findViewById(R.id.lv_item);
        waitFor(() -> vendors.getAdapter() != null && vendors.getAdapter().getCount() == 4);
    }

    @Test
    public void failedLoadShowsEmptyTextAndPullToRefreshReloads() {
        // With the proxy on port 1 the first load fails, which is why the empty text is awaited
        // below.
        useProxyPort(1);
        MainActivity main = launch(MainActivity.class, null);
        final View empty = main.findViewById(R.id.txt_empty_article);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.swRefresh);
        // A pull calls the tab's refresh listener.
        NewHomeFragment home = (NewHomeFragment) main.getSupportFragmentManager().findFragmentByTag(NewHomeFragment.FRAGMENT_TAG);
        // The home fragment's first child fragment is taken as the first tab, the one whose list
        // and empty text are on screen.
        ItemHomeFragment tab = (ItemHomeFragment) home.getChildFragmentManager().getFragments().get(0);
        // The finally block puts the proxy back on the test server's port even if a wait throws,
        // so the rest of the test can reach the server again.
        try {
            waitFor(() -> empty.getVisibility() == View.VISIBLE);
            // A refresh while loads still fail must still end with the spinner off.
            tab.onRefresh();
            waitFor(() -> !swipe.isRefreshing());
        } finally {
            useProxyPort(server.port());
        }
        final RecyclerView cards = (RecyclerView) main.findViewById(R.id.rv_item);
        // This refresh reaches the server: the spinner is on straight after the call, then the
        // three cards arrive and the empty text is hidden.
        tab.onRefresh();
        assertTrue(swipe.isRefreshing());
        waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(false, swipe.isRefreshing());
    }
}
