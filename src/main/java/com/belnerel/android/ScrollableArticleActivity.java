/*
 * Shows a list of articles from the intent as swipeable pages and keeps a "current/total" counter
 * in the action bar menu. onCreate runs its steps in order: it registers as an observer of the
 * application's article model, reads the list and start position, and finds the ViewPager. It then
 * fills the adapter, jumps to the start page and attaches the page listener. The counter text is
 * held in itemTitle and shown by the menu item found in onPrepareOptionsMenu, and the page
 * listener changes it as pages change.
 */
package com.belnerel.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.belnerel.android.adapter.ScrollableArticleFragmentAdapter;
import com.belnerel.android.article.model.ArticleItemModel;
import com.belnerel.android.article.model.ScrollableArticleListModel;
import com.belnerel.android.base.BaseActivity;
import com.belnerel.android.base.BelneRelApplication;

import java.util.LinkedList;
import java.util.Observable;
import java.util.Observer;

public class ScrollableArticleActivity extends BaseActivity implements Observer {
    private ViewPager pager;
    private ScrollableArticleListModel articles;
    private ScrollableArticleFragmentAdapter adapter;
    private BelneRelApplication application;
    private LinkedList<ArticleItemModel> listItem;
    public static String KEY_LIST_ARTICLE = "listArticle";
    public static String KEY_POSITION = "position";
    /**
     * 1-based number of the page shown, used to build the counter text.
     */
    private int currentPosition;
    private String itemTitle = "";
    private int position;
    private MenuItem counter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrollable_articles);
        setUpActionBar("Berita Gadget");
        initLib();
        initIntent();
        initUI();
        initProcess();
        initEvent();
    }

    @Override
    public void initLib() {
        super.initLib();
        // This empty list is replaced by the intent's list in initProcess.
        listItem = new LinkedList<ArticleItemModel>();
        application = (BelneRelApplication) getApplication();
        // The registration is undone in onDestroy, so the application's model does not keep
        // referring to this activity after it is gone.
        application.getArticleItemModel().addObserver(this);
    }

    @Override
    public void initIntent() {
        super.initIntent();
        articles = (ScrollableArticleListModel) getIntent().getSerializableExtra(KEY_LIST_ARTICLE);
        position = getIntent().getIntExtra(KEY_POSITION, 0);
    }

    @Override
    public void initUI() {
        super.initUI();
        pager = (ViewPager) findViewById(R.id.pager);
    }

    @Override
    public void initProcess() {
        super.initProcess();

        listItem = articles.getListItem();
        // With start position 0 and 10 articles the counter reads "1/10".
        currentPosition = position + 1;
        itemTitle = currentPosition + "/" + listItem.size();
        adapter = new ScrollableArticleFragmentAdapter(getSupportFragmentManager());
        adapter.setListArticle(listItem);
        pager.setAdapter(adapter);
        pager.setCurrentItem(position);

        // Asks for the menu to be prepared again, so onPrepareOptionsMenu shows the newly computed
        // counter.
        supportInvalidateOptionsMenu();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position is 0-based. Page 2 of 10 shows "3/10".
                currentPosition = position + 1;
                itemTitle = currentPosition + "/" + listItem.size();
                // counter is only assigned in onPrepareOptionsMenu, so this relies on the menu
                // having been prepared before the first page change.
                counter.setTitle(itemTitle);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageScrollStateChanged(int state) {}
           });
    }

    @Override
    public void update(Observable observable, Object data) {}

    public static void toScrollableArticleActivity(Activity activity, ScrollableArticleListModel articles, int position) {
        Intent intent = new Intent(activity, ScrollableArticleActivity.class);
        intent.putExtra(KEY_LIST_ARTICLE, articles);
        intent.putExtra(KEY_POSITION, position);
        // position is the 0-based page to open first; the list must be non-null, because
        // initProcess reads it without a check.
        activity.startActivityForResult(intent, 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_scrollable, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Keeps the menu item so the page listener can retitle it without rebuilding the menu.
        counter = menu.findItem(R.id.action_position);
        counter.setTitle(itemTitle);
        return true;
    }

    @Override
    protected void onDestroy() {
        application.getArticleItemModel().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }
}
