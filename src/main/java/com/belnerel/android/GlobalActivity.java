/*
 * Hosts one screen of the app at a time in a single activity, choosing the fragment from an
 * ActivityType passed in the launching intent. Each static to* helper builds an intent aimed at
 * this class, puts the type and that screen's extras under the KEY_ constants, and starts it for a
 * result. On creation, initIntent reads the type and an optional URL.Command. initProcess then
 * reads the extras for that type, sets the action bar title, configures the matching fragment and
 * adds it to frame_container. GcmIntentServices uses the same keys to open an article detail from
 * a notification.
 */
package com.belnerel.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.belnerel.android.article.fragment.ArticleDetailFragment;
import com.belnerel.android.article.fragment.ArticleFragment;
import com.belnerel.android.article.model.ArticleCategoryModel;
import com.belnerel.android.article.model.ArticleItemModel;
import com.belnerel.android.base.BaseActivity;
import com.belnerel.android.gadget.PhoneDetailsFragment;
import com.belnerel.android.gadget.PhoneListFragment;
import com.belnerel.android.gadget.VendorFragment;
import com.belnerel.android.gadget.model.ItemPhoneModel;
import com.belnerel.android.gadget.model.ItemVendorModel;
import com.belnerel.android.helper.URL;
import com.belnerel.android.other.DetilPhotoFragment;
import com.belnerel.android.other.SavedItemsFragment;
import com.belnerel.android.search.SearchFragment;

public class GlobalActivity extends BaseActivity {
    /**
     * Stays null when the launching intent has no type extra, and then initProcess matches no
     * branch and adds no fragment.
     */
    private ActivityType type = null;
    /**
     * Null when the launcher did not supply one; only the article list, vendor list and phone list
     * branches pass it to their fragment.
     */
    private URL.Command command = null;
    public static final String KEY_ACTIVITY_TYPE = "type";
    public static final String KEY_COMMAND = "command";

    /* Key for Articles */
    public static final String KEY_CATEGORY = "category";
    public static final String KEY_ARTICLE = "article";
    public static final String KEY_IS_FROM_DB = "fromDb";
    public static final String KEY_IS_FROM_CATEGORY = "fromCategory";
    /**
     * Each model field here and below is set only by its own branch in initProcess and stays null
     * for other screen types.
     */
    private ArticleCategoryModel categoryModel = null;
    private ArticleItemModel article;

    /* Key for Gadget */
    public static enum GadgetType {PHONE, TABLET, PC_TABLET, CAMERA};
    private GadgetType gadgetType = null;
    private ItemVendorModel vendor = null;
    private ItemPhoneModel phone = null;
    public static String KEY_GADGET_TYPE = "gadgetType";
    public static String KEY_VENDOR = "vendorId";
    public static String KEY_PHONE = "phone";
    public static String KEY_PHONE_FROM_DATABASE = "isFromDatabase";

    /* Key for Search */
    private SearchFragment.SearchType searchType = null;
    public static String KEY_SEARCH_TYPE = "searchType";

    /* Key for Photo Detail */
    public static String KEY_PHOTO_DETAIL = "photo";

    /* Activity Type */
    public static enum ActivityType {LIST_ARTICLE, DETAIL_ARTICLE, LIST_VENDOR, LIST_PHONE, DETAIL_PHONE, SEARCH, PHOTO_DETAIL,
                                     SAVEDITEMS};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global);
        // initIntent must run before initProcess, because initProcess branches on the type it
        // reads.
        initIntent();
        initProcess(savedInstanceState);
    }

    @Override
    public void initIntent() {
        super.initIntent();
        type = (GlobalActivity.ActivityType) getIntent().getSerializableExtra(KEY_ACTIVITY_TYPE);
        command = (URL.Command) getIntent().getSerializableExtra(KEY_COMMAND);
    }

    private void initProcess(Bundle savedInstanceState) {
        // Only on a fresh start: after recreation the fragment manager restores the fragment added
        // earlier, so adding it again would stack a duplicate in frame_container.
        if (savedInstanceState == null) {
            if (type == ActivityType.LIST_ARTICLE) {
                // This branch expects a category extra; getName() is called on it without a check,
                // so the intent must carry one.
                categoryModel = (ArticleCategoryModel) getIntent().getSerializableExtra(KEY_CATEGORY);
                setUpActionBar(categoryModel.getName());

                ArticleFragment fragment = new ArticleFragment();
                fragment.setCategory(categoryModel);
                fragment.setCommand(command);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.frame_container, fragment, ArticleFragment.FRAGMENT_TAG)
                        .commit();
            } else if (type == ActivityType.DETAIL_ARTICLE) {
                article = (ArticleItemModel) getIntent().getSerializableExtra(KEY_ARTICLE);

                // Without an article the container stays empty; both flags below default to false
                // when the launcher omitted them.
                if (article != null) {
                    boolean isFromDb = getIntent().getBooleanExtra(KEY_IS_FROM_DB, false);
                    boolean isFromCategory = getIntent().getBooleanExtra(KEY_IS_FROM_CATEGORY, false);
                    setUpActionBar(article.title);

                    ArticleDetailFragment fragment = new ArticleDetailFragment();
                    fragment.setArticle(article);
                    fragment.setFromDatabase(isFromDb);
                    fragment.setFromCategory(isFromCategory);
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.frame_container, fragment, ArticleDetailFragment.FRAGMENT_TAG)
                            .commit();
                }
            } else if (type == ActivityType.LIST_VENDOR) {
                gadgetType = (GadgetType) getIntent().getSerializableExtra(KEY_GADGET_TYPE);
                // TABLET and CAMERA reach setUpActionBar with a null title, because getVendorType
                // has no text for them.
                setUpActionBar(getVendorType(gadgetType));

                VendorFragment fragment = new VendorFragment();
                fragment.setCommand(command);
                fragment.setGadgetType(gadgetType);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.frame_container, fragment, VendorFragment.FRAGMENT_TAG)
                        .commit();
            } else if (type == ActivityType.LIST_PHONE) {
                vendor = (ItemVendorModel) getIntent().getSerializableExtra(KEY_VENDOR);
                // The vendor must be present; its title names the screen and its id becomes the
                // fragment's category id.
                setUpActionBar(vendor.title);

                PhoneListFragment fragment = new PhoneListFragment();
                fragment.setCategoryId(vendor.id);
                fragment.setCommand(command);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.frame_container, fragment, PhoneListFragment.FRAGMENT_TAG)
                        .commit();
            } else if (type == ActivityType.DETAIL_PHONE) {
                phone = (ItemPhoneModel) getIntent().getSerializableExtra(KEY_PHONE);
                setUpActionBar(phone.title);

                PhoneDetailsFragment fragment = new PhoneDetailsFragment();
                fragment.setItemPhone(phone);
                // Defaults to false when the launcher omitted the flag.
                fragment.setFromDatabase(getIntent().getBooleanExtra(KEY_PHONE_FROM_DATABASE, false));
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.frame_container, fragment, PhoneDetailsFragment.FRAGMENT_TAG)
                        .commit();
            } else if (type == ActivityType.SEARCH) {
                searchType = (SearchFragment.SearchType) getIntent().getSerializableExtra(KEY_SEARCH_TYPE);
                setUpActionBar("Pencarian");

                // Elevation 0 removes the shadow under the action bar on this screen.
                getSupportActionBar().setElevation(0);

                SearchFragment fragment = new SearchFragment();
                fragment.setSearchType(searchType);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.frame_container, fragment, SearchFragment.FRAGMENT_TAG)
                        .commit();
            } else if (type == ActivityType.PHOTO_DETAIL) {
                // The photo screen sets no title and hides the action bar; a missing URL extra
                // reaches the fragment as null.
                getSupportActionBar().hide();
                DetilPhotoFragment fragment = new DetilPhotoFragment();
                fragment.setURL(getIntent().getStringExtra(KEY_PHOTO_DETAIL));
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.frame_container, fragment, DetilPhotoFragment.FRAGMENT_TAG)
                        .commit();
            } else if (type == ActivityType.SAVEDITEMS) {
                setUpActionBar("Item Tersimpan");

                SavedItemsFragment fragment = new SavedItemsFragment();
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.frame_container, fragment, SavedItemsFragment.FRAGMENT_TAG)
                        .commit();
            }
        }
    }

    /**
     * Maps PHONE to "Phone" and PC_TABLET to "PC Tablet"; TABLET, CAMERA and null all give null.
     */
    public static String getVendorType(GadgetType type) {
        String title = null;

        if (type == GadgetType.PHONE) {
            title = "Phone";
        } else if (type == GadgetType.PC_TABLET) {
            title = "PC Tablet";
        }

        return title;
    }

    /**
     * Every to* helper starts the activity for a result with request code 0 and relies on the
     * caller to pass the ActivityType whose branch reads these extras, here LIST_ARTICLE with a
     * category and a command.
     */
    public static void toGlobalActivity(Activity activity, ActivityType type, URL.Command command,
                                        ArticleCategoryModel categoryModel) {
        Intent intent = new Intent(activity, GlobalActivity.class);
        intent.putExtra(KEY_CATEGORY, categoryModel);
        intent.putExtra(KEY_COMMAND, command);
        intent.putExtra(KEY_ACTIVITY_TYPE, type);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Pair with DETAIL_ARTICLE; the two booleans come back as KEY_IS_FROM_DB and
     * KEY_IS_FROM_CATEGORY and go to ArticleDetailFragment.
     */
    public static void toArticleDetail(Activity activity, ActivityType type, ArticleItemModel article,
                                       boolean isFromDB, boolean isFromCategory) {
        Intent intent = new Intent(activity, GlobalActivity.class);
        intent.putExtra(KEY_ARTICLE, article);
        intent.putExtra(KEY_ACTIVITY_TYPE, type);
        intent.putExtra(KEY_IS_FROM_DB, isFromDB);
        intent.putExtra(KEY_IS_FROM_CATEGORY, isFromCategory);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Pair with LIST_VENDOR; the gadget type decides the action bar title through getVendorType.
     */
    public static void toVendorList(Activity activity, ActivityType type, URL.Command command,
                                    GadgetType gadgetType) {
        Intent intent = new Intent(activity, GlobalActivity.class);
        intent.putExtra(KEY_GADGET_TYPE, gadgetType);
        intent.putExtra(KEY_COMMAND, command);
        intent.putExtra(KEY_ACTIVITY_TYPE, type);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Pair with LIST_PHONE; the vendor must be non-null, because initProcess reads its title and
     * id directly.
     */
    public static void toPhoneList(Activity activity, ActivityType type, URL.Command command,
                                   ItemVendorModel vendor) {
        Intent intent = new Intent(activity, GlobalActivity.class);
        intent.putExtra(KEY_VENDOR, vendor);
        intent.putExtra(KEY_COMMAND, command);
        intent.putExtra(KEY_ACTIVITY_TYPE, type);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Pair with DETAIL_PHONE; isFromDatabase is handed to PhoneDetailsFragment.setFromDatabase.
     */
    public static void toPhoneDetail(Activity activity, ActivityType type, URL.Command command,
                                     ItemPhoneModel phone, boolean isFromDatabase) {
        Intent intent = new Intent(activity, GlobalActivity.class);
        intent.putExtra(KEY_PHONE, phone);
        intent.putExtra(KEY_COMMAND, command);
        intent.putExtra(KEY_ACTIVITY_TYPE, type);
        intent.putExtra(KEY_PHONE_FROM_DATABASE, isFromDatabase);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Pair with SEARCH; the search type is passed on to SearchFragment.
     */
    public static void toSearch(Activity activity, ActivityType type, SearchFragment.SearchType searchType) {
        Intent intent = new Intent(activity, GlobalActivity.class);
        intent.putExtra(KEY_ACTIVITY_TYPE, type);
        intent.putExtra(KEY_SEARCH_TYPE, searchType);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Pair with PHOTO_DETAIL; the URL is the only payload.
     */
    public static void toPhotoDetail(Activity activity, ActivityType type, String url) {
        Intent intent = new Intent(activity, GlobalActivity.class);
        intent.putExtra(KEY_ACTIVITY_TYPE, type);
        intent.putExtra(KEY_PHOTO_DETAIL, url);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Pair with SAVEDITEMS, which needs no extras beyond the type.
     */
    public static void toSavedItem(Activity activity, ActivityType type) {
        Intent intent = new Intent(activity, GlobalActivity.class);
        intent.putExtra(KEY_ACTIVITY_TYPE, type);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the activity start to Google Analytics on every resume, not only on first
        // creation.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }
}
