/*
 * Gson target for one article's detail, with each field filled from the JSON key named in its
 * @SerializedName annotation. The popular and related lists reuse ArticleItemModel, and Gson
 * leaves any field null when its key is missing from the response.
 */
package com.belnerel.android.article.model;

import com.google.gson.annotations.SerializedName;
import com.belnerel.android.base.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

public class ArticleDetailModel extends BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    public String id;

    @SerializedName("uri")
    public String uri;

    @SerializedName("title")
    public String title;

    @SerializedName("published")
    public String published;

    @SerializedName("image")
    public String image;

    @SerializedName("weblink")
    public String webLink;

    @SerializedName("mlink")
    public String mlink;

    /**
     * Kept as a String exactly as the JSON supplies it, so callers parse it themselves if they
     * need a number.
     */
    @SerializedName("total_view")
    public String totalView;

    @SerializedName("artikelDetail")
    public String artikelDetail;

    @SerializedName("artikelPopuler")
    public ArrayList<ArticleItemModel> listPopularArticles;

    @SerializedName("artikelTerkait")
    public ArrayList<ArticleItemModel> listRelatedArticles;

    @SerializedName("disqusUrl")
    public String disqusUrl;

    @SerializedName("disqusIdentifier")
    public String disqusIdentifier;

}
