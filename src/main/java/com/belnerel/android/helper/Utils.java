package com.belnerel.android.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class Utils {

	/**
	 * The server may wrap its JSON in other text, so only the part from the first '{' to the last
	 * '}' is kept. A response without such a part is returned as it came.
	 */
	public static String getStringJson(Context context, String response) {
		int start = response.indexOf('{');
		int end = response.lastIndexOf('}');
		if (start < 0 || end < start) {
			return response;
		}
		return response.substring(start, end + 1);
	}

	public static void printLog(Context context, String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void printToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showErrorMessage(Context context) {
		printToast(context, Constant.GENERAL_ERROR);
	}

	/**
	 * The address an image is shown from: the part of the stored address after its first '=' (up
	 * to any second '='), or the whole address when it has none.
	 */
	public static String getImageUrl(String image) {
		String[] pic = image.split("=");
		return pic[pic.length > 1 ? 1 : 0];
	}

	/**
	 * A price in rupiah with '.' between thousands, so "1250000" gives "Rp 1.250.000". Text that
	 * is not a number is returned as it came.
	 */
	public static String formatCurrency(String price) {
		try {
			DecimalFormatSymbols symbols = new DecimalFormatSymbols();
			symbols.setGroupingSeparator('.');
			DecimalFormat format = new DecimalFormat("#,###", symbols);
			return "Rp " + format.format(Long.parseLong(price.trim()));
		} catch (Exception e) {
			return price;
		}
	}

	/**
	 * Opens the share chooser with the title as subject and the link, followed by the content when
	 * there is one, as text.
	 */
	public static void share(Activity activity, String title, String link, String content) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, content != null ? link + "\n\n" + content : link);
		activity.startActivity(Intent.createChooser(intent, title));
	}
}
