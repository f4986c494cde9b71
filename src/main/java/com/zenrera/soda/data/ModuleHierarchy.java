/*
 * Builds and queries an in-memory index of every route by which a module can be reached, so
 * callers can tell whether a module or a system shortcut is open, locked or hidden. loadModules
 * clears the index and walks the data inside an asynchronous Realm transaction. The walk starts at
 * the menu's footer module and compiled menu, then descends into menu children, dashboard JSON,
 * footer link modules and active module links. Each module reached adds one
 * ModuleWithHierarchyAccess holding the access-guarded ancestors on that route.
 * getModuleVisibility checks those ancestors and the module's own access through AccessManager,
 * and getSystemShortcutVisibility reuses it for the menu item that parents a shortcut.
 */
package com.zenrera.soda.data;

import android.content.Context;
import android.text.TextUtils;

import com.zenrera.soda.access.AccessManager;
import com.zenrera.soda.data.model.entity.EntityDatabase;
import com.zenrera.soda.data.model.menu.Menu;
import com.zenrera.soda.data.model.menu.MenuItem;
import com.zenrera.soda.data.model.module.Module;
import com.zenrera.soda.data.model.module.ModuleJsonData.Dashboard.Dashboard;
import com.zenrera.soda.data.model.module.ModuleJsonData.Dashboard.DashboardEntry;
import com.zenrera.soda.data.model.module.ModuleRecord;
import com.zenrera.soda.data.model.modulelinks.ModuleLink;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

public class ModuleHierarchy {

    private static ModuleHierarchy instance;

    /**
     * Flat index written by the background walk and read by getModulePaths. A module appears once
     * per route found, so several entries for one module, each with a different access path, are
     * expected. The copy-on-write list lets lookups iterate while the walk is still appending.
     */
    private List<ModuleWithHierarchyAccess> moduleList = new CopyOnWriteArrayList<>();

    public enum VisibilityType {
        FULLY_UNLOCKED, // Fully open, no access modules, or access modules all authorized
        REACHABLE, // Access modules not all authorized
        UNREACHABLE // Parent access modules not all authorized
    }

    public static ModuleHierarchy getInstance() {
        if (instance == null) {
            instance = new ModuleHierarchy();
        }

        return instance;
    }

    private ModuleHierarchy() {
    }

    /**
     * Combines every indexed route to the module into one answer. A route is UNREACHABLE if any
     * ancestor on its access path is unauthorized, REACHABLE if the ancestors pass but the
     * module's own access does not, and FULLY_UNLOCKED otherwise. The first fully unlocked route
     * ends the loop and wins; without one, any REACHABLE route beats UNREACHABLE. Example: routes
     * [A unauthorized] and [] with the module itself unauthorized give UNREACHABLE then REACHABLE,
     * so REACHABLE is returned. A module with no indexed route, including one queried before
     * loadModules finishes, is reported FULLY_UNLOCKED.
     */
    public VisibilityType getModuleVisibility(Context context, Realm realm, String moduleId, String databaseName)
    {
        List<ModuleWithHierarchyAccess> moduleList = getModulePaths(moduleId, databaseName);

        List<VisibilityType> visibilityList = new ArrayList<>();

        for (ModuleWithHierarchyAccess module : moduleList)
        {
            boolean hasVisibilityType = false;

            for (ModuleWithAccessId moduleWithAccessId : module.accessPath)
            {
                // Authorization is checked by the ancestor's module id; the access id stored
                // beside it is not consulted here.
                if (!AccessManager.getInstance().isModuleAuthorized(context, moduleWithAccessId.moduleId, realm))
                {
                    visibilityList.add(VisibilityType.UNREACHABLE);
                    hasVisibilityType = true;
                    break;
                }
            }

            if (hasVisibilityType)
            {
                continue;
            }

            // moduleAccess is null when the module declared no access type, so such a module is
            // open as soon as its ancestors are.
            if (module.moduleAccess != null) {
                if (!AccessManager.getInstance().isModuleAuthorized(context, module.moduleId, realm))
                {
                    visibilityList.add(VisibilityType.REACHABLE);
                }
                else
                {
                    visibilityList.add(VisibilityType.FULLY_UNLOCKED);
                    break;
                }
            }
            else
            {
                visibilityList.add(VisibilityType.FULLY_UNLOCKED);
                break;
            }
        }

        if (!visibilityList.isEmpty() && !visibilityList.contains(VisibilityType.FULLY_UNLOCKED))
        {
            if (visibilityList.contains(VisibilityType.REACHABLE)) return VisibilityType.REACHABLE;
            else return VisibilityType.UNREACHABLE;
        }

        return VisibilityType.FULLY_UNLOCKED;
    }

    /**
     * Finds the first menu item, in depth-first menu order, whose type matches the shortcut, and
     * judges it by the module of its direct parent. A matching top-level item is FULLY_UNLOCKED. A
     * parent that is only REACHABLE still yields UNREACHABLE here, so a shortcut counts as visible
     * only when fully open. If no item matches, the shortcut is UNREACHABLE.
     */
    public VisibilityType getSystemShortcutVisibility(Context context, Realm realm, MenuItem shortcutItem)
    {
        VisibilityType visibilityType = null;

        Menu menu = realm.where(Menu.class)
                .findFirst();

        for (MenuItem child : menu.realmGet$compiled_menu())
        {
            visibilityType = getSystemShortcutParentVisibility(context, realm, child, null, shortcutItem.getType());

            if (visibilityType != null) {
                break;
            }
        }

        if (visibilityType == null) return VisibilityType.UNREACHABLE; //shortcut type not found in the menu

        if (visibilityType == VisibilityType.FULLY_UNLOCKED) return VisibilityType.FULLY_UNLOCKED;
        else return VisibilityType.UNREACHABLE;
    }

    /**
     * Depth-first search that returns null when neither this item nor any descendant has the
     * wanted type. The first non-null result stops the sibling loop, so earlier matches shadow
     * later ones. Only the immediate parent's module is checked, since its indexed access path
     * already carries the guarded ancestors above it.
     */
    private VisibilityType getSystemShortcutParentVisibility(Context context, Realm realm, MenuItem menuItem, MenuItem parentMenuItem, MenuItem.Type MenuItemType)
    {
        VisibilityType visibilityType = null;

        if (menuItem.getType() == MenuItemType)
        {
            if (parentMenuItem == null) visibilityType = VisibilityType.FULLY_UNLOCKED;
            else visibilityType = getModuleVisibility(context, realm, parentMenuItem.realmGet$module_id(), parentMenuItem.realmGet$database_name());;

            return visibilityType;
        }

        if (menuItem.realmGet$children() == null || menuItem.realmGet$children().isEmpty()) return null; //no more children

        for (MenuItem child : menuItem.realmGet$children())
        {
            visibilityType = getSystemShortcutParentVisibility(context, realm, child, menuItem, MenuItemType);

            if (visibilityType != null) {
                break;
            }
        }

        return visibilityType;
    }

    /**
     * Replaces the index with an empty list before the asynchronous walk starts, so from this call
     * until the completion log every lookup sees a partial index. The menu's own footer module is
     * processed first with an empty path, then the compiled menu tree.
     */
    public void loadModules()
    {
        moduleList = new CopyOnWriteArrayList<>();

        Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(bgRealm -> {
                    Menu menu = bgRealm.where(Menu.class)
                            .findFirst();

                    if (menu.realmGet$footer_module_id() != null && !menu.realmGet$footer_module_id().isEmpty()) {
                        addAllModulesFromFooter(bgRealm, menu.realmGet$footer_module_db(), menu.realmGet$footer_module_id(), new ArrayList<>(), new ArrayList<>());
                    }

                    addAllModuleAccessFromChildren(bgRealm, menu.realmGet$compiled_menu(), new ArrayList<>(), new ArrayList<>());
                }, () -> Timber.i("Module hierarchy fully loaded"));
    }

    /**
     * Resolves each menu item to its module and indexes it. An item whose database or module id
     * does not resolve is skipped together with its subtree. Each item starts with a fresh visited
     * list.
     */
    private void addAllModuleAccessFromChildren(Realm bgRealm, List<MenuItem> children, List<ModuleWithAccessId> basePath, List<Module> parentVisitedModuleList)
    {
        if (children == null || children.isEmpty()) return;

        for (MenuItem menuChild : children)
        {
            Module menuModule = getModule(bgRealm, menuChild.realmGet$database_name(), menuChild.realmGet$module_id());

            if (menuModule == null) continue;

            addModuleAccess(bgRealm, menuModule, menuChild, basePath, new ArrayList<>());
        }
    }

    /**
     * Indexes one module reached along basePath and then follows every route out of it. The early
     * return skips a module already on the visited chain, matched by id and database name, which
     * ends cycles through footers and module links.
     */
    private void addModuleAccess(Realm bgRealm, Module module, MenuItem menuChild, List<ModuleWithAccessId> basePath, List<Module> parentVisitedModuleList)
    {
        for (Module iterModule : parentVisitedModuleList)
        {
            if (TextUtils.equals(iterModule.realmGet$id(), module.realmGet$id())
                    && TextUtils.equals(iterModule.realmGet$database_name(), module.realmGet$database_name()))
            {
                return;
            }
        }

        List<Module> updatedParentVisitedModuleList = new ArrayList<>(parentVisitedModuleList);
        updatedParentVisitedModuleList.add(module);

        String moduleAccessModuleId = null;

        // The access key is the literal app_access for app-level access, otherwise the module
        // named by access_module_id. It stays null, leaving the module unguarded, only when no
        // access type is set.
        if (module.realmGet$accessTypeRaw() != null && !module.realmGet$accessTypeRaw().isEmpty())
        {
            moduleAccessModuleId = (module.realmGet$accessTypeRaw().equals("app_access")) ? "app_access" : module.realmGet$access_module_id();
        }

        // The entry keeps basePath itself. Every list handed down the walk is a fresh copy
        // extended before it is passed on and never changed afterwards, so stored paths stay
        // fixed.
        ModuleWithHierarchyAccess newModule = new ModuleWithHierarchyAccess(module.realmGet$id(), module.realmGet$database_name(), module.realmGet$name(), moduleAccessModuleId, basePath);
        moduleList.add(newModule);

        // Descendants inherit this module's own access in their path. For a child of guarded
        // module G the path ends with G, so the child is UNREACHABLE whenever G is not authorized.
        List<ModuleWithAccessId> accessPath = new ArrayList<>(basePath);

        if (moduleAccessModuleId != null)
        {
            accessPath.add(new ModuleWithAccessId(module.realmGet$id(), moduleAccessModuleId));
        }

        // Menu children take precedence: a dashboard module that also has menu children does not
        // have its dashboard JSON read here.
        if (menuChild != null && menuChild.realmGet$children() != null && !menuChild.realmGet$children().isEmpty())
        {
            addAllModuleAccessFromChildren(bgRealm, menuChild.realmGet$children(), accessPath, parentVisitedModuleList);
        }
        else if (module.getType() == Module.Type.DASHBOARD)
        {
            addAllModuleAccessFromDashboardItems(bgRealm, module, accessPath, updatedParentVisitedModuleList);
        }

        // Footer links and module links are followed in every case, with this module added to the
        // visited chain.
        if (module.realmGet$footer_module_id() != null && !module.realmGet$footer_module_id().isEmpty()) {
            addAllModulesFromFooter(bgRealm, module.realmGet$footer_module_db(), module.realmGet$footer_module_id(), accessPath, updatedParentVisitedModuleList);
        }

        addAllModuleLinks(bgRealm, module.realmGet$database_name(), module.realmGet$id(), accessPath, updatedParentVisitedModuleList);
    }

    private void addAllModuleAccessFromDashboardItems(Realm bgRealm, Module module, List<ModuleWithAccessId> basePath, List<Module> parentVisitedModuleList)
    {
        addAllModuleAccessFromDashboardItems(bgRealm, module, basePath, null, parentVisitedModuleList);
    }

    /**
     * Reads the dashboard layout only from the json_data field of the module's first record; other
     * records are ignored. parentDashboardModules holds the dashboards on the current nesting
     * chain and is seeded with the root dashboard on the first call.
     */
    private void addAllModuleAccessFromDashboardItems(Realm bgRealm, Module module, List<ModuleWithAccessId> basePath, List<Module> parentDashboardModules, List<Module> parentVisitedModuleList)
    {
        List<DashboardEntry> childDashboardItems = new ArrayList<>();

        if (module == null) return;

        if (parentDashboardModules == null)
        {
            parentDashboardModules = new ArrayList<>();
            parentDashboardModules.add(module);
        }

        List<ModuleRecord> moduleRecords = module.realmGet$records();
        if (moduleRecords != null && !moduleRecords.isEmpty())
        {
            ModuleRecord moduleRecord = moduleRecords.get(0);

            if (moduleRecord != null) {
                String moduleJson = moduleRecord.getFieldValue("json_data");

                Gson gson = new Gson();
                // Gson returns null for null or empty input, which the check below treats as no
                // content.
                Dashboard dashboardItem = gson.fromJson(moduleJson, Dashboard.class);

                if (dashboardItem != null && dashboardItem.content != null) {
                    childDashboardItems.addAll(dashboardItem.content);
                }
            }
        }

        if (!childDashboardItems.isEmpty())
        {
            addAllModuleAccessFromDashboardItems(bgRealm, childDashboardItems, basePath, parentDashboardModules, parentVisitedModuleList);
        }
    }

    /**
     * Indexes each dashboard entry under the entry's own id, database and title. Its footer and
     * module links are then followed with basePath, which does not include the entry's own access.
     * Nested items go down with the entry's access appended, and an entry with no items that is
     * itself a dashboard is expanded from its own JSON.
     */
    private void addAllModuleAccessFromDashboardItems(Realm bgRealm, List<DashboardEntry> children, List<ModuleWithAccessId> basePath, List<Module> parentDashboardModules, List<Module> parentVisitedModuleList)
    {
        dashboardEntryLoop:
        for (DashboardEntry dashboardEntry : children)
        {
            Module dashboardModule = getModule(bgRealm, dashboardEntry.database_name, dashboardEntry.module_id);

            if (dashboardModule == null) continue;

            String moduleAccessModuleId = null;

            if (dashboardModule.realmGet$accessTypeRaw() != null && !dashboardModule.realmGet$accessTypeRaw().isEmpty())
            {
                moduleAccessModuleId = (dashboardModule.realmGet$accessTypeRaw().equals("app_access")) ? "app_access" : dashboardModule.realmGet$access_module_id();
            }

            ModuleWithHierarchyAccess newModule = new ModuleWithHierarchyAccess(dashboardEntry.module_id, dashboardEntry.database_name, dashboardEntry.title, moduleAccessModuleId, basePath);
            moduleList.add(newModule);

            addAllModulesFromFooter(bgRealm, dashboardModule.realmGet$footer_module_db(), dashboardModule.realmGet$footer_module_id(), basePath, parentVisitedModuleList);

            addAllModuleLinks(bgRealm, dashboardEntry.database_name, dashboardEntry.module_id, basePath, parentVisitedModuleList);

            if (dashboardEntry.items != null && !dashboardEntry.items.isEmpty())
            {
                List<ModuleWithAccessId> accessPath = new ArrayList<>(basePath);

                if (moduleAccessModuleId != null)
                {
                    accessPath.add(new ModuleWithAccessId(dashboardModule.realmGet$id(), moduleAccessModuleId));
                }

                addAllModuleAccessFromDashboardItems(bgRealm, dashboardEntry.items, accessPath, parentDashboardModules, parentVisitedModuleList);
            }
            else
            {
                if (dashboardModule.getType() == Module.Type.DASHBOARD) {
                    // This compares against the dashboard list passed down, which holds the root
                    // dashboard and the nested dashboards on this chain.
                    for (Module iterModule : parentDashboardModules)
                    {
                        if (TextUtils.equals(iterModule.realmGet$id(), dashboardModule.realmGet$id())
                                && TextUtils.equals(iterModule.realmGet$database_name(), dashboardModule.realmGet$database_name()))
                        {
                            // Skipping a dashboard already on the chain stops a dashboard that
                            // embeds itself, directly or through others, from recursing forever.
                            continue dashboardEntryLoop;
                        }
                    }

                    List<ModuleWithAccessId> accessPath = new ArrayList<>(basePath);

                    if (moduleAccessModuleId != null)
                    {
                        accessPath.add(new ModuleWithAccessId(dashboardModule.realmGet$id(), moduleAccessModuleId));
                    }

                    // A copy keeps sibling entries from seeing this dashboard on their chain.
                    List<Module> updatedParentDashboardModules = new ArrayList<>(parentDashboardModules);
                    updatedParentDashboardModules.add(dashboardModule);

                    addAllModuleAccessFromDashboardItems(bgRealm, dashboardModule, accessPath, updatedParentDashboardModules, parentVisitedModuleList);
                }
            }
        }
    }

    /**
     * Each footer record may hold a link_module data item whose JSON names a target database_name
     * and module_id; record_id is not used here. Each resolved target is indexed through
     * addModuleAccess with the menu item DataManager finds for it, so the target's menu children
     * can be walked. Unresolved targets are skipped.
     */
    private void addAllModulesFromFooter(Realm bgRealm, String footerDatabaseName, String footerModuleId, List<ModuleWithAccessId> basePath, List<Module> parentVisitedModuleList) {
        Module footerModule = getModule(bgRealm, footerDatabaseName, footerModuleId);

        if (footerModule == null) return;

        if (footerModule.realmGet$records() != null && !footerModule.realmGet$records().isEmpty()) {
            RealmList<ModuleRecord> recordsList = footerModule.realmGet$records();

            for (ModuleRecord record : recordsList) {
                if (record.realmGet$data().hasDataItem("link_module")) {
                    String footerLinkRawData = record.realmGet$data().getDataItem("link_module").realmGet$value();

                    if (!TextUtils.isEmpty(footerLinkRawData)) {
                        Gson gson = new Gson();
                        FooterLinkModule footerModuleData = gson.fromJson(footerLinkRawData, FooterLinkModule.class);

                        Module footerLinkModule = getModule(bgRealm, footerModuleData.database_name, footerModuleData.module_id);
                        if (footerLinkModule == null) continue;

                        MenuItem moduleMenuItem = DataManager.getInstance().getMenuItem(bgRealm, footerLinkModule.realmGet$database_name(), footerLinkModule.realmGet$id());

                        addModuleAccess(bgRealm, footerLinkModule, moduleMenuItem, basePath, parentVisitedModuleList);
                    }
                }
            }
        }
    }

    /**
     * Follows only active links that name a target module. Each resolvable target is indexed with
     * its menu item, so its own children, footer and links are walked with the same basePath.
     */
    private void addAllModuleLinks(Realm bgRealm, String databaseName, String moduleId, List<ModuleWithAccessId> basePath, List<Module> parentVisitedModuleList) {
        List<ModuleLink> moduleLinks = getModuleLinks(bgRealm, databaseName, moduleId);

        if (moduleLinks == null || moduleLinks.isEmpty()) return;

        for (ModuleLink moduleLink : moduleLinks) {
            if (!moduleLink.realmGet$active() || moduleLink.realmGet$to_module() == null) continue;

            Module moduleLinkModule = getModule(bgRealm, moduleLink.realmGet$to_module().realmGet$database_name(), moduleLink.realmGet$to_module().realmGet$module_id());

            if (moduleLinkModule == null) continue;

            MenuItem moduleMenuItem = DataManager.getInstance().getMenuItem(bgRealm, moduleLinkModule.realmGet$database_name(), moduleLinkModule.realmGet$id());

            addModuleAccess(bgRealm, moduleLinkModule, moduleMenuItem, basePath, parentVisitedModuleList);
        }
    }

    /**
     * Case-sensitive match on both id and database, giving one result per indexed route in
     * insertion order.
     */
    private List<ModuleWithHierarchyAccess> getModulePaths(String moduleId, String databaseName)
    {
        List<ModuleWithHierarchyAccess> moduleList = new ArrayList<>();

        for (ModuleWithHierarchyAccess module : this.moduleList)
        {
            if (TextUtils.equals(moduleId, module.moduleId) && TextUtils.equals(databaseName, module.databaseName))
            {
                moduleList.add(module);
            }
        }

        return moduleList;
    }

    /**
     * Finds the database by exact name, then the module by id ignoring case, so a request for MOD1
     * matches a stored mod1. Returns null when either is missing.
     */
    private Module getModule(Realm realm, String databaseName, String moduleId) {
        EntityDatabase entityDatabase = realm.where(EntityDatabase.class)
                .equalTo("database_name", databaseName)
                .findFirst();

        if (entityDatabase != null) {
            for (Module module : entityDatabase.realmGet$modules()) {
                if (module.realmGet$id().equalsIgnoreCase(moduleId)) {
                    return module;
                }
            }
        }

        return null;
    }

    /**
     * Matches links by the nested from_module fields. The results are live Realm results tied to
     * the given Realm.
     */
    private List<ModuleLink> getModuleLinks(Realm realm, String databaseName, String moduleId) {
        return realm.where(ModuleLink.class)
                .equalTo("from_module.database_name", databaseName)
                .equalTo("from_module.module_id", moduleId)
                .findAll();
    }

    /**
     * Gson target for the link_module JSON found in footer records.
     */
    private class FooterLinkModule {
        public String database_name;
        public String module_id;
        public String record_id;
    }

    /**
     * One route to a module. moduleAccess is the module's own access key, or null when it is
     * unguarded, and accessPath lists the guarded ancestors on this route, excluding the module
     * itself.
     */
    public class ModuleWithHierarchyAccess
    {
        String moduleId;
        String databaseName;
        String moduleName;
        String moduleAccess;
        List<ModuleWithAccessId> accessPath;

        public ModuleWithHierarchyAccess(String moduleId, String databaseName, String moduleName, String moduleAccess, List<ModuleWithAccessId> accessPath)
        {
            this.moduleId = moduleId;
            this.databaseName = databaseName;
            this.moduleName = moduleName;
            this.moduleAccess = moduleAccess;
            this.accessPath = accessPath;
        }
    }

    /**
     * A guarded ancestor on a route: the module id checked for authorization and the access key it
     * declared.
     */
    public class ModuleWithAccessId
    {
        public String moduleId;
        public String accessId;

        public ModuleWithAccessId(String moduleId, String accessId)
        {
            this.moduleId = moduleId;
            this.accessId = accessId;
        }
    }
}
