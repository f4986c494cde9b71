/*
 * Keeps the chosen photos in mPhotos, which subclasses share and change directly. Every change
 * must end in onPhotosChanged, which rebuilds the rows and then tells the data change listener.
 * The value is only the first photo's absolute path. The send form turns that path back into a
 * file and base64-encodes it through getPhotoDataObject.
 */
package com.zenrera.soda.views.fields;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenrera.soda.R;
import com.zenrera.soda.data.model.module.ModuleField;
import com.zenrera.soda.utils.GeneralUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Field holding one photo file, shown as a PhotoFieldItem row. Its value is the file's path,
 * the form the access list stores profile photos in. The hosting fragment opens the photo
 * chooser from the click listener it sets on the field and hands the picked file to addPhoto.
 */
public class PhotoField extends BaseField {
    /**
     * Largest encoded photo sent, the same limit the form uses.
     */
    private static final int PHOTO_PAYLOAD_SIZE_LIMIT = 2000000;

    /**
     * All views below are bound once in initializeViews; they are non-null only after the
     * constructor has run.
     */
    protected TextView mTitleView;
    protected TextView mAnnotationView;
    protected LinearLayout mPhotoContainer;
    protected ImageView mAddView;
    /**
     * Shared with subclasses; anything that changes it directly has to call onPhotosChanged so the
     * rows and the listener stay in step.
     */
    protected List<File> mPhotos = new ArrayList<>();

    public PhotoField(Context context, Fragment fragment) {
        this(context, fragment, null);
    }

    public PhotoField(Context context, Fragment fragment, ModuleField moduleField) {
        super(context);
        mModuleField = moduleField;
        initializeViews(context);
    }

    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_field_photo, this);

        mTitleView = findViewById(R.id.tv_title);
        mAnnotationView = findViewById(R.id.tv_annotation);
        // The annotation starts hidden and appears only once setAnnotation gets non-empty text.
        mAnnotationView.setVisibility(GONE);
        mPhotoContainer = findViewById(R.id.photo_container);
        mAddView = findViewById(R.id.iv_add);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setAnnotation(String annotation) {
        if (TextUtils.isEmpty(annotation)) {
            mAnnotationView.setText("");
            mAnnotationView.setVisibility(GONE);
        } else {
            mAnnotationView.setText(annotation);
            mAnnotationView.setVisibility(VISIBLE);
        }
    }

    /**
     * A new photo replaces the one held.
     */
    public void addPhoto(File photoFile) {
        mPhotos.clear();
        mPhotos.add(photoFile);
        onPhotosChanged();
    }

    /**
     * Returns the live list, so changes made through it bypass onPhotosChanged.
     */
    public List<File> getPhotos() {
        return mPhotos;
    }

    protected void onPhotosChanged() {
        // Views are rebuilt before the listener is called, so a listener that reads the field sees
        // matching rows.
        refreshPhotoViews();
        if (mDataChangeListener != null) {
            mDataChangeListener.onViewDataChanged(this);
        }
    }

    /**
     * Rebuilds one row per photo; rows of an editable field can delete their photo.
     */
    protected void refreshPhotoViews() {
        // Removing every row first keeps rows from doubling, since the whole list is rebuilt on
        // each change.
        mPhotoContainer.removeAllViews();
        for (File photo : mPhotos) {
            // Each row takes the editable state at build time, which is why setEditable must
            // rebuild the rows.
            PhotoFieldItem photoFieldItem = new PhotoFieldItem(mContext, mIsEditable);
            photoFieldItem.setPhoto(photo);
            photoFieldItem.setDeleteClickListener(v -> {
                // Removes by File equality, so one call drops the first photo equal to the row's
                // file.
                mPhotos.remove(((PhotoFieldItem) v).getPhoto());
                onPhotosChanged();
            });
            mPhotoContainer.addView(photoFieldItem);
        }
        // The add view shows only while editable; with it hidden, no new photo can be picked.
        mAddView.setVisibility(mIsEditable ? VISIBLE : GONE);
    }

    @Override
    public void setEditable(boolean isEditable) {
        super.setEditable(isEditable);
        refreshPhotoViews();
    }

    /**
     * The photo's path, or "" with no photo.
     */
    @Override
    public String getValue() {
        // Only the first photo counts, which is the one held after addPhoto.
        return mPhotos.isEmpty() ? "" : mPhotos.get(0).getAbsolutePath();
    }

    @Override
    public void setValue(String value) {
        mPhotos.clear();
        // A null or empty value leaves no photo, and the listener is still notified.
        if (!TextUtils.isEmpty(value)) {
            mPhotos.add(new File(value));
        }
        onPhotosChanged();
    }

    @Override
    public boolean hasChanged(String savedValue) {
        return !GeneralUtils.isStringEqual(savedValue, getValue(), true, true);
    }

    /**
     * Sent as {"name", "data"} with the photo base64 encoded, or null with no photo or when it
     * cannot be encoded.
     */
    @Override
    public Object getDataObjectForSendData(String value) {
        return TextUtils.isEmpty(value) ? null : getPhotoDataObject(new File(value));
    }

    protected Map<String, Object> getPhotoDataObject(File photoFile) {
        // Null comes back when the file cannot be encoded within the size limit, and callers must
        // skip such photos.
        String encodedImage = GeneralUtils.encodeImageFile(mContext, photoFile, PHOTO_PAYLOAD_SIZE_LIMIT);
        if (encodedImage == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        // Only the file name goes out, not its directory: /a/b/c.jpg is sent as "c.jpg".
        map.put("name", photoFile.getName());
        map.put("data", encodedImage);
        return map;
    }
}
