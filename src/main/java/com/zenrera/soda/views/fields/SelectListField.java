/*
 * A single-choice field whose options come from one of two sources. The first is the module
 * field's static values, flattened together with their children; the second is a list supplied
 * later through setDynamicModuleFieldValues. Tapping an editable field opens a dialog listing the
 * options, with an extra blank row first for optional fields. A pick stores the chosen
 * ModuleFieldValue and shows its display text. getValue returns the key of the selected entry and
 * setValue selects an entry by key, while a registered visibility listener hears when the dialog
 * opens and closes.
 */
package com.zenrera.soda.views.fields;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrera.soda.R;
import com.zenrera.soda.data.model.module.ModuleField;
import com.zenrera.soda.data.model.module.ModuleFieldValue;
import com.zenrera.soda.utils.ColorUtils;
import com.zenrera.soda.utils.GeneralUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectListField extends TextField {

    /**
     * Flat list of candidate entries; its order matches the dialog rows that follow the optional
     * blank row.
     */
    protected List<ModuleFieldValue> mModuleFieldValueList;
    private ModuleFieldValue mSelectedFieldValue;
    private OnSelectorVisibilityChangedListener selectorVisibilityChangedListener;

    public SelectListField(Context context, ModuleField moduleField) {
        super(context);

        this.mModuleField = moduleField;
        this.mModuleFieldValueList = new ArrayList<>();

        //Only load static field values list if we don't use an API
        if (!this.mModuleField.realmGet$use_values_api()) {
            // When the values API is in use, the list stays empty until
            // setDynamicModuleFieldValues fills it.
            for (ModuleFieldValue value : this.mModuleField.realmGet$values()) {
                if (!value.realmGet$internal_only()) {
                    this.mModuleFieldValueList.add(value);
                }
                // Children are added even when their parent is internal-only, e.g. an internal A
                // with a child B contributes only B.
                this.mModuleFieldValueList.addAll(getModuleFieldValueAllChildrenList(value));
            }
        }
        initializeViews();
    }

    public void setSelectorVisibilityChangedListener(OnSelectorVisibilityChangedListener selectorVisibilityChangedListener) {
        this.selectorVisibilityChangedListener = selectorVisibilityChangedListener;
    }

    /**
     * Depth-first walk: each non-internal child is followed by its own descendants, and an
     * internal child is dropped together with its whole subtree.
     */
    private List<ModuleFieldValue> getModuleFieldValueAllChildrenList(ModuleFieldValue value) {
        List<ModuleFieldValue> result = new ArrayList<>();
        if ((value.realmGet$children() != null) && (!value.realmGet$children().isEmpty())) {
            for (ModuleFieldValue v : value.realmGet$children()) {
                if (!v.realmGet$internal_only()) {
                    result.add(v);
                    result.addAll(getModuleFieldValueAllChildrenList(v));
                }
            }
        }

        return result;
    }


    /**
     * Runs again whenever editability or the value list changes, reapplying the title, click
     * handling and icon from the current mIsEditable.
     */
    private void initializeViews() {
        if (mModuleField != null) {
            if (mModuleField.isOptional()) {
                setTitle(mModuleField.realmGet$value());
                setContentDescription(mModuleField.realmGet$value());
            } else {
                setTitle(mModuleField.realmGet$value() + "*");
                // The content description leaves out the asterisk that marks a required field.
                setContentDescription(mModuleField.realmGet$value());
            }

            if (mIsEditable) {
                setClickable(true);
                setIcon(ColorUtils.colorizeIcon(mContext, R.drawable.caret_down_solid, R.color.brandColor));
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSelectList();
                    }
                });
            } else {
                // Non-editable fields hide the caret icon and are set to non-clickable.
                setClickable(false);
                //TODO more elegant way for hiding the icon
                setIcon(null);
            }
        }
    }

    @Override
    public String getValue() {
        // Returns null when nothing is selected.
        if (mSelectedFieldValue != null) {
            return mSelectedFieldValue.realmGet$key();
        } else {
            return null;
        }
    }

    @Override
    public void setValue(String value) {
        // Clears first, so an empty value, a null module field or an unmatched key all end with no
        // selection and blank text.
        mValueView.setText("");
        mSelectedFieldValue = null;

        if (!TextUtils.isEmpty(value) && (mModuleField != null)) {
            ModuleFieldValue f = null;
            for (ModuleFieldValue fieldValue : mModuleFieldValueList) {
                // Only entries that are neither internal nor disabled can be selected by key, and
                // the first match wins.
                if (!fieldValue.realmGet$internal_only() && !fieldValue.realmGet$disabled() && value.equals(fieldValue.realmGet$key())) {
                    f = fieldValue;

                    break;
                }
            }
            // An empty value or a null field clears the selection along with the text.
            mSelectedFieldValue = f;

            if (mSelectedFieldValue != null) {
                if (f != null) {
                    mValueView.setText(mSelectedFieldValue.getDisplayValue());
                }
            }
        }

        if (mDataChangeListener != null) {
            mDataChangeListener.onViewDataChanged(this);
        }
    }

    @Override
    public boolean hasChanged(String savedValue) {
        return !GeneralUtils.isStringEqual(savedValue, getValue(), true, true);
    }

    @Override
    public void setEditable(boolean isEditable) {
        // Rebuilds the views only when the flag actually changes.
        if (this.mIsEditable != isEditable) {
            this.mIsEditable = isEditable;
            initializeViews();
        }
    }

    private void showSelectList() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_dialog, null, false);
        builder.setView(view);

        RecyclerView dialogRecyclerView = view.findViewById(R.id.item_list_dialog_recycler_view);

        TextView titleTextView = new TextView(mContext);
        titleTextView.setPaddingRelative(
                (int) mContext.getResources().getDimension(R.dimen.custom_dialog_title_horizontal_padding),
                (int) mContext.getResources().getDimension(R.dimen.custom_dialog_title_top_padding),
                (int) mContext.getResources().getDimension(R.dimen.custom_dialog_title_horizontal_padding),
                (int) mContext.getResources().getDimension(R.dimen.custom_dialog_title_bottom_padding)
        );
        titleTextView.setTextAppearance(mContext, R.style.TextAppearance_ContentBoldLarge);
        titleTextView.setText(mModuleField.realmGet$value());
        builder.setCustomTitle(titleTextView);
        final AlertDialog dialog = builder.create();

        // Built fresh for each dialog, so the rows reflect the current mModuleFieldValueList.
        List<ModuleFieldValue> fieldsList = new ArrayList<>();
        if (mModuleField.isOptional()) {
            // Placeholder row holding only a display text; picking it clears the selection.
            ModuleFieldValue defaultValue = new ModuleFieldValue();
            defaultValue.realmSet$display(mContext.getString(R.string.single_select_default_val));
            fieldsList.add(defaultValue);
        }
        for (ModuleFieldValue value : mModuleFieldValueList) {
            // Filters again because a dynamic list is taken as given and may contain internal
            // entries.
            if (!value.realmGet$internal_only()) {
                fieldsList.add(value);
            }
        }

        ListViewAdapter adapter = new ListViewAdapter(fieldsList);
        adapter.setOnItemClickListener(position -> {
            if (mModuleField.isOptional()) {
                if (position == 0) {
                    mSelectedFieldValue = null;
                    mValueView.setText("");
                    dialog.dismiss();
                    return;
                }
                // For example, row 3 of an optional list maps to entry 2 of the listed values.
                position = position - 1;
            }
            // Looks up fieldsList, so the entry matches the row the user tapped.
            mSelectedFieldValue = fieldsList.get(mModuleField.isOptional() ? position + 1 : position);
            dialog.dismiss();
            // Setting the text here notifies the data change listener through TextField's
            // watcher.
            if (mSelectedFieldValue != null) {
                if (TextUtils.isEmpty(mSelectedFieldValue.getDisplayValue())) {
                    mValueView.setText("");
                } else {
                    mValueView.setText(mSelectedFieldValue.getDisplayValue());
                }
            }
        });
        dialogRecyclerView.setAdapter(adapter);
        dialogRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // Cancel only dismisses the dialog and leaves the selection as it was.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getString(R.string.general_cancel), (dialog1, which) -> dialog1.dismiss());
        // Fires on every dismissal, whether by a pick, the cancel button or closing the dialog.
        dialog.setOnDismissListener(dialog1 -> {
            if (selectorVisibilityChangedListener != null) {
                selectorVisibilityChangedListener.onVisibilityChanged(false);
            }
        });
        dialog.show();

        // Reported after show, so listeners see true once the dialog is on screen.
        if (selectorVisibilityChangedListener != null) {
            selectorVisibilityChangedListener.onVisibilityChanged(true);
        }
    }

    public void setDynamicModuleFieldValues(List<ModuleFieldValue> list) {
        mModuleFieldValueList = new ArrayList<>();
        mModuleFieldValueList.addAll(list);
        // setValue clears the selection first, and the key "[]" then leaves it cleared unless some
        // entry has exactly that key.
        setValue("[]"); // resets the displayed selection
        // Reapplies the title and click handling for the new list.
        initializeViews();
    }

    public interface OnSelectorVisibilityChangedListener {
        void onVisibilityChanged(boolean visible);
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    /**
     * Adapter for the dialog rows; setOnItemClickListener must be called before any row is tapped,
     * because taps call the listener directly.
     */
    class ListViewAdapter extends RecyclerView.Adapter<ListViewAdapter.ViewHolder> {

        private List<ModuleFieldValue> fields;
        private OnItemClickListener listener;

        public ListViewAdapter(List<ModuleFieldValue> fields) {
            this.fields = fields;
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_recycler_view_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.textView.setText(fields.get(position).getDisplayValue());
            // Disabled entries are drawn in the disabled state.
            holder.textView.setEnabled(!fields.get(position).realmGet$disabled());
            holder.textView.setOnClickListener(view -> {
                // The bound position is the row index in fields, counting the blank row of
                // optional fields.
                listener.onClick(position);
            });
        }

        @Override
        public int getItemCount() {
            return fields.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView textView;

            public ViewHolder(View itemView) {
                super(itemView);

                textView = itemView.findViewById(R.id.textView);
            }
        }

    }

}
