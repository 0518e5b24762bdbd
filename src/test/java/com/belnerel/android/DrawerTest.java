/*
 * Checks the navigation drawer's rows in MainActivity by clicking them through the ListView. There
 * is one row per entry of URL.category. Row 0 swaps in the new home fragment within the same
 * activity, while the other rows start GlobalActivity with the activity type, command and category
 * or gadget type that their screens need.
 */
package com.belnerel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.belnerel.android.article.fragment.ArticleFragment;
import com.belnerel.android.article.model.ArticleCategoryModel;
import com.belnerel.android.home.NewHomeFragment;
import com.belnerel.android.helper.URL;

import org.junit.Test;

/** The navigation drawer's rows. */
public class DrawerTest extends AppTestBase {

    @Test
    public void rowsOpenHomeSavedItemsVendorsAndCategories() throws Exception {
        MainActivity main = launch(MainActivity.class, null);
        ListView drawer = (ListView) main.findViewById(R.id.lv_drawer);
        assertEquals(URL.category.length, drawer.getAdapter().getCount());

        // The row view is passed as null, since only the position steers the drawer's listener.
        drawer.performItemClick(null, 0, 0);
        // The home row starts no activity; it only shows NewHomeFragment in MainActivity.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(NewHomeFragment.FRAGMENT_TAG));

        drawer.performItemClick(null, 1, 1);
        assertEquals(GlobalActivity.ActivityType.SAVEDITEMS,
                shadowOf(main).getNextStartedActivity().getSerializableExtra(GlobalActivity.KEY_ACTIVITY_TYPE));

        // Row 6 opens a vendor list for phones, identified by the activity type, command and
        // gadget type extras.
        drawer.performItemClick(null, 6, 6);
        Intent vendors = shadowOf(main).getNextStartedActivity();
        assertEquals(GlobalActivity.ActivityType.LIST_VENDOR, vendors.getSerializableExtra(GlobalActivity.KEY_ACTIVITY_TYPE));
        assertEquals(URL.Command.VENDOR_PHONE, vendors.getSerializableExtra(GlobalActivity.KEY_COMMAND));
        assertEquals(GlobalActivity.GadgetType.PHONE, vendors.getSerializableExtra(GlobalActivity.KEY_GADGET_TYPE));

        // "Tips dan Apps" opens the article list of category 54 under its name.
        drawer.performItemClick(null, 4, 4);
        GlobalActivity list = follow(main);
        assertEquals("Tips dan Apps", list.getSupportActionBar().getTitle().toString());
        ArticleFragment fragment = (ArticleFragment) list.getSupportFragmentManager().findFragmentByTag(ArticleFragment.FRAGMENT_TAG);
        ArticleCategoryModel category = fragment.getCategory();
        assertEquals("54", category.getId());
        // A category row loads with the same command the News list uses.
        assertEquals(URL.Command.RUBRIK, fragment.getCommand());
    }
}
