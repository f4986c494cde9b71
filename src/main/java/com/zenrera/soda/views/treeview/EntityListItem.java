/*
 * Holds one row of a flattened entity tree: the entity plus its nesting depth, which sets how far
 * the row is indented.
 */
package com.zenrera.soda.views.treeview;

import com.zenrera.soda.data.model.entity.Entity;

public class EntityListItem {


    private int mLevel;
    private Entity mEntity;


    public EntityListItem(int level, Entity entity) {
        mLevel = level;
        mEntity = entity;
    }


    public int getLevel() {
        return mLevel;
    }


    public Entity getEntity() {
        return mEntity;
    }


}
