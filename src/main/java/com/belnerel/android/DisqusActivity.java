/*
 * Shows the comment thread for one article. A caller starts it with toDisqusActivity, which puts
 * the page address and thread identifier into the intent. onCreate reads them back and sets up the
 * WebView. It then loads a small generated page whose script pulls in the comment service's
 * embed.js for that address and identifier.
 */
package com.belnerel.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belnerel.android.base.BaseActivity;

/**
 * The comment thread of one article, loaded in a WebView by the comment service's embed script.
 */
public class DisqusActivity extends BaseActivity {
    /**
     * Extra keys that toDisqusActivity writes and initIntent reads back, so both sides must use
     * these same names.
     */
    public static final String KEY_URL = "url";
    public static final String KEY_IDENTIFIER = "identifier";

    private WebView wbDisqus;
    private String url;
    private String identifier;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disqus);
        setUpActionBar("Komentar");
        // The order matters: initProcess builds the page from url and identifier and loads it into
        // wbDisqus, so the intent must be read and the view found first.
        initIntent();
        initUI();
        initProcess();
    }

    @Override
    public void initIntent() {
        super.initIntent();
        url = getIntent().getStringExtra(KEY_URL);
        identifier = getIntent().getStringExtra(KEY_IDENTIFIER);
    }

    @Override
    public void initUI() {
        super.initUI();
        wbDisqus = (WebView) findViewById(R.id.wb_disqus);
        // The embed works only through script, so JavaScript has to be on.
        wbDisqus.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient, links clicked in the thread open inside this WebView rather
        // than in another app.
        wbDisqus.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initProcess() {
        super.initProcess();
        String html = "<html><head><meta name='viewport' content='width=device-width, initial-scale=1'></head>"
                + "<body><div id='disqus_thread'></div><script type='text/javascript'>"
                + "var disqus_shortname = '" + getString(R.string.disqus_shortname) + "';"
                + "var disqus_identifier = '" + identifier + "';"
                + "var disqus_url = '" + url + "';"
                + "(function() { var dsq = document.createElement('script'); dsq.type = 'text/javascript'; dsq.async = true;"
                + "dsq.src = 'https://' + disqus_shortname + '.disqus.com/embed.js';"
                + "(document.getElementsByTagName('head')[0] || document.getElementsByTagName('body')[0]).appendChild(dsq); })();"
                + "</script></body></html>";
        // url is also the base URL, so the generated page counts as coming from the article's
        // address.
        wbDisqus.loadDataWithBaseURL(url, html, "text/html", "utf-8", null);
    }

    public static void toDisqusActivity(Activity activity, String url, String identifier) {
        Intent intent = new Intent(activity, DisqusActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_IDENTIFIER, identifier);
        activity.startActivity(intent);
    }
}
