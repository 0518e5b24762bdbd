/*
 * Drives the article detail screen of GlobalActivity, opening it from MainActivity through the
 * same static helper a home card uses. Each test builds an ArticleItemModel by hand and waits for
 * the progress indicator to hide before it reads any views. It then clicks the article rows, the
 * image, the three floating buttons and the delete menu item, and checks the intents that were
 * started, the toasts, the dialog, the saved-article rows and the entries logged under the "ad"
 * tag. The proxy port helpers of the base class make requests fail for the error cases and point
 * the app back at the server afterwards.
 */
package com.belnerel.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belnerel.android.article.fragment.ArticleDetailFragment;
import com.belnerel.android.article.model.ArticleItemModel;
import com.belnerel.android.base.BelneRelApplication;
import com.belnerel.android.database.helper.ArticleHelper;
import com.belnerel.android.gadget.model.ItemPhoneModel;
import com.belnerel.android.helper.AppPreference;
import com.belnerel.android.helper.Constant;
import com.belnerel.android.helper.URL;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Article 1035's detail, opened as a home card opens it, and its actions. */
public class ArticleDetailTest extends AppTestBase {
    /**
     * This is the value of the src parameter in the thumbnail URL built by openDetail, and the
     * photo screen is expected to receive exactly this string.
     */
    private static final String IMG = "http://o.gadgetnews.example/images/a1035.jpg";
    private static final String TITLE = "Merapi Mobile Klaim Pengisian Daya 100 Watt Paling Aman";
    private static final String LINK = "http://o.gadgetnews.example/news/1035/merapi-mobile-klaim";

    /**
     * Only the fields set here are given. The title and date are expected back verbatim in the
     * header views, and the other content comes from loading the article.
     */
    private static GlobalActivity openDetail(String id) throws Exception {
        ArticleItemModel item = new ArticleItemModel();
        item.id = id;
        item.title = TITLE;
        item.published = "17 Desember 2026";
        item.image = "http://o.gadgetnews.example/timthumb.php?src=" + IMG;
        MainActivity main = launch(MainActivity.class, null);
        GlobalActivity.toArticleDetail(main, GlobalActivity.ActivityType.DETAIL_ARTICLE, item, false, false);
        // follow starts the activity that toArticleDetail asked for, and loaded blocks until its
        // first load has ended.
        return loaded(follow(main));
    }

    /**
     * The indicator hides on success and on failure alike, so this wait also serves the error
     * test.
     */
    private static GlobalActivity loaded(GlobalActivity detail) {
        View pb = detail.findViewById(R.id.pb_indicator);
        waitFor(() -> pb.getVisibility() == View.GONE);
        return detail;
    }

    /**
     * The list containers hold one child per article row, in display order.
     */
    private static View row(GlobalActivity a, int list, int i) {
        return ((ViewGroup) a.findViewById(list)).getChildAt(i);
    }

    /**
     * Collects the messages of every entry logged under the tag "ad" during the test, in order, so
     * an empty list means no ad request has ended yet.
     */
    static List<String> adLog() {
        List<String> out = new ArrayList<>();
        ShadowLog.getLogsForTag("ad").forEach(l -> out.add(l.msg));
        return out;
    }

    @Test
    public void detailShowsTheArticleAndItsRowsAndImageOpenTheirScreens() throws Exception {
        GlobalActivity detail = openDetail("1035");
        // Concatenating the two texts checks the title and the date in one assertion.
        assertEquals(TITLE + "17 Desember 2026", text(detail, R.id.txt_item_title) + text(detail, R.id.txt_item_date));
        String html = shadowOf((WebView) detail.findViewById(R.id.wb_content)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<body><p>Merapi Mobile menyebut pengisian cepatnya sudah lolos uji suhu.</p></body>"));
        assertEquals(3, ((ViewGroup) detail.findViewById(R.id.ln_artikel_terkait_items)).getChildCount());
        assertEquals(3, ((ViewGroup) detail.findViewById(R.id.ln_artikel_populer_items)).getChildCount());
        // A click only queues an intent. getNextStartedActivity takes it off the queue, so the
        // later follow sees the related row's intent and not this one or the photo intent.
        row(detail, R.id.ln_artikel_populer_items, 2).performClick();
        assertEquals("1009", ((ArticleItemModel) shadowOf(detail).getNextStartedActivity().getSerializableExtra("article")).id);
        detail.findViewById(R.id.img_item_detail).performClick();
        Intent photo = shadowOf(detail).getNextStartedActivity();
        assertEquals(GlobalActivity.ActivityType.PHOTO_DETAIL, photo.getSerializableExtra(GlobalActivity.KEY_ACTIVITY_TYPE));
        assertEquals(IMG, photo.getStringExtra(GlobalActivity.KEY_PHOTO_DETAIL));
        row(detail, R.id.ln_artikel_terkait_items, 1).performClick();
        // The related article is loaded too, to show that a detail opened from another detail
        // loads its own article.
        GlobalActivity related = loaded(follow(detail));
        assertEquals("Garudatel Gandeng Kampus untuk Riset Kamera Ponsel", text(related, R.id.txt_item_title));
    }

    private static List<ArticleItemModel> saved(GlobalActivity a) {
        return new ArticleHelper(a).open().loadArticle();
    }

    @Test
    public void saveStoresTheArticleOnceAndDeleteAsksRemovesItAndTellsTheSavedList() throws Exception {
        GlobalActivity detail = openDetail("1035");
        // The observer is added to the application-wide model before any click, so the list holds
        // every notice that saving and deleting send.
        List<Object> notices = new ArrayList<>();
        ((BelneRelApplication) detail.getApplication()).getArticleItemModel().addObserver((o, arg) -> notices.add(arg));
        detail.findViewById(R.id.fab2).performClick();
        assertEquals("Artikel tersimpan", ShadowToast.getTextOfLatestToast());
        // A second save of the same article must not add a row; the one-row check below proves it.
        detail.findViewById(R.id.fab2).performClick();
        assertEquals("Artikel sudah tersimpan sebelumnya", ShadowToast.getTextOfLatestToast());
        List<ArticleItemModel> rows = saved(detail);
        assertEquals(1, rows.size());
        assertEquals(LINK, rows.get(0).weblink);
        assertTrue(rows.get(0).desc, rows.get(0).desc.contains("<p>Merapi Mobile menyebut"));

        assertTrue(shadowOf(detail).getOptionsMenu().findItem(R.id.action_delete).isVisible());
        shadowOf(detail).clickMenuItem(R.id.action_delete);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Anda yakin akan menghapus artikel ini?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs pending main-looper work so the deletion's effects are in place before the database
        // and the notices are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, saved(detail).size());
        // Exactly one notice, the deletion key, is expected, so saving sends no notice to this
        // observer.
        assertEquals(List.of(ArticleItemModel.KEY_ARTICLE_DELETED), notices);
        assertFalse(shadowOf(detail).getOptionsMenu().findItem(R.id.action_delete).isVisible());
    }

    /**
     * fab1 starts a chooser, and the ACTION_SEND intent wrapped in it carries the shared subject
     * and text.
     */
    private static Intent shared(GlobalActivity a) {
        a.findViewById(R.id.fab1).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void shareOffersTheTitleAndLinkOfAnArticleAndOfAPhone() throws Exception {
        Intent send = shared(openDetail("1035"));
        assertEquals(TITLE, send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(LINK));

        ItemPhoneModel phone = new ItemPhoneModel();
        phone.id = "201";
        phone.title = "Nusafon N1";
        phone.image = "http://o.gadgetnews.example/timthumb.php?src=p201.jpg";
        phone.weblink = "http://o.gadgetnews.example/hp/201/nusafon-n1";
        MainActivity main = launch(MainActivity.class, null);
        GlobalActivity.toPhoneDetail(main, GlobalActivity.ActivityType.DETAIL_PHONE, URL.Command.PHONE_DETAILS, phone, false);
        GlobalActivity phoneDetail = follow(main);
        ViewGroup specs = (ViewGroup) phoneDetail.findViewById(R.id.ln_phone_detail_spec);
        // The wait for spec rows makes sure the phone details have loaded before sharing.
        waitFor(() -> specs.getChildCount() > 0);
        send = shared(phoneDetail);
        assertEquals("Phone specification", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // For a phone, the text is the web link, two newlines, then the title, while the subject
        // is fixed.
        assertEquals(phone.weblink + "\n\nNusafon N1", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void commentsOpenDisqusForTheArticlesIdentifier() throws Exception {
        GlobalActivity detail = openDetail("1035");
        detail.findViewById(R.id.fab3).performClick();
        DisqusActivity comments = follow(detail);
        String html = shadowOf((WebView) comments.findViewById(R.id.wb_disqus)).getLastLoadDataWithBaseURL().data;
        // The identifier is "article_" followed by the article id, and the page URL is the article
        // link.
        assertTrue(html, html.contains("var disqus_identifier = 'article_1035';var disqus_url = '" + LINK + "';"));
    }

    @Test
    public void everyFifthDetailOpenedOutsideACategoryRequestsAnInterstitialAndNoAdShows() throws Exception {
        GlobalActivity detail = openDetail("1035");
        // openDetail already counted one opening. Each pass checks the count and the empty ad log,
        // then opens a related article, so after four passes the count reaches 5.
        for (int opened = 1; opened < 5; opened++) {
            assertEquals(opened, new AppPreference(detail).getArticleCount());
            assertEquals(List.of(), adLog());
            row(detail, R.id.ln_artikel_terkait_items, 0).performClick();
            detail = loaded(follow(detail));
        }
        assertEquals(5, new AppPreference(detail).getArticleCount());
        // Only the fifth opening leads to an interstitial request, which shows up as one "ad" log
        // entry.
        waitFor(() -> !adLog().isEmpty());
        assertEquals(List.of("Ad Interstitial failed : 3"), adLog());
        assertEquals(View.GONE, detail.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void unknownOrUnreachableArticleShowsTheErrorTextAndNoComments() throws Exception {
        GlobalActivity unknown = openDetail("9999");
        assertEquals(View.VISIBLE, unknown.findViewById(R.id.txt_error_message).getVisibility());
        unknown.findViewById(R.id.fab3).performClick();
        assertEquals("Identifier is not valid", ShadowToast.getTextOfLatestToast());

        // The proxy is switched back right after openDetail returns, since openDetail has already
        // waited for the load to end.
        useProxyPort(deadPort());
        GlobalActivity failed = openDetail("1035");
        useProxyPort(server.port());
        View error = failed.findViewById(R.id.txt_error_message);
        View content = failed.findViewById(R.id.pl_main_content);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(Constant.GENERAL_ERROR, ShadowToast.getTextOfLatestToast());
        ArticleDetailFragment fragment = (ArticleDetailFragment) failed.getSupportFragmentManager().findFragmentByTag(ArticleDetailFragment.FRAGMENT_TAG);
        // A refresh while the server is unreachable must also stop the pull-to-refresh spinner.
        failing(fragment::onRefresh);
        assertFalse(pulling(failed));
        // A refresh with the server reachable again must bring the content back and hide the error
        // text.
        fragment.onRefresh();
        waitFor(() -> content.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, error.getVisibility());
    }
}
