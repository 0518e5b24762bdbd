/*
 * Base activity that implements every BaseMethod hook as an empty method for subclasses to
 * override, and adds shared analytics and action bar helpers. onCreate creates AppPreference and
 * takes the shared tracker from BelneRelApplication. sendScreenNameToAnalytics therefore works
 * only after super.onCreate has run. onResume and onStop report activity start and stop to
 * GoogleAnalytics, and the home item finishes the activity.
 */
package com.belnerel.android.base;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.belnerel.android.helper.AppPreference;
import com.belnerel.android.helper.TypefaceSpan;

public class BaseActivity extends AppCompatActivity implements BaseMethod {

    public AppPreference appPreference = null;
    public Tracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appPreference = new AppPreference(this);

        // Obtain the shared Tracker instance.
        BelneRelApplication application = (BelneRelApplication) getApplication();
        tracker = application.getGoogleAnalyticsTracker();
        tracker.enableAutoActivityTracking(true);
        tracker.enableExceptionReporting(true);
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

    @Override
    public void initProcess() {

    }

    public void setUpActionBar(String title){
        // A null title leaves the action bar untouched, including the up arrow. The code requires
        // a support action bar, because getSupportActionBar returns null when the theme has none.
        if(title != null) {
            SpannableString s = new SpannableString(title);
            // The span covers the whole title, from index 0 to its length.
            s.setSpan(new TypefaceSpan(this, "Roboto-Medium.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ActionBar actionBar = getSupportActionBar();
            actionBar.setTitle(s);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the up arrow enabled in setUpActionBar. Finishing the activity returns
        // to the previous one on the back stack, and the item is still passed to the superclass.
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initLoadmoreUI(ListView lv) {

    }

    @Override
    public void initLoadmoreEvent() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    /**
     * The screen name stays set on the shared tracker, so later hits from that tracker also carry
     * it.
     */
    public void sendScreenNameToAnalytics(String screenName){
        // Set screen name.
        tracker.setScreenName(screenName);

        // Send a screen view.
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

}
