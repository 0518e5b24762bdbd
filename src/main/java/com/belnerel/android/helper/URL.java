/*
 * Builds request URLs for the backend. Every URL targets newmobiles.php on BASE_URL_ODP with a cmd
 * value picked from the Command enum. List and search URLs add load and last values derived from a
 * 1-based page and BASE_LOADED_ITEMS, while detail URLs carry only an id. The category table pairs
 * tab names with the ids passed as catId.
 */
package com.belnerel.android.helper;

public class URL {
	/*
	 * Category Tab name 
	 * ID for request
	 */
	public static String[][] category = { { "Home", "0" }, 
		{ "Item Tersimpan", "0" }, { "News", "48" },
		{ "Review", "44" }, { "Tips dan Apps", "54" }, { "Rekomendasi", "335" },
		{ "Spesifikasi", "0" }, { "Gadget", "52" }, { "Ask Pulsa", "136" },
		{ "Blog", "174" } };

	public static final int BASE_LOADED_ITEMS = 10;
	public static final String BASE_URL = "http://o.gadgetnews.example/";
	public static final String BASE_URL_ODP = "http://odp.gadgetnews.example/";
	public static final String BASE_REGISTER_URL = "http://gcm.gadgetnews.example/api/";
	public static final String REGISTER = "http://gcm.gadgetnews.example/api/auth/register";
	public static final String LOGOUT = "http://gcm.gadgetnews.example/api/auth/logout";
	
	/**
	 * Prefixes an image source; the caller appends the src value.
	 */
	public static final String BASE_IMAGE_URL = BASE_URL + "timthumb.php?src=";

	public enum Command {
		RUBRIK,
		ARTICLE_DETAIL,
		SEARCH,
		PHONESEARCH,
		VENDOR_PHONE,
		VENDOR_TABLET,
		PHONE_LIST,
		PHONE_DETAILS,
		FEATURED
	}

	public static String generateUrlRequest(Command command, String catId, int page) {
		String url = null;
		String cmd = null;
		// Page 1 gives load=10 and last=0; page 2 gives load=20 and last=10. Page 0 would give
		// last=-10.
		int load = page * BASE_LOADED_ITEMS;
		int last = (page - 1) * BASE_LOADED_ITEMS;
		url = BASE_URL_ODP + "newmobiles.php?";
		// Example: RUBRIK, catId "48", page 2 yields
		// ...newmobiles.php?cmd=rubrik&cat=48&load=20&last=10. Any command without a branch
		// returns the bare "newmobiles.php?" URL.
		if (command == Command.RUBRIK) {
			cmd = "rubrik";
			url += "cmd=" + cmd + "&cat=" + catId + "&load=" + load + "&last="
					+ last;
		} else if (command == Command.VENDOR_PHONE) {
			cmd = "vendorphone";
			// Vendor requests fix load at 200, while last still follows the page.
			url += "cmd=" + cmd + "&load=200&last=" + last;
		} else if (command == Command.VENDOR_TABLET) {
			cmd = "vendortablet";
			url += "cmd=" + cmd + "&load=200&last=" + last;
		} else if (command == Command.PHONE_LIST) {
			cmd = "phoneslist";
			url += "cmd=" + cmd + "&catid=" + catId + "&load=" + load
					+ "&last=" + last;
		}  else if (command == Command.FEATURED) {
			cmd = "featured";
			url = BASE_URL_ODP + "newmobiles.php?";
			// FEATURED ignores page and always asks for load=3 from last=0.
			url += "cmd=" + cmd + "&cat=" + catId + "&load=3&last=0";
		}
		return url;
	}
	
	/**
	 * Uses the same paging as generateUrlRequest. The keyword goes into the URL exactly as passed,
	 * and other commands get no parameters at all.
	 */
	public static String generatedSearchUrl(Command command, String keyword, int page) {
		String url = BASE_URL_ODP + "newmobiles.php?";
		int load = page * BASE_LOADED_ITEMS;
		int last = (page - 1) * BASE_LOADED_ITEMS;
		if (command == Command.SEARCH) {
			url += "cmd=search&keyword=" + keyword + "&load=" + load + "&last="
					+ last;
		} else if (command == Command.PHONESEARCH) {
			url += "cmd=phonesearch&phone=" + keyword + "&load=" + load + "&last="
					+ last;
		}
		
		return url;
	}
	
	public static String generateDetailUrlRequest(Command command, String id) {
		String cmd = null;
		if (command == Command.ARTICLE_DETAIL) {
			cmd = "artikeldetail";
		} else if (command == Command.PHONE_DETAILS) {
			cmd = "phonedetail";
		}
		
		// Only ARTICLE_DETAIL and PHONE_DETAILS set cmd, and the id is appended as given.
		return BASE_URL_ODP + "newmobiles.php?cmd=" + cmd + "&id=" + id;
	}

}
