/*
 * Shows one image, fetched from a URL, in a full-screen fragment. The URL must be given through
 * setURL before the fragment is created; it is saved under KEY_URL when the state is saved and
 * read back in onCreate, so a recreated fragment shows the same image. onCreateView inflates the
 * layout and lets initUI find the ImageView. onActivityCreated then calls initProcess, which hands
 * the URL and that view to the shared ImageLoader, using display options from VolleySingleton.
 * initUI has to run before initProcess, because imgPhoto is null until initUI assigns it.
 */
package com.belnerel.android.other;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belnerel.android.R;
import com.belnerel.android.base.BaseFragment;
import com.belnerel.android.base.VolleySingleton;

/**
 * Shows one image across the whole screen.
 */
public class DetilPhotoFragment extends BaseFragment {

    public static String FRAGMENT_TAG = "DetilPhotoFragment";
    private String KEY_URL = "url";
    private String url = null;
    private ImageView imgPhoto;

    public void setURL(String url) {
        this.url = url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The URL is restored only when the bundle holds the key; otherwise the value passed to
        // setURL stays.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_URL)) {
            setURL(savedInstanceState.getString(KEY_URL));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detil_photo, container, false);
        initUI(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so imgPhoto is already assigned when the image load
        // starts.
        initProcess();
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);
        imgPhoto = (ImageView) view.findViewById(R.id.img_photo_detail);
    }

    @Override
    public void initProcess() {
        super.initProcess();
        ImageLoader.getInstance().displayImage(url, imgPhoto,
                VolleySingleton.getInstance(getActivity()).getDisplayImageOptions(),
                new AnimateFirstDisplayListener());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The URL is stored even when it is null.
        outState.putString(KEY_URL, url);
        super.onSaveInstanceState(outState);
    }
}
