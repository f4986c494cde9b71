/*
 * Shows either the privacy policy or the terms and conditions, taking the HTML from the stored
 * authenticate response according to the agreement type argument. The screen title is the title
 * argument when given, otherwise a default for that type. onCreateView resolves the title and
 * onResume applies it again along with showing the action bar, so the title is restored when the
 * fragment becomes visible again.
 */
package com.zenrera.soda.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zenrera.soda.R;
import com.zenrera.soda.api.soda.responses.AuthenticateResponse;
import com.zenrera.soda.data.DataManager;
import com.zenrera.soda.utils.GeneralUtils;

import java.util.ArrayList;

public class AgreementFragment extends Fragment {
	/**
	 * These values are passed to newInstance; any other value, including unknown, leaves the text
	 * empty and uses only the title argument.
	 */
	static public final String AGREEMENT_TYPE_UNKNOWN = "unknown";
	static public final String AGREEMENT_TYPE_PRIVACY_POLICY = "privacy_policy";
	static public final String AGREEMENT_TYPE_TERMS_AND_CONDITIONS = "terms_and_conditions";
	private static final String ARG_AGREEMENT_TYPE = "arg_agreement_type";
	private static final String ARG_TITLE = "arg_title";

	/**
	 * Resolved in onCreateView and reused by onResume, so it stays null when neither an argument
	 * title nor a matching type supplies one.
	 */
	private String title = null;

	public static AgreementFragment newInstance(String agreementType) {
		AgreementFragment fragment = new AgreementFragment();

		Bundle args = new Bundle();
		args.putString(ARG_AGREEMENT_TYPE, agreementType);
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * The title given here takes priority over the default title for the agreement type.
	 */
	public static AgreementFragment newInstance(String agreementType, String title) {
		AgreementFragment fragment = new AgreementFragment();

		Bundle args = new Bundle();
		args.putString(ARG_AGREEMENT_TYPE, agreementType);
		args.putString(ARG_TITLE, title);
		fragment.setArguments(args);

		return fragment;
	}

	private void configureActionBar() {
		// Assumes the host is an AppCompatActivity; the action bar is shown only if the host has
		// one.
		ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
		if (actionBar != null) {
			actionBar.show();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		configureActionBar();

		View view = inflater.inflate(R.layout.fragment_agreement, container, false);
		String agreementType = AGREEMENT_TYPE_UNKNOWN;

		if (getArguments() != null) {
			agreementType = getArguments().getString(ARG_AGREEMENT_TYPE, AGREEMENT_TYPE_UNKNOWN);
			title = getArguments().getString(ARG_TITLE, null);
		}

		TextView tvPolicy = view.findViewById(R.id.tv_policy);

		AuthenticateResponse authenticateResponse = DataManager.getInstance().getAuthenticateResponse();

		new ArrayList<>().add("a");
		// Without a stored authenticate response, no text is set and only a title passed as an
		// argument is used.
		if (authenticateResponse != null) {
			if (agreementType.equals(AGREEMENT_TYPE_PRIVACY_POLICY)) {

				if (title == null) {
					title = getString(R.string.pref_title_privacy_policy);
				}
				// A missing policy object renders as empty text instead of leaving the view's
				// inflated content.
				String html = authenticateResponse.privacy_policy != null
						? authenticateResponse.privacy_policy.policy_html
						: "";
				GeneralUtils.setAttributedText(tvPolicy, html);

			} else if (agreementType.equals(AGREEMENT_TYPE_TERMS_AND_CONDITIONS)) {
				if (title == null) {
					title = getString(R.string.pref_title_eula);
				}

				String html = authenticateResponse.terms_and_conditions != null
						? authenticateResponse.terms_and_conditions.terms_html
						: "";
				GeneralUtils.setAttributedText(tvPolicy, html);
			}
		}

		// A null title leaves the host activity's current title unchanged.
		if (title != null) {
			getActivity().setTitle(title);
		}

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		if (getActivity() == null) {
			return;
		}

		// Reapplied on each resume because the host may have changed its title while this fragment
		// was hidden.
		getActivity().setTitle(title);
		configureActionBar();
	}
}
