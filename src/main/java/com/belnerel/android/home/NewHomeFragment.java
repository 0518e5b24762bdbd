/*
 * Shows the home screen as a set of swipeable tabbed pages with an ad banner. onCreateView
 * inflates the layout and calls initUI, which finds the pager, tab strip and ad view.
 * onActivityCreated then calls initProcess, which attaches a HomeNewFragmentPagerAdapter and
 * styles the tabs, so initUI must run before initProcess. onResume reports the start to Google
 * Analytics each time the fragment returns to the foreground.
 */
package com.belnerel.android.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.belnerel.android.MainActivity;
import com.belnerel.android.R;
import com.belnerel.android.base.BaseFragment;
import com.belnerel.android.customui.SlidingTabLayout;
import com.belnerel.android.home.adapter.HomeNewFragmentPagerAdapter;

public class NewHomeFragment extends BaseFragment {

    /**
     * Resolves to "NewHomeFragment".
     */
    public static String FRAGMENT_TAG = NewHomeFragment.class.getSimpleName();

    private ViewPager pager;
    private SlidingTabLayout slidingTabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_home, container, false);
        // Views are resolved here, before onActivityCreated, because initProcess dereferences
        // pager and slidingTabLayout. After this the host activity is cast to MainActivity, so it
        // must be one with a support action bar; setting the bar's elevation to 0 removes its
        // shadow.
        initUI(view);

        ((MainActivity)getActivity()).getSupportActionBar().setElevation(0);

        // Enable options-menu
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initProcess();
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);

        pager = (ViewPager) view.findViewById(R.id.pager);
        slidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.tabs);
        slidingTabLayout.setDistributeEvenly(true);

        // Advertisement AdView
        adView = (AdView) view.findViewById(R.id.adView);
        // adView is the field inherited from BaseFragment and is assigned just before it is handed
        // to setUpAdmob.
        setUpAdmob(adView);
    }

    @Override
    public void initProcess() {
        super.initProcess();

        // The child fragment manager is used because the pages are fragments nested inside this
        // one, so they follow this fragment's lifecycle.
        HomeNewFragmentPagerAdapter adapter = new HomeNewFragmentPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        slidingTabLayout.setViewPager(pager);

        // Create margin between pages
        final int pageMargin = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                        .getDisplayMetrics());
        // 4 dp is converted to pixels and truncated, e.g. 4 × density 2.75 = 11 px, which is the
        // gap shown between pages while swiping.
        pager.setPageMargin(pageMargin);

        slidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // Every tab position gets the same holo green indicator, so position is ignored.
                return getResources().getColor(android.R.color.holo_green_light);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so each return to this screen is reported.
        GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
    }





}
