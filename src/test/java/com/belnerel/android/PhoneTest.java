/*
 * Robolectric tests of the phone screens: the vendor list, the paged phone grid of vendor 11, the
 * phone detail with its spec sections, and the full-screen photo. They also cover saving a phone
 * to the local table and deleting it, and the end of each spinner after a failed load. The static
 * helpers are shared with SavedItemsTest: they open the grid, tap its load-more footer, open a
 * phone by grid position and read the detail's spec sections into a map. Each screen is reached by
 * calling a GlobalActivity navigation method and following the intent it started.
 */
package com.belnerel.android;

import static com.belnerel.android.GlobalActivity.ActivityType.*;
import static com.belnerel.android.helper.URL.Command.*;
import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.belnerel.android.customview.GridViewWithHeaderAndFooter;
import com.belnerel.android.database.helper.PhoneHelper;
import com.belnerel.android.gadget.PhoneDetailsFragment;
import com.belnerel.android.gadget.PhoneListFragment;
import com.belnerel.android.gadget.VendorFragment;
import com.belnerel.android.gadget.model.*;
import com.belnerel.android.helper.URL;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

public class PhoneTest extends AppTestBase {
    /**
     * The expected map for phone 212 as LinkedHashMap.toString prints it: section titles in screen
     * order, each with its "name: value" rows in brackets.
     */
    static final String SPECS_212 = "{HARGA=[Harga Baru: Rp 5.499.000], NETWORK=[Network: GSM / HSPA / LTE], "
            + "LAYAR=[Tipe: AMOLED], DIMENSI=[Dimensi: 6,7 inci, Berat: 195 gram], SOUND=[Jack: Ya, 3,5 mm], "
            + "MEMORY=[Internal: 256 GB, 8 GB RAM, External: microSD hingga 1 TB], "
            + "DATA=[WLAN: Wi-Fi 6, Bluetooth: 5.3, USB/Port: USB Type-C], KAMERA=[Primer: 64 MP, Sekunder: 16 MP], "
            + "BATERAI=[Tipe: Li-Po 6000 mAh], FITUR=[OS: Android 14, CPU: Octa-core 2,4 GHz, GPS: Ya], "
            + "FITUR LAIN=[Multiple Sim: Dual SIM, Other Features: Tahan percikan air IP54]}";

    /**
     * The row view is built fresh from the adapter with no recycled view, so this works for
     * positions that are not laid out.
     */
    static String title(Adapter a, int i, ViewGroup parent) {
        return text(a.getView(i, null, parent), R.id.txt_item_title);
    }

    /** Vendor 11's phone grid, opened as VendorFragment opens it. */
    static GlobalActivity nusafonGrid() throws Exception {
        MainActivity main = launch(MainActivity.class, null);
        ItemVendorModel v = new ItemVendorModel();
        v.id = "11";
        v.title = "Nusafon";
        // This is the navigation call the vendor list makes, given a vendor model built by hand
        // instead of a tapped row.
        GlobalActivity.toPhoneList(main, LIST_PHONE, PHONE_LIST, v);
        GlobalActivity grid = follow(main);
        waitFor(() -> grid(grid).getOriginalAdapter() != null);
        return grid;
    }

    static GridViewWithHeaderAndFooter grid(Activity a) {
        return a.findViewById(R.id.gv_phonelist);
    }

    /** Taps "load more" in the footer row: after the phones, rounded up to whole rows of two. */
    static void loadMore(GridViewWithHeaderAndFooter gv) {
        // The grid has two columns, so the footer starts on the first row after the phones: 10
        // phones give (10+1)/2*2 = 10, and 11 phones give (11+1)/2*2 = 12, skipping the blank
        // cell. getView goes to the wrapping adapter, whose positions include the footer, while
        // the count comes from the original adapter.
        gv.getAdapter().getView((gv.getOriginalAdapter().getCount() + 1) / 2 * 2, null, gv)
                .findViewById(R.id.btn_loadmore).performClick();
    }

    static GlobalActivity openPhone(GlobalActivity grid, int position) throws Exception {
        // The item id comes from the wrapping adapter at the same position, and no row view is
        // passed to the click.
        grid(grid).performItemClick(null, position, grid(grid).getAdapter().getItemId(position));
        return follow(grid);
    }

    /** Section title -> its "name: value" rows. */
    static Map<String, List<String>> sections(Activity detail) {
        LinearLayout ln = detail.findViewById(R.id.ln_phone_detail_spec);
        // Waiting for the first section keeps the map from being built while specs are still
        // loading, so callers also use this just to wait for the detail.
        waitFor(() -> ln.getChildCount() > 0);
        // LinkedHashMap keeps the sections in screen order, which the comparisons with SPECS_212
        // depend on.
        Map<String, List<String>> out = new LinkedHashMap<>();
        for (int i = 0; i < ln.getChildCount(); i++) {
            ViewGroup rows = ln.getChildAt(i).findViewById(R.id.ln_item_child_phone_spec);
            List<String> list = new ArrayList<>();
            for (int j = 0; j < rows.getChildCount(); j++) {
                View row = rows.getChildAt(j);
                list.add(text(row, R.id.txt_item_spec_child_name) + ": " + text(row, R.id.txt_item_spec_child_value));
            }
            out.put(text(ln.getChildAt(i), R.id.txt_item_parent_spec), list);
        }
        return out;
    }

    @Test
    public void vendorListOpensPagedPhoneGridAndPhoneDetail() throws Exception {
        MainActivity main = launch(MainActivity.class, null);
        GlobalActivity.toVendorList(main, LIST_VENDOR, VENDOR_PHONE, GlobalActivity.GadgetType.PHONE);
        GlobalActivity vendors = follow(main);
        ListView lv = vendors.findViewById(R.id.lv_item);
        waitFor(() -> lv.getAdapter() != null);
        // The count and the first title are joined into one string, so a mismatch shows both.
        assertEquals("4 Nusafon", lv.getAdapter().getCount() + " " + title(lv.getAdapter(), 0, lv));
        lv.performItemClick(null, 0, lv.getAdapter().getItemId(0));

        GlobalActivity grid = follow(vendors);
        GridViewWithHeaderAndFooter gv = grid(grid);
        waitFor(() -> gv.getOriginalAdapter() != null);
        View first = gv.getOriginalAdapter().getView(0, null, gv);
        assertEquals("Nusafon: 10 Nusafon N7 Pro Harga Baru : Rp 5.499.000", grid.getSupportActionBar().getTitle() + ": "
                + gv.getOriginalAdapter().getCount() + " " + text(first, R.id.txt_item_title) + " " + text(first, R.id.txt_item_harga_baru));
        loadMore(gv);
        // Load more adds page two, taking the count from 10 to 12, and its last phone sits at
        // index 11.
        waitFor(() -> gv.getOriginalAdapter().getCount() == 12);
        assertEquals("Nusafon N1", title(gv.getOriginalAdapter(), 11, gv));
        GlobalActivity detail = openPhone(grid, 0);
        // Called only to wait for the specs before the title is read.
        sections(detail);
        assertEquals("Nusafon N7 Pro", text(detail, R.id.txt_item_title));
    }

    @Test
    public void phoneDetailGroupsSpecsSavesOnceOpensSavedOfflineAndDeletes() throws Exception {
        GlobalActivity detail = openPhone(nusafonGrid(), 0);
        assertEquals(SPECS_212, sections(detail).toString());
        // The first tap stores the phone and the second finds it already stored, so the toast is
        // checked after each tap in turn.
        for (String toast : new String[] {"Item tersimpan", "Item sudah tersimpan sebelumnya"}) {
            detail.findViewById(R.id.fab2).performClick();
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
        }
        PhoneHelper db = new PhoneHelper(detail).open();
        List<ItemPhoneModel> saved = db.loadPhone();
        ItemPhoneModel p = saved.get(0);
        // The stored row holds both prices as bare digits, and a size of 1 shows the second tap
        // added no copy.
        assertEquals("1: 212 Nusafon N7 Pro 5499000 3849000",
                saved.size() + ": " + p.id + " " + p.title + " " + p.hargaBaru + " " + p.hargaSecond);

        useProxyPort(1); // no server: opened as SavedPhoneListFragment opens a stored phone
        // The true argument and the stored model open the saved phone while loads fail on port 1,
        // so matching sections show the detail was built from the saved row.
        GlobalActivity.toPhoneDetail(detail, DETAIL_PHONE, PHONE_DETAILS, p, true);
        GlobalActivity offline = follow(detail);
        assertEquals(SPECS_212, sections(offline).toString());
        assertEquals("Nusafon N7 Pro", text(offline, R.id.txt_item_title));
        shadowOf(offline).clickMenuItem(R.id.action_delete);
        // Choosing delete only opens a dialog; the row stays until its positive button is clicked.
        assertTrue(db.isPhoneExist("212"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        waitFor(() -> !db.isPhoneExist("212"));
    }

    @Test
    public void photoScreenShowsThePhoneImageAcrossTheScreenWithoutActionBar() throws Exception {
        GlobalActivity detail = openPhone(nusafonGrid(), 0);
        sections(detail);
        detail.findViewById(R.id.img_phone_item_detail).performClick();
        GlobalActivity photo = follow(detail);
        // The photo screen hides its action bar, so the image can be compared with the full decor
        // view size.
        assertFalse(photo.getSupportActionBar().isShowing());
        ImageView img = photo.findViewById(R.id.img_photo_detail);
        View screen = photo.getWindow().getDecorView();
        String size = img.getWidth() + "x" + img.getHeight();
        assertEquals(screen.getWidth() + "x" + screen.getHeight(), size);
        // the image loader is asked for the phone's picture at the size of the whole screen
        assertEquals("http://o.gadgetnews.example/images/p212.jpg_" + size, ImageLoader.getInstance().getLoadingUriForView(img));
    }

    @Test
    public void gridLoadMoreAppendsPagesAndRefreshStartsAgainAtPageOne() throws Exception {
        GlobalActivity grid = nusafonGrid();
        GridViewWithHeaderAndFooter gv = grid(grid);
        PhoneListFragment list = (PhoneListFragment) grid.getSupportFragmentManager().findFragmentByTag(PhoneListFragment.FRAGMENT_TAG);
        SwipeRefreshLayout pull = grid.findViewById(R.id.swRefresh);
        loadMore(gv);
        waitFor(() -> gv.getOriginalAdapter().getCount() == 12);
        list.onRefresh(); // what the pull gesture calls
        waitFor(() -> !pull.isRefreshing());
        // Refresh starts again at page one: the count falls from 12 to 10 and the first phone is
        // back at index 0.
        assertEquals("10 Nusafon N7 Pro", gv.getOriginalAdapter().getCount() + " " + title(gv.getOriginalAdapter(), 0, gv));
        loadMore(gv); // page 2 again
        waitFor(() -> gv.getOriginalAdapter().getCount() == 12);
        loadMore(gv); // page 3 of vendor 11 is empty
        // The empty page shows this toast and leaves the 12 phones already shown in place.
        waitFor(() -> "Tidak ada data handset yang ditemukan".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, gv.getOriginalAdapter().getCount());
        list.onRefresh();
        waitFor(() -> !pull.isRefreshing());
        // Even after the end was reached, refresh brings back page one's ten phones.
        assertEquals(10, gv.getOriginalAdapter().getCount());
    }

    @Test
    public void tappingTheGridsLoadMoreRowOpensNoPhone() throws Exception {
        GlobalActivity grid = nusafonGrid();
        GridViewWithHeaderAndFooter gv = grid(grid);
        int row = 10; // the footer row, after the ten phones
        assertTrue(gv.getAdapter().isEnabled(row)); // so a tap on it beside the button is an item click
        gv.performItemClick(gv.getAdapter().getView(row, null, gv), row, gv.getAdapter().getItemId(row));
        assertNull(shadowOf(grid).getNextStartedActivity());
    }

    @Test
    public void failedLoadsOfVendorsPhonesAndADetailEndTheirSpinners() throws Exception {
        MainActivity main = launch(MainActivity.class, null);
        GlobalActivity.toVendorList(main, LIST_VENDOR, VENDOR_PHONE, GlobalActivity.GadgetType.PHONE);
        GlobalActivity vendors = follow(main);
        ListView lv = vendors.findViewById(R.id.lv_item);
        waitFor(() -> lv.getAdapter() != null);
        // The refresh runs while loads fail, and afterwards the pull spinner is off and both the
        // list and the progress indicator are View.GONE, which is 8.
        failing(((VendorFragment) vendors.getSupportFragmentManager().findFragmentByTag(VendorFragment.FRAGMENT_TAG))::onRefresh);
        assertEquals("false 8 8", pulling(vendors) + " " + lv.getVisibility() + " " + vendors.findViewById(R.id.pb_indicator).getVisibility());

        GlobalActivity grid = nusafonGrid();
        GlobalActivity detail = openPhone(grid, 0);
        sections(detail);
        failing(((PhoneDetailsFragment) detail.getSupportFragmentManager().findFragmentByTag(PhoneDetailsFragment.FRAGMENT_TAG))::onRefresh);
        assertFalse(pulling(detail));

        failing(() -> loadMore(grid(grid))); // the phones already shown stay
        assertEquals(View.VISIBLE, grid(grid).getVisibility());
        failing(((PhoneListFragment) grid.getSupportFragmentManager().findFragmentByTag(PhoneListFragment.FRAGMENT_TAG))::onRefresh);
        // Unlike a failed load more, a failed grid refresh hides the grid as well as the
        // indicator.
        assertEquals("false 8 8", pulling(grid) + " " + grid(grid).getVisibility() + " " + grid.findViewById(R.id.pb_indicator).getVisibility());
    }
}
