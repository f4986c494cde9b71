/*
 * Holds a tree of entities linked through their children lists, each naming its parent by id and
 * possibly a database name, and finds the first node in that tree whose database name matches.
 */
package com.zenrera.soda.data.model.entity;

import java.util.List;

public class Entity {

    public Entity (int id, int parent_id, String name, String database_name, List<Entity> children) {

        this.id = id;
        this.parent_id = parent_id;
        this.name = name;
        this.database_name = database_name;
        this.children = children;
    }

    public int id;
    public int parent_id;
    public String name;
    public String database_name;
    public List<Entity> children;

    // Depth-first search of this entity and its children.
    public Entity getEntityForDatabaseName(String database_name){
        Entity res = this;
        // A match is case-sensitive and a null database_name on this node never matches; otherwise
        // children are searched in list order and the first non-null result wins.
        if(this.database_name == null || !this.database_name.equals(database_name)){
            res = null;
            if(this.children != null) {
                for (Entity child : this.children) {
                    if ((res = child.getEntityForDatabaseName(database_name)) != null) {
                        break;
                    }
                }
            }
        }
        return res;
    }
}
