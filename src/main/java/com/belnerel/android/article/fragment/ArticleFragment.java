/*
 * Shows a paged list of articles fetched with Volley, either for a category under a command or for
 * a search keyword, with pull-to-refresh and a footer button that requests the next page.
 * initRequest builds the URL from the command, the category id or keyword, and page.
 * parsingResponse decodes the JSON with gson, drops filtered items, adds the rest to listItem and
 * sets a new ArticleAdapter when any remain. Two flags steer the flow: isLoadmore chooses between
 * the full-list and footer loading states and between clearing and appending, and isRefresh sends
 * the next request back to page 1. Category, command and keyword survive recreation through the
 * saved-instance bundle, and a tapped row opens ScrollableArticleActivity with the whole list and
 * its position.
 */
package com.belnerel.android.article.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.belnerel.android.GlobalActivity;
import com.belnerel.android.R;
import com.belnerel.android.ScrollableArticleActivity;
import com.belnerel.android.adapter.ArticleAdapter;
import com.belnerel.android.article.model.ArticleCategoryModel;
import com.belnerel.android.article.model.ArticleItemModel;
import com.belnerel.android.article.model.BaseArticleModel;
import com.belnerel.android.article.model.ScrollableArticleListModel;
import com.belnerel.android.base.BaseFragment;
import com.belnerel.android.base.VolleySingleton;
import com.belnerel.android.helper.URL;
import com.belnerel.android.helper.URL.Command;
import com.belnerel.android.helper.Utils;
import com.belnerel.android.search.SearchFragment;

import java.util.LinkedList;

public class ArticleFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    public static String FRAGMENT_TAG = "ArticleFragment";
    public ArticleCategoryModel category = null;
    public Command command = null;
    public String keyword = null;
    /**
     * These are the bundle keys under which onSaveInstanceState stores category, command and
     * keyword, and from which onCreate reads them back.
     */
    private String KEY_CATEGORY = "category";
    private String KEY_COMMAND = "command";
    private String KEY_KEYWORD = "keyword";
    private AdView adView;
    /**
     * Created in initLib, which onActivityCreated runs before initRequest reads its size. Each
     * successful parse sets a new adapter over it, and a row click passes it whole to the
     * scrolling activity.
     */
    private LinkedList<ArticleItemModel> listItem;
    private LinearLayout lnLoadmore;
    private boolean isLoadmore;
    private ListView lvItem;
    private ProgressBar pbIndicator;
    private Button btnLoadmore;
    private TextView txtLoadmore;
    private SwipeRefreshLayout swRefresh;
    /**
     * One-based page for the next request. It advances after every parse that yields a non-null
     * list and goes back to 1 only when isRefresh is set.
     */
    private int page = 1;
    /**
     * The row to select after a load-more, derived as the list size minus URL.BASE_LOADED_ITEMS.
     */
    private int currentPosition = 0;
    private boolean isRefresh = false;

    public ArticleAdapter articleAdapter = null;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public ArticleCategoryModel getCategory() {
        return category;
    }

    public void setCategory(ArticleCategoryModel category) {
        this.category = category;
    }

    public Command getCommand() {
        return command;
    }

    public void setCommand(Command command) {
        this.command = command;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A bundle is present only when the fragment is recreated, and any key missing from it
        // reads back as null.
        if (savedInstanceState != null) {
            // Restore the state after the activity has been destroyed.
            if (savedInstanceState.containsKey(KEY_CATEGORY) || savedInstanceState.containsKey(KEY_COMMAND) || savedInstanceState.containsKey(KEY_KEYWORD)) {
                setCategory((ArticleCategoryModel) savedInstanceState.getSerializable(KEY_CATEGORY));
                setCommand((Command) savedInstanceState.getSerializable(KEY_COMMAND));
                setKeyword(savedInstanceState.getString(KEY_KEYWORD));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_arcticle, container, false);
        initUI(view);

        // Add the options menu if not searching
        if (getCommand() != Command.SEARCH)
            setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters here: initLib must create listItem before initRequest reads it, and by
        // this point onCreateView has found every view that the request and the listeners use.
        initLib();
        initRequest();
        initEvent();
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);
        lvItem = (ListView) view.findViewById(R.id.lv_item);
        pbIndicator = (ProgressBar) view.findViewById(R.id.pb_indicator);
        swRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swRefresh);
        swRefresh.setOnRefreshListener(this);
        swRefresh.setRefreshing(false);
        swRefresh.setColorSchemeResources(R.color.material_red_500, R.color.material_blue_500, R.color.material_lime_500, R.color.material_green_500, R.color.material_pink_500);

        // Add the loadmore button below the listview items
        initLoadmoreUI(lvItem);

        adView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // A new ad request is made each time the view is created.
        adView.loadAd(adRequest);
    }

    @Override
    public void initLoadmoreUI(ListView lv) {
        super.initLoadmoreUI(lv);

        // The footer gets its click listener before it is added, and it is added here, before
        // parsingResponse first calls setAdapter.
        View footer = getActivity().getLayoutInflater().inflate(R.layout.view_loadmore, null);
        btnLoadmore = (Button) footer.findViewById(R.id.btn_loadmore);
        lnLoadmore = (LinearLayout) footer.findViewById(R.id.ln_loadmore);
        txtLoadmore = (TextView) footer.findViewById(R.id.txt_loadmore);

        initLoadmoreEvent();

        lv.addFooterView(footer);
    }

    @Override
    public void initEvent() {
        super.initEvent();

        lvItem.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only allow pull-to-refresh when the list is scrolled to the very top
                int topRowVerticalPosition = (lvItem == null || lvItem.getChildCount() == 0) ?
                        0 : lvItem.getChildAt(0).getTop();
                // A negative getTop means the first row is partly scrolled off. An empty list
                // counts as top 0, so refresh stays enabled.
                swRefresh.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);
            }
        });

        lvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The activity receives the whole listItem and the tapped position; article rows
                // come before the footer, so the position indexes listItem directly.
                ScrollableArticleListModel articleListModel = new ScrollableArticleListModel();
                articleListModel.setListItem(listItem);
                ScrollableArticleActivity.toScrollableArticleActivity(getActivity(), articleListModel, position);
            }
        });
    }

    @Override
    public void initLoadmoreEvent() {
        super.initLoadmoreEvent();
        btnLoadmore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The flag makes the request append rather than clear. It is cleared after a parse
                // that leaves items in the list, or by a refresh, so a load-more following a failed
                // one still appends.
                isLoadmore = true;
                initRequest();
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_search is handled here; it opens the article search, and every item still
        // reaches the default handling.
        int id = item.getItemId();

        if (id == R.id.action_search)
            GlobalActivity.toSearch(getActivity(), GlobalActivity.ActivityType.SEARCH, SearchFragment.SearchType.ARTICLE);

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initLib() {
        super.initLib();
        // A new empty list is made each time the activity is created, so the first request starts
        // from nothing.
        listItem = new LinkedList<ArticleItemModel>();
    }

    @Override
    public void initRequest() {
        super.initRequest();

        // Check if load more or just a normal request
        if (!isLoadmore) {
            // A normal request empties listItem and shows the full-list loading state, while a
            // load-more keeps the list and only switches the footer to loading.
            if (listItem.size() > 0) {
                listItem.clear();
            }
            setViewVisibility(ViewVisibility.START, lvItem, pbIndicator);
        } else {
            setViewLoadmoreVisibility(ViewVisibility.START, lnLoadmore, btnLoadmore, txtLoadmore);
        }

        // Reset the page to 1 on refresh
        if (isRefresh)
            page = 1;

        String url = "";
        // Check the fragment command
        if (getCommand() == Command.SEARCH) {
            // A search builds its URL from the keyword and ignores the category.
            url = URL.generatedSearchUrl(getCommand(), getKeyword(), page);
        } else {
            // Every other command needs a non-null category, because its id goes into the URL
            // along with the page.
            url = URL.generateUrlRequest(getCommand(), getCategory().getId(), page);
        }

        // Volley delivers both listeners on the main thread, so they can touch views directly.
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parsingResponse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The view, or only the footer of a load-more, switches to the failed state even
                // when the fragment is detached, and a pull ends. Messages need an activity, so
                // they are shown only while the fragment is added.
                if (!isLoadmore) {
                    setViewVisibility(ViewVisibility.FAIL, lvItem, pbIndicator);
                } else {
                    setViewLoadmoreVisibility(ViewVisibility.FAIL, lnLoadmore, btnLoadmore, txtLoadmore);
                }
                // Clearing isRefresh means a retry does not reset page, and because page advances
                // only on success, the same page is requested again.
                isRefresh = false;
                swRefresh.setRefreshing(false);
                if (isAdded()) {
                    Utils.printLog(getActivity(), "GET DATA ARTICLE", error.getMessage());
                    Utils.showErrorMessage(getActivity());
                }
            }
        });
        // The request goes onto the queue held by VolleySingleton, and its result arrives later
        // through parsingResponse.
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(request);
    }

    @Override
    public void parsingResponse(String response) {
        super.parsingResponse(response);
        try {
            // The body passes through Utils.getStringJson before gson maps it. Any exception here
            // or below, such as from a null type, lands in the catch and shows the full-list
            // failure state.
            BaseArticleModel articleModel = gson.fromJson(Utils.getStringJson(getActivity(), response), BaseArticleModel.class);
            if (articleModel != null) {

                if (!isLoadmore) {
                    setViewVisibility(ViewVisibility.SUCCESS, lvItem, pbIndicator);
                } else {
                    setViewLoadmoreVisibility(ViewVisibility.SUCCESS, lnLoadmore, btnLoadmore, txtLoadmore);
                }

                // Here isRefresh is cleared only while the spinner is showing.
                if (swRefresh.isRefreshing()) {
                    isRefresh = false;
                    swRefresh.setRefreshing(false);
                }

                // A null list still leaves the views in the success state, but page does not
                // advance and isLoadmore stays set.
                if (articleModel.articleListModel.list != null) {
                    // Skip items of type "1"
                    if (isLoadmore) {
                        // Both branches append to the end. On a normal request the list was
                        // emptied in initRequest, so the result replaces the old items.
                        for (int i = 0; i < articleModel.articleListModel.list.size(); i++) {
                            if (!articleModel.articleListModel.list.get(i).type.equals("1")) {
                                listItem.addLast(articleModel.articleListModel.list.get(i));
                            }
                        }
                    } else {
                        for (int i = 0; i < articleModel.articleListModel.list.size(); i++) {
                            if (!articleModel.articleListModel.list.get(i).type.equals("1")) {
                                listItem.add(articleModel.articleListModel.list.get(i));
                            }
                        }
                    }


                    // Used only for the load-more selection below, which lands one row before this
                    // index.
                    currentPosition = listItem.size() - URL.BASE_LOADED_ITEMS;

                    // Advance the page parameter
                    page++;

                    // page has already advanced even if every item was filtered out; an empty list
                    // then only shows a toast.
                    if (listItem.size() > 0) {
                        // A new adapter over listItem is set on each parse that leaves items.
                        ArticleAdapter articleAdapter = new ArticleAdapter(getActivity(), listItem, false);
                        lvItem.setAdapter(articleAdapter);

                        // Keep the scroll position near the newly loaded items
                        if (isLoadmore) {
                            // After a load-more, the selection goes one row before currentPosition
                            // and isLoadmore is cleared here; a normal load scrolls back to the
                            // top.
                            lvItem.setSelection(currentPosition - 1);
                            isLoadmore = false;
                        } else {
                            lvItem.setSelection(0);
                        }

                        articleAdapter.notifyDataSetChanged();
                    } else {
                        Utils.printToast(getActivity(), "Tidak ada artikel yang ditemukan");
                    }

                }
            } else {
                Utils.printToast(getActivity(), "No data available");
            }
        } catch (Exception e) {
            // Any failure in parsing or binding switches the whole list to the failed state, even
            // during a load-more, and logs the message.
            setViewVisibility(ViewVisibility.FAIL, lvItem, pbIndicator);
            Utils.printLog(getActivity(), "ARTICLE PARSING", e.getMessage());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on every hide or show and needs a non-null category for its name.
        getActivity().getActionBar().setTitle(getCategory().getName());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved before the call to super; null values are stored too and come back as null in
        // onCreate.
        outState.putSerializable(KEY_CATEGORY, getCategory());
        outState.putSerializable(KEY_COMMAND, getCommand());
        outState.putString(KEY_KEYWORD, getKeyword());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRefresh() {
        swRefresh.setRefreshing(true);
        // Setting this flag makes the next request start from page 1, and a refresh after a failed
        // load-more starts the list again instead of appending.
        isRefresh = true;
        isLoadmore = false;
        // Sets the footer to the same state a successful load leaves it in, before the list
        // reloads.
        setViewLoadmoreVisibility(ViewVisibility.SUCCESS, lnLoadmore, btnLoadmore, txtLoadmore);
        initRequest();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports an activity start to Google Analytics on each resume.
        GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
    }
}
