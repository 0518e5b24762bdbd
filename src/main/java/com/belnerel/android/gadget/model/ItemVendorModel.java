/*
 * One vendor entry read by Gson, with title, id, image, type, web and mobile links and a detail
 * URL, each kept as the string the JSON gives.
 */
package com.belnerel.android.gadget.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ItemVendorModel implements Serializable {
	private static final long serialVersionUID = 1L;
	
	@SerializedName("title")
	public String title;
	
	@SerializedName("id")
	public String id;
	
	@SerializedName("image")
	public String image;
	
	@SerializedName("type")
	public String type;
	
	@SerializedName("weblink")
	public String webLink;
	
	@SerializedName("mlink")
	public String mLink;
	
	@SerializedName("detailurl")
	public String detailUrl;
}
