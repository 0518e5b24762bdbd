/*
 * Robolectric tests of the saved items screen and the local database helpers behind it.
 * savedScreen stores one article and one phone, makes loads fail with port 1 and opens the screen,
 * keeping its controller for the observer test. tab and list find a tab's fragment view through
 * the child fragment manager and wait for its list. Tests open rows into detail screens and delete
 * rows by long press or from the detail menu. They also check that the application's shared models
 * lose their observers when screens are destroyed, and that the helpers order rows, delete them
 * and refuse incomplete inserts.
 */
package com.belnerel.android;

import static com.belnerel.android.PhoneTest.title;
import static com.belnerel.android.GlobalActivity.ActivityType.*;
import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnerel.android.article.fragment.SaveArticleFragment;
import com.belnerel.android.article.model.ScrollableArticleListModel;
import com.belnerel.android.base.BelneRelApplication;
import com.belnerel.android.database.helper.*;
import com.belnerel.android.gadget.SavedPhoneListFragment;
import com.belnerel.android.other.SavedItemsFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.*;
import java.util.function.BooleanSupplier;

public class SavedItemsTest extends AppTestBase {
    /**
     * Prefix for the stored image URLs; the image file name is appended to it.
     */
    static final String IMG = "http://o.gadgetnews.example/timthumb.php?src=http://o.gadgetnews.example/images/";
    static final String NO_ARTICLE = "Tidak ada artikel yang tersimpan", NO_PHONE = "Tidak ada phone yang tersimpan";
    ArticleHelper articles;
    PhoneHelper phones;

    /**
     * Kept so the observer test can pause, stop and destroy the saved screen together with the
     * screens opened from it.
     */
    ActivityController<GlobalActivity> savedController;

    /** Stores article 1003 and phone 212, then opens saved items (as the drawer does) with no server. */
    GlobalActivity savedScreen() throws Exception {
        MainActivity main = launch(MainActivity.class, null);
        articles = new ArticleHelper(main).open();
        articles.insert("1003", "Review Nusafon N7", "2024-05-02", IMG + "a1003.jpg", "<p>Baterai awet</p>", "http://x/1003");
        phones = new PhoneHelper(main).open();
        phones.insert("212", "Nusafon N7 Pro", IMG + "p212.jpg", "http://x/212",
                "[{\"id\":\"123\",\"value\":\"5.499.000\"},{\"id\":\"999\",\"value\":\"IP54\"}]", "5499000", "3849000");
        // Set after the inserts and before the screen opens, so the saved tabs and the details
        // opened from them must work from the database alone.
        useProxyPort(1);
        GlobalActivity.toSavedItem(main, SAVEDITEMS);
        savedController = open(main);
        return savedController.get();
    }

    static View tab(GlobalActivity saved, Class<?> type) {
        Fragment items = saved.getSupportFragmentManager().findFragmentByTag(SavedItemsFragment.FRAGMENT_TAG);
        // The first child fragment of the given type is used, and get() throws when the tab has
        // none, failing the test.
        return items.getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get().getView();
    }

    static ListView list(GlobalActivity saved, Class<?> type) {
        ListView list = tab(saved, type).findViewById(R.id.lv_item);
        // Callers read row 0 right away, so both the adapter and the list's visibility must be in
        // place first.
        waitFor(() -> list.getAdapter() != null && list.getVisibility() == View.VISIBLE);
        return list;
    }

    static void waitForEmptyText(GlobalActivity saved, Class<?> type, String text) {
        View tab = tab(saved, type);
        waitFor(() -> tab.findViewById(R.id.txt_no_saved_article).getVisibility() == View.VISIBLE);
        assertEquals(text, text(tab, R.id.txt_no_saved_article));
    }

    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
    }

    /** Long press on the first row: "Tidak" keeps the item, "Ya" deletes it. */
    static void longPressDelete(ListView list, BooleanSupplier stored) {
        // The listener is called directly with no view, at position 0 and id 0, which is the first
        // row.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // "Tidak" is the negative button: once its dialog has closed, the item must still be
        // stored.
        ask.getButton(BUTTON_NEGATIVE).performClick();
        waitFor(() -> !ask.isShowing());
        assertTrue(stored.getAsBoolean());
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        confirm();
        waitFor(() -> !stored.getAsBoolean());
    }

    @Test
    public void savedItemsOpenWithoutNetworkAndLongPressDeletesAfterAsking() throws Exception {
        GlobalActivity saved = savedScreen();
        ViewGroup strip = (ViewGroup) ((ViewGroup) saved.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals("Article|Phones", ((TextView) strip.getChildAt(0)).getText() + "|" + ((TextView) strip.getChildAt(1)).getText());

        ListView list = list(saved, SaveArticleFragment.class);
        assertEquals("Review Nusafon N7", title(list.getAdapter(), 0, list));
        list.performItemClick(null, 0, 0);
        GlobalActivity article = follow(saved);
        // With loads failing, the stored article still shows with no spinner and its stored HTML
        // loaded into the WebView.
        assertEquals(View.GONE, article.findViewById(R.id.pb_indicator).getVisibility());
        assertEquals("Review Nusafon N7 2024-05-02", text(article, R.id.txt_item_title) + " " + text(article, R.id.txt_item_date));
        WebView content = article.findViewById(R.id.wb_content);
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("<p>Baterai awet</p>"));
        longPressDelete(list, () -> articles.isArticleExist("1003"));
        waitForEmptyText(saved, SaveArticleFragment.class, NO_ARTICLE);

        list = list(saved, SavedPhoneListFragment.class);
        assertEquals("Nusafon N7 Pro", title(list.getAdapter(), 0, list));
        list.performItemClick(null, 0, 0);
        GlobalActivity phone = follow(saved);
        // The saved phone's detail, opened without a server, still yields its HARGA section.
        assertEquals("[Harga Baru: Rp 5.499.000]", PhoneTest.sections(phone).get("HARGA").toString());
        assertEquals("Nusafon N7 Pro", text(phone, R.id.txt_item_title));
        longPressDelete(list, () -> phones.isPhoneExist("212"));
        waitForEmptyText(saved, SavedPhoneListFragment.class, NO_PHONE);
    }

    @Test
    public void deletingOnADetailScreenReloadsTheOpenSavedList() throws Exception {
        GlobalActivity saved = savedScreen(), detail = null;
        // Each pair is a tab's fragment class and the empty text it shows once its only row is
        // gone; the phone tab runs first, so detail is the article screen when the loop ends.
        for (Object[] c : new Object[][] {{SavedPhoneListFragment.class, NO_PHONE}, {SaveArticleFragment.class, NO_ARTICLE}}) {
            ListView list = list(saved, (Class<?>) c[0]);
            list.performItemClick(null, 0, 0);
            detail = follow(saved);
            shadowOf(detail).clickMenuItem(R.id.action_delete);
            confirm();
            waitForEmptyText(saved, (Class<?>) c[0], (String) c[1]);
            // The list read before the deletion now reports no rows, so the open saved list was
            // updated in place.
            assertEquals(0, list.getAdapter().getCount());
        }
        // Saved again from the same screen, the article keeps its stored content.
        detail.findViewById(R.id.fab2).performClick();
        // loadArticle lists newest first, so index 0 is the row just saved again.
        assertEquals("<p>Baterai awet</p>", articles.loadArticle().get(0).desc);
    }

    @Test
    public void closedScreensStopObservingTheSharedModelsAndAPhoneFromTheDatabaseSurvivesRecreation() throws Exception {
        GlobalActivity saved = savedScreen();
        BelneRelApplication app = (BelneRelApplication) saved.getApplication();
        // Index 0 is the saved screen, 1 the article detail and 2 the phone detail, in the order
        // they are opened below.
        List<ActivityController<?>> screens = new ArrayList<>(List.of(savedController));
        for (Class<?> type : List.of(SaveArticleFragment.class, SavedPhoneListFragment.class)) {
            list(saved, type).performItemClick(null, 0, 0);
            screens.add(open(saved));
        }
        screens.get(2).recreate(); // the phone detail builds its menu with no list item and no loaded detail
        ScrollableArticleListModel reader = new ScrollableArticleListModel();
        reader.setListItem(articles.loadArticle());
        // The reader built from the saved articles becomes a fourth screen before the observer
        // counts are checked.
        ScrollableArticleActivity.toScrollableArticleActivity(saved, reader, 0);
        screens.add(open(saved));
        assertTrue(app.getArticleItemModel().countObservers() > 0 && app.getItemPhoneModel().countObservers() > 0);
        for (ActivityController<?> screen : screens) {
            // Each screen goes through pause, stop and destroy in the order Android closes one,
            // and the total observer count must then be zero.
            screen.pause().stop().destroy();
        }
        assertEquals(0, app.getArticleItemModel().countObservers() + app.getItemPhoneModel().countObservers());
    }

    @Test
    public void helpersListNewestFirstDeleteEveryCopyAndRefuseMissingFields() {
        ArticleHelper a = new ArticleHelper(RuntimeEnvironment.getApplication()).open();
        PhoneHelper p = new PhoneHelper(RuntimeEnvironment.getApplication()).open();
        // Id 1 is inserted twice, as A and then as C; each field is its letter with a one-letter
        // prefix, so rows can be told apart in the string below.
        for (String[] r : new String[][] {{"1", "A"}, {"2", "B"}, {"1", "C"}}) {
            a.insert(r[0], r[1], "d" + r[1], "i" + r[1], "c" + r[1], "w" + r[1]);
            p.insert(r[0], r[1], "i" + r[1], "w" + r[1], "n" + r[1], "b" + r[1], "s" + r[1]);
        }
        List<String> rows = new ArrayList<>();
        a.loadArticle().forEach(m -> rows.add(m.id + m.title + m.published + m.image + m.desc + m.weblink));
        p.loadPhone().forEach(m -> rows.add(m.id + m.title + m.image + m.weblink + m.info + m.hargaBaru + m.hargaSecond));
        // Both tables list newest first: the second copy of id 1, then id 2, then the first copy
        // of id 1.
        assertEquals("[1CdCiCcCwC, 2BdBiBcBwB, 1AdAiAcAwA, 1CiCwCnCbCsC, 2BiBwBnBbBsB, 1AiAwAnAbAsA]", rows.toString());
        // Deleting id 1 removes both of its copies, leaving only id 2 in each table.
        a.delete("1");
        p.delete("1");
        assertEquals("false false 1 1", a.isArticleExist("1") + " " + p.isPhoneExist("1") + " "
                + a.loadArticle().size() + " " + p.loadPhone().size());
        // A null content for an article, or a null new price for a phone, makes insert return -1.
        assertEquals(-1, a.insert("3", "t", "d", "i", null, "w"));
        assertEquals(-1, p.insert("3", "t", "i", "w", "[]", null, "s"));
    }
}
