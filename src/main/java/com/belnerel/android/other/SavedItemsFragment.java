/*
 * Shows saved items as tabbed pages in a ViewPager driven by a SavedItemPagerAdapter. onCreateView
 * inflates the layout and calls initUI to find the pager and tab strip. onActivityCreated then
 * calls initProcess, which attaches the adapter, links the tab strip to the pager, and sets the
 * page gap and indicator color, so initUI has to run first.
 */
package com.belnerel.android.other;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnerel.android.R;
import com.belnerel.android.adapter.SavedItemPagerAdapter;
import com.belnerel.android.base.BaseFragment;
import com.belnerel.android.customui.SlidingTabLayout;

public class SavedItemsFragment extends BaseFragment {

    /**
     * Fixed string equal to the class's simple name.
     */
    public static String FRAGMENT_TAG = "SavedItemsFragment";

    private ViewPager pager;
    private SlidingTabLayout slidingTabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_saved_item, container, false);
        initUI(view);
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
    }

    @Override
    public void initProcess() {
        super.initProcess();

        // The child fragment manager keeps the page fragments nested in this fragment's lifecycle.
        SavedItemPagerAdapter savedItemPagerAdapter = new SavedItemPagerAdapter(getChildFragmentManager());
        pager.setAdapter(savedItemPagerAdapter);
        slidingTabLayout.setViewPager(pager);

        // Create margin between pages
        final int pageMargin = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                        .getDisplayMetrics());
        // 4 dp in pixels, truncated; at density 1.5 that is 6 px.
        pager.setPageMargin(pageMargin);

        slidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // The white indicator applies to every tab, and position is not used.
                return getResources().getColor(android.R.color.white);
            }
        });
    }

}
