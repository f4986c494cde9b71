/*
 * Shows a flattened entity tree in a RecyclerView, with each row indented by its depth and marked
 * with a check indicator. generateEntityListItems turns the tree into that flat list, and the
 * constructor keeps the given list and selection set as they are, without copying them. When
 * header text is set, position 0 is a header row and every entity moves down by one; getItemCount,
 * getItemViewType and onBindViewHolder all allow for this. In single-select mode a click makes
 * that row the target. In multi-select mode a click toggles the row's database name in the
 * selection set, and the target row is shown checked and disabled. After either kind of click the
 * update listener is told, and its owner reads the result back through the getters.
 */
package com.zenrera.soda.views.treeview;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrera.soda.R;
import com.zenrera.soda.data.model.entity.Entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EntityTreeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Called after every click that changes the selection, in either mode, once the adapter has
     * requested a redraw.
     */
    public interface OnEntityTreeUpdateListener {


        public void onEntityTreeUpdated();


    }


    /**
     * TYPE_HEADER is returned only for position 0, and only while the header text is non-empty.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;


    /**
     * Rows in display order, as built by generateEntityListItems: each parent comes before its
     * children.
     */
    private List<EntityListItem> mEntities;
    /**
     * Chooses both the holder type and what a click does; nothing here changes it after
     * construction.
     */
    private boolean mSingleSelect;
    /**
     * Database name of the single target; set from a row's database_name on click and matched
     * against rows ignoring case.
     */
    private String mSelectedTargetId;
    private String mSelectedTargetName;
    /**
     * Database names checked in multi-select mode; the getter returns this same set, so the caller
     * sees every toggle.
     */
    private Set<String> mSelectedEntityIds;
    /**
     * Null or empty means there is no header row, so entity positions are not shifted.
     */
    private String mHeaderText;
    private OnEntityTreeUpdateListener mOnEntityTreeUpdateListener;


    /**
     * Starts multi-select mode with a new, empty, mutable selection set.
     */
    public EntityTreeAdapter(List<EntityListItem> entities, boolean singleSelect, String selectedTargetId,
                             String selectedTargetName, OnEntityTreeUpdateListener onEntityTreeUpdateListener)
    {
        this(entities, singleSelect, selectedTargetId, selectedTargetName,
                new HashSet<String>(), onEntityTreeUpdateListener);
    }


    public EntityTreeAdapter(List<EntityListItem> entities, boolean singleSelect, String selectedTargetId,
                             String selectedTargetName, Set<String> selectedNotificationEntityIds,
                             OnEntityTreeUpdateListener onEntityTreeUpdateListener)
    {
        mEntities = entities;
        mSingleSelect = singleSelect;
        mSelectedTargetId = selectedTargetId;
        mSelectedTargetName = selectedTargetName;
        mSelectedEntityIds = selectedNotificationEntityIds;
        mOnEntityTreeUpdateListener = onEntityTreeUpdateListener;
    }


    /**
     * Both modes inflate the same entity layout; only the holder class, and so the check indicator
     * drawable, differs.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == TYPE_HEADER) {
            View view = inflater.inflate(R.layout.item_select_header, parent, false);
            return new HeaderViewHolder(view);
        } else if (mSingleSelect) {
            View view = inflater.inflate(R.layout.item_select_entity, parent, false);
            return new SingleSelectEntityViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_select_entity, parent, false);
            return new MultiSelectEntityViewHolder(view);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EntityViewHolder) {
            final EntityViewHolder entityViewHolder = (EntityViewHolder) holder;

            // Modify the position so that it takes into account the header element
            if (!TextUtils.isEmpty(mHeaderText)) {
                // With a header, adapter position 3 maps to mEntities index 2.
                position = position - 1;
            }

            EntityListItem entityListItem = mEntities.get(position);

            final String databaseName = entityListItem.getEntity().database_name;
            final String entityName = entityListItem.getEntity().name;
            float density = entityViewHolder.indentView.getResources().getDisplayMetrics().density;
            // The spacer width is level × list_item_indent_offset, so with a 16px offset a level-2
            // row gets 32px and a root row gets 0.
            int width = (int) (entityListItem.getLevel()
                    * entityViewHolder.indentView.getResources().getDimension(R.dimen.list_item_indent_offset));
            // A height of -1 is MATCH_PARENT, so the spacer fills the row's height.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, -1);
            entityViewHolder.indentView.setLayoutParams(layoutParams);

            entityViewHolder.checkedTextView.setText(entityListItem.getEntity().name);

            // A null or empty target marks no row; otherwise the row whose database name equals
            // the target, ignoring case, is the target.
            boolean entityIsTarget = (!TextUtils.isEmpty(mSelectedTargetId)
                    && mSelectedTargetId.equalsIgnoreCase(databaseName));
            if (holder instanceof SingleSelectEntityViewHolder) {
                ((SingleSelectEntityViewHolder) holder).checkedTextView.setChecked(entityIsTarget);
            } else if (holder instanceof MultiSelectEntityViewHolder) {
                MultiSelectEntityViewHolder multiSelectEntityViewHolder = (MultiSelectEntityViewHolder) holder;
                // The target row is disabled and, from the check below, always shown checked,
                // whatever the selection set holds.
                multiSelectEntityViewHolder.parentView.setEnabled(!entityIsTarget);
                multiSelectEntityViewHolder.checkedTextView.setEnabled(!entityIsTarget);
                // The row is checked when it is the target or when its database name is in the
                // selection set.
                boolean unchecked = (!entityIsTarget
                        && !mSelectedEntityIds.contains(entityListItem.getEntity().database_name));
                multiSelectEntityViewHolder.checkedTextView.setChecked(!unchecked);
            }

            entityViewHolder.parentView.setTag(databaseName);
            // The listener captures this row's names, so it is replaced on every bind to match the
            // item a recycled holder now shows.
            entityViewHolder.parentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mSingleSelect) {
                        mSelectedTargetId = databaseName;
                        mSelectedTargetName = entityName;
                        // Every row is redrawn because the row that was the target must lose its
                        // check, and its position is not tracked.
                        notifyDataSetChanged();
                        if (mOnEntityTreeUpdateListener != null) {
                            mOnEntityTreeUpdateListener.onEntityTreeUpdated();
                        }
                    } else {
                        // The click toggles membership, so clicking the same row twice leaves the
                        // set as it was.
                        if (mSelectedEntityIds.contains(databaseName)) {
                            mSelectedEntityIds.remove(databaseName);
                        } else {
                            mSelectedEntityIds.add(databaseName);
                        }
                        // Only this row is redrawn; getAdapterPosition already includes the header
                        // offset.
                        notifyItemChanged(entityViewHolder.getAdapterPosition());
                        if (mOnEntityTreeUpdateListener != null) {
                            mOnEntityTreeUpdateListener.onEntityTreeUpdated();
                        }
                    }
                }
            });
        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.textView.setText(mHeaderText);
        }
    }


    @Override
    public int getItemCount() {
        // The header adds one row before the entities.
        if (!TextUtils.isEmpty(mHeaderText)) {
            return mEntities.size() + 1;
        } else {
            return mEntities.size();
        }
    }


    @Override
    public int getItemViewType(int position) {
        if (position == 0 && !TextUtils.isEmpty(mHeaderText)) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }


    /**
     * No notify call is made here, so a changed header shows only after the list is next
     * refreshed.
     */
    public void setHeader(String headerText) {
        mHeaderText = headerText;
    }


    public String getSelectedTargetId() {
        return mSelectedTargetId;
    }

    public String getSelectedTargetName() {
        return mSelectedTargetName;
    }

    /**
     * Returns the live set, not a copy; later clicks keep changing it.
     */
    public Set<String> getSelectedNotificationEntityIds() {
        return mSelectedEntityIds;
    }


    /**
     * Flattens depth-first with each parent first: roots A (children B, C) and D give A@0, B@1,
     * C@1, D@0.
     */
    public static List<EntityListItem> generateEntityListItems(List<Entity> entities) {
        ArrayList<EntityListItem> entityListItems = new ArrayList<>();

        for (Entity entity : entities) {
            generateEntityListItems(0, entity, entityListItems);
        }

        return entityListItems;
    }


    /**
     * Adds the entity, then all its children one level deeper; null or empty children make it a
     * leaf.
     */
    private static void generateEntityListItems(int level, Entity entity, List<EntityListItem> entityListItems) {
        entityListItems.add(new EntityListItem(level, entity));
        if (entity.children != null && entity.children.size() > 0) {
            level += 1;
            for (Entity childEntity : entity.children) {
                generateEntityListItems(level, childEntity, entityListItems);
            }
        }
    }


    /**
     * The row's root view must be a ViewGroup containing views with the ids indent and checkbox.
     */
    static abstract class EntityViewHolder extends RecyclerView.ViewHolder {


        ViewGroup parentView;
        View indentView;
        CheckedTextView checkedTextView;


        EntityViewHolder(View itemView) {
            super(itemView);
            parentView = (ViewGroup) itemView;
            indentView = itemView.findViewById(R.id.indent);
            checkedTextView = (CheckedTextView) itemView.findViewById(R.id.checkbox);
        }


        /**
         * Resolves a theme attribute to the resource id it points to, following references, for
         * use as a check-mark drawable.
         */
        protected static int getIndicatorResId(Context context, int listChoiceIndicatorId) {
            TypedValue value = new TypedValue();
            context.getTheme().resolveAttribute(listChoiceIndicatorId, value, true);
            return value.resourceId;
        }


    }


    /**
     * Binds only the header text into the layout's text view.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {


        TextView textView;


        public HeaderViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text);
        }


    }


    /**
     * Uses the theme's single-choice indicator as the check mark.
     */
    private static class SingleSelectEntityViewHolder extends EntityViewHolder {


        SingleSelectEntityViewHolder(View itemView) {
            super(itemView);
            checkedTextView.setCheckMarkDrawable(
                    getIndicatorResId(itemView.getContext(), android.R.attr.listChoiceIndicatorSingle));
        }


    }


    /**
     * Uses the theme's multiple-choice indicator as the check mark.
     */
    private static class MultiSelectEntityViewHolder extends EntityViewHolder {


        MultiSelectEntityViewHolder(View itemView) {
            super(itemView);
            checkedTextView.setCheckMarkDrawable(
                    getIndicatorResId(itemView.getContext(), android.R.attr.listChoiceIndicatorMultiple));
        }


    }


}
