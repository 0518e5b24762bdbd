/*
 * Top-level Gson target for article responses. It holds the list under "artikelist" or a single
 * item under "artikelDetail", and each is null when its key is absent.
 */
package com.belnerel.android.article.model;

import com.google.gson.annotations.SerializedName;
import com.belnerel.android.base.model.BaseModel;

import java.io.Serializable;

public class BaseArticleModel extends BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("artikelist")
    public ArticleListModel articleListModel;

    @SerializedName("artikelDetail")
    public ArticleItemModel article;
}
