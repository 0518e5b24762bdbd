/*
 * Shows one phone's specifications, taken either from the locally stored item (isFromDatabase) or
 * from a Volley request whose JSON gson turns into a BasePhoneDetailModel. Both paths end in
 * setUpDetailPhone, which sorts spec entries by numeric id into titled groups and inflates a
 * section per heading. The lifecycle sets the order of calls: onCreate restores the saved detail
 * and runs initLib, onCreateView runs initUI, and onActivityCreated loads ads, counts the visit,
 * binds or requests, then wires the events. Floating buttons share the phone or save it through
 * phoneHelper, the options menu deletes it, and every fifth visit loads an interstitial ad.
 */
package com.belnerel.android.gadget;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.nirhart.parallaxscroll.views.ParallaxScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belnerel.android.GlobalActivity;
import com.belnerel.android.R;
import com.belnerel.android.base.BaseFragment;
import com.belnerel.android.base.BelneRelApplication;
import com.belnerel.android.base.VolleySingleton;
import com.belnerel.android.gadget.model.BasePhoneDetailModel;
import com.belnerel.android.gadget.model.ItemPhoneModel;
import com.belnerel.android.gadget.model.ItemPhoneSpecModel;
import com.belnerel.android.helper.Constant;
import com.belnerel.android.helper.URL;
import com.belnerel.android.helper.Utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Observable;
import java.util.Observer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Must receive setItemPhone (and setFromDatabase when the data is local) before onActivityCreated,
 * since binding, the request URL, sharing and image clicks all read itemPhone.
 */
public class PhoneDetailsFragment extends BaseFragment implements Observer,
		SwipeRefreshLayout.OnRefreshListener {

	public static String FRAGMENT_TAG = "PhoneDetailFragment";
	/**
	 * Bundle key under which the loaded BasePhoneDetailModel is saved and restored across
	 * recreation.
	 */
	public static String KEY_DETAIL_PHONE = "detailPhoneObj";

	private ImageView imgItem;
	private TextView txtTitle;
	private LinearLayout lnSpecification;
	private ProgressBar indicator;
	private ParallaxScrollView pvItem;
	private SwipeRefreshLayout swRefresh;
	private AdView adView;
	private FloatingActionMenu menu1;
	private FloatingActionButton fab1, fab2, fab3;
	private MenuItem itemDelete, itemAdd;

	/**
	 * Picks the data source in onActivityCreated: true binds itemPhone's stored info, false
	 * fetches details from the server.
	 */
	public boolean isFromDatabase = false;
	/**
	 * Used only to delay showing the floating menu button in initUI.
	 */
	private Handler mUiHandler = new Handler();

	public ItemPhoneModel itemPhone;

	private BelneRelApplication application = null;
	/**
	 * Set by parsingResponse or restored in onCreate; the save button and the delete-menu fallback
	 * only act when it is present.
	 */
	private BasePhoneDetailModel detailPhone = null;
	private InterstitialAd mInterstitialAd = null;

	public boolean isFromDatabase() {
		return isFromDatabase;
	}

	public void setFromDatabase(boolean isFromDatabase) {
		this.isFromDatabase = isFromDatabase;
	}

	public ItemPhoneModel getItemPhone() {
		return itemPhone;
	}

	public void setItemPhone(ItemPhoneModel itemPhone) {
		this.itemPhone = itemPhone;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The restored detail is not redrawn here; the view is still rebuilt by onActivityCreated,
		// and the restored value only serves the save and delete actions.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KEY_DETAIL_PHONE)) {
			detailPhone = (BasePhoneDetailModel) savedInstanceState
					.getSerializable(KEY_DETAIL_PHONE);
		}
		initLib();
	}

	@Override
	public void initLib() {
		super.initLib();
		application = (BelneRelApplication) getActivity().getApplication();
		// Registers this fragment on the application's shared phone model; onDestroy removes it so
		// the model keeps no reference to a destroyed fragment.
		application.getItemPhoneModel().addObserver(this);

		mInterstitialAd = new InterstitialAd(getActivity());
		mInterstitialAd.setAdUnitId(getString(R.string.banner_ad_unit_id));
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_phone_detail,
				container, false);
		initUI(view);

		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setUpAdmob(adView);
		initProcess();
		// The local path has no network step, so detailPhone stays null here unless it was
		// restored from saved state.
		if (isFromDatabase)
			bindPhoneData();
		else
			initRequest();
		initEvent();
	}

	private void bindPhoneData() {
		txtTitle.setText(getItemPhone().getTitle());
		// The image string must contain '='; its second segment is the one loaded. For "a=b=c",
		// split gives ["a","b","c"] and "b" is used, while a string without '=' has no index 1.
		String[] image = getItemPhone().getImage().split("=");

		ImageLoader.getInstance().displayImage(image[1], imgItem,
				VolleySingleton.getInstance(getActivity())
						.getDisplayImageOptions(),
				new AnimateFirstDisplayListener());

		// The stored info is the JSON array that fab2 writes with gson, so it is read back into
		// the same id/value spec list.
		LinkedList<ItemPhoneSpecModel> listSpec = getListPhoneSpec(getItemPhone()
				.getInfo());
		setUpDetailPhone(listSpec);
	}

	/**
	 * Parses a JSON array of {"id","value"} objects into spec models, keeping order. Any error
	 * stops parsing and returns what was read so far, so invalid JSON yields an empty list.
	 */
	private LinkedList<ItemPhoneSpecModel> getListPhoneSpec(String info) {
		LinkedList<ItemPhoneSpecModel> list = new LinkedList<ItemPhoneSpecModel>();
		try {
			JSONArray array = new JSONArray(info);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				ItemPhoneSpecModel itemPhoneSpecModel = new ItemPhoneSpecModel();
				itemPhoneSpecModel.setId(object.getString("id"));
				itemPhoneSpecModel.setValue(object.getString("value"));

				list.add(itemPhoneSpecModel);
			}
		} catch (Exception e) {
		}
		return list;
	}

	@Override
	public void initUI(View view) {
		super.initUI(view);
		adView = (AdView) view.findViewById(R.id.adView);
		txtTitle = (TextView) view.findViewById(R.id.txt_item_title);
		imgItem = (ImageView) view.findViewById(R.id.img_phone_item_detail);
		lnSpecification = (LinearLayout) view
				.findViewById(R.id.ln_phone_detail_spec);
		indicator = (ProgressBar) view.findViewById(R.id.pb_indicator);
		pvItem = (ParallaxScrollView) view.findViewById(R.id.pvItem);
		swRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swRefresh);
		swRefresh.setOnRefreshListener(this);
		swRefresh.setRefreshing(false);
		swRefresh.setColorSchemeResources(R.color.material_red_500,
				R.color.material_blue_500, R.color.material_lime_500,
				R.color.material_green_500, R.color.material_pink_500);
		menu1 = (FloatingActionMenu) view.findViewById(R.id.menu1);
		fab1 = (FloatingActionButton) view.findViewById(R.id.fab1);
		fab2 = (FloatingActionButton) view.findViewById(R.id.fab2);
		fab3 = (FloatingActionButton) view.findViewById(R.id.fab3);
		// The button is hidden without animation, then shown animated 400 ms later through
		// mUiHandler.
		menu1.hideMenuButton(false);

		mUiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				menu1.showMenuButton(true);
			}
		}, 400);
		menu1.setClosedOnTouchOutside(true);
		// Needed for onCreateOptionsMenu to be called, which is where itemDelete is looked up.
		setHasOptionsMenu(true);
	}

	@Override
	public void initProcess() {
		super.initProcess();
		// The visit counter is kept in preferences, so it grows across app sessions; visits 5, 10,
		// 15 and so on each start an ad load.
		appPreference.setPhoneSpecCount(appPreference.getPhoneSpecCount() + 1);
		if (appPreference.getPhoneSpecCount() % 5 == 0) {
			showAd();
		}
	}

	private void showAd() {
		// Loading is asynchronous, so the listener set just after is still in place when the load
		// result arrives.
		requestNewInterstitial();
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				Utils.printLog(getActivity(), "ad", "Ad Interstitial closed");
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				Utils.printLog(getActivity(), "ad", "Ad Interstitial failed : "
						+ errorCode);
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
				Utils.printLog(getActivity(), "ad",
						"Ad Interstitial left application");
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
				Utils.printLog(getActivity(), "ad", "Ad Interstitial open");
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// The interstitial is shown as soon as it finishes loading, with no further check.
				mInterstitialAd.show();
			}
		});
	}

	@Override
	public void initEvent() {
		super.initEvent();

		pvItem.getViewTreeObserver().addOnScrollChangedListener(
				new ViewTreeObserver.OnScrollChangedListener() {
					@Override
					public void onScrollChanged() {
						int scrollY = pvItem.getScrollY();
						// Swipe-to-refresh is allowed only at the very top of the scroll view, so
						// pulling down while scrolled moves the content instead of reloading.
						if (scrollY == 0) {
							swRefresh.setEnabled(true);
						} else {
							swRefresh.setEnabled(false);

						}
					}
				});

		imgItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the same second '='-segment of the image string as the one displayed.
				GlobalActivity.toPhotoDetail(getActivity(),
						GlobalActivity.ActivityType.PHOTO_DETAIL,
						getItemPhone().image.split("=")[1]);
			}
		});

		fab1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.share(getActivity(), "Phone specification",
						getItemPhone().weblink, getItemPhone().title);
				menu1.close(true);
			}
		});

		fab2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saving needs server-loaded or restored detail data, so in the local-data path
				// this does nothing unless detailPhone was restored; the id check also avoids
				// inserting a row without a key.
				if (detailPhone != null && detailPhone.phoneModel != null) {
					if(detailPhone.phoneModel.id != null)
					{					
						if (phoneHelper.isPhoneExist(detailPhone.phoneModel.id)) {
							Utils.printToast(getActivity(),
									"Item sudah tersimpan sebelumnya");
						} else {
							// Title, image, link and spec list come from the detail response, but
							// both prices come from itemPhone; the spec list is stored as JSON so
							// getListPhoneSpec can read it back.
							phoneHelper.insert(detailPhone.phoneModel.id,
									detailPhone.phoneModel.title,
									detailPhone.phoneModel.image,
									detailPhone.phoneModel.webLink,
									gson.toJson(detailPhone.phoneModel.listInfo),
									getItemPhone().getHargaBaru(), getItemPhone()
											.getHargaSecond());
							// Relies on onCreateOptionsMenu having already run so that itemDelete
							// is set.
							itemDelete.setVisible(true);
							menu1.close(true);
							Utils.printToast(getActivity(), "Item tersimpan");
						}
					}
				}
			}
		});

		fab3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menu1.close(true);
			}
		});
	}

	@Override
	public void initRequest() {
		super.initRequest();

		// Hides old content and shows the spinner; setUpDetailPhone or an error handler reverses
		// this.
		pvItem.setVisibility(View.GONE);
		indicator.setVisibility(View.VISIBLE);
		// Clearing earlier sections keeps a refresh from adding a second copy of every group.
		if (lnSpecification.getChildCount() > 0)
			lnSpecification.removeAllViews();

		if (getItemPhone() != null) {
			StringRequest request = new StringRequest(
					URL.generateDetailUrlRequest(URL.Command.PHONE_DETAILS,
							getItemPhone().id), new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							parsingResponse(response);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// On failure both the content and the spinner are hidden, leaving an
							// empty screen until the next swipe refresh.
							pvItem.setVisibility(View.GONE);
							indicator.setVisibility(View.GONE);
							swRefresh.setRefreshing(false);
							if (isAdded())
								Utils.showErrorMessage(getActivity());
						}
					});

			VolleySingleton.getInstance(getActivity()).addToRequestQueue(
					request);
		} else {
			// isAdded guards against a fragment that is no longer attached when there is no item
			// to load.
			if (isAdded()) {
				Utils.printToast(getActivity(),
						getActivity()
								.getString(R.string.error_data_no_available));
			}
		}
	}

	@Override
	public void parsingResponse(String response) {
		super.parsingResponse(response);
		try {
			// The parsed detail replaces any earlier one and is what onSaveInstanceState stores.
			// Any exception here, including a non-numeric spec id, ends the loading with the error
			// message.
			detailPhone = gson.fromJson(
					Utils.getStringJson(getActivity(), response),
					BasePhoneDetailModel.class);
			// Title and image still come from itemPhone; only the spec list is taken from the
			// response.
			if (detailPhone != null) {
				txtTitle.setText(getItemPhone().title);

				String[] image = getItemPhone().image.split("=");

				ImageLoader.getInstance()
						.displayImage(
								image[1],
								imgItem,
								VolleySingleton.getInstance(getActivity())
										.getDisplayImageOptions(),
								new AnimateFirstDisplayListener());

				setUpDetailPhone(detailPhone.phoneModel.listInfo);
			}
		} catch (Exception e) {
			Utils.printLog(getActivity(), "PARSING PHONE DETAIL",
					e.getMessage());
			indicator.setVisibility(View.GONE);
			swRefresh.setRefreshing(false);
			if (isAdded())
				Utils.showErrorMessage(getActivity());
		}
	}

	/**
	 * Sorts specs into groups by numeric id and adds one inflated section per entry of
	 * Constant.parentPhoneSpecDetails. Ids are parsed with Integer.parseInt, so a non-numeric id
	 * throws out of this method.
	 */
	private void setUpDetailPhone(LinkedList<ItemPhoneSpecModel> list) {
		// init list
		ArrayList<NameValuePair> listGeneral = new ArrayList<>();
		ArrayList<NameValuePair> listLayar = new ArrayList<>();
		ArrayList<NameValuePair> listDimensi = new ArrayList<>();
		ArrayList<NameValuePair> listAudio = new ArrayList<>();
		ArrayList<NameValuePair> listMemory = new ArrayList<>();
		ArrayList<NameValuePair> listData = new ArrayList<>();
		ArrayList<NameValuePair> listCamera = new ArrayList<>();
		ArrayList<NameValuePair> listBaterai = new ArrayList<>();
		ArrayList<NameValuePair> listFitur = new ArrayList<>();
		ArrayList<NameValuePair> listFiturLain = new ArrayList<>();
		ArrayList<NameValuePair> listHarga = new ArrayList<>();

		// For example id 96 becomes "Berat" in the dimension group and id 123 with value
		// "2.000.000" becomes "Harga Baru: Rp 2.000.000"; any id not listed, such as 130, lands in
		// listFiturLain as "Other Features".
		for (int i = 0; i < list.size(); i++) {
			int id = Integer.parseInt(list.get(i).id);
			if (id == 90)
				listGeneral.add(new BasicNameValuePair("Network", list.get(i).value));
			else if (id == 91)
				listLayar.add(new BasicNameValuePair("Tipe", list.get(i).value));
			else if (id == 92)
				listDimensi.add(new BasicNameValuePair("Dimensi", list.get(i).value));
			else if (id == 96)
				listDimensi.add(new BasicNameValuePair("Berat", list.get(i).value));
			else if (id == 94)
				listAudio.add(new BasicNameValuePair("Jack", list.get(i).value));
			else if (id == 95)
				listAudio.add(new BasicNameValuePair("Fitur", list.get(i).value));
			else if (id == 93)
				listAudio.add(new BasicNameValuePair("Speakerphone", list.get(i).value));
			else if (id == 97)
				listMemory.add(new BasicNameValuePair("Internal", list.get(i).value));
			else if (id == 98)
				listMemory.add(new BasicNameValuePair("External", list.get(i).value));
			else if (id == 101)
				listData.add(new BasicNameValuePair("3G", list.get(i).value));
			else if (id == 100)
				listData.add(new BasicNameValuePair("Edge", list.get(i).value));
			else if (id == 99)
				listData.add(new BasicNameValuePair("GPRS", list.get(i).value));
			else if (id == 102)
				listData.add(new BasicNameValuePair("WLAN", list.get(i).value));
			else if (id == 103)
				listData.add(new BasicNameValuePair("Bluetooth", list.get(i).value));
			else if (id == 105)
				listData.add(new BasicNameValuePair("USB/Port", list.get(i).value));
			else if (id == 106)
				listCamera.add(new BasicNameValuePair("Primer", list.get(i).value));
			else if (id == 107)
				listCamera.add(new BasicNameValuePair("Sekunder", list.get(i).value));
			else if (id == 117)
				listBaterai.add(new BasicNameValuePair("Stand By", list.get(i).value));
			else if (id == 118)
				listBaterai.add(new BasicNameValuePair("Talk", list.get(i).value));
			else if (id == 108)
				listCamera.add(new BasicNameValuePair("Video Record", list.get(i).value));
			else if (id == 116)
				listBaterai.add(new BasicNameValuePair("Tipe", list.get(i).value));
			else if (id == 109)
				listFitur.add(new BasicNameValuePair("OS", list.get(i).value));
			else if (id == 110)
				listFitur.add(new BasicNameValuePair("CPU", list.get(i).value));
			else if (id == 114)
				listFitur.add(new BasicNameValuePair("Browser", list.get(i).value));
			else if (id == 112)
				listFitur.add(new BasicNameValuePair("GPS", list.get(i).value));
			else if (id == 111)
				listFitur.add(new BasicNameValuePair("Messaging", list.get(i).value));
			else if (id == 115)
				listFitur.add(new BasicNameValuePair("Java", list.get(i).value));
			else if (id == 113)
				listFitur.add(new BasicNameValuePair("Lain", list.get(i).value));
			else if (id == 119)
				listFiturLain.add(new BasicNameValuePair("MP3 Player", list.get(i).value));
			else if (id == 120)
				listFiturLain.add(new BasicNameValuePair("Video Player", list.get(i).value));
			else if (id == 121)
				listFiturLain.add(new BasicNameValuePair("Audio Record", list.get(i).value));
			else if (id == 122)
				listFiturLain.add(new BasicNameValuePair("Multiple Sim", list.get(i).value));
			else if (id == 123)
				listHarga.add(new BasicNameValuePair("Harga Baru", "Rp "+ list.get(i).value));
			else if (id == 124)
				listHarga.add(new BasicNameValuePair("Harga Lama", "Rp "+ list.get(i).value));
			else if (id == 125)
				listHarga.add(new BasicNameValuePair("TV", list.get(i).value));
			else
				listFiturLain.add(new BasicNameValuePair("Other Features", list.get(i).value));
		}

		// init view
		for (int j = 0; j < Constant.parentPhoneSpecDetails.length; j++) {
			// Section index j picks the group: 0 is the price group, then general, screen,
			// dimension, audio, memory, data, camera, battery, features and other features up to
			// index 10; any later heading gets its title with no rows.
			View parent = getActivity().getLayoutInflater().inflate(
					R.layout.item_parent_phone_spec, null);
			TextView txtParentTitle = (TextView) parent
					.findViewById(R.id.txt_item_parent_spec);
			LinearLayout lnChild = (LinearLayout) parent
					.findViewById(R.id.ln_item_child_phone_spec);
			txtParentTitle.setText(Constant.parentPhoneSpecDetails[j]);
			switch (j) {
			case 0:
				setUpChildDetailPhone(lnChild, listHarga);
				break;
			case 1:
				setUpChildDetailPhone(lnChild, listGeneral);
				break;
			case 2:
				setUpChildDetailPhone(lnChild, listLayar);
				break;
			case 3:
				setUpChildDetailPhone(lnChild, listDimensi);
				break;
			case 4:
				setUpChildDetailPhone(lnChild, listAudio);
				break;
			case 5:
				setUpChildDetailPhone(lnChild, listMemory);
				break;
			case 6:
				setUpChildDetailPhone(lnChild, listData);
				break;
			case 7:
				setUpChildDetailPhone(lnChild, listCamera);
				break;
			case 8:
				setUpChildDetailPhone(lnChild, listBaterai);
				break;
			case 9:
				setUpChildDetailPhone(lnChild, listFitur);
				break;
			case 10:
				setUpChildDetailPhone(lnChild, listFiturLain);
				break;
			default:
				break;
			}
			// Every heading is added even when its group is empty, so a section can show only its
			// title.
			lnSpecification.addView(parent);
			// These are set inside the loop, so the spinner and refresh state change only when at
			// least one heading exists.
			pvItem.setVisibility(View.VISIBLE);
			indicator.setVisibility(View.GONE);
			if (swRefresh.isRefreshing())
				swRefresh.setRefreshing(false);
		}
	}

	/**
	 * Adds one name/value row per pair in list order; an empty list adds nothing.
	 */
	private void setUpChildDetailPhone(LinearLayout lnChild, ArrayList<NameValuePair> list) {
		for (int i = 0; i < list.size(); i++) {
			View child = getActivity().getLayoutInflater().inflate(
					R.layout.item_child_phone_spec, null);
			TextView txtName = (TextView) child
					.findViewById(R.id.txt_item_spec_child_name);
			TextView txtValue = (TextView) child
					.findViewById(R.id.txt_item_spec_child_value);
			txtName.setText(list.get(i).getName());
			txtValue.setText(list.get(i).getValue());
			lnChild.addView(child);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_detail_article, menu);
		itemDelete = menu.findItem(R.id.action_delete);

		// This visibility is always replaced by the existence check below, which sets it on every
		// path.
		if (isFromDatabase) {
			itemDelete.setVisible(true);
		} else {
			itemDelete.setVisible(false);
		}

	    // When no list item is set, the id is taken from the loaded detail instead, if there is one.
	    if (getItemPhone() == null) {
			if (detailPhone != null && phoneHelper.isPhoneExist(detailPhone.phoneModel.id)) {
				itemDelete.setVisible(true);
			} else {
				itemDelete.setVisible(false);
			}
		} else {
			// Visibility follows whether the phone id is currently stored, so it also matches
			// after a save or delete made elsewhere.
			if (phoneHelper.isPhoneExist(getItemPhone().getId())) {
				itemDelete.setVisible(true);
			} else {
				itemDelete.setVisible(false);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_delete) {
			if (getItemPhone() != null) {
				showDeletePhone(getItemPhone().id);
			} else {
				// Assumes detail data is loaded when there is no itemPhone, matching the
				// visibility check in onCreateOptionsMenu.
				showDeletePhone(detailPhone.phoneModel.id);
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The observer registration has no effect here, because this callback does nothing.
	 */
	@Override
	public void update(Observable observable, Object data) {
	}

	/**
	 * The dialog cannot be dismissed by back or outside touch, so one of its two buttons must be
	 * chosen.
	 */
	public void showDeletePhone(final String phoneId) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				getActivity());
		alertDialogBuilder.setTitle("Hapus Item Phone");
		alertDialogBuilder.setMessage("Anda yakin akan menghapus item ini?")
				.setCancelable(false)
				.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						phoneHelper.delete(phoneId);
						itemDelete.setVisible(false);
						// Notifies the shared phone model so its observers can react to the
						// removal.
						application.getItemPhoneModel().onPhoneItemDeleted();
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	@Override
	public void onRefresh() {
		// The spinner is cleared again by setUpDetailPhone or by an error path in the request.
		swRefresh.setRefreshing(true);
		initRequest();
	}

	@Override
	public void onDestroy() {
		application.getItemPhoneModel().deleteObserver(this);
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Nothing is saved before the detail has loaded, and onCreate then finds no key.
		if (detailPhone != null)
			outState.putSerializable(KEY_DETAIL_PHONE, detailPhone);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports a visit of the host activity to Google Analytics on every resume.
		GoogleAnalytics.getInstance(getActivity()).reportActivityStart(
				getActivity());
	}

	/**
	 * Builds a default ad request each time, so every fifth visit starts a fresh load.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}
}
