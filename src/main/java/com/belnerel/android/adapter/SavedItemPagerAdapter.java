/*
 * Supplies a two-page pager with saved articles at position 0 and saved phones at position 1, with
 * tab titles from the static title array. Each page fragment is created on its first getItem call
 * and kept in a field, so later calls for that page return the same instance.
 */
package com.belnerel.android.adapter;

import android.content.ClipData;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belnerel.android.article.fragment.SaveArticleFragment;
import com.belnerel.android.base.BaseFragment;
import com.belnerel.android.gadget.SavedPhoneListFragment;

public class SavedItemPagerAdapter extends FragmentPagerAdapter {

    public ClipData.Item getItem() {
        return item;
    }

    public void setItem(ClipData.Item item) {
        this.item = item;
    }

    ClipData.Item item;


    /**
     * getCount follows this array's length, while getItem maps only positions 0 and 1 to
     * fragments.
     */
    public static String[] title = {"Article", "Phones"};
    SaveArticleFragment saveArticleFragment = null;
    SavedPhoneListFragment savedPhoneListFragment = null;

    public SavedItemPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        if (position == 0) {
            if (saveArticleFragment == null) {
                saveArticleFragment = new SaveArticleFragment();
            }
            fragment = saveArticleFragment;
        } else if (position == 1) {
            if (savedPhoneListFragment == null) {
                savedPhoneListFragment = new SavedPhoneListFragment();
            }
            fragment = savedPhoneListFragment;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return title.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps any non-negative position inside the array; for example, 3 % 2 = 1
        // gives "Phones".
        return title[position % title.length];
    }

}
