/*
 * Shows the phones stored locally and lets the user open or delete them. After the view is built,
 * onActivityCreated registers with the application's shared ItemPhoneModel. It then loads the list
 * on a background task that sets a fresh adapter when done. A long press asks for confirmation,
 * deletes the phone through phoneHelper and signals the shared model, and every observer, this
 * fragment included, then reloads.
 */
package com.belnerel.android.gadget;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.belnerel.android.GlobalActivity;
import com.belnerel.android.R;
import com.belnerel.android.adapter.PhoneListAdapter;
import com.belnerel.android.base.BaseFragment;
import com.belnerel.android.base.BelneRelApplication;
import com.belnerel.android.gadget.model.ItemPhoneModel;
import com.belnerel.android.helper.URL;

import java.util.LinkedList;
import java.util.Observable;
import java.util.Observer;

/**
 * Lists the phones saved in the local database. It observes the shared ItemPhoneModel so the list
 * reloads after a phone is deleted.
 */
public class SavedPhoneListFragment extends BaseFragment implements Observer {

    public static String FRAGMENT_TAG = "SavedPhoneListFragment";
    private TextView txtNoPhoneSaved;
    private ListView lvItem;
    private ProgressBar pbIndicator;
    private BelneRelApplication application;
    /**
     * Replaced by each load, not filled. Click handlers read the list from the last load, so
     * positions match the adapter currently shown.
     */
    private LinkedList<ItemPhoneModel> listItem;
    public PhoneListAdapter phoneListAdapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_arcticle, container, false);

        initUI(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLib comes first because it sets application, which the delete dialog uses, and
        // registers for delete notices before the first load.
        initLib();
        initRequest();
        initEvent();
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);

        lvItem = (ListView) view.findViewById(R.id.lv_item);
        pbIndicator = (ProgressBar) view.findViewById(R.id.pb_indicator);
        txtNoPhoneSaved = (TextView) view.findViewById(R.id.txt_no_saved_article);

        adView = (AdView) view.findViewById(R.id.adView);
        // adView is a field of the base class, filled here before setUpAdmob sets it up.
        setUpAdmob(adView);
    }

    @Override
    public void initEvent() {
        super.initEvent();

        lvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The model is taken from listItem at the clicked position, which matches the row
                // because the adapter is built on the same list.
                GlobalActivity.toPhoneDetail(getActivity(), GlobalActivity.ActivityType.DETAIL_PHONE,
                        URL.Command.PHONE_DETAILS, listItem.get(position), true);
            }
        });

        lvItem.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showDeletePhone(listItem.get(position).getId());
                // Returning true consumes the long press, so no normal click follows it.
                return true;
            }
        });
    }

    @Override
    public void initLib() {
        super.initLib();

        application = (BelneRelApplication) getActivity().getApplication();
        // The delete dialog notifies this same shared instance, so registering on it is how this
        // list hears of deletions made here or elsewhere.
        application.getItemPhoneModel().addObserver(this);

        listItem = new LinkedList<ItemPhoneModel>();
    }

    @Override
    public void initRequest() {
        super.initRequest();
        new GetSavedPhone().execute();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only the phone deletion key causes a reload; other notices are ignored.
        if (data.equals(ItemPhoneModel.KEY_PHONE_ITEM_DELETED)) {
            if (listItem.size() > 0) {
                // Clearing first empties the shown rows at once, since the adapter reads this same
                // list.
                listItem.clear();
                initRequest();
            }
        }
    }

    public void showDeletePhone(final String phoneId) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle("Hapus Item Phone");
        alertDialogBuilder
                .setMessage("Anda yakin akan menghapus item ini?")
                .setCancelable(false)
                .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The row is removed from the database first; the model notice then makes
                        // each observer, this fragment included, reload.
                        phoneHelper.delete(phoneId);
                        application.getItemPhoneModel().onPhoneItemDeleted();
                    }
                })
                .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void onDestroy() {
        // The phone helper closes with this fragment, so it must hear no more deletions.
        if (application != null) {
            // application is null if onActivityCreated never ran, and then nothing was registered.
            application.getItemPhoneModel().deleteObserver(this);
        }
        super.onDestroy();
    }

    /**
     * Reads saved phones off the main thread. The pre and post steps touch views on the main
     * thread.
     */
    private class GetSavedPhone extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setViewVisibility(ViewVisibility.START, lvItem, pbIndicator);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs on a worker thread; the new list replaces listItem and is read only in
            // onPostExecute, on the main thread.
            listItem = phoneHelper.loadPhone();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            setViewVisibility(ViewVisibility.SUCCESS, lvItem, pbIndicator);

            // The adapter is set even for an empty list, so no row of a deleted phone stays.
            phoneListAdapter = new PhoneListAdapter(getActivity(), listItem, true);
            lvItem.setAdapter(phoneListAdapter);
            // An empty result shows the no-saved message in place of rows.
            if (listItem.size() == 0) {
                txtNoPhoneSaved.setVisibility(View.VISIBLE);
                txtNoPhoneSaved.setText("Tidak ada phone yang tersimpan");
            }
        }
    }
}
