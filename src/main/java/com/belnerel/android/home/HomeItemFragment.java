/*
 * Shows a single article as a tappable card with its image, title and published text. newInstance
 * stores the article in the arguments. onCreate reads it from saved state when there is one and
 * from the arguments otherwise, and onSaveInstanceState writes it back, so the card survives
 * recreation. Views are bound in onCreateView and filled in onActivityCreated.
 */
package com.belnerel.android.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belnerel.android.GlobalActivity;
import com.belnerel.android.R;
import com.belnerel.android.article.model.ArticleItemModel;
import com.belnerel.android.base.BaseFragment;
import com.belnerel.android.base.VolleySingleton;
import com.belnerel.android.helper.Utils;

public class HomeItemFragment extends BaseFragment{

    /**
     * The same key is used for the arguments bundle and the saved state, so both paths in onCreate
     * read the same entry.
     */
    public static String KEY_ARTICLE_ITEM = "article";

    private TextView txtTitle;
    private TextView txtDate;
    private ArticleItemModel article;

    private FrameLayout frItem;
    private ImageView imgItem;


    /**
     * Passes the article through the arguments bundle as a Serializable rather than through a
     * constructor parameter, so the system can rebuild the fragment with the same article.
     */
    public static HomeItemFragment newInstance(ArticleItemModel article){

        HomeItemFragment f = new HomeItemFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_ARTICLE_ITEM, article);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes precedence over the arguments when the fragment is being restored.
        if(savedInstanceState != null)
        {
            article = (ArticleItemModel)savedInstanceState.getSerializable(KEY_ARTICLE_ITEM);
        }
        else {
            article = (ArticleItemModel) (getArguments() != null ?
                    getArguments().getSerializable(KEY_ARTICLE_ITEM)
                    : "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_item, container, false);

        initUI(view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ImageLoader.getInstance().displayImage(
                Utils.getImageUrl(article.image),
                imgItem,
                VolleySingleton.getInstance(getActivity()).getDisplayImageOptions(),
                new AnimateFirstDisplayListener()
        );

        txtTitle.setText(article.title);
        txtDate.setText(article.published);

        frItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalActivity.toArticleDetail(
                        getActivity(),
                        GlobalActivity.ActivityType.DETAIL_ARTICLE,
                        article,
                        false,
                        false);
            }
        });
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);
        txtTitle = (TextView) view.findViewById(R.id.txt_item_home_title);
        txtDate = (TextView) view.findViewById(R.id.txt_item_home_date);
        imgItem = (ImageView) view.findViewById(R.id.img_home_item);
        frItem = (FrameLayout) view.findViewById(R.id.fr_item_fragment);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_ARTICLE_ITEM, article);
    }

    @Override
    public void onResume() {
        super.onResume();
        GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
    }
}
