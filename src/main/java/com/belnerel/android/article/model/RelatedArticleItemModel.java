/*
 * Minimal Gson model of a related article, carrying only the id and title keys.
 */
package com.belnerel.android.article.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RelatedArticleItemModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    public String id;

    @SerializedName("title")
    public String title;
}
