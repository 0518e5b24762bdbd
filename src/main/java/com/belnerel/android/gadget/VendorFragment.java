/*
 * Shows a list of phone vendors fetched page by page with Volley and opens that vendor's phone
 * list when a row is tapped. onActivityCreated runs initLib, initRequest and initEvent in that
 * order, so listItem exists before the first request fills it. initRequest clears the list and
 * resets page to 1 unless isLoadmore is set, and parsingResponse appends the page's vendors,
 * skipping those of type "1", then binds a new VendorAdapter. When isShownInHome is set, the ad
 * view is hidden and no options menu is inflated.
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
import android.widget.ListView;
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
import com.belnerel.android.adapter.VendorAdapter;
import com.belnerel.android.base.BaseFragment;
import com.belnerel.android.base.VolleySingleton;
import com.belnerel.android.gadget.model.BaseVendorModel;
import com.belnerel.android.gadget.model.ItemVendorModel;
import com.belnerel.android.helper.URL;
import com.belnerel.android.helper.Utils;
import com.belnerel.android.search.SearchFragment;

import java.util.LinkedList;

public class VendorFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener
{
    public static String FRAGMENT_TAG = "VendoorFragment";
    private SwipeRefreshLayout swRefresh;

    /**
     * Vendors shown in the list; a vendor whose type is "1" is never added.
     */
    private LinkedList<ItemVendorModel> listItem;
    private ListView lvItem;
    private ProgressBar pbIndicator;
    private Button btnLoadmore;
    private LinearLayout lnLoadmore;
    private TextView txtLoadmore;
    /**
     * Set by the footer button before its request and cleared after a non-empty page; a failed or
     * empty load-more leaves it set.
     */
    private boolean isLoadmore;

    /**
     * Writes the same flag as setIsShownInHome. It must be set before onCreateView, since initUI
     * reads it to hide the ad and onCreateOptionsMenu reads it to skip the menu.
     */
    public void setShownInHome(boolean isShownInHome) {
        this.isShownInHome = isShownInHome;
    }

    public GlobalActivity.GadgetType getGadgetType() {
        return gadgetType;
    }

    public void setGadgetType(GlobalActivity.GadgetType gadgetType) {
        this.gadgetType = gadgetType;
    }

    // command untuk panggil laman
    public URL.Command command = null;
    // tipe gadget
    public GlobalActivity.GadgetType gadgetType = null;
    /**
     * Next page to request; reset to 1 by every request that is not a load-more, and raised by one
     * after each non-empty page.
     */
    private int page = 1;
    private int currentPosition = 0;
    private View footer;
    private boolean isShownInHome = false;
    public VendorAdapter vendorAdapter = null;
    public URL.Command getCommand() {
        return command;
    }

    public void setCommand(URL.Command command) {
        this.command = command;
    }

    public boolean isShownInHome() {
        return isShownInHome;
    }

    public void setIsShownInHome(boolean shownInHome) {
        isShownInHome = shownInHome;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_vendor, container,false);
        initUI(view);
        // The fragment always asks for an options menu; onCreateOptionsMenu then decides whether
        // to inflate one.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // adView is taken in initUI during onCreateView; initLib has to run before initRequest,
        // which reads listItem.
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
        lvItem = (ListView) view.findViewById(R.id.lv_item);
        pbIndicator = (ProgressBar)view.findViewById(R.id.pb_indicator);
        swRefresh = (SwipeRefreshLayout)view.findViewById(R.id.swRefresh);
        swRefresh.setOnRefreshListener(this);
        swRefresh.setRefreshing(false);
        swRefresh.setColorSchemeResources(R.color.material_red_500, R.color.material_blue_500, R.color.material_lime_500,
                R.color.material_green_500, R.color.material_pink_500);
        // The ad is hidden once here; after this the flag is read again only when the menu is
        // built.
        if (isShownInHome())
            adView.setVisibility(View.GONE);
    }

    @Override
    public void initLoadmoreUI(ListView lv){
        super.initLoadmoreUI(lv);
        // The footer's button, progress row and text are taken from it before initLoadmoreEvent
        // attaches the button's listener, and the footer is then added below lv's rows.
        footer = getActivity().getLayoutInflater().inflate(R.layout.view_loadmore,null);
        btnLoadmore = (Button)footer.findViewById(R.id.btn_loadmore);
        lnLoadmore = (LinearLayout)footer.findViewById(R.id.ln_loadmore);
        txtLoadmore = (TextView)footer.findViewById(R.id.txt_loadmore);
        initLoadmoreEvent();
        lv.addFooterView(footer);
    }


    @Override
    public void initEvent(){
        super.initEvent();
        lvItem.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // only allow pull-to-refresh when the list is scrolled to the very top
                int topRowVerticalPosition = (lvItem != null && lvItem.getChildCount() != 0 ? lvItem.getChildAt(0).getTop() : 0);
                // Example: an empty list counts as top 0 and keeps refresh enabled, while a first
                // row scrolled up so its top is -8 disables it.
                swRefresh.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);
            }
        });

        lvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Passes the vendor at the tapped position, read straight from listItem, to the
                // phone list screen.
                GlobalActivity.toPhoneList(getActivity(), GlobalActivity.ActivityType.LIST_PHONE,
                        URL.Command.PHONE_LIST, listItem.get(position));
            }

        });
    }

    @Override
    public void initLoadmoreEvent(){
        super.initLoadmoreEvent();
        btnLoadmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Makes initRequest keep the current vendors and show the footer's progress
                // instead of the full-screen indicator.
                isLoadmore = true;
                initRequest();
            }
        });
    }

    @Override
    public void initLib(){
        super.initLib();
        listItem = new LinkedList<>();
    }

    @Override
    public void initRequest(){
        super.initRequest();

        // A first load or refresh clears the list and asks for page 1, so the response replaces
        // the old vendors instead of adding to them.
        if (!isLoadmore) {
            if (listItem.size() > 0){
                listItem.clear();
            }
            page = 1;
            setViewVisibility(ViewVisibility.START, lvItem, pbIndicator);
        } else {
            setViewLoadmoreVisibility(ViewVisibility.START, lnLoadmore, btnLoadmore, txtLoadmore);
        }

        // Every vendor request uses "0" as the category id; only page changes from one request to
        // the next.
        final String url = URL.generateUrlRequest(getCommand(), "0", page);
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
                        // A failure shows the list's fail state for a first load or refresh and
                        // the footer's for a load-more; isLoadmore and page stay as they were, so
                        // another tap retries the same page.
                        if (!isLoadmore) {
                            setViewVisibility(ViewVisibility.FAIL, lvItem, pbIndicator);
                        } else {
                            setViewLoadmoreVisibility(ViewVisibility.FAIL, lnLoadmore, btnLoadmore, txtLoadmore);
                        }
                        // Stops the pull-to-refresh spinner whichever kind of request failed.
                        swRefresh.setRefreshing(false);
                        Utils.printLog(getActivity(), "GET DATA ARTICLE", error.getMessage());
                        Utils.showErrorMessage(getActivity());
                    }
                });
        VolleySingleton.getInstance(getActivity())
                .addToRequestQueue(request);
    }

    @Override
    public void parsingResponse(String response){
        super.parsingResponse(response);

        try{

            // Unlike the phone list, the raw response is given to Gson unchanged.
            BaseVendorModel baseVendorModel = gson.fromJson(response,BaseVendorModel.class);
            if ( baseVendorModel != null) {
                if (swRefresh.isRefreshing())
                    swRefresh.setRefreshing(false);

                if (!isLoadmore) {
                    setViewVisibility(ViewVisibility.SUCCESS, lvItem, pbIndicator);
                } else {
                    setViewLoadmoreVisibility(ViewVisibility.SUCCESS, lnLoadmore, btnLoadmore, txtLoadmore);
                }

                GlobalActivity.getVendorType(getGadgetType());

                // A null vendor object throws and lands in the catch; a null listVendor leaves
                // listItem as it was while the success state stays shown.
                if (null != baseVendorModel.vendor.listVendor) {
                    if (baseVendorModel.vendor.listVendor.size() > 0) {
                        // vendors of type "1" are left out of the list
                        for (int i = 0; i < baseVendorModel.vendor.listVendor.size(); i++) {
                            // A vendor with a null type makes equals throw, and the catch below
                            // then shows the fail state. Example: a page with types "1", "2", "2"
                            // adds two vendors.
                            if (!baseVendorModel.vendor.listVendor.get(i).type.equals("1"))
                                listItem.add(baseVendorModel.vendor.listVendor.get(i));
                        }

                        // A new adapter is bound for every page and the list scrolls back to row
                        // 0, on a load-more too.
                        vendorAdapter = new VendorAdapter(getActivity(), listItem, getGadgetType());
                        lvItem.setAdapter(vendorAdapter);
                        lvItem.setSelection(0);
                        // page advances only once the vendors are added, so the footer's next tap
                        // asks for the following page.
                        page++;
                        isLoadmore = false;

                        vendorAdapter.notifyDataSetChanged();
                    } else {
                        // An empty page replaces the list with its fail state, even on a
                        // load-more, and leaves page and isLoadmore unchanged.
                        setViewVisibility(ViewVisibility.FAIL, lvItem, pbIndicator);
                    }
                }
            } else{
                Utils.printToast(getActivity(), "No data available");
            }
        }catch (Exception e) {
            // Any parse exception shows the list's fail state, for a load-more as well.
            setViewVisibility(ViewVisibility.FAIL, lvItem, pbIndicator);
            Utils.printLog(getActivity(), "ARTICLE PARSING", e.getMessage());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        // The main menu is skipped when isShownInHome is set, so the fragment then adds no items.
        if (!isShownInHome()){
            inflater.inflate(R.menu.main,menu);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Search from the vendor list opens the phone search screen; the item still goes on to
        // super, whose result is returned.
        if (item.getItemId() == R.id.action_search)
            GlobalActivity.toSearch(getActivity(), GlobalActivity.ActivityType.SEARCH, SearchFragment.SearchType.PHONE);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh(){
        // A refresh is a first load again: the list starts over from page 1.
        swRefresh.setRefreshing(true);
        // Clearing isLoadmore is what sends initRequest down the first-load path, even after a
        // load-more failed or came back empty.
        isLoadmore = false;
        initRequest();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports an activity start to Google Analytics on each resume.
        GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
    }

}
