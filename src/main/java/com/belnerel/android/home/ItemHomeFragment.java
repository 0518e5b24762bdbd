/*
 * Shows a pull-to-refresh list of articles fetched from a URL that the owner sets with setUrl.
 * onActivityCreated calls initRequest, which hides the empty message and has getArticles show the
 * progress bar and send a GET. The response goes to parsingResponse, which replaces listArticle
 * and sets a new HomeNewRecyclerAdapter, while every failure ends in showEmptyView. A swipe calls
 * onRefresh, which reruns the same request, and a scroll listener allows the swipe only at the top
 * of the list.
 */
package com.belnerel.android.home;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.belnerel.android.GlobalActivity;
import com.belnerel.android.R;
import com.belnerel.android.article.model.ArticleItemModel;
import com.belnerel.android.article.model.BaseArticleModel;
import com.belnerel.android.base.BaseFragment;
import com.belnerel.android.base.VolleySingleton;
import com.belnerel.android.helper.Utils;
import com.belnerel.android.home.adapter.HomeNewRecyclerAdapter;

import java.util.LinkedList;

public class ItemHomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{

    private RecyclerView rvItem;
    /**
     * Items kept from the last response; the adapter is built on this same list.
     */
    private LinkedList<ArticleItemModel> listArticle;
    private HomeNewRecyclerAdapter adapter;

    private SwipeRefreshLayout swRefresh;

    private ProgressBar indicator;

    private TextView txtEmptyArticle;

    /**
     * Address of the feed. It must be set before onActivityCreated, because initRequest passes it
     * to the request unchanged.
     */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url){
        this.url = url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLib();
    }

    @Override
    public void initLib() {
        super.initLib();

        listArticle = new LinkedList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_home, container, false);
        initUI(view);
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initRequest();
        initEvent();
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);

        rvItem = (RecyclerView) view.findViewById(R.id.rv_item);
                // setHasFixedSize lets the RecyclerView skip re-measuring itself when the
                // adapter's contents change; the linear manager lays rows out vertically.
                rvItem.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                rvItem.setLayoutManager(llm);
        indicator = (ProgressBar) view.findViewById(R.id.indicator);
        txtEmptyArticle = (TextView) view.findViewById(R.id.txt_empty_article);

        swRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swRefresh);
        // This fragment handles the swipe in onRefresh; the spinner starts off and cycles through
        // five colours when shown.
        swRefresh.setOnRefreshListener(this);
        swRefresh.setRefreshing(false);
        swRefresh.setColorSchemeResources(
                R.color.material_red_500,
                R.color.material_blue_500,
                R.color.material_lime_500,
                R.color.material_green_500,
                R.color.material_pink_500
        );

    }

    @Override
    public void initRequest() {
        super.initRequest();

        // Clears the message a previous failure left visible before trying again.
        txtEmptyArticle.setVisibility(View.GONE);

        getArticles(getUrl());

    }

    @Override
    public void initEvent() {
        super.initEvent();

        rvItem.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pull-to-refresh only while the list is scrolled to the top
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ?
                        0 : recyclerView.getChildAt(0).getTop();
                // Example: once the list is scrolled so the first child's top sits at -40 px, the
                // swipe is disabled; back at 0 it is enabled again. With no children the value is
                // 0, so an empty list can still be pulled.
                swRefresh.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    private void getArticles(String url){

        // The list is hidden while loading; parsingResponse shows it again, or showEmptyView keeps
        // it hidden.
        indicator.setVisibility(View.VISIBLE);
        rvItem.setVisibility(View.GONE);

        StringRequest request = new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parsingResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showEmptyView();
                    }
                }
        );

        VolleySingleton.getInstance(getActivity()).addToRequestQueue(request);
    }

    @Override
    public void parsingResponse(String response) {
        super.parsingResponse(response);

        if(listArticle.size() >0) listArticle.clear();

        indicator.setVisibility(View.GONE);
        rvItem.setVisibility(View.VISIBLE);
        if(swRefresh.isRefreshing()) swRefresh.setRefreshing(false);

        try {
            BaseArticleModel articleModel = gson.fromJson(Utils.getStringJson(getActivity(), response), BaseArticleModel.class);

            if (articleModel != null) {

                if (articleModel.articleListModel.list.size() > 0){
                    for(int i=0; i<articleModel.articleListModel.list.size(); i++) {
                        if(!articleModel.articleListModel.list.get(i).type.equals("1"))
                            listArticle.add(articleModel.articleListModel.list.get(i));
                    }

                    // A new adapter and animator are set on every load instead of updating the old
                    // adapter.
                    adapter = new HomeNewRecyclerAdapter(getActivity(), listArticle);
                    rvItem.setAdapter(adapter);
                    rvItem.setItemAnimator(new DefaultItemAnimator());
                }
                else {
                    showEmptyView();
                }
            }
            else{
                showEmptyView();
            }
        } catch (Exception e) {
            showEmptyView();
        }

    }

    /**
     * The empty message replaces both the progress bar and the list, and a pull ends.
     */
    private void showEmptyView(){
        swRefresh.setRefreshing(false);
        txtEmptyArticle.setVisibility(View.VISIBLE);
        indicator.setVisibility(View.GONE);
        rvItem.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        swRefresh.setRefreshing(true);
        initRequest();
    }

    @Override
    public void onResume() {
        super.onResume();
        GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.action_search){
            GlobalActivity.toSearch(
                    getActivity(),
                    GlobalActivity.ActivityType.SEARCH,
                    null
            );
        }
        return super.onOptionsItemSelected(item);
    }
}
