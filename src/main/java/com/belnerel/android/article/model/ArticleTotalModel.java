/*
 * Gson target for article counts; note that the JSON key "loaded" maps to the field named total.
 */
package com.belnerel.android.article.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ArticleTotalModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("loaded")
    public String total;

    @SerializedName("all")
    public String all;
}
