/*
 * Shows a search screen with a keyword field and two radio buttons for article or phone search.
 * When the keyboard's action key is pressed, it replaces the search container with an article or
 * phone list fragment that carries the URI-encoded keyword. onCreateView binds the views through
 * initUI. onActivityCreated then runs initProcess, which preselects a button from searchType (so
 * the caller must set it before the fragment is attached), and initEvent, which attaches the
 * listener.
 */
package com.belnerel.android.search;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.belnerel.android.R;
import com.belnerel.android.article.fragment.ArticleFragment;
import com.belnerel.android.base.BaseFragment;
import com.belnerel.android.gadget.PhoneListFragment;
import com.belnerel.android.helper.URL.Command;
import com.belnerel.android.helper.Utils;

public class SearchFragment extends BaseFragment {
	//UTILS
	private EditText edtKeyword;
	private RadioButton rbArticle;
	private RadioButton rbPhone;

	//JAVA VARIABLE
	public static enum SearchType {ARTICLE, PHONE};
	/**
	 * When null, both buttons start unchecked, so the user must pick a category before any search
	 * runs.
	 */
	public SearchType searchType;
	public Command command = null;
	
	//CONSTANT
	public static String FRAGMENT_TAG = "SearchFragment";
	
	
	//GETTER-SETTER

	public SearchType getSearchType() {
		return searchType;
	}

	public void setSearchType(SearchType searchType) {
		this.searchType = searchType;
	}

	public Command getCommand() {
		return command;
	}

	public void setCommand(Command command) {
		this.command = command;
	}

	//OVERRIDE METHOD
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search, container, false);
		
		initUI(view);
		
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Both calls use views bound by initUI in onCreateView, which runs before
		// onActivityCreated.
		initProcess();
		initEvent();
	}

	@Override
	public void initUI(View view) {
		super.initUI(view);
		
		edtKeyword = (EditText) view.findViewById(R.id.edt_search_keyword);
		rbArticle = (RadioButton) view.findViewById(R.id.rb_search_article);
		rbPhone = (RadioButton) view.findViewById(R.id.rb_search_phone);
	}

	@Override
	public void initProcess() {
		super.initProcess();
		
		if (getSearchType() != null) {
			if (getSearchType() == SearchType.ARTICLE) {
				rbArticle.setChecked(true);
			}
			else if (getSearchType() == SearchType.PHONE) {
				rbPhone.setChecked(true);
			}
		}
	}

	@Override
	public void initEvent() {
		super.initEvent();
		
		edtKeyword.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Trimming makes whitespace-only input count as empty, so it gets the keyword
				// toast.
				String keyword = edtKeyword.getText().toString().trim();
				// The keyboard is hidden on every action, even when the input is rejected.
				hideKeyboard(v);
				
				if (!keyword.equals("")) {
					// With no category checked, only a toast is shown and no fragment is opened.
					if (!rbArticle.isChecked() && !rbPhone.isChecked()) {
						Utils.printToast(getActivity(), "Silakan pilih katgeori pencarian");
					}
					else {
						// Article is tested first, so if both buttons were checked, the article
						// search would win.
						if (rbArticle.isChecked()) {
							ArticleFragment articleFragment = new ArticleFragment();
							articleFragment.setCommand(Command.SEARCH);
							// Uri.encode percent-escapes the keyword, e.g. "galaxy s5" becomes
							// "galaxy%20s5", before it reaches the target fragment.
							articleFragment.setKeyword(Uri.encode(keyword));
							// The transaction is not added to the back stack, so Back does not
							// restore the previous content of search_container.
							getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.search_container, articleFragment, ArticleFragment.FRAGMENT_TAG).commit();
						}
						else if (rbPhone.isChecked()) {
							PhoneListFragment phoneListFragment = new PhoneListFragment();
							phoneListFragment.setCommand(Command.PHONESEARCH);
							phoneListFragment.setKeyword(Uri.encode(keyword));
							getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.search_container, phoneListFragment, PhoneListFragment.FRAGMENT_TAG).commit();
						}
					}
				}
				else {
					Utils.printToast(getActivity(), "Silakan masukan keyword");
				}
				
				// Returning true consumes every editor action, including rejected ones.
				return true;
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Reports the activity start to Google Analytics on each resume.
		GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
	}
}
