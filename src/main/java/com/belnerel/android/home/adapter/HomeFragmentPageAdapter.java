/*
 * Pages one HomeItemFragment per article, in list order, using a list supplied through
 * setListArticle.
 */
package com.belnerel.android.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belnerel.android.article.model.ArticleItemModel;
import com.belnerel.android.home.HomeItemFragment;

import java.util.List;

public class HomeFragmentPageAdapter extends FragmentPagerAdapter {

    public List<ArticleItemModel> listArticle;


    public List<ArticleItemModel> getListArticle() {
        return listArticle;
    }

    public void setListArticle(List<ArticleItemModel> listArticle) {
        this.listArticle = listArticle;
    }

    public HomeFragmentPageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // The list must be set before the pager asks for the count. The page count then follows
        // the list's current size, so an empty list gives no pages.
        return getListArticle().size();
    }

    @Override
    public Fragment getItem(int position) {
        return HomeItemFragment.newInstance(getListArticle().get(position));
    }


}
