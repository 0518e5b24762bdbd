/*
 * Shows the articles stored in the local database as a list, where a tap opens an article and a
 * long press deletes one after the user confirms. BaseFragment.onCreate opens articleHelper, and
 * onCreateView builds the views and loads the banner ad. onActivityCreated then runs initLib,
 * initRequest and initEvent in that order, so the observer and listItem exist before loading
 * starts and before the click listeners read the list. GetSavedArticle loads the rows off the UI
 * thread, then binds an ArticleAdapter or shows an empty message. A confirmed delete notifies the
 * shared ArticleItemModel, which this fragment observes, and update reloads the list when it
 * receives KEY_ARTICLE_DELETED.
 */
package com.belnerel.android.article.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.belnerel.android.GlobalActivity;
import com.belnerel.android.R;
import com.belnerel.android.adapter.ArticleAdapter;
import com.belnerel.android.article.model.ArticleItemModel;
import com.belnerel.android.base.BaseFragment;
import com.belnerel.android.base.BelneRelApplication;
import com.belnerel.android.search.SearchFragment;

import java.util.LinkedList;
import java.util.Observable;
import java.util.Observer;

public class SaveArticleFragment extends BaseFragment implements Observer {

    public static String FRAGMENT_TAG = "SavedArticleFragment";
    private AdView adView;
    private TextView txtNoArticleSaved;
    private ListView lvItem;
    private ProgressBar pbIndicator;
    private BelneRelApplication application;
    /**
     * Holds the rows on screen, and both click listeners index into it by list position.
     * GetSavedArticle replaces the whole reference after each load.
     */
    private LinkedList<ArticleItemModel> listItem;
    /**
     * Built only when a load returns at least one row, so it stays null while there are no saved
     * articles.
     */
    public ArticleAdapter articleAdapter = null;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_arcticle, container, false);

        initUI(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initLib();
        initRequest();
        initEvent();
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);

        lvItem = (ListView) view.findViewById(R.id.lv_item);
        pbIndicator = (ProgressBar) view.findViewById(R.id.pb_indicator);
        txtNoArticleSaved = (TextView) view.findViewById(R.id.txt_no_saved_article);

        adView =(AdView) view.findViewById(R.id.adView);
        setUpAdmob(adView);
    }

    @Override
    public void initEvent() {
        super.initEvent();

        lvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes listItem directly, which matches the row only because the
                // adapter is built from this same list.
                GlobalActivity.toArticleDetail(getActivity(), GlobalActivity.ActivityType.DETAIL_ARTICLE, listItem.get(position), true, false);
            }
        });

        lvItem.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so it does not also fire the normal
                // click and open the article.
                showDeleteArticle(listItem.get(position).getId());
                return true;
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the search item is handled here; every other item goes on to the superclass.
        if(item.getItemId() == R.id.action_search){
            GlobalActivity.toSearch(getActivity(), GlobalActivity.ActivityType.SEARCH, SearchFragment.SearchType.ARTICLE);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initLib() {
        super.initLib();

        // Requires the app's Application class to be BelneRelApplication, or this cast throws.
        application = (BelneRelApplication)getActivity().getApplication();
        // Registers this fragment for model notifications, and onDestroy removes it. Without that
        // removal a destroyed fragment would keep receiving update calls.
        application.getArticleItemModel().addObserver(this);

        // Starts empty rather than null, so update and the listeners see zero rows before the
        // first load finishes.
        listItem = new LinkedList<ArticleItemModel>();
    }

    @Override
    public void initRequest() {
        super.initRequest();
        // Reopens the helper if its database has been closed, because the query in GetSavedArticle
        // needs it open.
        if (!articleHelper.database.isOpen()) {
            articleHelper.open();
        }
        new GetSavedArticle().execute();
    }

    @Override
    public void update(Observable observable, Object data) {
        if(data.equals(ArticleItemModel.KEY_ARTICLE_DELETED)){
            // Reloads only if rows were on screen. For example, with 3 rows shown, a delete clears
            // the list and the reload queries 2 rows; with 0 rows shown, nothing is reloaded.
            if(listItem.size() > 0){
                listItem.clear();
                initRequest();
            }
        }
    }

    /**
     * setCancelable(false) stops back presses and outside taps from closing the dialog, so the
     * user has to pick Ya or Tidak.
     */
    public void showDeleteArticle(final String articleId){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        // set title
        alertDialogBuilder.setTitle("Hapus Artikel");

        // set dialog message
        alertDialogBuilder
                .setMessage("Anda yakin akan menghapus artikel ini?")
                .setCancelable(false)
                .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The row is deleted before observers are notified, so the reload that
                        // update triggers no longer finds it.
                        articleHelper.delete(articleId);
                        application.getArticleItemModel().onArticleItemDeleted();
                    }
                })
                .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    @Override
    public void onDestroy() {
        // Registered in initLib, which runs once the activity exists.
        if (application != null) {
            application.getArticleItemModel().deleteObserver(this);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
    }

    /**
     * Runs the database query on a worker thread and updates the views on the UI thread before and
     * after the query.
     */
    private class GetSavedArticle extends AsyncTask<Void, Void, Void>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setViewVisibility(ViewVisibility.START, lvItem, pbIndicator);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Assigns the field from the worker thread, and the result may be null; onPostExecute
            // checks for both null and empty.
            listItem = articleHelper.loadArticle();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Shows the list and hides the progress bar whether or not any rows came back.
            setViewVisibility(ViewVisibility.SUCCESS, lvItem, pbIndicator);

            if(listItem != null && listItem.size() > 0){
                articleAdapter = new ArticleAdapter(getActivity(), listItem, true);

                lvItem.setAdapter(articleAdapter);
            }else{
                // Both a null result and an empty result end up here.
                txtNoArticleSaved.setVisibility(View.VISIBLE);
                txtNoArticleSaved.setText("Tidak ada artikel yang tersimpan");
            }
        }
    }
}
