package com.belnerel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.belnerel.android.customui.SlidingTabLayout;

import org.junit.Test;

public class HomeTest extends AppTestBase {

    @Test
    public void homeShowsTabsAndFeaturedCards() throws Exception {
        MainActivity main = launch(MainActivity.class, null);
        assertNotNull(main.getSupportActionBar());
        assertEquals("Berita Gadget", main.getSupportActionBar().getTitle().toString());
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        SlidingTabLayout tabs = (SlidingTabLayout) main.findViewById(R.id.tabs);
        LinearLayout strip = (LinearLayout) tabs.getChildAt(0);
        assertEquals(6, strip.getChildCount());
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_item);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        System.out.println("cards: " + list.getAdapter().getItemCount());
    }
}
