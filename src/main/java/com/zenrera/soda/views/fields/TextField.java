/*
 * Shows a text value with a title, optional icons, an annotation line and a small map pin, and
 * reports text changes to the field's data change listener. The constructor picks one of two
 * layouts, finds the child views, and styles the value area one way for select-style subclasses
 * and another for the rest. Setters then adjust title placement, icons, value style and length.
 * setLatLong shows the map and requests it asynchronously, and onMapReady later reads the stored
 * coordinates and iconColor to place a tinted marker. reset puts visibility, value style, map and
 * click listener back to defaults.
 */
package com.zenrera.soda.views.fields;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenrera.soda.R;
import com.zenrera.soda.utils.GeneralUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class TextField extends BaseField implements OnMapReadyCallback {
    protected TextView mTitleView;
    protected TextView mVericalTitleView;
    protected TextView mAnnotationView;
    protected TextView mValueView;
    protected ImageView mIconView;
    protected ImageView mLeftIconView;
    private MapView mMapView;

    private double mLatitude = 0;
    private double mLongitude = 0;
    private String iconColor;
    /**
     * Set once in initializeViews. It is true only for the three select-style subclasses, which
     * get the vertical title and keep the value area's background.
     */
    private boolean isSelectViewType = false;

    public TextField(Context context) {
        super(context);
        initializeViews(context, false);
    }

    public TextField(Context context, boolean addCardView) {
        super(context);
        initializeViews(context, addCardView);
    }

    /**
     * addCardView chooses the card-wrapped layout. Both layouts must contain the ids used below
     * without a null check; tv_annotation is the only one allowed to be missing.
     */
    private void initializeViews(Context context, boolean addCardView) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (addCardView){
            inflater.inflate(R.layout.view_field_text_with_cardview, this);
        } else {
            inflater.inflate(R.layout.view_field_text, this);
        }
        // This runs inside the constructor chain, yet instanceof still sees the runtime subclass,
        // so a SelectListField sets the flag here before its own constructor body runs.
        if (this instanceof SelectListField
            || this instanceof MultiSelectListField
            || this instanceof PickerField
        ) {
            isSelectViewType = true;
        }

        mTitleView = findViewById(R.id.tv_title);
        mVericalTitleView = findViewById(R.id.tv_title_vertical);
        mAnnotationView = findViewById(R.id.tv_annotation);
        if (mAnnotationView != null) {
            mAnnotationView.setVisibility(View.GONE);
        }
        mValueView = findViewById(R.id.value);
        if (!isSelectViewType){
            // Plain fields lose the value container's background, padding and minimum height, so
            // the value sits as bare text.
            LinearLayout valueView = findViewById(R.id.value_layout);
            valueView.setBackground(null);
            valueView.setPadding(0,0,0,0);
            valueView.setMinimumHeight(0);
        } else {
            // Select-style fields show the vertical title in bold brand color and switch the value
            // to normal-weight content color.
            useVerticalTitle(true);
            mVericalTitleView.setTextColor(context.getResources().getColor(R.color.brandColor, null));
            mVericalTitleView.setTypeface(mVericalTitleView.getTypeface(), Typeface.BOLD);
        }

        TextField textField = this;
        mValueView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mDataChangeListener != null) {
                    mDataChangeListener.onViewDataChanged(textField);
                }
            }
        });

        mLeftIconView = findViewById(R.id.icon_left);
        mIconView = findViewById(R.id.icon);

        mMapView = (MapView) findViewById(R.id.map);
        // The MapView is created with no saved state and made non-clickable. Whether it shows is
        // decided later by setLatLong.
        mMapView.onCreate(null);
        mMapView.setClickable(false);
    }

    public TextView getValueView() {
        return mValueView;
    }

    /**
     * Both title views get the same text, so switching between them with useVerticalTitle or reset
     * needs no second call.
     */
    public void setTitle(String title) {
        mTitleView.setText(title);
        mVericalTitleView.setText(title);
    }

    /**
     * Hides the side title and shows the vertical one. Passing true also switches the value to
     * plain normal-weight content color.
     */
    public void useVerticalTitle(boolean resetTextStyle){
        mTitleView.setVisibility(GONE);
        mVericalTitleView.setVisibility(VISIBLE);
        if (resetTextStyle) {
            resetValueTextStyle();
        }
    }

    public void resetValueTextStyle(){
        mValueView.setTextColor(ContextCompat.getColor(mContext, R.color.contentTextColor));
        mValueView.setTypeface(null, Typeface.NORMAL);
    }

    public void hideTitle(){
        mTitleView.setVisibility(GONE);
        mVericalTitleView.setVisibility(GONE);
    }

    /**
     * Null or empty text clears and hides the annotation. In a layout without tv_annotation this
     * does nothing.
     */
    public void setAnnotation(String annotation) {
        if (mAnnotationView != null) {
            if (TextUtils.isEmpty(annotation)) {
                mAnnotationView.setText("");
                mAnnotationView.setVisibility(GONE);
            } else {
                mAnnotationView.setText(annotation);
                mAnnotationView.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void setValue(String value) {
        mValueView.setText(value);
    }

    public void setHtmlValue(String value) { GeneralUtils.setAttributedText(mValueView, value); }

    @Override
    public boolean hasChanged(String postedValue) {
        // Compares the posted value with the displayed text through GeneralUtils.isStringEqual and
        // returns true when they are reported unequal.
        return !GeneralUtils.isStringEqual(postedValue, getValue(), true, true);
    }

    public void setLeftIcon(Drawable icon) {
        mLeftIconView.setVisibility(VISIBLE);
        mLeftIconView.setImageDrawable(icon);
    }

    public void setIcon(int resId) {
        // Zero or negative ids leave the icon's current image and visibility as they are rather
        // than hiding it.
        if (resId > 0) {
            mIconView.setVisibility(VISIBLE);
            mIconView.setImageResource(resId);
        }
    }

    public void setIcon(Drawable icon) {
        mIconView.setVisibility(VISIBLE);
        mIconView.setImageDrawable(icon);
    }

    /**
     * The color is only stored and takes effect at the next onMapReady. It must be a string
     * Color.parseColor accepts, such as "#3366FF", or that call throws.
     */
    public void setIconColor(String color){
        iconColor = color;
    }

    public ImageView getLeftIconView() {
        return mLeftIconView;
    }

    public ImageView getIconView() {
        return mIconView;
    }

    public void setMultiLineValue() {
        mValueView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // Shows at least three lines and lets the value wrap.
        mValueView.setMinLines(3);
        mValueView.setSingleLine(false);
    }

    public void setValueLength(int maxLen) {
        // Zero (a field without a length) sets no limit, as in TextEditField.
        if (maxLen > 0) {
            // setFilters replaces any input filters already on the value view.
            mValueView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen)});
        }
    }

    public void setIsLink() {
        // Applies the same brand-color bold style that reset applies.
        mValueView.setTextColor(ContextCompat.getColor(mContext, R.color.brandColor));
        mValueView.setTypeface(mValueView.getTypeface(), Typeface.BOLD);
    }

    public void setLatLong(float latitude, float longitude) {
        mLatitude = latitude;
        mLongitude = longitude;

        // Either coordinate at exactly 0 hides the map. For example, (0, 12.5) hides it, while
        // (51.5, -0.1) shows it and requests the map, which later calls onMapReady.
        if (mLatitude != 0 && mLongitude != 0) {
            mMapView.setVisibility(VISIBLE);
            mMapView.getMapAsync(this);
        } else {
            mMapView.setVisibility(GONE);
        }
    }

    public void reset() {

        // Zero coordinates hide the map. The value text, title text and annotation are left as
        // they are.
        setLatLong(0, 0);

        mValueView.setTextColor(ContextCompat.getColor(mContext, R.color.brandColor));
        mValueView.setTypeface(mValueView.getTypeface(), Typeface.BOLD);

        mLeftIconView.setVisibility(View.GONE);
        mIconView.setVisibility(View.GONE);
        mTitleView.setVisibility(VISIBLE);
        mVericalTitleView.setVisibility(GONE);

        setOnClickListener(null);
    }

    @Override
    public String getValue() {
        return mValueView.getText().toString();
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Uses the coordinates stored by the last setLatLong, since the map arrives
        // asynchronously.
        LatLng location = new LatLng(mLatitude, mLongitude);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        Drawable vectorDrawable = ContextCompat.getDrawable(mContext, R.drawable.baseline_place_black_24);
        // A non-empty iconColor overrides the default mapMarkerColor tint.
        if (iconColor != null && !iconColor.isEmpty()) {
            vectorDrawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(iconColor), PorterDuff.Mode.SRC_ATOP));
        } else {
            vectorDrawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mContext, R.color.mapMarkerColor), PorterDuff.Mode.SRC_ATOP));
        }
        // Render the tinted marker drawable into a bitmap for the map marker icon
        Canvas canvas = new Canvas();
        // The bitmap and the drawable's bounds both use its intrinsic size, so the whole icon is
        // drawn unscaled.
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
        vectorDrawable.draw(canvas);

        googleMap.addMarker(new MarkerOptions().position(location).icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
        // Centers the camera on the marker without changing the zoom.
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(location));
        mMapView.getOverlay().clear();
    }
}
