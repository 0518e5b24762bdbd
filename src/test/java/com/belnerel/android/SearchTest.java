package com.belnerel.android;

import static com.belnerel.android.GlobalActivity.ActivityType.*;
import static com.belnerel.android.helper.URL.Command.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import com.belnerel.android.article.fragment.ArticleFragment;
import com.belnerel.android.article.model.ArticleCategoryModel;
import com.belnerel.android.gadget.PhoneListFragment;
import com.belnerel.android.helper.URL;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class SearchTest extends AppTestBase {

    static void search(GlobalActivity s, int type, String keyword) {
        if (type != 0) {
            s.findViewById(type).performClick();
        }
        EditText edt = s.findViewById(R.id.edt_search_keyword);
        edt.setText(keyword);
        edt.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    static String checked(GlobalActivity s) {
        return ((RadioButton) s.findViewById(R.id.rb_search_article)).isChecked() + " "
                + ((RadioButton) s.findViewById(R.id.rb_search_phone)).isChecked();
    }

    static List<String> results(GlobalActivity s, String tag, int listId) {
        Adapter[] a = new Adapter[1];
        waitFor(() -> {
            Fragment f = s.getSupportFragmentManager().findFragmentByTag(tag);
            AbsListView lv = f == null || f.getView() == null ? null : f.getView().findViewById(listId);
            return lv != null && (a[0] = lv.getAdapter()) != null;
        });
        List<String> titles = new ArrayList<>();
        for (int i = 0; a[0].getItem(i) != null; i++) { // up to the load-more footer
            titles.add(PhoneTest.title(a[0], i, s.findViewById(R.id.search_container)));
        }
        return titles;
    }

    @Test
    public void keywordWithArtikelOrPhoneShowsMatchingArticlesOrPhones() throws Exception {
        MainActivity main = launch(MainActivity.class, null);
        ArticleCategoryModel news = new ArticleCategoryModel();
        news.setName("News");
        news.setId("48");
        GlobalActivity.toGlobalActivity(main, LIST_ARTICLE, RUBRIK, news);
        GlobalActivity list = follow(main);
        shadowOf(list).clickMenuItem(R.id.action_search);
        GlobalActivity s = follow(list);
        assertEquals("Pencarian: true false", s.getSupportActionBar().getTitle() + ": " + checked(s));

        search(s, 0, "Nusafon N7"); // article 1011 matches too, but is of type "1"
        assertEquals("[Review Nusafon N7: Baterai Awet, Kamera Cukup]",
                results(s, ArticleFragment.FRAGMENT_TAG, R.id.lv_item).toString());
        search(s, R.id.rb_search_phone, "Nusafon N7");
        assertEquals("[Nusafon N7 Pro, Nusafon N7]", results(s, PhoneListFragment.FRAGMENT_TAG, R.id.gv_phonelist).toString());
        assertNull(s.getSupportFragmentManager().findFragmentByTag(ArticleFragment.FRAGMENT_TAG));
    }

    @Test
    public void emptyKeywordOrMissingTypeGivesItsToastAndNoSearch() throws Exception {
        MainActivity main = launch(MainActivity.class, null);
        shadowOf(main).clickMenuItem(R.id.action_search); // the home tabs open search with no type
        GlobalActivity s = follow(main);
        assertEquals("false false", checked(s));
        search(s, 0, "   ");
        assertEquals("Silakan masukan keyword", ShadowToast.getTextOfLatestToast());
        search(s, 0, "Merapi");
        assertEquals("Silakan pilih katgeori pencarian", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ViewGroup) s.findViewById(R.id.search_container)).getChildCount());
    }
}
