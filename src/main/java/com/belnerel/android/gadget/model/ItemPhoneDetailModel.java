/*
 * One phone's detail record as Gson reads it: id, title, image, web link and the "iskamera" value
 * as strings, plus spec entries in JSON order.
 */
package com.belnerel.android.gadget.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.LinkedList;

public class ItemPhoneDetailModel implements Serializable {

	private static final long serialVersionUID = 1L;
	
	@SerializedName("id")
	public String id;
	
	@SerializedName("title")
	public String title;
	
	@SerializedName("image")
	public String image;
	
	@SerializedName("weblink")
	public String webLink;
	
	@SerializedName("iskamera")
	public String isKamera;
	
	/**
	 * A missing "info" key leaves this empty list rather than null.
	 */
	@SerializedName("info")
	public LinkedList<ItemPhoneSpecModel> listInfo = new LinkedList<ItemPhoneSpecModel>();
}
