package com.zenrera.soda.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.zenrera.soda.access.AccessManager;
import com.zenrera.soda.api.soda.ApiClient;
import com.zenrera.soda.api.soda.RequestError;
import com.zenrera.soda.api.soda.responses.BaseResponse;
import com.zenrera.soda.api.soda.responses.ForumsDataResponse;
import com.zenrera.soda.api.soda.responses.ForumsUserResponse;
import com.zenrera.soda.data.DataManager;
import com.zenrera.soda.data.model.access.UserInfo;
import com.zenrera.soda.data.model.entity.EntityData;
import com.zenrera.soda.data.model.entity.EntityDatabase;
import com.zenrera.soda.data.model.module.Module;
import com.zenrera.soda.utils.ModuleWithDatabaseName;
import com.zenrera.soda.utils.SodaSharedPreferences;
import com.zenrera.soda.views.SodaApp;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Holds forum UI state that outlives one screen and fetches per-forum badge counts, fanning each
 * count out to every registered listener.
 */
public class ForumsViewModel extends AndroidViewModel {
    private String newTopicTopicId;

    public interface BadgeCountListener {
        void onBadgeCountChanged(String databaseName, String moduleID);
    }
    private List<BadgeCountListener> badgeCountListenerList;

    private PostResponse postResponse;

    public ForumsViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * The listener list is created lazily on first registration, and adding the same listener
     * twice is ignored, so each listener is called once per change.
     */
    public void setBadgeCountChangeListener(BadgeCountListener badgeCountListener) {
        if (badgeCountListenerList == null)
            badgeCountListenerList = new ArrayList<>();
        if (!badgeCountListenerList.contains(badgeCountListener))
            badgeCountListenerList.add(badgeCountListener);
    }

    public void removeBadgeChangeCountListener(BadgeCountListener badgeCountListener) {
        if (badgeCountListenerList != null)
            badgeCountListenerList.remove(badgeCountListener);
    }

    /**
     * The count is stored in DataManager before listeners are told, so a listener that reads the
     * count back gets the new value. Listeners are passed only the database and module ids, not
     * the count.
     */
    public void setBadgeCount(String databaseName, String moduleID, int badgeCount) {
        DataManager.getInstance().setLastModifiedDataModuleChangeCount(moduleID, badgeCount);
        if (badgeCountListenerList != null && !badgeCountListenerList.isEmpty()) {
            badgeCountListenerList.forEach(listener -> listener.onBadgeCountChanged(databaseName, moduleID));
        }
    }

    /**
     * This reads the stored count and writes it back plus one, so two calls that interleave can
     * both read the same value and one increment is lost. Example: stored 4, two interleaved calls
     * both write 5.
     */
    public void addOneToBadgeCount(String databaseName, String moduleID) {
        int currentCount = DataManager.getInstance().getLastModifiedDataModuleChangeCount(moduleID);
        setBadgeCount(databaseName, moduleID, currentCount + 1);
    }

    /**
     * Sends one badge request per forums module. A signed-in user of the forum's access module
     * gets a full forums request, and any other case gets a change-count-only request. When entity
     * data is missing, nothing is requested and no badge changes.
     */
    public void refreshBadgeCount() {
        // Get list of forums from realm
        EntityData entityData = DataManager.getInstance().getEntityData();
        List<ModuleWithDatabaseName> forumsModules = new ArrayList<>();
        if (entityData == null) {
            Timber.w("Error getting entity data from realm in ForumsViewModel class when tring to refresh badges. EntityData is null");
        } else {
            for (EntityDatabase entityDatabase : entityData.realmGet$entity_databases()) {
                for (Module module : entityDatabase.realmGet$modules()) {
                    // The type is checked for null first because the module type is optional.
                    if (module.getType() != null && module.getType() == Module.Type.FORUMS) {
                        forumsModules.add(new ModuleWithDatabaseName(module, entityDatabase.realmGet$database_name()));
                    }
                }
            }
        }

        if (!forumsModules.isEmpty()) { // Get Forums module badges
            List<UserInfo> userInfoList = AccessManager.getInstance().getListOfSignInUserInfo();
            forumsModules.forEach(forumsModule -> { // For each forum
                BadgesUpdateRequestListener badgesUpdateRequestListener = new BadgesUpdateRequestListener(forumsModule);
                // Only the first signed-in user whose access module matches is used, even if
                // several match.
                for (UserInfo userInfo : userInfoList) { // Check if a signed in user belongs to this forum's access module
                    if (TextUtils.equals(userInfo.access_module_id, forumsModule.module.realmGet$access_module_id())) {
                        String accessUserId = userInfo.user_id;
                        ForumUserRequestListener forumUserRequestListener = new ForumUserRequestListener(accessUserId, forumsModule, badgesUpdateRequestListener);
                        ApiClient.getInstance().getForumsUserByAccessUser(forumsModule.databaseName, forumsModule.module.realmGet$id(), accessUserId, false, forumUserRequestListener);
                        // Inside the forEach lambda this return only skips to the next forum, so
                        // the change-count-only request below is not sent for this one.
                        return; // Found a user for this forum. So return as we only need to make one forum user request per forum
                    }
                }
                // If no user found in forum, just make a request that would return just the change count.
                ApiClient.getInstance().getForumsFullChangeCountOnly(forumsModule.databaseName, forumsModule.module.realmGet$id(), badgesUpdateRequestListener);
            });
        }
    }

    /**
     * Resolves the access user to a forum user, then asks for forums data. If there is no forum
     * user or the lookup fails, it falls back to a change-count-only request, so every forum still
     * gets a badge request.
     */
    private class ForumUserRequestListener implements ApiClient.RequestListener {
        private final ModuleWithDatabaseName module;
        private final BadgesUpdateRequestListener badgesUpdateRequestListener;
        private final String accessUserId;

        ForumUserRequestListener(String accessUserId, ModuleWithDatabaseName module, BadgesUpdateRequestListener badgesUpdateRequestListener) {
            this.accessUserId = accessUserId;
            this.module = module;
            this.badgesUpdateRequestListener = badgesUpdateRequestListener;
        }

        @Override
        public void onRequestComplete(APIRequestType requestType, boolean isCache, BaseResponse response) {
            // The cast assumes this listener is only passed to getForumsUserByAccessUser.
            ForumsUserResponse userResponse = (ForumsUserResponse) response;
            if (userResponse.userId != null) {
                String topicOpenedString = SodaSharedPreferences.getInstance().getTopicOpenedString(SodaApp.get().getApplicationContext(), module.module.realmGet$id(), userResponse.userId);
                String userId = AccessManager.getInstance().getUserId(SodaApp.get().getApplicationContext(), module.module.realmGet$access_module_id());
                ApiClient.getInstance().getForums(module.module.realmGet$id(), module.databaseName, userResponse.userId, userId, topicOpenedString, badgesUpdateRequestListener);
            } else { // No forum user. Just make a change count only request
                ApiClient.getInstance().getForumsFullChangeCountOnly(module.databaseName, module.module.realmGet$id(), badgesUpdateRequestListener);
            }
        }

        @Override
        public void onRequestFailure(APIRequestType requestType, RequestError error) {
            Timber.d("ForumUserRequestListener: failure %s: %s", module.module.realmGet$id(), error.getMessage());
            ApiClient.getInstance().getForumsFullChangeCountOnly(module.databaseName, module.module.realmGet$id(), badgesUpdateRequestListener);
        }
    }

    /**
     * Sets the badge only for GET_FORUMS_DATA responses, so any other request type that completes
     * here leaves the badge unchanged. A failure only logs and keeps the old count.
     */
    private class BadgesUpdateRequestListener implements ApiClient.RequestListener {

        private final ModuleWithDatabaseName module;

        BadgesUpdateRequestListener(ModuleWithDatabaseName module) {
            this.module = module;
        }

        @Override
        public void onRequestComplete(APIRequestType type, boolean isCache, BaseResponse response) {
            if (type == APIRequestType.GET_FORUMS_DATA) {
                ForumsDataResponse forumsDataResponse = (ForumsDataResponse) response;
                setBadgeCount(module.databaseName, module.module.realmGet$id(), forumsDataResponse.totalChanges);
            }
        }

        @Override
        public void onRequestFailure(APIRequestType type, RequestError error) {
            Timber.e("BadgesUpdateRequestListener: Get forums data failed (%s): %s", module.module.realmGet$id(), error.getMessage());
        }
    }

    public String getNewTopicTopicId() {
        return newTopicTopicId;
    }

    public void setNewTopicTopicId(String newTopicTopicId) {
        this.newTopicTopicId = newTopicTopicId;
    }

    public PostResponse getPostResponse() {
        return postResponse;
    }

    /**
     * The existing PostResponse is updated in place rather than replaced, so anyone holding the
     * object returned by getPostResponse sees the new values.
     */
    public void setPostResponse(boolean newPost, int repliesCount, boolean shouldSubscribe, boolean loadPosts) {
        if (postResponse == null) {
            postResponse = new PostResponse(newPost, repliesCount, shouldSubscribe, loadPosts);
        } else {
            postResponse.newPostAdded = newPost;
            postResponse.repliesCount = repliesCount;
            postResponse.shouldSubscribe = shouldSubscribe;
            postResponse.loadPosts = loadPosts;
        }
    }

    /**
     * Clears the post flags and the replies count, and only the loadPosts flag is taken from the
     * caller.
     */
    public void resetPostResponse(boolean loadPosts) {
        setPostResponse(false, 0, false, loadPosts);
    }

    public static class PostResponse {
        public boolean newPostAdded;
        public int repliesCount;

        public boolean shouldSubscribe;
        public boolean loadPosts;

        public PostResponse(boolean newPostAdded, int repliesCount, boolean shouldSubscribe, boolean loadPosts) {
            this.newPostAdded = newPostAdded;
            this.repliesCount = repliesCount;
            this.shouldSubscribe = shouldSubscribe;
            this.loadPosts = loadPosts;
        }
    }
}
