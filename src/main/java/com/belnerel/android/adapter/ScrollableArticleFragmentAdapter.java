/*
 * Pages through a list of articles. Each getItem call builds a new ArticleDetailFragment with the
 * article at that position, its index and the from-category flag set. The page count is read from
 * the list on each call, so setListArticle must be given a non-null list before the pager asks for
 * it.
 */
package com.belnerel.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belnerel.android.article.fragment.ArticleDetailFragment;
import com.belnerel.android.article.model.ArticleItemModel;

import java.util.LinkedList;

public class ScrollableArticleFragmentAdapter extends FragmentPagerAdapter {

    public LinkedList<ArticleItemModel> getListArticle() {
        return listArticle;
    }

    public void setListArticle(LinkedList<ArticleItemModel> listArticle) {
        this.listArticle = listArticle;
    }

    public LinkedList<ArticleItemModel> listArticle;

    public ScrollableArticleFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return getListArticle().size();
    }

    @Override
    public Fragment getItem(int position) {
        ArticleDetailFragment detailFragment = new ArticleDetailFragment();
        detailFragment.setArticle(getListArticle().get(position));
        detailFragment.setFromCategory(true);
        detailFragment.setArticlePosition(position);
        return detailFragment;
    }
}
