/*
 * Process-wide holder, created before any activity, that sets up the image loader once. It also
 * lazily creates the analytics tracker and the two shared models. Screens observe and notify
 * through these same model instances, so a deletion signalled in one screen reaches observers in
 * another.
 */
package com.belnerel.android.base;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.belnerel.android.R;
import com.belnerel.android.article.model.ArticleItemModel;
import com.belnerel.android.gadget.model.ItemPhoneModel;

/**
 * Holds what the screens share: one analytics tracker and the two models whose observers are told
 * when a saved article or phone is deleted.
 */
public class BelneRelApplication extends Application {

    private Tracker tracker;
    private ArticleItemModel articleItemModel;
    private ItemPhoneModel itemPhoneModel;

    @Override
    public void onCreate() {
        super.onCreate();
        // The isInited check makes init run only once for the loader singleton.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
    }

    public synchronized Tracker getGoogleAnalyticsTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
        }
        return tracker;
    }

    /**
     * Synchronized lazy creation gives every caller one and the same instance, which is what lets
     * observers and notifiers meet.
     */
    public synchronized ArticleItemModel getArticleItemModel() {
        if (articleItemModel == null) {
            articleItemModel = new ArticleItemModel();
        }
        return articleItemModel;
    }

    public synchronized ItemPhoneModel getItemPhoneModel() {
        if (itemPhoneModel == null) {
            itemPhoneModel = new ItemPhoneModel();
        }
        return itemPhoneModel;
    }
}
