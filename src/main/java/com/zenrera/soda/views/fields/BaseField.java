/*
 * Defines the contract every form and detail row keeps: getValue and setValue on strings,
 * hasChanged against a saved value, the object sent to the server, and dependency checks.
 * Subclasses set mModuleField and override the hooks whose string form needs interpreting. The
 * shared jsonToStringList turns JSON arrays into string lists for defaults, dependencies and
 * multi-value fields. Changes reach the screen through the single DataChangeListener, which a
 * subclass calls when it chooses.
 */
package com.zenrera.soda.views.fields;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.zenrera.soda.data.model.module.ModuleField;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Base of the form and detail rows. A field shows one value, held as a string: plain text for
 * single-value fields and a JSON array for multi-value ones, the same forms the server uses for
 * record data, defaults and dependency values.
 */
public abstract class BaseField extends LinearLayout {
    protected Context mContext;
    /**
     * This is null for fields built without a module field, and then setToDefaultJson does
     * nothing.
     */
    protected ModuleField mModuleField;
    /**
     * Fields start editable; read-only screens turn this off through setEditable.
     */
    protected boolean mIsEditable = true;
    /**
     * Only one listener is held, so setting another replaces it. Null means changes go unreported.
     */
    protected DataChangeListener mDataChangeListener;

    public BaseField(Context context) {
        super(context);
        mContext = context;
        setOrientation(VERTICAL);
    }

    public abstract String getValue();

    public abstract void setValue(String value);

    /**
     * True when the current value differs from the given saved value.
     */
    public abstract boolean hasChanged(String savedValue);

    public void setEditable(boolean isEditable) {
        mIsEditable = isEditable;
    }

    public ModuleField getModuleField() {
        return mModuleField;
    }

    /**
     * The object sent to the server for the given value of this field; a plain field sends the
     * string itself.
     */
    public Object getDataObjectForSendData(String value) {
        return value;
    }

    public void setDataChangeListener(DataChangeListener dataChangeListener) {
        mDataChangeListener = dataChangeListener;
    }

    /**
     * Applies the module field's default, stored as JSON text such as ["x"]. Single-value fields
     * take the first entry and multi-value fields the whole array. No default leaves the field
     * as it is.
     */
    public void setToDefaultJson() {
        if (mModuleField != null && !TextUtils.isEmpty(mModuleField.realmGet$default_json())) {
            // The default goes through setValue, so whatever a subclass's setValue does, such as
            // notifying the listener, also happens for defaults.
            setValue(mModuleField.convertModuleFieldDataJsonStringToString(mModuleField.realmGet$default_json()));
        }
    }

    /**
     * Applies a value stored in a record, which is already in the form setValue takes.
     */
    public void setDefaultValue(String value) {
        setValue(value);
    }

    /**
     * True when the field's value data is one of the values the dependency expects, given as a
     * JSON array such as ["yes"] or [5].
     */
    public boolean evaluateDependencyWithData(String data, String expectedValue) {
        // The data must match one array entry exactly as text. Data "5" meets ["5"] and [5],
        // because the number is read back as its text, but "5.0" meets neither.
        return jsonToStringList(expectedValue).contains(data);
    }

    /**
     * Empty for an empty or invalid JSON array; numbers and booleans in the array come back as
     * their text.
     */
    protected static List<String> jsonToStringList(String json) {
        List<String> list = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                // The anonymous TypeToken subclass keeps the List<String> element type that
                // erasure would otherwise lose. JSON that is not an array, such as a bare word,
                // throws here and is logged.
                list = new Gson().fromJson(json, new TypeToken<List<String>>() {
                }.getType());
            } catch (JsonParseException e) {
                Timber.w(e, "Not a JSON array of strings: %s", json);
            }
        }
        // This also covers the JSON literal null, which yields a null list, so callers never
        // receive null.
        return list != null ? list : new ArrayList<>();
    }

    public interface DataChangeListener {
        void onViewDataChanged(BaseField viewField);
    }
}
