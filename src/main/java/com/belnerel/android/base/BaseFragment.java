/*
 * Base fragment that implements every BaseMethod hook as an empty method and creates shared
 * resources in onCreate: Gson, database helpers, preferences and the analytics tracker.
 * articleHelper and phoneHelper are opened in onCreate and closed in onDestroy, so subclasses can
 * use them between those two calls. The adView field is paused, resumed and destroyed along with
 * the fragment whenever it is non-null. Further helpers switch list, progress and load-more views
 * by ViewVisibility, hide the keyboard, fade in images on first display and load a banner ad.
 */
package com.belnerel.android.base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.belnerel.android.database.DataBaseHelper;
import com.belnerel.android.database.helper.ArticleHelper;
import com.belnerel.android.database.helper.PhoneHelper;
import com.belnerel.android.helper.AppPreference;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class BaseFragment extends Fragment implements BaseMethod {

    public Gson gson = null;
    public AdView adView;
    public DataBaseHelper dataBaseHelper = null;
    public ArticleHelper articleHelper = null;
    public PhoneHelper phoneHelper = null;
    public AppPreference appPreference;
    public Tracker tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs after the fragment is attached, so getActivity gives the helpers a usable
        // context here.
        gson = new Gson();

        dataBaseHelper = new DataBaseHelper(getActivity());
        articleHelper = new ArticleHelper(getActivity());
        // The helper opened here stays open until onDestroy closes it.
        articleHelper.open();

        phoneHelper = new PhoneHelper(getActivity());
        phoneHelper.open();

        // Obtain the shared Tracker instance.
        BelneRelApplication application = (BelneRelApplication) getActivity().getApplication();
        tracker = application.getGoogleAnalyticsTracker();
        tracker.enableAutoActivityTracking(true);
        tracker.enableExceptionReporting(true);

        appPreference = new AppPreference(getActivity());
    }

    @Override
    public void initIntent() {

    }

    @Override
    public void initUI() {

    }

    @Override
    public void initLib() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initRequest() {

    }

    @Override
    public void parsingResponse(String response) {

    }

    @Override
    public void initUI(View view) {

    }

    /**
     * START hides the list and shows progress, and SUCCESS does the reverse. FAIL hides both and
     * leaves any error message to the caller, while a null state matches no branch and changes
     * nothing.
     */
    public void setViewVisibility(ViewVisibility visibility, View lv, ProgressBar pb) {
        if (visibility == ViewVisibility.START) {
            lv.setVisibility(View.GONE);
            pb.setVisibility(View.VISIBLE);
        } else if (visibility == ViewVisibility.SUCCESS) {
            lv.setVisibility(View.VISIBLE);
            pb.setVisibility(View.GONE);
        } else if (visibility == ViewVisibility.FAIL) {
            lv.setVisibility(View.GONE);
            pb.setVisibility(View.GONE);
        }
    }

    /**
     * START shows only the loading layout, and SUCCESS shows the button and text while hiding the
     * loading layout. FAIL hides all three views.
     */
    public void setViewLoadmoreVisibility(ViewVisibility visibility, LinearLayout lnLoadmoreView, Button btnLoadmore, TextView txtLoadmore) {
        if (visibility == ViewVisibility.START) {
            btnLoadmore.setVisibility(View.GONE);
            txtLoadmore.setVisibility(View.GONE);
            lnLoadmoreView.setVisibility(View.VISIBLE);
        } else if (visibility == ViewVisibility.SUCCESS) {
            btnLoadmore.setVisibility(View.VISIBLE);
            lnLoadmoreView.setVisibility(View.GONE);
            txtLoadmore.setVisibility(View.VISIBLE);
        } else if (visibility == ViewVisibility.FAIL) {
            btnLoadmore.setVisibility(View.GONE);
            lnLoadmoreView.setVisibility(View.GONE);
            txtLoadmore.setVisibility(View.GONE);
        }
    }

    @Override
    public void initProcess() {

    }

    @Override
    public void initLoadmoreUI(ListView lv) {

    }

    @Override
    public void initLoadmoreEvent() {

    }

    public enum ViewVisibility {
        START, SUCCESS, FAIL
    }

    public void hideKeyboard(View view){
        InputMethodManager imm =  (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Uses the token of the window that contains the given view. Flag 0 requests no special
        // hide behaviour.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onDestroy() {
        // The ad view is destroyed before super.onDestroy, and the database helpers are closed
        // after it. The null checks skip any of these that were never set.
        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();

        if (articleHelper != null) {
            articleHelper.close();
        }

        if (phoneHelper != null) {
            phoneHelper.close();
        }
    }

    @Override
    public void onPause() {
        // The ad is paused before the superclass pauses the fragment, and in onResume it is
        // resumed after the superclass resumes.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
    }

    public void sendScreenNameToAnalytics(String screenName){
        // Set screen name.
        tracker.setScreenName(screenName);

        // Send a screen view.
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Fades in an image the first time its URI finishes loading in the process. The static
     * synchronized list is shared by every instance, and entries are never removed, so later loads
     * of the same URI appear without the fade.
     */
    public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // For example, the first load of URI X finds no entry, so it fades in over 500 ms
                // and X is recorded. A second load finds X and shows no animation.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * Loads a default request into the view passed in. It does not assign this.adView, so the
     * lifecycle handling above covers the ad only if the subclass sets that field.
     */
    public void setUpAdmob(AdView adView){
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);
    }
}
