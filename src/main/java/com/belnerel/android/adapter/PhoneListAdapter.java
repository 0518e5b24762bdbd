/*
 * Binds a list of phone models to list rows, each showing a title, an image and two labelled
 * prices. getView inflates item_gadget only when no recycled row is passed in, keeps its four
 * views in a ViewHolder stored as the row's tag, and then rebinds the fields on every call. Images
 * are requested from the shared ImageLoader with display options taken from VolleySingleton, and
 * one listener fades each image URI in only the first time it finishes loading.
 */
package com.belnerel.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.belnerel.android.R;
import com.belnerel.android.base.VolleySingleton;
import com.belnerel.android.gadget.model.ItemPhoneModel;
import com.belnerel.android.helper.Utils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class PhoneListAdapter extends BaseAdapter {

    Activity activity;
    /**
     * Held by reference, so later changes the caller makes to this list appear when the list view
     * next asks the adapter.
     */
    LinkedList<ItemPhoneModel> listItem;

    /**
     * There is one listener per adapter, but the record of shown URIs it checks is static and
     * shared by every adapter.
     */
    private ImageLoadingListener animateImageLoadingListener = new AnimateFirstDisplayListener();

    ImageSize imageSize = null;

    public boolean isFromAdapter = false;

    /**
     * Receives the data from the calling activity or fragment.
     */
    public PhoneListAdapter(Activity activity,
                            LinkedList<ItemPhoneModel> listItem, boolean isAdapter) {
        this.activity = activity;
        this.listItem = listItem;
        this.isFromAdapter = isAdapter;
        this.imageSize = new ImageSize(100, 100);
    }

    /**
     * Returns the size of the data.
     **/
    @Override
    public int getCount() {
        return listItem.size();
    }

    /**
     * Returns the item of the data at the given position.
     **/
    @Override
    public Object getItem(int position) {
        // Position must lie between 0 and getCount() minus one, or LinkedList.get throws
        // IndexOutOfBoundsException; each get walks the list from its nearer end.
        return listItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Builds the item layout and binds the data through a ViewHolder.
     **/
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder vh = null;
        // Reuse the recycled view when there is one.
        if (view == null) {
            // A new row is inflated only here. setTag below stores its holder so the else branch
            // can cast it back, which relies on every recycled row having been built by this
            // branch.
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_gadget, null);

            vh = new ViewHolder();

            vh.txtItemTitle = (TextView) view.findViewById(R.id.txt_item_title);
            vh.txtItemHargaBaru = (TextView) view
                    .findViewById(R.id.txt_item_harga_baru);
            vh.txtItemHargaSecond = (TextView) view
                    .findViewById(R.id.txt_item_harga_second);
            vh.imgItem = (ImageView) view.findViewById(R.id.img_item_gadget);

            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        // Set data to the UI elements.
        if (isFromAdapter) {
            vh.txtItemTitle.setText(listItem.get(position).getTitle());
            // The model's URI and the row's ImageView go to the loader with the listener, whose
            // callback decides whether the image fades in.
            ImageLoader.getInstance().displayImage(
                    listItem.get(position).getImage(), vh.imgItem,
                    VolleySingleton.getInstance(activity).getDisplayImageOptions(),
                    animateImageLoadingListener);
        } else {
            vh.txtItemTitle.setText(listItem.get(position).getTitle());
            ImageLoader.getInstance()
                    .displayImage(listItem.get(position).getImage(), vh.imgItem,
                            VolleySingleton.getInstance(activity).getDisplayImageOptions(),
                            animateImageLoadingListener);
        }

        // Each price goes through Utils.formatCurrency and gets a fixed label in front.
        vh.txtItemHargaBaru.setText("Harga Baru : "
                + Utils
                .formatCurrency(listItem.get(position).getHargaBaru()));
        vh.txtItemHargaSecond.setText("Harga Bekas : "
                + Utils
                .formatCurrency(listItem.get(position).getHargaSecond()));

        return view;
    }

    /**
     * Holds the views looked up once at inflation, so rebinding skips findViewById.
     */
    static class ViewHolder {
        TextView txtItemTitle, txtItemHargaBaru, txtItemHargaSecond;
        ImageView imgItem;
    }

    private static class AnimateFirstDisplayListener extends
            SimpleImageLoadingListener {

        /**
         * Each contains and add call is synchronized. Nothing shown here removes entries, and
         * contains takes time in line with the number of URIs recorded.
         */
        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            // A null bitmap neither fades nor records the URI, so a later successful load of the
            // same URI can still fade.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // Fades over 500 ms, then records the URI so later displays of it, in any row
                    // or adapter, appear without animation.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
