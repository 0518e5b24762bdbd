package com.belnerel.android;

import static org.junit.Assert.assertEquals;

import com.belnerel.android.helper.URL;
import com.belnerel.android.helper.URL.Command;

import org.junit.Test;

/** The request URLs every list and detail screen builds: commands and paging. */
public class UrlTest {
    private static final String BASE = "http://odp.gadgetnews.example/newmobiles.php?";

    @Test
    public void listsPageByTenFeaturedAndVendorsDoNot() {
        assertEquals(BASE + "cmd=rubrik&cat=48&load=10&last=0", URL.generateUrlRequest(Command.RUBRIK, "48", 1));
        assertEquals(BASE + "cmd=phoneslist&catid=11&load=20&last=10", URL.generateUrlRequest(Command.PHONE_LIST, "11", 2));
        assertEquals(BASE + "cmd=featured&cat=44&load=3&last=0", URL.generateUrlRequest(Command.FEATURED, "44", 0));
        assertEquals(BASE + "cmd=vendorphone&load=200&last=0", URL.generateUrlRequest(Command.VENDOR_PHONE, "0", 1));
        assertEquals(BASE + "cmd=search&keyword=lipat&load=20&last=10", URL.generatedSearchUrl(Command.SEARCH, "lipat", 2));
        assertEquals(BASE + "cmd=phonesearch&phone=n7&load=10&last=0", URL.generatedSearchUrl(Command.PHONESEARCH, "n7", 1));
    }

    @Test
    public void detailsAskByCommandAndId() {
        assertEquals(BASE + "cmd=artikeldetail&id=1030", URL.generateDetailUrlRequest(Command.ARTICLE_DETAIL, "1030"));
        assertEquals(BASE + "cmd=phonedetail&id=212", URL.generateDetailUrlRequest(Command.PHONE_DETAILS, "212"));
    }
}
