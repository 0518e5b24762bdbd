/*
 * Starts the app on the home screen and offers a side drawer whose rows come from the first column
 * of URL.category. Tapping a row closes the drawer and passes the row's name and id to
 * openCategory. openCategory picks the screen by name: the home fragment, the saved items, the
 * phone vendor list, or an article list for that category. On launch it also starts
 * RegistrationService when the preferences say the device is not yet registered.
 */
package com.belnerel.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belnerel.android.article.model.ArticleCategoryModel;
import com.belnerel.android.base.BaseActivity;
import com.belnerel.android.helper.URL;
import com.belnerel.android.home.NewHomeFragment;

/**
 * The launcher: the home tabs in frame_container, and a navigation drawer with one row for each
 * entry of URL.category.
 */
public class MainActivity extends BaseActivity {

    private DrawerLayout drawerLayout;
    private ListView lvDrawer;
    private ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setUpActionBar(getString(R.string.app_name));
        initUI();
        initEvent();

        // On a fresh start only: after recreation the fragment manager restores the home.
        if (savedInstanceState == null) {
            showHome();
        }

        if (!appPreference.isRegister()) {
            startService(new Intent(this, RegistrationService.class));
        }
    }

    @Override
    public void initUI() {
        super.initUI();
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        lvDrawer = (ListView) findViewById(R.id.lv_drawer);

        // Drawer row i shows URL.category[i][0], so a click position in initEvent points at the
        // same row of URL.category.
        String[] names = new String[URL.category.length];
        for (int i = 0; i < URL.category.length; i++) {
            names[i] = URL.category[i][0];
        }
        lvDrawer.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        // The toggle listens to the drawer so the action bar icon follows its open and closed
        // state.
        drawerLayout.addDrawerListener(drawerToggle);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        lvDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawer(lvDrawer);
                openCategory(URL.category[position][0], URL.category[position][1]);
            }
        });
    }

    /**
     * The name picks the screen by exact string match. id is used only in the last branch, where
     * any name other than the three special ones opens an article list for that category through
     * the RUBRIK command.
     */
    private void openCategory(String name, String id) {
        if (name.equals("Home")) {
            showHome();
        } else if (name.equals("Item Tersimpan")) {
            GlobalActivity.toSavedItem(this, GlobalActivity.ActivityType.SAVEDITEMS);
        } else if (name.equals("Spesifikasi")) {
            GlobalActivity.toVendorList(this, GlobalActivity.ActivityType.LIST_VENDOR,
                    URL.Command.VENDOR_PHONE, GlobalActivity.GadgetType.PHONE);
        } else {
            ArticleCategoryModel category = new ArticleCategoryModel();
            category.setName(name);
            category.setId(id);
            GlobalActivity.toGlobalActivity(this, GlobalActivity.ActivityType.LIST_ARTICLE,
                    URL.Command.RUBRIK, category);
        }
    }

    private void showHome() {
        // The tag check stops a tap on Home from replacing the home fragment with a fresh copy
        // while it is already shown.
        if (getSupportFragmentManager().findFragmentByTag(NewHomeFragment.FRAGMENT_TAG) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, new NewHomeFragment(), NewHomeFragment.FRAGMENT_TAG)
                    .commit();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Called after the activity has restored its state, so the toggle icon matches whether the
        // drawer was left open.
        drawerToggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button opens the drawer here, instead of finishing as in BaseActivity.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
