/*
 * Shows a module whose first record describes a companion Android app and offers a button to open
 * it. onStart reads a description, an enable flag and two targets (a package name and a store URL)
 * from that record, then picks the intro text and whether the button is shown. Tapping the button
 * re-reads the same record and tries to launch the installed package, falling back to opening the
 * store URL. If neither starts, it shows a snackbar naming the module.
 */
package com.zenrera.soda.views.modules;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrera.soda.R;
import com.zenrera.soda.data.model.module.Module;
import com.zenrera.soda.data.model.module.ModuleRecord;
import com.zenrera.soda.utils.GeneralUtils;

import java.util.List;

import timber.log.Timber;

public class AppLinkModuleFragment extends BaseModuleFragment {

    private LinearLayout mParentViewGroup;
    private TextView mTextViewDescription;
    private TextView mTextViewIntro;
    private Button mAppLinkButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_app_link, container, false);

        mParentViewGroup = (LinearLayout) v.findViewById(R.id.container);
        mTextViewDescription = (TextView) v.findViewById(R.id.tv_description);
        mTextViewIntro = (TextView) v.findViewById(R.id.tv_button_intro);
        mAppLinkButton = (Button) v.findViewById(R.id.btn_app_link);

        return v;
    }

    @Override
    public void onStart() {

        String appStoreUri = null;
        String appBundleUri = null;
        // The link starts as enabled, so a missing record or an empty has_android_app field leaves
        // it on.
        boolean appLinkEnabled = true;

        List<ModuleRecord> records = getModuleRecords();

        // Only the first record is read; any further records are ignored.
        if (null != records && records.size() > 0) {
            ModuleRecord r = records.get(0);

            String description = r.getFieldValue("description");
            if (!TextUtils.isEmpty(description)) {
                GeneralUtils.setAttributedText(mTextViewDescription, description);
                mTextViewDescription.setVisibility(View.VISIBLE);
            }

            // Any non-empty value other than "1", such as "0" or "true", disables the link.
            if (!TextUtils.isEmpty(r.getFieldValue("has_android_app"))) {
                appLinkEnabled = TextUtils.equals("1", r.getFieldValue("has_android_app"));
            }

            appStoreUri = r.getFieldValue("android_app_store_url");
            appBundleUri = r.getFieldValue("android_app_bundle");
        }

        if (!appLinkEnabled) {
            mTextViewIntro.setText(getResources().getString(R.string.app_link_button_intro_not_available));
            mAppLinkButton.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(appStoreUri) && TextUtils.isEmpty(appBundleUri)) {
            mTextViewIntro.setText(getResources().getString(R.string.app_link_button_intro_not_set));
            mAppLinkButton.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(appStoreUri)) {
                mTextViewIntro.setText(getResources().getString(R.string.app_link_button_intro_app_only));
            } else if (TextUtils.isEmpty(appBundleUri)) {
                mTextViewIntro.setText(getResources().getString(R.string.app_link_button_intro_url_only));
            }
        }

        // The label and click listener are set in every case, including when the button was hidden
        // above.
        mAppLinkButton.setText(getString(R.string.app_link_button_label));
        mAppLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleAppLink();
            }
        });
        super.onStart();
    }

    @Override
    public void displaySnackbar(String text) {
        // Anchors the snackbar on the fragment's root container view.
        displaySnackbar(mParentViewGroup, text);
    }

    private void handleAppLink() {
        Module module = getModule();
        boolean appLaunched = false;

        // The records are read again at tap time rather than reusing the values from onStart, so
        // the targets reflect the module's current records.
        List<ModuleRecord> records = module.realmGet$records();
        if (null != records && records.size() > 0) {
            ModuleRecord r = records.get(0);

            final String appBundleUri = r.getFieldValue("android_app_bundle");
            final String appStoreUri = r.getFieldValue("android_app_store_url");

            // The package launch is tried first. Any exception is silently dropped and leaves
            // appLaunched false, so the store URL is tried next.
            if (!TextUtils.isEmpty(appBundleUri)) {
                try {
                    PackageManager manager = getActivity().getPackageManager();
                    Intent i = manager.getLaunchIntentForPackage(appBundleUri);
                    startActivity(i);
                    appLaunched = true;
                } catch (Exception e) {}
            }

            if (!appLaunched) {
                if (!TextUtils.isEmpty(appStoreUri)) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appStoreUri)));
                        appLaunched = true;
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                }
            }
        }

        // This is also reached when there are no records or both targets are empty, so a tap that
        // starts nothing still shows a message.
        if (!appLaunched) {
            String alert = getString(R.string.alert_app_unavailable, module.realmGet$name());
            displaySnackbar(alert);
        }
    }

    @Override
    public boolean onBack() {
        return false;
    }
}
