/*
 * Gson target for a vendor response: the top-level "vendors" object becomes a VendorModel holding
 * a total and vendors.
 */
package com.belnerel.android.gadget.model;

import com.google.gson.annotations.SerializedName;
import com.belnerel.android.base.model.BaseModel;

import java.io.Serializable;

public class BaseVendorModel extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("vendors")
	public VendorModel vendor;
}
