/*
 * Shows a paged grid of phones fetched over HTTP with Volley, either for a category or for a
 * search keyword, and opens a phone's detail screen when one is tapped. onActivityCreated runs
 * initLib, then initRequest, then initEvent, so listItem exists before the first request reads it.
 * Each request builds its URL from command, keyword or categoryId and page, and parsingResponse
 * fills listItem, advances page and binds a new adapter. Three things steer a request: isLoadmore
 * keeps the current items and uses the footer's progress views, isRefresh forces page 1, and the
 * SwipeRefreshLayout spinner marks a pull-to-refresh in progress.
 */
package com.belnerel.android.gadget;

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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.belnerel.android.GlobalActivity;
import com.belnerel.android.R;
import com.belnerel.android.adapter.PhoneListAdapter;
import com.belnerel.android.base.BaseFragment;
import com.belnerel.android.base.VolleySingleton;
import com.belnerel.android.customview.GridViewWithHeaderAndFooter;
import com.belnerel.android.gadget.model.BasePhoneList;
import com.belnerel.android.gadget.model.ItemPhoneModel;
import com.belnerel.android.helper.URL;
import com.belnerel.android.helper.Utils;
import com.belnerel.android.search.SearchFragment;

import java.util.LinkedList;

public class PhoneListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener
{

    public static String FRAGMENT_TAG = "PhoneListFragment";
    private SwipeRefreshLayout swRefresh;

    /**
     * Phones shown in the grid, in load order; initRequest empties it for a first load or refresh,
     * and parsingResponse appends each non-empty page.
     */
    private LinkedList<ItemPhoneModel> listItem;
    private GridViewWithHeaderAndFooter gvItem;
    private ProgressBar pbIndicator;
    private Button btnLoadmore;
    private LinearLayout lnLoadmore;
    private TextView txtLoadmore;
    /**
     * True while a footer load-more is in flight, and still true after one failed or returned an
     * empty page; onRefresh and a non-empty page reset it.
     */
    private boolean isLoadmore;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    // id untuk hp vendor tertentu
    public String categoryId = null;
    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    // command untuk panggil laman
    public URL.Command command = null;
    // keyword untuk search
    public String keyword = null;
    /**
     * Next page to request, starting at 1; it goes up by one only after a non-empty page is
     * parsed, so a failed or empty load-more asks for the same page again.
     */
    private int page = 1;
    /**
     * Set by onRefresh so initRequest asks for page 1 even after earlier pages have raised page.
     */
    private boolean isRefresh = false;

    public URL.Command getCommand() {
        return command;
    }

    public void setCommand(URL.Command command) {
        this.command = command;
    }
    /**
     * Index used to scroll after a load-more, computed as listItem's size minus
     * URL.BASE_LOADED_ITEMS.
     */
    private int currentPosition = 0;
    private AdView adView;
    public PhoneListAdapter phoneListAdapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_phone_list, container,false);
        initUI(view);
        // command must be set through setCommand before the view is created, because this check
        // reads it here; in search mode no options menu is requested.
        if (getCommand() != URL.Command.PHONESEARCH)
            setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // adView and the grid come from initUI in onCreateView, so they exist by now; initLib has
        // to run before initRequest, which reads listItem.
        setUpAdmob(adView);
        initLib();
        initRequest();
        initEvent();
    }

    @Override
    public void initUI(View view)
    {
        super.initUI(view);
        adView = (AdView) view.findViewById(R.id.adView);
        gvItem = (GridViewWithHeaderAndFooter) view.findViewById(R.id.gv_phonelist);
        pbIndicator = (ProgressBar)view.findViewById(R.id.pb_indicator);
        swRefresh = (SwipeRefreshLayout)view.findViewById(R.id.swRefresh);
        swRefresh.setOnRefreshListener(this);
        swRefresh.setRefreshing(false);
        swRefresh.setColorSchemeResources(R.color.material_red_500, R.color.material_blue_500, R.color.material_lime_500,
                R.color.material_green_500, R.color.material_pink_500);

        // The load-more footer is built only after gvItem is found, because it is added to that
        // grid.
        initLoadmoreUI(gvItem);
    }

    public void initLoadmoreUI(GridViewWithHeaderAndFooter gvItem){
        // The footer's button, progress row and text are taken from it before initLoadmoreEvent
        // attaches the button's listener, and only then is it added to the grid.
        View footer = getActivity().getLayoutInflater().inflate(R.layout.view_loadmore,null);
        btnLoadmore = (Button)footer.findViewById(R.id.btn_loadmore);
        lnLoadmore = (LinearLayout)footer.findViewById(R.id.ln_loadmore);
        txtLoadmore = (TextView)footer.findViewById(R.id.txt_loadmore);
        initLoadmoreEvent();
        gvItem.addFooterView(footer);
    }

    @Override
    public void initEvent(){
        super.initEvent();
        gvItem.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // only allow pull-to-refresh when the grid is scrolled to the very top
                int topRowVerticalPosition = (gvItem != null && gvItem.getChildCount() != 0 ? gvItem.getChildAt(0).getTop() : 0);
                // Example: with the first row scrolled up so its top is -12 pixels, refresh is
                // disabled; an empty grid counts as top 0 and keeps it enabled.
                swRefresh.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);
            }
        });

        gvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Positions at or past listItem's size have no phone in listItem behind them and
                // are ignored.
                if (position < listItem.size()){
                    GlobalActivity.toPhoneDetail(getActivity(), GlobalActivity.ActivityType.DETAIL_PHONE,
                            URL.Command.PHONE_DETAILS, listItem.get(position), false);
                }
            }

        });
    }

    @Override
    public void initLoadmoreEvent(){
        super.initLoadmoreEvent();
        btnLoadmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This flag makes initRequest keep the current items and show the footer's
                // progress instead of the full-screen indicator. parsingResponse clears it once a
                // non-empty page is appended, and a refresh clears it too.
                isLoadmore = true;
                initRequest();
            }
        });
    }

    @Override
    public void initLib(){
        super.initLib();
        // Created once in onActivityCreated; requests afterwards only clear it or append to it.
        listItem = new LinkedList<>();
    }

    @Override
    public void initRequest(){
        super.initRequest();

        // A first load or refresh empties the list and shows the full-screen indicator over the
        // grid; a load-more leaves the items in place and only switches the footer to its loading
        // state.
        if (!isLoadmore) {
            if (listItem.size() > 0){
                listItem.clear();
            }
            setViewVisibility(ViewVisibility.START, gvItem, pbIndicator);
        } else {
            setViewLoadmoreVisibility(ViewVisibility.START, lnLoadmore, btnLoadmore, txtLoadmore);
        }

        // isRefresh stays true until a parsed response or a failure clears it, so the page stays at
        // 1 for that whole time.
        if (isRefresh)
            page = 1;

        // Search mode builds its URL from the keyword, every other command from categoryId; both
        // carry the current page.
        final String url;
        if (getCommand() == URL.Command.PHONESEARCH)
            url = URL.generatedSearchUrl(getCommand(), getKeyword(), page);
        else
            url = URL.generateUrlRequest(getCommand(), getCategoryId(), page);

        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parsingResponse(response);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The failure is shown where the request started: the grid's fail state
                        // for a first load or refresh, the footer's for a load-more. isLoadmore
                        // stays set and page is unchanged, so tapping the footer button again
                        // retries the same page.
                        if (!isLoadmore) {
                            setViewVisibility(ViewVisibility.FAIL, gvItem, pbIndicator);
                        } else {
                            setViewLoadmoreVisibility(ViewVisibility.FAIL, lnLoadmore, btnLoadmore, txtLoadmore);
                        }
                        isRefresh = false;
                        swRefresh.setRefreshing(false);
                        Utils.printLog(getActivity(), "GET DATA PHONE LIST", error.getMessage());
                        Utils.showErrorMessage(getActivity());
                    }
                });
        // Volley delivers both listeners on the main thread, so they can update the views
        // directly.
        VolleySingleton.getInstance(getActivity())
                .addToRequestQueue(request);
    }

    @Override
    public void parsingResponse(String response){
        super.parsingResponse(response);

        try{
            // The raw response goes through Utils.getStringJson before Gson maps it to
            // BasePhoneList.
            BasePhoneList basePhoneList = gson.fromJson(Utils.getStringJson(getActivity(), response),BasePhoneList.class);
            if ( basePhoneList != null) {
                if (!isLoadmore) {
                    setViewVisibility(ViewVisibility.SUCCESS, gvItem, pbIndicator);
                } else {
                    setViewLoadmoreVisibility(ViewVisibility.SUCCESS, lnLoadmore, btnLoadmore, txtLoadmore);
                }

                // isRefresh is cleared here only while the spinner is still showing.
                if (swRefresh.isRefreshing()) {
                    isRefresh = false;
                    swRefresh.setRefreshing(false);
                }

                // A null phoneListModel throws here and lands in the catch below; a null listPhone
                // leaves listItem and page as they were.
                if (null != basePhoneList.phoneListModel.listPhone) {
                    if (basePhoneList.phoneListModel.listPhone.size() > 0) {
                        // Both branches append the page after the items already held; for a first
                        // load or refresh initRequest has emptied the list, so the page becomes
                        // the whole list.
                        if (isLoadmore) {
                            for (int i = 0; i < basePhoneList.phoneListModel.listPhone.size();
                                 i++)
                                listItem.addLast(basePhoneList.phoneListModel.listPhone.get(i));
                        } else {
                            for (int i = 0; i < basePhoneList.phoneListModel.listPhone.size();
                                 i++)
                                listItem.add(basePhoneList.phoneListModel.listPhone.get(i));
                        }

                        // Example: with 20 phones held and a page of 20 appended, size is 40 and
                        // currentPosition is 40 minus BASE_LOADED_ITEMS; page then moves on to the
                        // next one.
                        currentPosition = listItem.size() - URL.BASE_LOADED_ITEMS;
                        page++;

                        // A fresh adapter is set for every page, so the grid rebinds to the whole
                        // list each time.
                        PhoneListAdapter phoneListAdapter = new PhoneListAdapter(getActivity(), listItem, false);
                        gvItem.setAdapter(phoneListAdapter);

                        // After a load-more the grid jumps to the item just before currentPosition
                        // and isLoadmore is cleared; a first load or refresh scrolls to the top.
                        if (isLoadmore) {
                            gvItem.setSelection(currentPosition - 1);
                            isLoadmore = false;
                        } else
                            gvItem.setSelection(0);

                        phoneListAdapter.notifyDataSetChanged();
                    } else {
                        // An empty page leaves isLoadmore and page untouched, so the next tap on
                        // the footer asks for the same page.
                        Utils.printToast(getActivity(), "Tidak ada data handset yang ditemukan");
                    }
                }
            } else{
                Utils.printToast(getActivity(), "No data available");
            }
        }catch (Exception e) {
            // Any parse or mapping exception shows the grid's fail state, whether or not the
            // request was a load-more.
            setViewVisibility(ViewVisibility.FAIL, gvItem, pbIndicator);
            Utils.printLog(getActivity(), "PHONE LIST PARSING", e.getMessage());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        // Only reached when onCreateView has called setHasOptionsMenu, that is outside search
        // mode.
        inflater.inflate(R.menu.main,menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // The search action opens the phone search screen; the item is still passed on to super,
        // whose result is returned.
        if (item.getItemId() == R.id.action_search)
            GlobalActivity.toSearch(getActivity(), GlobalActivity.ActivityType.SEARCH, SearchFragment.SearchType.PHONE);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // isRefresh is set before initRequest so the request goes out for page 1, and a refresh
        // after the last or a failed load-more starts the list again instead of appending.
        swRefresh.setRefreshing(true);
        isRefresh = true;
        isLoadmore = false;
        // The footer goes back to its success state, so a load-more that was still loading or had
        // failed no longer shows that state.
        setViewLoadmoreVisibility(ViewVisibility.SUCCESS, lnLoadmore, btnLoadmore, txtLoadmore);
        initRequest();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports an activity start to Google Analytics each time the fragment resumes.
        GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
    }
}
