/*
 * Attaches a ModuleLink to the button that ButtonField provides, so the click handler can open it;
 * the getter returns whatever was last set.
 */
package com.zenrera.soda.views.fields;

import android.content.Context;

import com.zenrera.soda.data.model.modulelinks.ModuleLink;

/**
 * Button that carries the module link it opens, read back by the click handler.
 */
public class ModuleLinkField extends ButtonField {
    /**
     * Stays null until setModuleLink is called.
     */
    private ModuleLink mModuleLink;

    public ModuleLinkField(Context context) {
        super(context);
    }

    public ModuleLinkField(Context context, boolean addCardView) {
        super(context, addCardView);
    }

    public void setModuleLink(ModuleLink moduleLink) {
        mModuleLink = moduleLink;
    }

    public ModuleLink getModuleLink() {
        return mModuleLink;
    }
}
