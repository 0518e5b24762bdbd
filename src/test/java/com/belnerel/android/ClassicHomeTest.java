/*
 * Hosts the classic HomeFragment in a GlobalActivity launched with an empty Intent, so the home's
 * sections can be checked without MainActivity. commitNow attaches the fragment at once, so its
 * views exist before the test looks them up. Each test waits until the scrolling content shows,
 * then counts the rows of each section or checks that failed sections are hidden. Another test
 * serves article 1035 with a plain image URL from a second server and follows it from the featured
 * pager through the detail, the saved list and the main screen's cards.
 */
package com.belnerel.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnerel.android.article.model.ArticleCategoryModel;
import com.belnerel.android.article.model.ArticleItemModel;
import com.belnerel.android.database.helper.ArticleHelper;
import com.belnerel.android.home.HomeFragment;

import org.junit.Test;

import stubserver.StubServer;

/** The classic home, in an activity that hosts it. */
public class ClassicHomeTest extends AppTestBase {

    @Test
    public void sectionsLoadInTurnAndOpenListsAndArticles() {
        GlobalActivity host = launch(GlobalActivity.class, new Intent());
        host.getSupportFragmentManager().beginTransaction().add(R.id.frame_container, new HomeFragment()).commitNow();
        final View content = host.findViewById(R.id.sc_content);
        waitFor(() -> content.getVisibility() == View.VISIBLE);

        // The featured pager holds three pages.
        assertEquals(3, ((ViewPager) host.findViewById(R.id.pager)).getAdapter().getCount());
        LinearLayout review = (LinearLayout) host.findViewById(R.id.ln_home_review);
        assertEquals(3, review.getChildCount());
        assertEquals(3, ((LinearLayout) host.findViewById(R.id.ln_home_tips_and_apps)).getChildCount());
        // Gadget leaves out its item of type "1" (1023) among the newest three.
        assertEquals(2, ((LinearLayout) host.findViewById(R.id.ln_home_gadget)).getChildCount());
        assertEquals(View.GONE, host.findViewById(R.id.pb_indicator).getVisibility());

        host.findViewById(R.id.txt_home_review_view_all).performClick();
        Intent list = shadowOf(host).getNextStartedActivity();
        assertEquals(GlobalActivity.ActivityType.LIST_ARTICLE, list.getSerializableExtra(GlobalActivity.KEY_ACTIVITY_TYPE));
        // The review section's "view all" opens the article list for category 44.
        assertEquals("44", ((ArticleCategoryModel) list.getSerializableExtra(GlobalActivity.KEY_CATEGORY)).getId());

        View row = review.getChildAt(1);
        String title = ((TextView) row.findViewById(R.id.txt_item_title)).getText().toString();
        row.performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        // A review row passes its own article, checked here by matching the title shown in the
        // row.
        assertEquals(title, ((ArticleItemModel) detail.getSerializableExtra(GlobalActivity.KEY_ARTICLE)).title);
    }

    @Test
    public void failedSectionsStillEndTheLoading() {
        // The test takes port 1 as a proxy where nothing listens, so every section's request
        // fails.
        useProxyPort(1);
        GlobalActivity host = launch(GlobalActivity.class, new Intent());
        host.getSupportFragmentManager().beginTransaction().add(R.id.frame_container, new HomeFragment()).commitNow();
        final View content = host.findViewById(R.id.sc_content);
        waitFor(() -> content.getVisibility() == View.VISIBLE);
        // Failed sections are hidden, yet the content view still shows and the indicator hides.
        assertEquals(View.GONE, host.findViewById(R.id.pager).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.ln_home_gadget).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.pb_indicator).getVisibility());
    }

    @Test
    public void aFeaturedArticleWhoseImageHasNoEqualsSignShowsAndOpens() throws Exception {
        String image = "http://o.gadgetnews.example/images/a1035.jpg";
        // The second server serves a copy of the data with only this article's image changed, and
        // the app is pointed at it.
        StubServer changed = serverWithArticle("1035", "image", image);
        try {
            GlobalActivity host = launch(GlobalActivity.class, new Intent());
            host.getSupportFragmentManager().beginTransaction().add(R.id.frame_container, new HomeFragment()).commitNow();
            final ViewPager pager = host.findViewById(R.id.pager);
            // Waits for the adapter and for the first page's view, since the pager fills only
            // after its section has loaded.
            waitFor(() -> pager.getAdapter() != null && pager.findViewById(R.id.fr_item_fragment) != null);
            pager.findViewById(R.id.fr_item_fragment).performClick();
            GlobalActivity detail = follow(host);
            View content = detail.findViewById(R.id.pl_main_content);
            waitFor(() -> content.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, detail.findViewById(R.id.txt_error_message).getVisibility());
            detail.findViewById(R.id.img_item_detail).performClick();
            // A URL without a src parameter reaches the photo screen unchanged.
            assertEquals(image, shadowOf(detail).getNextStartedActivity().getStringExtra(GlobalActivity.KEY_PHOTO_DETAIL));
            // Saved and opened from the saved list, and as a card on the home tabs.
            detail.findViewById(R.id.fab2).performClick();
            GlobalActivity.toArticleDetail(detail, GlobalActivity.ActivityType.DETAIL_ARTICLE,
                    new ArticleHelper(detail).open().loadArticle().get(0), true, false);
            assertEquals(View.VISIBLE, follow(detail).findViewById(R.id.img_item_detail).getVisibility());
            final RecyclerView cards = launch(MainActivity.class, null).findViewById(R.id.rv_item);
            // The card list only has to fill without failing for this article.
            waitFor(() -> cards.getAdapter() != null && cards.getChildCount() > 0);
        } finally {
            // Stops the second server and points the app back at the main one even when a check
            // fails; the base class's @After cannot stop this server.
            changed.stop();
            useProxyPort(server.port());
        }
    }
}
