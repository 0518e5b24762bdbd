package com.belnerel.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnerel.android.article.model.ArticleCategoryModel;
import com.belnerel.android.article.model.ArticleItemModel;
import com.belnerel.android.home.HomeFragment;

import org.junit.Test;

/** Job 16: the classic home, in an activity that hosts it. */
public class ClassicHomeTest extends AppTestBase {

    @Test
    public void sectionsLoadInTurnAndOpenListsAndArticles() {
        GlobalActivity host = launch(GlobalActivity.class, new Intent());
        host.getSupportFragmentManager().beginTransaction().add(R.id.frame_container, new HomeFragment()).commitNow();
        final View content = host.findViewById(R.id.sc_content);
        waitFor(() -> content.getVisibility() == View.VISIBLE);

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
        assertEquals("44", ((ArticleCategoryModel) list.getSerializableExtra(GlobalActivity.KEY_CATEGORY)).getId());

        View row = review.getChildAt(1);
        String title = ((TextView) row.findViewById(R.id.txt_item_title)).getText().toString();
        row.performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(title, ((ArticleItemModel) detail.getSerializableExtra(GlobalActivity.KEY_ARTICLE)).title);
    }
}
