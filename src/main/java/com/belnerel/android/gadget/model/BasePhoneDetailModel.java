/*
 * Gson target for a phone-detail response: the top-level "phone" object is read into an
 * ItemPhoneDetailModel.
 */
package com.belnerel.android.gadget.model;

import com.google.gson.annotations.SerializedName;
import com.belnerel.android.base.model.BaseModel;

import java.io.Serializable;

public class BasePhoneDetailModel extends BaseModel implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("phone")
	public ItemPhoneDetailModel phoneModel;
}
