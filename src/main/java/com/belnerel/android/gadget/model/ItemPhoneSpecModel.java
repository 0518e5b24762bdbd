package com.belnerel.android.gadget.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One specification of a phone: an id from Constant.phoneSpecDetails and its value.
 */
public class ItemPhoneSpecModel implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("id")
	public String id;

	@SerializedName("value")
	public String value;

	public void setId(String id) {
		this.id = id;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
