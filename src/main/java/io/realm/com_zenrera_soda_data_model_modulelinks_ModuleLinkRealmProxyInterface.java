/*
 * Declares getter and setter pairs for a module link. Its source, target and button are held as
 * nested ModuleLinkFromModule, ModuleLinkToModule and ModuleLinkButton objects rather than ids,
 * alongside an active flag and a type string.
 */
package io.realm;

/**
 * Accessor pair for each persisted field of ModuleLink.
 */
public interface com_zenrera_soda_data_model_modulelinks_ModuleLinkRealmProxyInterface {
    public com.zenrera.soda.data.model.modulelinks.ModuleLinkFromModule realmGet$from_module();
    public void realmSet$from_module(com.zenrera.soda.data.model.modulelinks.ModuleLinkFromModule value);
    public com.zenrera.soda.data.model.modulelinks.ModuleLinkToModule realmGet$to_module();
    public void realmSet$to_module(com.zenrera.soda.data.model.modulelinks.ModuleLinkToModule value);
    public boolean realmGet$active();
    public void realmSet$active(boolean value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public com.zenrera.soda.data.model.modulelinks.ModuleLinkButton realmGet$button();
    public void realmSet$button(com.zenrera.soda.data.model.modulelinks.ModuleLinkButton value);
}
