/*
 * Builds a home screen from four featured article feeds fetched with Volley. The news items go
 * into a swipeable pager, and the review, tips and gadget items go into vertical lists.
 * onActivityCreated calls initRequest, which empties earlier results, hides the scrolling content
 * behind a progress bar and starts a chain. In that chain each step's parser or error listener
 * starts the next, so each request is sent only after the previous feed has answered or failed.
 * The per-section lists are fields filled by the parsers and read by addItemView and the pager
 * adapter. Text links and the search menu item open other screens through GlobalActivity.
 */
package com.belnerel.android.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belnerel.android.GlobalActivity;
import com.belnerel.android.R;
import com.belnerel.android.article.model.ArticleCategoryModel;
import com.belnerel.android.article.model.ArticleItemModel;
import com.belnerel.android.article.model.BaseArticleModel;
import com.belnerel.android.base.BaseFragment;
import com.belnerel.android.base.VolleySingleton;
import com.belnerel.android.helper.URL;
import com.belnerel.android.helper.Utils;
import com.belnerel.android.home.adapter.HomeFragmentPageAdapter;
import com.viewpagerindicator.LinePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {

    private ScrollView scHomeContent;
    /**
     * Each "view all" link opens the full list of the category its section is fetched from, and is
     * wired up in initEvent.
     */
    private TextView txtViewMoreGadget;
    private TextView txtViewMoreReview;
    private TextView txtViewMoreTipsApps;
    /**
     * Containers that addItemView fills with one inflated row per article; clearAllCollections
     * empties them before a new load.
     */
    private LinearLayout lnGadget;
    private LinearLayout lnReview;
    private LinearLayout lnTips;
    /**
     * Pager showing the filtered news items; it is hidden when the news step fails or keeps no
     * items.
     */
    private ViewPager pager;
    /**
     * Line indicator bound to the pager once the pager has an adapter; its colours come from the
     * red and grey resources.
     */
    private LinePageIndicator pageIndicator;

    /**
     * Filtered items of each section, created once per fragment instance in initLib and emptied by
     * clearAllCollections at the start of every load. The row click listeners read these lists by
     * index, so they must keep the same contents while the rows are shown.
     */
    private List<ArticleItemModel> listItemGadget;
    private List<ArticleItemModel> listItemNews;
    private List<ArticleItemModel> listItemReview;
    private List<ArticleItemModel> listItemTips;
    private List<ArticleItemModel> listItemRekom;

    /**
     * Progress bar shown while the chain of requests runs.
     */
    private ProgressBar indicator;

    /**
     * Pager adapter, replaced with a new instance each time the news step finds items.
     */
    private HomeFragmentPageAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initLib();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        initUI(view);
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void initLib() {
        super.initLib();
        listItemGadget = new ArrayList<>();
        listItemNews = new ArrayList<>();
        listItemReview = new ArrayList<>();
        listItemTips = new ArrayList<>();
        listItemRekom = new ArrayList<>();
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);
        scHomeContent = (ScrollView) view.findViewById(R.id.sc_content);
        pager = (ViewPager)view.findViewById(R.id.pager);
        indicator = (ProgressBar) view.findViewById(R.id.pb_indicator);
        txtViewMoreGadget = (TextView) view.findViewById(R.id.txt_home_gadget_view_all);
        txtViewMoreReview = (TextView) view.findViewById(R.id.txt_home_review_view_all);
        txtViewMoreTipsApps = (TextView) view.findViewById(R.id.txt_home_tips_and_apps_view_all);
        lnGadget = (LinearLayout) view.findViewById(R.id.ln_home_gadget);
        lnReview = (LinearLayout) view.findViewById(R.id.ln_home_review);
        lnTips= (LinearLayout) view.findViewById(R.id.ln_home_tips_and_apps);
        pageIndicator = (LinePageIndicator)view.findViewById(R.id.indicator);
        // The indicator's colours are read from the activity's resources, so the fragment must
        // already be attached here.
        pageIndicator.setSelectedColor(getActivity().getResources().getColor(R.color.red));
        pageIndicator.setUnselectedColor(getActivity().getResources().getColor(R.color.grey));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initRequest();

        initEvent();
    }

    @Override
    public void initRequest() {
        super.initRequest();

        clearAllCollections();

        // The whole scroll area stays hidden behind the progress bar until the last step of the
        // chain, the gadget step, shows it.
        scHomeContent.setVisibility(View.GONE);
        indicator.setVisibility(View.VISIBLE);

        getFeaturedNews();

    }

    /**
     * Empties each list that holds items and removes the rows addItemView inflated from it; an
     * empty or null list is skipped. The news list has no rows to remove, because its items are
     * shown through the pager adapter, which the next successful news step replaces.
     */
    private void clearAllCollections(){
        if(listItemGadget != null && listItemGadget.size()>0) {
            listItemGadget.clear();
            lnGadget.removeAllViews();
        }
        if(listItemNews != null && listItemNews.size()>0) {
            listItemNews.clear();
        }
        if(listItemReview != null && listItemReview.size()>0) {
            listItemReview.clear();
            lnReview.removeAllViews();
        }
        if(listItemTips != null && listItemTips.size()>0) {
            listItemTips.clear();
            lnTips.removeAllViews();
        }
        if(listItemRekom != null && listItemRekom.size()>0) {
            listItemRekom.clear();
            lnTips.removeAllViews();
        }
    }

    // The featured sections load one after another: news, review, tips, gadget.
    private void getFeaturedNews(){

        // The feed URL is built from the FEATURED command, the second column of row 2 of
        // URL.category, and 0 as the last argument. The review, tips and gadget steps use rows 3,
        // 4 and 7 the same way.
        String url = URL.generateUrlRequest(
                URL.Command.FEATURED,
                URL.category[2][1],
                0
        );

        // Volley calls one of the two listeners when the GET ends; either way the chain moves on
        // to the review step.
        StringRequest request = new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parsingFeaturedNewsResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // If the news request fails, the pager is hidden and the review step still
                        // follows.
                        pager.setVisibility(View.GONE);
                        getFeaturedReview();
                    }
                }
        );

        // The request goes onto the app-wide queue held by VolleySingleton, and this method
        // returns at once.
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(request);
    }

    /**
     * Turns the news response into pager pages. The raw text is first passed through
     * Utils.getStringJson and then read by the inherited gson into a BaseArticleModel. Example:
     * three items typed "2", "1" and "3" leave two items in listItemNews, so the pager gets two
     * pages.
     */
    protected void parsingFeaturedNewsResponse(String response) {

        try{
            // Any exception while parsing or filtering hides this section, and the later steps are
            // still requested.
            BaseArticleModel articleModel = gson.fromJson(Utils.getStringJson(getActivity(), response), BaseArticleModel.class);

            if (articleModel!=null){
                for (int i=0; i<articleModel.articleListModel.list.size(); i++){
                    // Items whose type is "1" are left out of every section. A null type throws,
                    // and the catch below hides the section.
                    if (!articleModel.articleListModel.list.get(i).type.equals("1"))
                        listItemNews.add(articleModel.articleListModel.list.get(i));
                }


                if (listItemNews.size()>0) {
                    // The adapter is built on the child fragment manager, so fragments it adds
                    // belong to this fragment. The indicator is bound after setAdapter because it
                    // reads the pager's adapter.
                    adapter = new HomeFragmentPageAdapter(getChildFragmentManager());
                    adapter.setListArticle(listItemNews);
                    pager.setAdapter(adapter);
                    pageIndicator.setViewPager(pager);
                }
                else pager.setVisibility(View.GONE);
            }
            else {
                pager.setVisibility(View.GONE);
            }
        }catch (Exception e){
            pager.setVisibility(View.GONE);
        }

        // The next section is requested only after this one has ended, which keeps the fixed
        // order news, review, tips, gadget.
        getFeaturedReview();
    }

    /**
     * Fetches the review feed the same way as the news step; it is reached from either the news
     * step's success or its failure.
     */
    private void getFeaturedReview(){

        String url = URL.generateUrlRequest(
                URL.Command.FEATURED,
                URL.category[3][1],
                0
        );

        StringRequest request = new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parsingFeaturedReviewResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    // A failed review request hides its section, and the tips and gadget steps
                    // still follow.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        lnReview.setVisibility(View.GONE);
                        getFeaturedTips();
                    }
                }
        );

        VolleySingleton.getInstance(getActivity()).addToRequestQueue(request);
    }

    /**
     * Fills lnReview with one row per kept review item. The section is hidden when nothing is
     * kept, the model is null or parsing throws, and the tips step is requested afterwards.
     */
    protected void parsingFeaturedReviewResponse(String response) {

        try{
            BaseArticleModel articleModel = gson.fromJson(Utils.getStringJson(getActivity(), response), BaseArticleModel.class);

            if (articleModel!=null){
                for (int i=0; i<articleModel.articleListModel.list.size(); i++){
                    if (!articleModel.articleListModel.list.get(i).type.equals("1"))
                        listItemReview.add(articleModel.articleListModel.list.get(i));
                }

                if (listItemReview.size()>0) addItemView(listItemReview, lnReview);
                else lnReview.setVisibility(View.GONE);
            }
            else {
                lnReview.setVisibility(View.GONE);
            }
        }catch (Exception e){
            lnReview.setVisibility(View.GONE);
        }

        getFeaturedTips();
    }

    /**
     * Third step, reached from the review step; the gadget step follows whether this request
     * succeeds or fails.
     */
    private void getFeaturedTips(){

        String url = URL.generateUrlRequest(
                URL.Command.FEATURED,
                URL.category[4][1],
                0
        );

        StringRequest request = new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parsingFeaturedTipsResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        lnTips.setVisibility(View.GONE);
                        getFeaturedGadget();
                    }
                }
        );

        VolleySingleton.getInstance(getActivity()).addToRequestQueue(request);
    }

    /**
     * Same parsing as the review step, writing into listItemTips and lnTips.
     */
    protected void parsingFeaturedTipsResponse(String response) {

        try{
            BaseArticleModel articleModel = gson.fromJson(Utils.getStringJson(getActivity(), response), BaseArticleModel.class);

            if (articleModel!=null){
                for (int i=0; i<articleModel.articleListModel.list.size(); i++){
                    if (!articleModel.articleListModel.list.get(i).type.equals("1"))
                        listItemTips.add(articleModel.articleListModel.list.get(i));
                }

                if (listItemTips.size()>0) addItemView(listItemTips, lnTips);
                else lnTips.setVisibility(View.GONE);
            }
            else {
                lnTips.setVisibility(View.GONE);
            }
        }catch (Exception e){
            lnTips.setVisibility(View.GONE);
        }

        getFeaturedGadget();
    }

    /**
     * Last step of the chain. Unlike the others, its error listener starts no further request and
     * ends the loading state itself.
     */
    private void getFeaturedGadget(){

        String url = URL.generateUrlRequest(
                URL.Command.FEATURED,
                URL.category[7][1],
                0
        );

        StringRequest request = new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parsingFeaturedGadgetResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        lnGadget.setVisibility(View.GONE);
                        scHomeContent.setVisibility(View.VISIBLE);
                        indicator.setVisibility(View.GONE);
                    }
                }
        );

        VolleySingleton.getInstance(getActivity()).addToRequestQueue(request);
    }

    /**
     * Fills lnGadget like the other list sections, then ends the loading state.
     */
    protected void parsingFeaturedGadgetResponse(String response) {

        try{
            BaseArticleModel articleModel = gson.fromJson(Utils.getStringJson(getActivity(), response), BaseArticleModel.class);

            if (articleModel!=null){
                for (int i=0; i<articleModel.articleListModel.list.size(); i++){
                    if (!articleModel.articleListModel.list.get(i).type.equals("1"))
                        listItemGadget.add(articleModel.articleListModel.list.get(i));
                }

                if (listItemGadget.size()>0) addItemView(listItemGadget, lnGadget);
                else lnGadget.setVisibility(View.GONE);
            }
            else {
                lnGadget.setVisibility(View.GONE);
            }
        }catch (Exception e){
            lnGadget.setVisibility(View.GONE);
        }

        // The gadget step, loaded or failed, ends the chain: the content is shown and the
        // progress bar hidden.
        scHomeContent.setVisibility(View.VISIBLE);
        indicator.setVisibility(View.GONE);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        txtViewMoreGadget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleCategoryModel category = new ArticleCategoryModel();
                category.setId(URL.category[7][1]);
                category.setName(URL.category[7][0]);
                GlobalActivity.toGlobalActivity(
                        getActivity(),
                        GlobalActivity.ActivityType.LIST_ARTICLE,
                        URL.Command.RUBRIK,
                        category
                );
            }
        });
        txtViewMoreReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleCategoryModel category = new ArticleCategoryModel();
                category.setId(URL.category[3][1]);
                category.setName(URL.category[3][0]);
                GlobalActivity.toGlobalActivity(
                        getActivity(),
                        GlobalActivity.ActivityType.LIST_ARTICLE,
                        URL.Command.RUBRIK,
                        category
                );
            }
        });
        txtViewMoreTipsApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleCategoryModel category = new ArticleCategoryModel();
                category.setId(URL.category[4][1]);
                category.setName(URL.category[4][0]);
                GlobalActivity.toGlobalActivity(
                        getActivity(),
                        GlobalActivity.ActivityType.LIST_ARTICLE,
                        URL.Command.RUBRIK,
                        category
                );
            }
        });

    }

    /**
     * Appends one item_article row per item to lnItem, so the caller must empty lnItem first or
     * rows repeat. Each row shows the image, title and published text, with the author hidden. The
     * image loads asynchronously through the shared ImageLoader, using the display options held by
     * VolleySingleton.
     */
    private void addItemView(final List<ArticleItemModel> listItem, LinearLayout lnItem){
        for(int i=0; i<listItem.size(); i++){

            // Inflated with no parent, then attached with addView at the end of the loop body.
            View view = getActivity().getLayoutInflater().inflate(R.layout.item_article, null);
            ImageView imgItem = (ImageView) view.findViewById(R.id.img_item);
            TextView txtTitle = (TextView) view.findViewById(R.id.txt_item_title);
            TextView txtAuthor = (TextView) view.findViewById(R.id.txt_item_author);
                    txtAuthor.setVisibility(View.GONE);
            TextView txtDate = (TextView) view.findViewById(R.id.txt_item_date);
            RelativeLayout rlItem = (RelativeLayout) view.findViewById(R.id.rl_item);

            ImageLoader.getInstance().displayImage(
                    listItem.get(i).image,
                    imgItem,
                    VolleySingleton.getInstance(getActivity()).getDisplayImageOptions(),
                    new AnimateFirstDisplayListener()
            );
            txtTitle.setText(listItem.get(i).title);
            txtDate.setText(listItem.get(i).published);

            // The view id holds the item's position in the list
            rlItem.setId(i);
            // The listener reads the row's id back to pick the item: the third row has id 2 and
            // opens listItem.get(2) on the DETAIL_ARTICLE screen, with both flags false.
            rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GlobalActivity.toArticleDetail(
                            getActivity(),
                            GlobalActivity.ActivityType.DETAIL_ARTICLE,
                            listItem.get(v.getId()),
                            false,
                            false
                    );
                }
            });

            lnItem.addView(view);
        }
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

    @Override
    public void onResume() {
        super.onResume();
        GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
    }
}
