/*
 * Binds a linked list of articles to card rows in a RecyclerView. Each card shows the title,
 * publish date and image, and opens the article detail screen when tapped. onCreateViewHolder
 * inflates a card and caches its child views in the view holder. onBindViewHolder fills them from
 * the list, starts the image load through ImageLoader and plays a slide-in animation on positions
 * not reached before. The list is held by reference, so the adapter reflects changes the caller
 * makes to it.
 */
package com.belnerel.android.home.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.belnerel.android.GlobalActivity;
import com.belnerel.android.R;
import com.belnerel.android.article.model.ArticleItemModel;
import com.belnerel.android.base.BaseFragment;
import com.belnerel.android.base.VolleySingleton;
import com.belnerel.android.helper.Utils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class HomeNewRecyclerAdapter extends RecyclerView.Adapter<HomeNewRecyclerAdapter.HomeNewRecyclerViewHolder> {

    LinkedList<ArticleItemModel> listItem;
    Activity activity;
    /**
     * Highest position animated so far. It starts at -1 so that position 0 animates on its first
     * bind.
     */
    private int lastPosition = -1;
    // Image loader config
    private ImageLoadingListener animateImageLoadingListener = new AnimateFirstDisplayListener();

    public HomeNewRecyclerAdapter(Activity activity, LinkedList<ArticleItemModel> listItem){
        this.activity = activity;
        this.listItem = listItem;
    }

    @Override
    public HomeNewRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item__home_article, parent, false);
        return new HomeNewRecyclerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(HomeNewRecyclerViewHolder holder, final int position) {
        holder.txtTitle.setText(listItem.get(position).title);
        holder.txtDate.setText(listItem.get(position).published);
        // Display the image
        ImageLoader.getInstance().displayImage(Utils.getImageUrl(listItem.get(position).image), holder.imgItem, VolleySingleton.getInstance(activity).getDisplayImageOptions(), new BaseFragment.AnimateFirstDisplayListener());

        // Runs on every bind, but setAnimation animates only when the position is larger than any
        // earlier one.
        setAnimation(holder.cv, position);

        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time. The listener is replaced whenever the
                // holder is re-bound for another row.
                GlobalActivity.toArticleDetail(activity, GlobalActivity.ActivityType.DETAIL_ARTICLE, listItem.get(position), false, false);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }

    /**
     * Looks up the card's views once per inflated row, so binding does not repeat findViewById.
     */
    public static class HomeNewRecyclerViewHolder extends RecyclerView.ViewHolder{
        CardView cv;
        TextView txtTitle;
        TextView txtDate;
        ImageView imgItem;

        HomeNewRecyclerViewHolder(View itemView) {
            super(itemView);
            cv          = (CardView) itemView.findViewById(R.id.cv);
            txtTitle    = (TextView) itemView.findViewById(R.id.txt_item_title);
            txtDate     = (TextView) itemView.findViewById(R.id.txt_item_date);
            imgItem     = (ImageView) itemView.findViewById(R.id.img_item);
        }
    }

    /**
     * Fades in a loaded image the first time its URI is displayed.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static list of every URI already faded in, shared by all listener instances for the life
         * of the process.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A load that delivers no bitmap is skipped without recording the URI, so that URI can
            // still fade in on a later successful load.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // Fades in over 500 ms. Later displays of the same URI appear without the
                    // animation.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    private void setAnimation(View viewToAnimate, int position)
    {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition)
        {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.show_from_bottom);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }
}
