/*
 * Extends the input form with module-specific behaviour read from the first module record. It
 * shows the record's instructions, and for the sign-up subtype it shows the brand logo and swaps
 * the submit button for link-styled text that calls handleSubmit. After a send-data request whose
 * response carries an SMS number, it opens the device's SMS composer prefilled with the returned
 * text.
 */
package com.zenrera.soda.views.modules;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.zenrera.soda.R;
import com.zenrera.soda.api.soda.ApiClient;
import com.zenrera.soda.api.soda.responses.BaseResponse;
import com.zenrera.soda.api.soda.responses.SendDataResponse;
import com.zenrera.soda.data.model.module.Module;
import com.zenrera.soda.data.model.module.ModuleRecord;
import com.zenrera.soda.utils.GeneralUtils;
import com.zenrera.soda.views.fields.SimpleTextViewField;

import java.util.List;

import timber.log.Timber;

public class EnhancedFormModuleFragment extends InputFormModuleFragment{

    /**
     * Instructions are set before super.onStart, so they are already in place when the base start
     * logic runs; empty instructions leave the view's visibility as it was.
     */
    @Override
    public void onStart() {
        List<ModuleRecord> moduleRecords = getModuleRecords();
        if (moduleRecords != null && moduleRecords.size() > 0) {
            ModuleRecord record = moduleRecords.get(0);
            String instructions = record.getFieldValue("instructions");
            if (!TextUtils.isEmpty(instructions)) {
                GeneralUtils.setAttributedText(mInstructionsTextView, instructions);
                mInstructionsTextView.setVisibility(View.VISIBLE);
            }
        }
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // If this is an enhanced sign up form, check the module record for attr show_brand_logo;
        // if it is not set, then show the logo, otherwise remain hidden
        if (getModule() != null && getModule().getSubType() == Module.SubType.ENHANCED_FORM_SIGN_UP) {
            List<ModuleRecord> moduleRecords = getModuleRecords();
            if (moduleRecords != null && moduleRecords.size() > 0) {
                ModuleRecord record = moduleRecords.get(0);
                String showBrandLogo = record.getFieldValue("show_brand_logo");
                // Only emptiness is tested, so any non-empty value, even "false", keeps the logo
                // hidden.
                if (TextUtils.isEmpty(showBrandLogo)) {
                    mLogoImageView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onRequestComplete(ApiClient.RequestListener.APIRequestType requestType, boolean success, BaseResponse response) {
        super.onRequestComplete(requestType, success, response);

        if (ApiClient.RequestListener.APIRequestType.SEND_DATA == requestType) {
            // The response is cast to SendDataResponse for every SEND_DATA completion; the SMS
            // step depends only on a non-empty sms_number, not on the success flag.
            SendDataResponse sendDataResponse = (SendDataResponse) response;
            if (sendDataResponse.sms_number != null && !sendDataResponse.sms_number.isEmpty()) {
                Timber.d("Enhanced Form sms number: " + sendDataResponse.sms_number);
                launchSMSActivity(sendDataResponse.sms_text, sendDataResponse.sms_number);
            }
        }
    }

    private void launchSMSActivity(String sms_text, String sms_number) {
        Timber.d("Launching SMS ...");
        // An smsto URI with the encoded number opens an SMS app, and the sms_body extra prefills
        // the message; with no SMS app, the exception is logged and nothing else happens.
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("smsto:" + Uri.encode(sms_number)));
        sendIntent.putExtra("sms_body", sms_text);
        try {
            startActivity(sendIntent);
        } catch(ActivityNotFoundException e) {
            Timber.e(e, "Error sending SMS");
        }
    }

    @Override
    protected void addButton(){
        // For sign-up forms, a brand-coloured link-style text is added at the end of
        // mParentViewGroup and submits on tap; other subtypes keep the base button.
        if(getModule().getSubType() == Module.SubType.ENHANCED_FORM_SIGN_UP){
            SimpleTextViewField simpleTextViewField = new SimpleTextViewField(getActivity());
            simpleTextViewField.setTextWithLink(getString(R.string.enhanced_sign_up_button_label), getContext().getResources().getColor(R.color.brandColor, null), false, (view) -> handleSubmit());
            mParentViewGroup.addView(simpleTextViewField);
        }else {
            super.addButton();
        }
    }
}
