/*
 * Turns a list of articles into rows for a ListView, reusing recycled rows through a ViewHolder
 * kept in each row's tag. Each row shows the article's title and published text. When the article
 * has an image, the row also loads it asynchronously with the shared image options.
 */
package com.belnerel.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belnerel.android.R;
import com.belnerel.android.article.model.ArticleItemModel;
import com.belnerel.android.base.BaseFragment;
import com.belnerel.android.base.VolleySingleton;
import com.belnerel.android.helper.Utils;

import java.util.LinkedList;

/**
 * Binds ArticleItemModel rows into the item_article layout: title, date and image, with the author
 * line hidden. The list is kept by reference, as in PhoneListAdapter.
 */
public class ArticleAdapter extends BaseAdapter {

    Activity activity;
    LinkedList<ArticleItemModel> listItem;

    /**
     * True when the rows come from the saved articles in the database.
     */
    public boolean isFromDatabase = false;

    public ArticleAdapter(Activity activity, LinkedList<ArticleItemModel> listItem, boolean isFromDatabase) {
        this.activity = activity;
        this.listItem = listItem;
        this.isFromDatabase = isFromDatabase;
    }

    @Override
    public int getCount() {
        // The count is read live from the caller's list, so changes to that list show only after
        // the list view is told to redraw.
        return listItem.size();
    }

    @Override
    public Object getItem(int position) {
        return listItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself is used as the id, so rows have no stable ids.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder vh;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the row's root layout params come from the list view,
            // not from the layout file.
            view = inflater.inflate(R.layout.item_article, null);

            vh = new ViewHolder();
            vh.txtItemTitle = (TextView) view.findViewById(R.id.txt_item_title);
            vh.txtItemDate = (TextView) view.findViewById(R.id.txt_item_date);
            vh.imgItem = (ImageView) view.findViewById(R.id.img_item);
            // The author view is hidden once, at inflation; recycled rows keep it hidden because
            // only rows built here come back through convertView.
            view.findViewById(R.id.txt_item_author).setVisibility(View.GONE);

            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        ArticleItemModel article = listItem.get(position);
        vh.txtItemTitle.setText(article.getTitle());
        vh.txtItemDate.setText(article.getPublished());
        if (article.getImage() != null) {
            // getImageUrl picks the address to show from the stored image value before it is
            // handed to the image loader.
            ImageLoader.getInstance().displayImage(Utils.getImageUrl(article.getImage()), vh.imgItem,
                    VolleySingleton.getInstance(activity).getDisplayImageOptions(),
                    new BaseFragment.AnimateFirstDisplayListener());
        }

        return view;
    }

    static class ViewHolder {
        TextView txtItemTitle, txtItemDate;
        ImageView imgItem;
    }
}
