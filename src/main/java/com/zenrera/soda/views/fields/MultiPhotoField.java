/*
 * Extends PhotoField to hold a list of photos instead of one, storing the same shared mPhotos list
 * as a JSON array of absolute paths. Every change appends or clears and then calls
 * onPhotosChanged, which rebuilds the rows and notifies the data change listener.
 */
package com.zenrera.soda.views.fields;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.zenrera.soda.data.model.module.ModuleField;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Photo field holding any number of photos. Its value is a JSON array of their paths, or "" with
 * no photo.
 */
public class MultiPhotoField extends PhotoField {

    public MultiPhotoField(Context context, Fragment fragment) {
        super(context, fragment);
    }

    public MultiPhotoField(Context context, Fragment fragment, ModuleField moduleField) {
        super(context, fragment, moduleField);
    }

    /**
     * Each new photo is added after those held.
     */
    @Override
    public void addPhoto(File photoFile) {
        // Unlike the base class, nothing is cleared, so repeated picks pile up in the order they
        // were made.
        mPhotos.add(photoFile);
        onPhotosChanged();
    }

    /**
     * Adds the photos whose paths the JSON array names, after those held.
     */
    public void addPhotosFromJsonString(String json) {
        // All paths are added before onPhotosChanged runs, so a whole array rebuilds the rows and
        // notifies the listener once, not once per photo.
        for (String path : jsonToStringList(json)) {
            mPhotos.add(new File(path));
        }
        onPhotosChanged();
    }

    /**
     * Paths come out in mPhotos order, which is the order both getValue and hasChanged compare.
     */
    private List<String> getPhotoPaths() {
        List<String> paths = new ArrayList<>();
        for (File photo : mPhotos) {
            paths.add(photo.getAbsolutePath());
        }
        return paths;
    }

    @Override
    public String getValue() {
        // An empty list gives "" rather than "[]", matching the single-photo field's empty value.
        return mPhotos.isEmpty() ? "" : new Gson().toJson(getPhotoPaths());
    }

    @Override
    public void setValue(String value) {
        // Clearing first makes setValue a replace, while addPhotosFromJsonString on its own only
        // appends.
        mPhotos.clear();
        addPhotosFromJsonString(value);
    }

    /**
     * An empty value and "[]" both mean no photo.
     */
    @Override
    public boolean hasChanged(String savedValue) {
        // The comparison keeps order, so a saved ["a","b"] against held photos b then a counts as
        // changed.
        return !jsonToStringList(savedValue).equals(getPhotoPaths());
    }

    /**
     * Sent as a list of {"name", "data"} objects; photos that cannot be encoded are left out.
     */
    @Override
    public Object getDataObjectForSendData(String value) {
        List<Object> photosList = new ArrayList<>();
        // Works from the value passed in, not from the photos currently held.
        for (String path : jsonToStringList(value)) {
            Map<String, Object> photoDataObject = getPhotoDataObject(new File(path));
            if (photoDataObject != null) {
                photosList.add(photoDataObject);
            }
        }
        return photosList;
    }
}
