/*
 * Wraps a LinkedList of article items so that the list can be passed as a single Serializable
 * value. The setter stores the reference it is given, not a copy.
 */
package com.belnerel.android.article.model;

import java.io.Serializable;
import java.util.LinkedList;

public class ScrollableArticleListModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public LinkedList<ArticleItemModel> listItem;

    public LinkedList<ArticleItemModel> getListItem() {
        return listItem;
    }

    public void setListItem(LinkedList<ArticleItemModel> listItem) {
        this.listItem = listItem;
    }
}
