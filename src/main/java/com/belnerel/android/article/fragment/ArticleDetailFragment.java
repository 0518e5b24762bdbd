/*
 * Shows one article in full, either from a stored bookmark or by fetching its detail JSON over
 * Volley. Fetched data is parsed with Gson into ArticleDetailModel, and its HTML body is rewritten
 * and loaded into a WebView. Related and popular article rows are built from the same response.
 * The lifecycle sets the order: onCreate restores the article and flag and prepares the
 * interstitial, onCreateView binds views in initUI, then onActivityCreated wires events, counts
 * views for ads and picks the stored or network path. The content, article and articleDetailModel
 * fields are shared by the parse, the bookmark button, sharing, comments and the delete dialog.
 * Deleting a bookmark notifies the application-wide article model, which this fragment also
 * observes.
 */
package com.belnerel.android.article.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.nirhart.parallaxscroll.views.ParallaxScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belnerel.android.DisqusActivity;
import com.belnerel.android.GlobalActivity;
import com.belnerel.android.R;
import com.belnerel.android.article.model.ArticleDetailModel;
import com.belnerel.android.article.model.ArticleItemModel;
import com.belnerel.android.base.BaseFragment;
import com.belnerel.android.base.BelneRelApplication;
import com.belnerel.android.base.VolleySingleton;
import com.belnerel.android.helper.URL;
import com.belnerel.android.helper.Utils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * Registered as an Observer of the application's article model from onCreate until onDestroy, and
 * as the pull-to-refresh listener that re-runs the network request.
 */
public class ArticleDetailFragment extends BaseFragment implements Observer, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Tag string exposed for callers that add or find this fragment.
     */
    public static String FRAGMENT_TAG = "ArticleDetailFragment";
    /**
     * Bundle key under which onSaveInstanceState stores the article and onCreate reads it back.
     */
    public static String KEY_ARTICLE = "article";
    /**
     * A no-argument Handler binds to the looper of the constructing thread; initUI uses it only to
     * delay showing the floating menu button.
     */
    private Handler mUiHandler = new Handler();
    //article
    public ArticleItemModel article;
    /**
     * Bundle key for the isFromDatabase flag, saved and restored alongside KEY_ARTICLE.
     */
    public String KEY_IS_FROM_DATABASE = "isFromDatabase";
    // article
    private ArticleDetailModel articleDetailModel;
    private BelneRelApplication application = null;
    private TextView txtTitle;
    private TextView txtImageDesc;
    private ImageView imgDetail;
    private TextView txtDate;
    private ProgressBar indicator;
    private ArrayList<ArticleItemModel> listRelatedArticle;
    private ArrayList<ArticleItemModel> listPopularArticle;
    private ParallaxScrollView plMainContent;
    private LinearLayout lnPopularArticle;
    private LinearLayout lnPopularArticleItems;
    private LinearLayout lnRelatedArticle;
    private LinearLayout lnRelatedArticleItems;
    private TextView txtErrorMessage;
    private SwipeRefreshLayout swRefresh;
    /**
     * HTML body shown in the WebView and the exact value the bookmark button writes to the
     * database; it is null until setUpDataToView or a successful parse assigns it.
     */
    private String content = null;
    private String contentArticle = null;
    private FloatingActionButton fab1, fab2, fab3;
    private FloatingActionMenu menu1;
    /**
     * Null until onCreateOptionsMenu inflates the menu; the bookmark button and the delete dialog
     * both toggle its visibility.
     */
    private MenuItem itemDelete = null;
    public boolean isFromDatabase = false; // artikel create di bookmark atau bukan
    private WebView wbContent;
    private boolean isFromCategory = false;
    /**
     * Position of the article in its source list; with isFromCategory it decides whether an
     * interstitial is shown.
     */
    private int articlePosition = 0;
    /**
     * Created in onCreate, then loaded and shown only through showAd.
     */
    private InterstitialAd mInterstitialAd = null;

    public int getArticlePosition() {
        return articlePosition;
    }

    public void setArticlePosition(int articlePosition) {
        this.articlePosition = articlePosition;
    }

    public boolean isFromCategory() {
        return isFromCategory;
    }

    public void setFromCategory(boolean fromCategory) {
        isFromCategory = fromCategory;
    }

    public boolean isFromDatabase() {
        return isFromDatabase;
    }

    public void setFromDatabase(boolean fromDatabase) {
        isFromDatabase = fromDatabase;
    }

    public ArticleItemModel getArticle() {
        return article;
    }

    public void setArticle(ArticleItemModel article) {
        this.article = article;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The observer added here is removed in onDestroy, so the application-scoped model does
        // not keep a reference after the fragment is gone.
        super.onCreate(savedInstanceState);

        application = ((BelneRelApplication) getActivity().getApplication());
        application.getArticleItemModel().addObserver(this);

        if (savedInstanceState != null) {
            // With OR, if either key is present both values are read; a missing boolean reads as
            // false and a missing article reads as null.
            if (savedInstanceState.containsKey(KEY_ARTICLE) || savedInstanceState.containsKey(KEY_IS_FROM_DATABASE)) {
                setArticle((ArticleItemModel) savedInstanceState.getSerializable(KEY_ARTICLE));
                setFromDatabase(savedInstanceState.getBoolean(KEY_IS_FROM_DATABASE));
            }
        }

        mInterstitialAd = new InterstitialAd(getActivity());
        // The interstitial uses the ad unit id held in the banner_ad_unit_id string resource.
        mInterstitialAd.setAdUnitId(getString(R.string.banner_ad_unit_id));

        // Starting with empty lists lets parsingResponse call size() on them before the first
        // response replaces them.
        listRelatedArticle = new ArrayList<>();
        listPopularArticle = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_detail, container, false);
        initUI(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so adView and every view used by the listeners and the request
        // are already bound by initUI.
        setUpAdmob(adView);
        initEvent();
        initProcess();

        // A bookmark opened from the database is drawn from its stored fields with no network
        // call; any other article is fetched.
        if (isFromDatabase) {
            setUpDataToView();
        } else { // flow dari create bukan database
            initRequest();
        }
    }

    private void setUpDataToView() {
        // Prefers the public title field and falls back to getTitle(); the date line below follows
        // the same rule.
        txtTitle.setText(getArticle().title != null ? getArticle().title : getArticle().getTitle());
        txtDate.setText(getArticle().published != null ? getArticle().published : getArticle().getPublished());
        // With no stored image, imgDetail keeps whatever its layout shows and no load is started.
        if (getArticle().getImage() != null) {
            ImageLoader.getInstance().displayImage(Utils.getImageUrl(getArticle().getImage()),
                    imgDetail, VolleySingleton.getInstance(getActivity()).getDisplayImageOptions(), new AnimateFirstDisplayListener());
        }

        // The stored content is what a later save of this article stores again.
        content = getArticle().getDesc();
        wbContent.loadDataWithBaseURL("file:///android_asset/", getHtmlData(content), "text/html", "utf-8", "about:blank");
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);
        adView = (AdView) view.findViewById(R.id.adView);
        // Focus is cleared both now and after each banner load so the ad view does not keep focus
        // inside the page.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.clearFocus();
            }
        });
        adView.clearFocus();
        wbContent = (WebView) view.findViewById(R.id.wb_content);
        // Placeholder client; initEvent replaces it with one that sends plain http links out of
        // the app.
        wbContent.setWebViewClient(new WebViewClient());
        wbContent.getSettings().setJavaScriptEnabled(true);
        // The WebView is made non-focusable and unfocused so it does not take focus inside the
        // scroll view.
        wbContent.setFocusable(false);
        wbContent.clearFocus();
        txtTitle = (TextView) view.findViewById(R.id.txt_item_title);
        txtImageDesc = (TextView) view.findViewById(R.id.txt_image_desc);
        imgDetail = (ImageView) view.findViewById(R.id.img_item_detail);
        txtDate = (TextView) view.findViewById(R.id.txt_item_date);
        indicator = (ProgressBar) view.findViewById(R.id.pb_indicator);
        plMainContent = (ParallaxScrollView) view.findViewById(R.id.pl_main_content);
        lnPopularArticle = (LinearLayout) view.findViewById(R.id.ln_artikel_populer);
        lnPopularArticleItems = (LinearLayout) view.findViewById(R.id.ln_artikel_populer_items);
        lnRelatedArticle = (LinearLayout) view.findViewById(R.id.ln_artikel_terkait);
        lnRelatedArticleItems = (LinearLayout) view.findViewById(R.id.ln_artikel_terkait_items);
        txtErrorMessage = (TextView) view.findViewById(R.id.txt_error_message);
        // Hidden until a request fails or parsingResponse throws.
        txtErrorMessage.setVisibility(View.GONE);
        swRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swRefresh);
        swRefresh.setOnRefreshListener(this);
        swRefresh.setRefreshing(false);
        swRefresh.setColorSchemeResources(R.color.material_red_500,
                R.color.material_blue_500,
                R.color.material_lime_500,
                R.color.material_green_500,
                R.color.material_pink_500);

        menu1 = (FloatingActionMenu) view.findViewById(R.id.menu1);
        fab1 = (FloatingActionButton) view.findViewById(R.id.fab1);
        fab2 = (FloatingActionButton) view.findViewById(R.id.fab2);
        fab3 = (FloatingActionButton) view.findViewById(R.id.fab3);

        // Hidden without animation, then shown with animation 400 ms later through mUiHandler once
        // layout has settled.
        menu1.hideMenuButton(false);
        plMainContent.requestFocus();
        // Both calls move the parallax scroll view to its top so a new article opens at its title.
        plMainContent.fullScroll(View.FOCUS_UP);
        plMainContent.pageScroll(View.FOCUS_UP);
        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                menu1.showMenuButton(true);
            }
        }, 400);

        menu1.setClosedOnTouchOutside(true);

        // Without this flag onCreateOptionsMenu is never called and itemDelete stays null.
        setHasOptionsMenu(true);
    }

    @Override
    public void initProcess() {
        // Interstitial cadence: from a category list an ad shows when the position is a multiple
        // of 5 (0, 5, 10). Otherwise a persisted counter is raised first and then checked, so the
        // 5th, 10th and later multiples of 5 opens show one.
        super.initProcess();
        if (isFromCategory()) {
            if (getArticlePosition() % 5 == 0) {
                showAd();
            }
        } else {
            appPreference.setArticleCount(appPreference.getArticleCount() + 1);
            if (appPreference.getArticleCount() % 5 == 0) {
                showAd();
            }
        }

    }

    private void showAd() {
        // Starts the load and attaches the listener. The ad is displayed only when onAdLoaded
        // fires, and every other callback just logs.
        requestNewInterstitial();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Utils.printLog(getActivity(), "ad", "Ad Interstitial closed");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // The int passed to onAdFailedToLoad is the SDK's error code, logged as-is.
                super.onAdFailedToLoad(i);
                Utils.printLog(getActivity(), "ad", "Ad Interstitial failed : " + i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Utils.printLog(getActivity(), "ad", "Ad Interstitial left application");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Utils.printLog(getActivity(), "ad", "Ad Interstitial open");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mInterstitialAd.show();
            }
        });
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // Pull-to-refresh is enabled only when the content sits at scrollY 0; once scrolled, a
        // downward drag scrolls the page instead of starting a refresh.
        plMainContent.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollY = plMainContent.getScrollY();
                if (scrollY == 0) {
                    swRefresh.setEnabled(true);
                } else {
                    swRefresh.setEnabled(false);
                }
            }
        });

        imgDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the photo screen with the full URL built from the article's image field,
                // which parsingResponse may have filled in.
                GlobalActivity.toPhotoDetail(getActivity(), GlobalActivity.ActivityType.PHOTO_DETAIL, Utils.getImageUrl(getArticle().image));
            }
        });

        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu1.close(true);
                // Shares the title and weblink from the article together with contentArticle.
                Utils.share(getActivity(), getArticle().title, getArticle().weblink, contentArticle);
            }
        });

        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the article id in the database first so the same article is not stored
                // twice. A new row stores the current content and reveals the delete menu item.
                if (articleHelper.isArticleExist(getArticle().id)) {
                    Utils.printToast(getActivity(), "Artikel sudah tersimpan sebelumnya");
                } else {
                    menu1.close(true);
                    articleHelper.insert(getArticle().id, getArticle().title, getArticle().published, getArticle().image,
                            content, getArticle().weblink);
                    itemDelete.setVisible(true);
                    Utils.printToast(getActivity(), "Artikel tersimpan");
                }
            }
        });

        fab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu1.close(true);
                // The comments screen needs both the disqus URL and identifier from a parsed
                // detail model. Without a model, for example on the stored path, only a toast
                // appears.
                if (articleDetailModel != null && articleDetailModel.disqusIdentifier != null) {
                    String url = articleDetailModel.disqusUrl;
                    String identifier = articleDetailModel.disqusIdentifier;
                    DisqusActivity.toDisqusActivity(getActivity(), url, identifier);
                } else {
                    Utils.printToast(getActivity(), "Identifier is not valid");
                }
            }
        });

        wbContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.startsWith("http://")) {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } else {
                    return false;
                }
            }

        });

        wbContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning true for ACTION_MOVE consumes drags before the WebView handles them,
                // while down and up events pass through so taps on links still work.
                return (event.getAction() == MotionEvent.ACTION_MOVE);
            }
        });
    }

    @Override
    public void initRequest() {
        // Each call shows the progress bar, hides the content and clears previously built article
        // rows, so a refresh does not append a second copy of them.
        super.initRequest();

        indicator.setVisibility(View.VISIBLE);
        plMainContent.setVisibility(View.GONE);

        if (lnPopularArticleItems.getChildCount() > 0) {
            lnPopularArticleItems.removeAllViews();
        }

        if (lnRelatedArticleItems.getChildCount() > 0) {
            lnRelatedArticleItems.removeAllViews();
        }

        // The detail URL is built from the ARTICLE_DETAIL command and the article id alone.
        String url = URL.generateDetailUrlRequest(URL.Command.ARTICLE_DETAIL, getArticle().id);

        StringRequest stringRequest = new StringRequest(
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // On success the indicator and error text hide, the content shows, and any
                        // running refresh spinner stops before parsing.
                        indicator.setVisibility(View.GONE);
                        txtErrorMessage.setVisibility(View.GONE);
                        plMainContent.setVisibility(View.VISIBLE);
                        if (swRefresh.isRefreshing()) {
                            swRefresh.setRefreshing(false);
                        }
                        parsingResponse(s);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On failure the content is hidden and the error text shown; the spinner
                        // is stopped either way.
                        indicator.setVisibility(View.GONE);
                        plMainContent.setVisibility(View.GONE);
                        txtErrorMessage.setVisibility(View.VISIBLE);
                        swRefresh.setRefreshing(false);
                        Utils.showErrorMessage(getActivity());
                    }
                }
        );

        // Volley delivers both listeners on the main thread, so they can touch views directly.
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    @Override
    public void parsingResponse(String s) {
        // Any exception thrown below is caught at the end, logged, and shows the error text while
        // leaving the content visible.
        super.parsingResponse(s);

        Utils.printLog(getActivity(), "Parsing", s);
        // Prefix used to build a full image URL when the response's meta image is a bare value.
        String baseDefaultImageUrl = "http://img.example/timthumb.php?src=";
        try {
            String image = null;
            txtTitle.setText(getArticle().title != null ? getArticle().title : getArticle().getTitle());
            // The raw body passes through Utils.getStringJson before Gson maps the result to
            // ArticleDetailModel.
            String response = Utils.getStringJson(getActivity(), s);
            Utils.printLog(getActivity(), "Parsing", response);

            articleDetailModel = gson.fromJson(response, ArticleDetailModel.class);

            // ------------------------------------------------------------------------------------
            if (getArticle().image != null) { // image item artikel berdasarkan posisi tampilan di list artikel
                image = getArticle().image;
                displayImage(Utils.getImageUrl(getArticle().image), imgDetail);
            } else { // image dari response meta tag image di json
                if (articleDetailModel.image == null) {
                    imgDetail.setVisibility(View.GONE);
                    txtImageDesc.setVisibility(View.GONE);
                } else {
                    String imageUrl = null;
                    // A value with "=" is kept whole and the second "="-separated piece is
                    // displayed, so "a?src=b.jpg" displays "b.jpg". A value without "=" is stored
                    // with the prefix prepended and displayed as-is.
                    if (articleDetailModel.image.contains("=")) {
                        image = articleDetailModel.image;
                        imageUrl = articleDetailModel.image.split("=")[1];
                    } else {
                        image = baseDefaultImageUrl + articleDetailModel.image;
                        imageUrl = articleDetailModel.image;
                    }
                    // Writing the chosen image back onto the article means later bookmarks, photo
                    // views and the tag stripping below use the same value.
                    getArticle().image = image; // set image ke data article yg image sebelumnya kosong
                    displayImage(imageUrl, imgDetail);
                }
            }
            // ------------------------------------------------------------------------------------

            txtDate.setText(getArticle().published != null ? getArticle().published : getArticle().getPublished());

            if (articleDetailModel != null) {

                // ------------------------------------------------------------------------------------
                getArticle().weblink = articleDetailModel.webLink; // set webLink ke data article yg memiliki webLink sebelumnya kosong
                // URLDecoder turns "+" into spaces and "%xx" escapes into UTF-8 characters, and
                // throws on a malformed escape, which the catch below handles.
                content = URLDecoder.decode(articleDetailModel.artikelDetail, "UTF-8");
                content = content.replace("\"", "");
                content = content.replace("\"", "");
                // Removes the exact <image> tag for the header image so it is not shown a second
                // time in the body.
                content = content.replace("<image>" + image + "</image>", ""); //  jika sudah di pasang pada first item
                content = content.replace("http://img.example/timthumb.php?src=", "");
                // Remaining tags become img elements, so "<image>pic.jpg</image>" turns into "<img
                // src=pic.jpg />"; the quotes were stripped just above.
                content = content.replace("<image>", "<img src=");
                content = content.replace("</image>", " />");
                Utils.printLog(getActivity(), "Manipulated", content);
                // text content artikel yg di simpan ke database
                // ------------------------------------------------------------------------------------
                wbContent.loadDataWithBaseURL("file:///android_asset/", getHtmlData(content), "text/html", "utf-8", "about:blank");

                // The old lists are emptied and then replaced by the model's lists, which may be
                // null; a null or empty list hides its section.
                if (listRelatedArticle.size() > 0) {
                    listRelatedArticle.clear();
                }

                if (listPopularArticle.size() > 0) {
                    listPopularArticle.clear();
                }

                listRelatedArticle = articleDetailModel.listRelatedArticles;
                listPopularArticle = articleDetailModel.listPopularArticles;

                if (listRelatedArticle != null && listRelatedArticle.size() > 0) {
                    lnRelatedArticle.setVisibility(View.VISIBLE);

                    for (int i = 0; i < listRelatedArticle.size(); i++) {
                        View viewRelatedArticle = getActivity().getLayoutInflater().inflate(R.layout.item_article, null);
                        TextView txtItem = (TextView) viewRelatedArticle.findViewById(R.id.txt_item_title);
                        TextView txtAuthor = (TextView) viewRelatedArticle.findViewById(R.id.txt_item_author);
                        RelativeLayout rlItem = (RelativeLayout) viewRelatedArticle.findViewById(R.id.rl_item);
                        ImageView imgItem = (ImageView) viewRelatedArticle.findViewById(R.id.img_item);
                        TextView txtItemDate = (TextView) viewRelatedArticle.findViewById(R.id.txt_item_date);
                        txtItem.setText(listRelatedArticle.get(i).title);
                        txtItemDate.setText(listRelatedArticle.get(i).published);
                        // Each row's id is set to its list index so the click listener can recover
                        // the item with v.getId().
                        rlItem.setId(i);
                        txtAuthor.setVisibility(View.GONE);
                        // Related rows load their image through Utils.getImageUrl, while popular
                        // rows below pass the raw image value.
                        displayImage(Utils.getImageUrl(listRelatedArticle.get(i).image), imgItem);

                        rlItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens another detail screen on the network path (isFromDatabase
                                // false), carrying over the category flag that drives ad cadence.
                                GlobalActivity.toArticleDetail(getActivity(), GlobalActivity.ActivityType.DETAIL_ARTICLE, listRelatedArticle.get(v.getId()), false, isFromCategory());
                            }
                        });

                        lnRelatedArticleItems.addView(viewRelatedArticle);
                    }
                } else {
                    lnRelatedArticle.setVisibility(View.GONE);
                }

                if (listPopularArticle != null && listPopularArticle.size() > 0) {
                    lnPopularArticle.setVisibility(View.VISIBLE);

                    for (int i = 0; i < listPopularArticle.size(); i++) {
                        View viewPopularArticle = getActivity().getLayoutInflater().inflate(R.layout.item_article, null);
                        TextView txtItem = (TextView) viewPopularArticle.findViewById(R.id.txt_item_title);
                        TextView txtAuthor = (TextView) viewPopularArticle.findViewById(R.id.txt_item_author);
                        RelativeLayout rlItem = (RelativeLayout) viewPopularArticle.findViewById(R.id.rl_item);
                        ImageView imgItem = (ImageView) viewPopularArticle.findViewById(R.id.img_item);
                        TextView txtItemDate = (TextView) viewPopularArticle.findViewById(R.id.txt_item_date);
                        txtItem.setText(listPopularArticle.get(i).title);
                        rlItem.setId(i);
                        txtItemDate.setText(listPopularArticle.get(i).published);

                        displayImage(listPopularArticle.get(i).image, imgItem);
                        txtAuthor.setVisibility(View.GONE);
                        rlItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GlobalActivity.toArticleDetail(getActivity(), GlobalActivity.ActivityType.DETAIL_ARTICLE, listPopularArticle.get(v.getId()), false, isFromCategory());
                            }
                        });
                        lnPopularArticleItems.addView(viewPopularArticle);
                    }
                } else {
                    lnPopularArticle.setVisibility(View.GONE);
                }
            } else {
                // Reached when Gson yields no model; the title, image and date set above stay in
                // place.
                Utils.printToast(getActivity(), "Gagal terkoneksi ke server");
            }
        } catch (Exception e) {
            Utils.printLog(getActivity(), "PARSING ARTICLE DETAIL", e.getMessage());
            txtErrorMessage.setVisibility(View.VISIBLE);
        }
        // Runs after success or failure so the page always lands at the top.
        plMainContent.fullScroll(View.FOCUS_UP);
        plMainContent.pageScroll(View.FOCUS_UP);
        plMainContent.requestFocus();
    }

    private void displayImage(String imageUrl, ImageView imgItem) {
        // Uses the shared display options from VolleySingleton for every image shown by this
        // fragment.
        ImageLoader.getInstance().displayImage(imageUrl, imgItem,
                VolleySingleton.getInstance(getActivity()).getDisplayImageOptions(),
                new AnimateFirstDisplayListener());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Visibility is first set from isFromDatabase and then overwritten by the database lookup,
        // so in the end only whether the id is bookmarked decides it.
        inflater.inflate(R.menu.menu_detail_article, menu);
        itemDelete = menu.findItem(R.id.action_delete);

        if (isFromDatabase) {
            itemDelete.setVisible(true);
        } else {
            itemDelete.setVisible(false);
        }

        //check bookmarke


        if (articleHelper.isArticleExist(getArticle().id)) {
            itemDelete.setVisible(true);
        } else {
            itemDelete.setVisible(false);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_delete) {
            // Opens the confirmation dialog and still returns the superclass result.
            showDeleteArticle(getArticle().id);
        }

        return super.onOptionsItemSelected(item);
    }

    public void showDeleteArticle(final String articleId) {
        // The dialog cannot be dismissed by back or outside taps, only by its two buttons.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle("Hapus Artikel");

        alertDialogBuilder
                .setMessage("Anda yakin akan menghapus artikel ini?")
                .setCancelable(false)
                .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Reopens the helper's database if it was closed before deleting the row
                        // by id.
                        if (!articleHelper.database.isOpen()) {
                            articleHelper.open();
                        }
                        articleHelper.delete(articleId);
                        // Notifies the shared article model, whose observers include this fragment
                        // and any other screen registered on it.
                        application.getArticleItemModel().onArticleItemDeleted();
                        itemDelete.setVisible(false);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data.equals(ArticleItemModel.KEY_ARTICLE_DELETED)) {
        }
    }

    private String getHtmlData(String bodyHTML) {
        // Wraps the body in a full page with a device-width viewport and @font-face rules that
        // load asset fonts, so paragraphs render in Roboto-Light.
        String head = "<head><meta name='viewport' content='width=device-width, initial-scale=1'><style>@font-face {font-family: 'DroidSerif-Bold';src: url('file:///android_asset/fonts/Roboto-Light.ttf');}@font-face {font-family: 'Roboto-Light';src: url('file:///android_asset/fonts/Roboto-Light.ttf');}p {font-family: 'Roboto-Light';}h3{font-family: 'Roboto-Bold'}</style></head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written before super so the article and flag are in the bundle that onCreate reads after
        // recreation.
        outState.putSerializable(KEY_ARTICLE, getArticle());
        outState.putBoolean(KEY_IS_FROM_DATABASE, isFromDatabase());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRefresh() {
        // The spinner stays on until the request's success or error listener turns it off.
        // Refreshing always goes to the network, even for a stored bookmark.
        swRefresh.setRefreshing(true);
        initRequest();
    }

    @Override
    public void onDestroy() {
        application.getArticleItemModel().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports an activity start to Google Analytics on every resume of this fragment.
        GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
    }

    private void requestNewInterstitial() {
        // A default request with no extra targeting or test settings.
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }
}
