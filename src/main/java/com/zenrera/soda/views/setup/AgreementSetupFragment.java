/*
 * Presents the setup step where the user accepts the privacy policy and the terms, each reachable
 * through a clickable part of its description that opens a full-screen dialog. An item counts as
 * updated when the data manager says it should be shown and a last-shown date is already stored.
 * That decides both the banner message and whether the dialog includes the update reason. Agreeing
 * stores both updated_at values as the new last-shown dates and then signals completion to the
 * host activity through the base-class listener.
 */
package com.zenrera.soda.views.setup;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zenrera.soda.R;
import com.zenrera.soda.api.soda.responses.AuthenticateResponse;
import com.zenrera.soda.data.DataManager;
import com.zenrera.soda.utils.GeneralUtils;
import com.zenrera.soda.utils.SodaSharedPreferences;
import com.zenrera.soda.views.SodaApp;

public class AgreementSetupFragment extends BaseSetupFragment {
	private static final String AGREEMENT_TYPE_PRIVACY_POLICY = "privacy_policy";
	private static final String AGREEMENT_TYPE_TERMS_AND_CONDITIONS = "terms_and_conditions";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_agreement_setup, container, false);
		ImageView iv_icon = view.findViewById(R.id.iv_icon);
		iv_icon.setImageResource(R.drawable.file_alt_solid);
		TextView tv_title = view.findViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.setup_agreement_title));
		String privacy_policy_alert_message = getString(R.string.setup_agreement_description_privacy_policy);
		String terms_and_conditions_alert_message = getString(R.string.setup_agreement_description_terms_and_conditions);
        String  agreement_description= getString(R.string.setup_agreement_description);
        TextView tv_agreement_description = view.findViewById(R.id.tv_agreement_description);
        tv_agreement_description.setText(agreement_description);
		TextView tv_agreement_description_pp = view.findViewById(R.id.tv_agreement_description_pp);
		TextView tv_agreement_description_tc = view.findViewById(R.id.tv_agreement_description_tc);

		String prefPrivacyPolicyLastShownDate = SodaSharedPreferences.getInstance().get(SodaApp.get(), "pref_privacy_policy_last_shown_date", "");
		String prefEULALastShownDate = SodaSharedPreferences.getInstance().get(SodaApp.get(), "pref_eula_last_shown_date", "");
		
		// An empty stored date means no earlier acceptance was recorded, so a required showing
		// counts as a first view rather than an update.
		boolean privacy_policy_updated = DataManager.getInstance().shouldShowPrivacyPolicy() && !TextUtils.isEmpty(prefPrivacyPolicyLastShownDate);
		boolean eula_updated = DataManager.getInstance().shouldShowEULA() && !TextUtils.isEmpty(prefEULALastShownDate);

        TextView tvAgreementUpdatedMessage = view.findViewById(R.id.tv_agreement_updated_message);
        // Both updates together take precedence over either one alone, and whenever a banner is
        // shown the generic description is hidden.
        if(eula_updated && privacy_policy_updated) {
            tvAgreementUpdatedMessage.setText(getString(R.string.setup_agreement_both_updated));
            tvAgreementUpdatedMessage.setVisibility(View.VISIBLE);
            tv_agreement_description.setVisibility(View.GONE);
        }else if(privacy_policy_updated) {
            tvAgreementUpdatedMessage.setText(getString(R.string.setup_agreement_privacy_policy_updated));
            tvAgreementUpdatedMessage.setVisibility(View.VISIBLE);
            tv_agreement_description.setVisibility(View.GONE);
        }else if(eula_updated) {
            tvAgreementUpdatedMessage.setText(getString(R.string.setup_agreement_eula_updated));
            tvAgreementUpdatedMessage.setVisibility(View.VISIBLE);
            tv_agreement_description.setVisibility(View.GONE);
        }else {
            tvAgreementUpdatedMessage.setVisibility(View.GONE);
        }
		
		// Each listener builds its dialog when it is constructed here, so the dialog content
		// reflects the cached authenticate response at the time this view is created.
		GeneralUtils.setPartOfStringClickable(privacy_policy_alert_message, tv_agreement_description_pp, getResources().getColor(R.color.brandColor, null),
				true, new AgreementButtonOnClickListener(AGREEMENT_TYPE_PRIVACY_POLICY, privacy_policy_updated));
		GeneralUtils.setPartOfStringClickable(terms_and_conditions_alert_message,
				tv_agreement_description_tc, getResources().getColor(R.color.brandColor, null), true, new AgreementButtonOnClickListener(AGREEMENT_TYPE_TERMS_AND_CONDITIONS, eula_updated));
		
		Button btn_agree = view.findViewById(R.id.btn_agree);
		btn_agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AuthenticateResponse authenticateResponse = DataManager.getInstance().getAuthenticateResponse();
				
				// These stored dates feed the non-empty checks above the next time this screen is
				// built.
				SodaSharedPreferences.getInstance().put(SodaApp.get(), "pref_privacy_policy_last_shown_date", authenticateResponse.privacy_policy.updated_at);
				
				SodaSharedPreferences.getInstance().put(SodaApp.get(), "pref_eula_last_shown_date", authenticateResponse.terms_and_conditions.updated_at);
				
				onFinish();
			}

		});
        btn_agree.setContentDescription("terms_and_privacy_agree");
        return view;
	}
	
	/**
	 * Click handler for one agreement link; it holds a dialog built ahead of time and shows it on
	 * each click, doing nothing if the dialog could not be built.
	 */
	private class AgreementButtonOnClickListener implements View.OnClickListener {
		private AlertDialog mAlertDialog = null;
		private String mAgreementType;
		private boolean mShowUpdateReason;

		public AgreementButtonOnClickListener(String agreementType, boolean showUpdateReason) {
			mAgreementType = agreementType;
			mShowUpdateReason = showUpdateReason;
			
			createAlertDialog();
		}
		
		/**
		 * Leaves mAlertDialog null when there is no authenticate response or the activity is null
		 * or finishing. The title is always set from the type, while the policy text and update
		 * reason stay empty if the matching section of the response is null.
		 */
		private void createAlertDialog() {
			AuthenticateResponse authenticateResponse = DataManager.getInstance().getAuthenticateResponse();

			if (authenticateResponse != null) {
				String title = "";
				String policy = "";
				String updateReason = "";
				
				switch (mAgreementType) {
				case AGREEMENT_TYPE_PRIVACY_POLICY:
					title = getActivity().getString(R.string.pref_title_privacy_policy);
					
					if (authenticateResponse.privacy_policy != null) {
						policy = authenticateResponse.privacy_policy.policy_html;
						
						if (mShowUpdateReason == true) {
							updateReason = authenticateResponse.privacy_policy.updated_reason;
						}
					}
					break;
				// Any type other than the privacy policy falls through to the terms branch.
				case AGREEMENT_TYPE_TERMS_AND_CONDITIONS:
				default:
					title = getActivity().getString(R.string.pref_title_eula);
					
					if (authenticateResponse.terms_and_conditions != null) {
						policy = authenticateResponse.terms_and_conditions.terms_html;
						
						if (mShowUpdateReason == true) {
							updateReason = authenticateResponse.terms_and_conditions.updated_reason;
						}
					}

					break;
				}
				
				if (canDisplayDialog(getActivity())) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppTheme_FullScreenDialog);
                        
                        LayoutInflater inflater = AgreementSetupFragment.this.getActivity().getLayoutInflater();
                        View dialogViewContent = inflater.inflate(R.layout.view_agreement_dialog, null);
                        builder.setView(dialogViewContent);
                        // Not cancelable, so back presses and outside touches do not close it; the
                        // toolbar's navigation click dismisses it instead.
                        builder.setCancelable(false);
                        
                        Toolbar toolbar = (Toolbar) dialogViewContent.findViewById(R.id.toolbar);
                        toolbar.setTitle(title);
                        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// mAlertDialog is assigned after this listener is set, so it is
								// read at click time rather than captured here.
								if (mAlertDialog != null) {
									mAlertDialog.dismiss();
								}								
							}
						});
                        
                        TextView updateReasonView = dialogViewContent.findViewById(R.id.tv_update_reason);
                        TextView policyView = dialogViewContent.findViewById(R.id.tv_policy);

                        // The reason section appears only when update reasons were requested and
                        // the response supplied a non-empty one.
                        if (!TextUtils.isEmpty(updateReason)) {
                            GeneralUtils.setAttributedText(updateReasonView, updateReason);
                            updateReasonView.setVisibility(View.VISIBLE);
                        } else {
                            updateReasonView.setVisibility(View.GONE);
                        }

                        GeneralUtils.setAttributedText(policyView, policy);

                        mAlertDialog = builder.create();
                }
			}
		}

		@Override
		public void onClick(View v) {
			if (mAlertDialog != null) {
				mAlertDialog.show();
			}
		}	
	}

	/**
	 * The listener is set when the fragment attaches and cleared on detach in the base class.
	 */
	private void onFinish() {
		mSetupFragmentEventListener.onComplete();
	}

	@Override
	protected void update() {
		// do nothing
	}

}
