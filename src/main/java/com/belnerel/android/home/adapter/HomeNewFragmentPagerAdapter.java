/*
 * Supplies the six home tabs. Positions 0 to 4 each show an ItemHomeFragment given a FEATURED
 * request URL built from one row of URL.category, and position 5 shows a VendorFragment configured
 * for phones. getItem creates each page fragment on first request and keeps it in a field, while
 * getCount and getPageTitle both come from the title array.
 */
package com.belnerel.android.home.adapter;

import android.content.ClipData;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belnerel.android.GlobalActivity;
import com.belnerel.android.gadget.VendorFragment;
import com.belnerel.android.helper.URL;
import com.belnerel.android.home.ItemHomeFragment;

public class HomeNewFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * The order must match the branches in getItem, and the array length is the page count.
     */
    public static String[] title = {
            "Berita",
            "Gadget",
            "Review",
            "Rekomendasi",
            "Tips",
            "Phone"
    };

    /**
     * Each page is created lazily in getItem and then reused for as long as this adapter instance
     * lives.
     */
    ItemHomeFragment newsFragment = null;
    ItemHomeFragment gadgetFragment = null;
    ItemHomeFragment reviewFragment = null;
    ItemHomeFragment rekomendasiFragment = null;
    ItemHomeFragment tipsAndAppsFragment = null;

    VendorFragment vendorFragment = null;

    ClipData.Item item;

    public ClipData.Item getItem() {
        return item;
    }

    public void setItem(ClipData.Item item) {
        this.item = item;
    }

    public HomeNewFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }


    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // If the pager asks again for a position, the null check returns the fragment already
        // built instead of creating a second one.
        if (position == 0) {
            if (newsFragment == null) {
                newsFragment = new ItemHomeFragment();
                // The URL.category rows used per tab are 2, 7, 3, 5 and 4, which do not follow tab
                // order. These rows and the titles must be kept in step by hand.
                newsFragment.setUrl(URL.generateUrlRequest(URL.Command.FEATURED, URL.category[2][1], 0));
            }

            fragment = newsFragment;
        } else if (position == 1) {
            if (gadgetFragment == null) {
                gadgetFragment = new ItemHomeFragment();
                gadgetFragment.setUrl(URL.generateUrlRequest(URL.Command.FEATURED, URL.category[7][1], 0));
            }

            fragment = gadgetFragment;
        } else if (position == 2) {
            if (reviewFragment == null) {
                reviewFragment = new ItemHomeFragment();
                reviewFragment.setUrl(URL.generateUrlRequest(URL.Command.FEATURED, URL.category[3][1], 0));
            }

            fragment = reviewFragment;
        } else if (position == 3) {
            if (rekomendasiFragment == null) {
                rekomendasiFragment = new ItemHomeFragment();
                rekomendasiFragment.setUrl(URL.generateUrlRequest(URL.Command.FEATURED, URL.category[5][1], 0));
            }

            fragment = rekomendasiFragment;
        } else if (position == 4) {
            if (tipsAndAppsFragment == null) {
                tipsAndAppsFragment = new ItemHomeFragment();
                tipsAndAppsFragment.setUrl(URL.generateUrlRequest(URL.Command.FEATURED, URL.category[4][1], 0));
            }

            fragment = tipsAndAppsFragment;
        }
        else if (position == 5) {
            if (vendorFragment == null) {
                vendorFragment = new VendorFragment();
                // Command, gadget type and home flag are set only at creation, before the fragment
                // is first returned to the pager.
                vendorFragment.setCommand(URL.Command.VENDOR_PHONE);
                vendorFragment.setGadgetType(GlobalActivity.GadgetType.PHONE);
                vendorFragment.setIsShownInHome(true);
            }

            fragment = vendorFragment;
        }

        // Any position outside 0 to 5 matches no branch and returns null.
        return fragment;
    }

    @Override
    public int getCount() {
        return title.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo wraps large indexes, e.g. position 7 gives title[1], "Gadget".
        return title[position % title.length];
    }
}
