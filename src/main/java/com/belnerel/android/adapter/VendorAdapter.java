/*
 * Turns a list of vendors into item_vendor rows, reusing recycled rows through a ViewHolder kept
 * in the row tag. Each row shows the vendor title. When the vendor has an image, the row loads it
 * asynchronously with the shared display options and a first-show animation.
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
import com.belnerel.android.GlobalActivity;
import com.belnerel.android.R;
import com.belnerel.android.base.BaseFragment;
import com.belnerel.android.base.VolleySingleton;
import com.belnerel.android.gadget.model.ItemVendorModel;
import com.belnerel.android.helper.Utils;

import java.util.LinkedList;

/**
 * One item_vendor row per vendor, with its title and image.
 */
public class VendorAdapter extends BaseAdapter {

    Activity activity;
    LinkedList<ItemVendorModel> listItem;
    /**
     * Held for code outside the adapter; binding rows does not depend on it.
     */
    public GlobalActivity.GadgetType gadgetType;

    public VendorAdapter(Activity activity, LinkedList<ItemVendorModel> listItem,
                         GlobalActivity.GadgetType gadgetType) {
        this.activity = activity;
        this.listItem = listItem;
        this.gadgetType = gadgetType;
    }

    @Override
    public int getCount() {
        return listItem.size();
    }

    @Override
    public Object getItem(int position) {
        return listItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows are identified by position only.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder vh;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_vendor, null);

            vh = new ViewHolder();
            vh.txtItemTitle = (TextView) view.findViewById(R.id.txt_item_title);
            // The image view id differs from the article row's because this row comes from
            // item_vendor.
            vh.imgItem = (ImageView) view.findViewById(R.id.img_item_vendor);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        ItemVendorModel vendor = listItem.get(position);
        vh.txtItemTitle.setText(vendor.title);
        if (vendor.image != null) {
            // The loader fetches in the background and fills vh.imgItem when done, caching in
            // memory and on disk as VolleySingleton's options say.
            ImageLoader.getInstance().displayImage(Utils.getImageUrl(vendor.image), vh.imgItem,
                    VolleySingleton.getInstance(activity).getDisplayImageOptions(),
                    new BaseFragment.AnimateFirstDisplayListener());
        }

        return view;
    }

    static class ViewHolder {
        TextView txtItemTitle;
        ImageView imgItem;
    }
}
