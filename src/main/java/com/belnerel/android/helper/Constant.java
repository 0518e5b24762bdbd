/*
 * Static lookup tables for phone specifications, plus a shared connection-error message. Each spec
 * row pairs an id string with a label and a group name. parentPhoneSpecDetails lists the group
 * names in a fixed order.
 */
package com.belnerel.android.helper;

public class Constant {
	/**
	 * Rows are {id, label, group} and are not sorted by id. All 35 ids are distinct, but labels
	 * repeat: "Tipe" appears under LAYAR and BATERAI. Match rows on the id.
	 */
	public static final String[][] phoneSpecDetails = { { "90", "Network",
			"NETWORK" },
			{ "91", "Tipe", "LAYAR" },
			{ "92", "Size", "LAYAR" },
			{ "96", "Berat", "DIMENSI" },
			{ "94", "Jack", "SOUND" },
			{ "95", "Fitur", "SOUND" },
			{ "93", "Speakerphone", "SOUND" },
			{ "97", "Internal", "MEMORY" },
			{ "98", "Eksternal", "MEMORY" },
			{ "101", "3G", "DATA" },
			{ "100", "Edge", "DATA" },
			{ "99", "Gprs", "DATA" },
			{ "102", "WLAN", "DATA" },
			{ "103", "Bluetooth", "DATA" },
			{ "104", "Infrared", "DATA" },
			{ "105", "USB/Port", "DATA" },
			{ "106", "Primer", "KAMERA" },
			{ "107", "Sekunder", "KAMERA" },
			{ "108", "Video Record", "KAMERA" },
			{ "116", "Tipe", "BATERAI" },
			{ "117", "Stand By", "BATERAI" },
			{ "118", "Talk", "BATERAI" },
			{ "109", "OS", "FITUR" },
			{ "110", "CPU", "FITUR" },
			{ "114", "Browser", "FITUR" },
			{ "112", "GPS", "FITUR" },
			{ "111", "Messaging", "FITUR" },
			{ "113", "Lain", "FITUR" },
			{ "115", "Java", "FITUR" },
			{ "119", "MP3 Player", "FITUR" },
			{ "120", "Video Player", "FITUR" },
			{ "121", "Video Record", "FITUR" },
			{ "122", "Multiple SIM", "FITUR" },
			{ "123", "Price", "HARGA" },
			{ "125", "TV", "FITUR" }
			
	};

	/**
	 * Every group used by a row appears here. "FITUR LAIN" is listed but no row uses it.
	 */
	public static final String[] parentPhoneSpecDetails = { "HARGA", "NETWORK", "LAYAR",
			"DIMENSI", "SOUND", "MEMORY", "DATA", "KAMERA", "BATERAI",
			"FITUR", "FITUR LAIN" };
	
	/**
	 * Indonesian text saying the server can't be reached and asking the user to pull the screen
	 * down to refresh.
	 */
	public static String GENERAL_ERROR = "Tidak dapat terhubung ke server. Silakan tarik kebawah layar untuk refresh";
 }
