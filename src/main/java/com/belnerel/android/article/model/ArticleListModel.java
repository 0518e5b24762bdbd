/*
 * Gson target for one page of articles: the count object sits under "total" and the items under
 * "artikel".
 */
package com.belnerel.android.article.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ArticleListModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("total")
    public ArticleTotalModel articleTotalModel;

    @SerializedName("artikel")
    public List<ArticleItemModel> list;
}
