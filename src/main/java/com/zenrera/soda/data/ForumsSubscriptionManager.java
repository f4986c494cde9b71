/*
 * Keeps a device-side record of which users follow which forum topics, and keeps Firebase Cloud
 * Messaging topic subscriptions in line with it. Records form a tree: database and module, then
 * access module, forum, topic and user ids. The tree is stored as Gson JSON in shared preferences
 * under "forums_subscribed" for every chosen subscription and "forums_subscribed_active" for those
 * the device is subscribed to now. Public operations parse the JSON, edit the tree with shared
 * add, remove and lookup helpers, and call Firebase with keys built from database, module and
 * topic id. Changed lists are written back from the Firebase callbacks, and
 * SubscriptionTempHelperObject runs one listener after a whole batch of calls has reported.
 */
package com.zenrera.soda.data;

import android.content.Context;
import android.text.TextUtils;

import com.zenrera.soda.access.AccessManager;
import com.zenrera.soda.api.soda.ApiClient;
import com.zenrera.soda.api.soda.RequestError;
import com.zenrera.soda.api.soda.responses.BaseResponse;
import com.zenrera.soda.api.soda.responses.ForumsUserResponse;
import com.zenrera.soda.data.model.access.UserInfo;
import com.zenrera.soda.data.model.entity.EntityData;
import com.zenrera.soda.data.model.entity.EntityDatabase;
import com.zenrera.soda.data.model.forum.Forum;
import com.zenrera.soda.data.model.forum.Topic;
import com.zenrera.soda.data.model.module.Module;
import com.zenrera.soda.utils.ModuleWithDatabaseName;
import com.zenrera.soda.utils.SodaSharedPreferences;
import com.zenrera.soda.views.SodaApp;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import timber.log.Timber;

/**
 * Singleton. The one instance also holds the request counter that subscribeUserToAllTopics shares
 * with its API callbacks, so that counter is per instance and not per call.
 */
public class ForumsSubscriptionManager {

    private static ForumsSubscriptionManager instance;

    /**
     * Creates the instance lazily on the first call and returns that same instance afterwards.
     */
    public static ForumsSubscriptionManager getInstance() {
        if (instance == null) {
            instance = new ForumsSubscriptionManager();
        }

        return instance;
    }

    private ForumsSubscriptionManager() {
    }

    /**
     * Builds the Firebase topic name by joining the three parts with underscores: ("main", "m7",
     * "t3") gives "main_m7_t3". Forum and access module ids are not part of the key, so one key
     * covers the same topic id in every access module and forum of that database and module. The
     * refresh methods depend on this when they compare keys before and after pruning.
     */
    public static String getFirebaseTopicSubscriptionKey(String databaseName, String moduleId, String topicId) {
        return String.format("%s_%s_%s", databaseName, moduleId, topicId);
    }

    /**
     * Asks Firebase again for the key of every topic in the active list. Nothing is written back,
     * and each result is only logged. A key reached through several access modules or forums is
     * requested once per path. When no active list is stored, the method does nothing.
     */
    public void resubscribeToActiveSubscriptions(Context context) {
        Gson gson = new Gson();
        List<ForumSubscription> forumSubscriptionList;

        String activeForumsSubscriptionListJson = SodaSharedPreferences.getInstance().get(context, "forums_subscribed_active", (String) null);

        if (activeForumsSubscriptionListJson != null) {
            // Each parse builds a new tree of the private classes below, so edits reach storage
            // only when the tree is written back with put.
            forumSubscriptionList = gson.fromJson(activeForumsSubscriptionListJson, new TypeToken<List<ForumSubscription>>() {
            }.getType());
            for(ForumSubscription forumSubscription : forumSubscriptionList) {
                for(ForumSubscriptionAccessModule forumSubscriptionAccessModule : forumSubscription.forumSubscriptionAccessModules) {
                    for(ForumSubscriptionForum forumSubscriptionForum : forumSubscriptionAccessModule.forumSubscriptionForumList) {
                        for(ForumSubscriptionTopic forumSubscriptionTopic : forumSubscriptionForum.forumSubscriptionTopicList) {
                            String topicSubscriptionKey = ForumsSubscriptionManager.getFirebaseTopicSubscriptionKey(
                                    forumSubscription.databaseName,
                                    forumSubscription.moduleId,
                                    forumSubscriptionTopic.topicId
                            );

                            // The calls are not awaited. Neither outcome changes stored data, so a
                            // key that fails here stays in the active list.
                            FirebaseMessaging.getInstance().subscribeToTopic(topicSubscriptionKey).addOnSuccessListener(aVoid -> {
                                Timber.i("New token. Subscription refresh successful: Resubscribed to %s", topicSubscriptionKey);
                            }).addOnFailureListener(e -> {
                                Timber.i("New token. Subscription refresh failed: Failed to resubscribed to %s", topicSubscriptionKey);
                                Timber.e(e);
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Subscribes the device to the topic key first. Only on Firebase success does it record the
     * user under the full path in both the full and the active list and then call successListener.
     * On failure the failure listener receives the exception and nothing is stored. Because
     * recording happens in the success callback, a caller that reads the lists right after this
     * method returns still sees the old state.
     */
    public void subscribeUserToTopic(Context context, String databaseName, String moduleId, String accessModuleId, String forumId, String topicId, String userId, OnSuccessListener successListener, OnFailureListener failureListener) {
        FirebaseMessaging.getInstance().subscribeToTopic(ForumsSubscriptionManager.getFirebaseTopicSubscriptionKey(
                databaseName,
                moduleId,
                topicId
        )).addOnSuccessListener(aVoid -> {
            Gson gson = new Gson();
            List<ForumSubscription> forumSubscriptionList;

            // A missing full list means nothing has been stored yet, so the method starts from an
            // empty list.
            String subscriptionsJson = SodaSharedPreferences.getInstance().get(context, "forums_subscribed", (String) null);
            if (subscriptionsJson != null) {
                forumSubscriptionList = gson.fromJson(subscriptionsJson, new TypeToken<List<ForumSubscription>>() {
                }.getType());
            } else {
                forumSubscriptionList = new ArrayList<>();
            }

            // Mutates the parsed list in place and creates any missing level of the path. Adding a
            // user who is already present appends the id a second time.
            addForumSubscriptionObjectToList(forumSubscriptionList, databaseName, moduleId, accessModuleId, forumId, topicId, userId);

            SodaSharedPreferences.getInstance().put(context, "forums_subscribed", gson.toJson(forumSubscriptionList));

            // The active list is read inside the callback, so it includes any writes made between
            // this call and Firebase's answer.
            String activeSubscriptionsJson = SodaSharedPreferences.getInstance().get(context, "forums_subscribed_active", (String) null);
            List<ForumSubscription> forumSubscriptionListActive;
            if (activeSubscriptionsJson != null) {
                forumSubscriptionListActive = gson.fromJson(activeSubscriptionsJson, new TypeToken<List<ForumSubscription>>() {
                }.getType());
            } else {
                forumSubscriptionListActive = new ArrayList<>();
            }

            // The same path goes into the active list because the device now holds the Firebase
            // subscription for this user.
            addForumSubscriptionObjectToList(forumSubscriptionListActive, databaseName, moduleId, accessModuleId, forumId, topicId, userId);

            SodaSharedPreferences.getInstance().put(context, "forums_subscribed_active", gson.toJson(forumSubscriptionListActive));

            successListener.onSuccess(aVoid);
        }).addOnFailureListener(failureListener);
    }

    /**
     * Nothing happens, and neither listener is called, if either stored list is missing. The
     * Firebase topic is left only when no other user in the active list still subscribes to the
     * same topic key.
     */
    public void unsubscribeUserFromTopic(Context context, String databaseName, String moduleId, String accessModuleId, String forumId, String topicId, String userId, OnSuccessListener successListener, OnFailureListener failureListener) {
        Gson gson = new Gson();

        String subscriptionsJson = SodaSharedPreferences.getInstance().get(context, "forums_subscribed", (String) null);
        List<ForumSubscription> forumSubscriptionList;
        if (subscriptionsJson != null) {
            forumSubscriptionList = gson.fromJson(subscriptionsJson, new TypeToken<List<ForumSubscription>>() {
            }.getType());
            String forumsSubscribedActiveJson = SodaSharedPreferences.getInstance().get(context, "forums_subscribed_active", (String) null);
            if (forumsSubscribedActiveJson != null) {

                List<ForumSubscription> forumSubscriptionListActive;

                // This parsed copy is edited only inside the callback, after the leave task has
                // succeeded.
                forumSubscriptionListActive = gson.fromJson(forumsSubscribedActiveJson, new TypeToken<List<ForumSubscription>>() {
                }.getType());

                // Other users on this device may still follow the same topic key; then the device
                // stays subscribed.
                List<ForumSubscription> remainingActive = gson.fromJson(forumsSubscribedActiveJson, new TypeToken<List<ForumSubscription>>() {
                }.getType());
                // A second parse of the same JSON gives a separate tree. This trial removal
                // therefore does not touch forumSubscriptionListActive, which the callback edits
                // later.
                removeForumSubscriptionFromList(remainingActive, databaseName, moduleId, accessModuleId, forumId, topicId, userId);
                String topicSubscriptionKey = getFirebaseTopicSubscriptionKey(databaseName, moduleId, topicId);
                // Tasks.forResult creates an already completed task, so the callback below still
                // runs and updates the lists without asking Firebase to leave the key. Example:
                // users u1 and u2 both follow key "d_m_t". Removing u1 leaves u2, the key is still
                // found, and no unsubscribe call is made.
                Task<Void> leaveTopic = isTopicKeyInList(remainingActive, topicSubscriptionKey)
                        ? Tasks.forResult(null) : FirebaseMessaging.getInstance().unsubscribeFromTopic(topicSubscriptionKey);
                leaveTopic.addOnSuccessListener(aVoid -> {

                    // Removal from both lists and both writes happen only after the leave task
                    // succeeds. On failure the failure listener gets the exception and the stored
                    // lists keep the user.
                    removeForumSubscriptionFromList(forumSubscriptionList, databaseName, moduleId, accessModuleId, forumId, topicId, userId);

                    SodaSharedPreferences.getInstance().put(context, "forums_subscribed", gson.toJson(forumSubscriptionList));

                    removeForumSubscriptionFromList(forumSubscriptionListActive, databaseName, moduleId, accessModuleId, forumId, topicId, userId);

                    SodaSharedPreferences.getInstance().put(context, "forums_subscribed_active", gson.toJson(forumSubscriptionListActive));

                    successListener.onSuccess(aVoid);
                }).addOnFailureListener(failureListener);
            }
        }
    }

    /**
     * Adds userId under the path database and module, access module, forum, topic. It reuses the
     * first entry that matches at each level and creates only the levels that are missing.
     * TextUtils.equals is used for matching, so two null ids count as equal. Example: with an
     * entry ("d","m") whose access module "a" holds forum "f" without topic "t", the method adds
     * topic "t" with [userId] to "f" and returns.
     */
    private void addForumSubscriptionObjectToList(List<ForumSubscription> forumSubscriptions,
                                                  String databaseName,
                                                  String moduleId,
                                                  String accessModuleId,
                                                  String forumId,
                                                  String topicId,
                                                  String userId) {
        // Only the first entry that matches both module and database is used. The early returns
        // end the walk as soon as the user has been placed.
        for (ForumSubscription forumSubscription : forumSubscriptions) {
            if (TextUtils.equals(forumSubscription.moduleId, moduleId) && TextUtils.equals(forumSubscription.databaseName, databaseName)) {
                for (ForumSubscriptionAccessModule forumSubscriptionAccessModule : forumSubscription.forumSubscriptionAccessModules) {
                    if (TextUtils.equals(forumSubscriptionAccessModule.accessModuleId, accessModuleId)) {
                        for (ForumSubscriptionForum forumSubscriptionForum : forumSubscriptionAccessModule.forumSubscriptionForumList) {
                            if (TextUtils.equals(forumSubscriptionForum.forumId, forumId)) {
                                for (ForumSubscriptionTopic forumSubscriptionTopic : forumSubscriptionForum.forumSubscriptionTopicList) {
                                    if (TextUtils.equals(forumSubscriptionTopic.topicId, topicId)) {
                                        // There is no duplicate check, so the id is appended even
                                        // if the topic already lists it.
                                        forumSubscriptionTopic.forumUserIdList.add(userId);
                                        return;
                                    }
                                }
                                // topic not found
                                List<String> forumUserIdList = new ArrayList<>();
                                forumUserIdList.add(userId);
                                forumSubscriptionForum.forumSubscriptionTopicList.add(new ForumSubscriptionTopic(
                                        topicId,
                                        forumUserIdList
                                ));
                                return;
                            }
                        }
                        // forum not found
                        List<String> forumUserIdList = new ArrayList<>();
                        forumUserIdList.add(userId);
                        List<ForumSubscriptionTopic> forumSubscriptionTopicList = new ArrayList<>();
                        forumSubscriptionTopicList.add(new ForumSubscriptionTopic(
                                topicId,
                                forumUserIdList
                        ));
                        forumSubscriptionAccessModule.forumSubscriptionForumList.add(new ForumSubscriptionForum(
                                forumId,
                                forumSubscriptionTopicList
                        ));
                        return;
                    }
                }
                // access module not found
                List<String> forumUserIdList = new ArrayList<>();
                forumUserIdList.add(userId);
                List<ForumSubscriptionTopic> forumSubscriptionTopicList = new ArrayList<>();
                forumSubscriptionTopicList.add(new ForumSubscriptionTopic(
                        topicId,
                        forumUserIdList
                ));
                List<ForumSubscriptionForum> forumSubscriptionForumList = new ArrayList<>();
                forumSubscriptionForumList.add(new ForumSubscriptionForum(
                        forumId,
                        forumSubscriptionTopicList
                ));
                forumSubscription.forumSubscriptionAccessModules.add(new ForumSubscriptionAccessModule(
                        accessModuleId,
                        forumSubscriptionForumList
                ));
                return;
            }
        }
        // module not found
        List<String> forumUserIdList = new ArrayList<>();
        forumUserIdList.add(userId);
        List<ForumSubscriptionTopic> forumSubscriptionTopicList = new ArrayList<>();
        forumSubscriptionTopicList.add(new ForumSubscriptionTopic(
                topicId,
                forumUserIdList
        ));
        List<ForumSubscriptionForum> forumSubscriptionForumList = new ArrayList<>();
        forumSubscriptionForumList.add(new ForumSubscriptionForum(
                forumId,
                forumSubscriptionTopicList
        ));
        List<ForumSubscriptionAccessModule> forumSubscriptionAccessModuleList = new ArrayList<>();
        forumSubscriptionAccessModuleList.add(new ForumSubscriptionAccessModule(
                accessModuleId,
                forumSubscriptionForumList
        ));
        // This point is reached only when no entry has this module and database. A full new branch
        // is appended, holding one access module, one forum and one topic with userId.
        forumSubscriptions.add(new ForumSubscription(
                databaseName,
                moduleId,
                forumSubscriptionAccessModuleList
        ));
    }

    /**
     * Removes userId from the topic at the given path and prunes upward. A topic left with no user
     * ids is removed from its forum, a forum left with no topics from its access module, an access
     * module left with no forums from its entry, and an entry left with no access modules from the
     * list. Example: if topic "t" lists only u1 and is the forum's only topic, removing u1 drops
     * the topic and the forum, then continues upward while each parent empties. A path that is not
     * present leaves the list unchanged.
     */
    private void removeForumSubscriptionFromList(List<ForumSubscription> forumSubscriptions,
                                                 String databaseName,
                                                 String moduleId,
                                                 String accessModuleId,
                                                 String forumId,
                                                 String topicId,
                                                 String userId) {
        // Each removal waits until the loop over that level has ended. Removing from an ArrayList
        // while a for-each loop walks it would throw ConcurrentModificationException.
        ForumSubscription objectToRemove = null;
        for (ForumSubscription forumSubscription : forumSubscriptions) {
            if (TextUtils.equals(forumSubscription.moduleId, moduleId) && TextUtils.equals(forumSubscription.databaseName, databaseName)) {
                ForumSubscriptionAccessModule forumSubscriptionAccessModuleToRemove = null;
                for (ForumSubscriptionAccessModule forumSubscriptionAccessModule : forumSubscription.forumSubscriptionAccessModules) {
                    if (TextUtils.equals(forumSubscriptionAccessModule.accessModuleId, accessModuleId)) {
                        ForumSubscriptionForum forumSubscriptionForumToRemove = null;
                        for (ForumSubscriptionForum forumSubscriptionForum : forumSubscriptionAccessModule.forumSubscriptionForumList) {
                            if (TextUtils.equals(forumSubscriptionForum.forumId, forumId)) {
                                ForumSubscriptionTopic forumSubscriptionTopicToRemove = null;
                                for (ForumSubscriptionTopic forumSubscriptionTopic : forumSubscriptionForum.forumSubscriptionTopicList) {
                                    if (TextUtils.equals(forumSubscriptionTopic.topicId, topicId)) {
                                        // List.remove(Object) takes out only the first occurrence.
                                        // A user id stored twice therefore leaves one copy, and
                                        // the topic is kept.
                                        forumSubscriptionTopic.forumUserIdList.remove(userId);
                                        if (forumSubscriptionTopic.forumUserIdList.size() == 0) {
                                            forumSubscriptionTopicToRemove = forumSubscriptionTopic;
                                        }
                                        // Stops at the first topic with this id. The outer breaks
                                        // fire only when the level below was emptied and removed,
                                        // so pruning stops at the first level that still has
                                        // children. Otherwise the outer loops keep scanning, which
                                        // matters only if an id repeats at that level.
                                        break;
                                    }
                                }
                                if (forumSubscriptionTopicToRemove != null) {
                                    forumSubscriptionForum.forumSubscriptionTopicList.remove(forumSubscriptionTopicToRemove);
                                    if (forumSubscriptionForum.forumSubscriptionTopicList.size() == 0) {
                                        forumSubscriptionForumToRemove = forumSubscriptionForum;
                                    }
                                    break;
                                }
                            }
                        }
                        if (forumSubscriptionForumToRemove != null) {
                            forumSubscriptionAccessModule.forumSubscriptionForumList.remove(forumSubscriptionForumToRemove);
                            if (forumSubscriptionAccessModule.forumSubscriptionForumList.size() == 0) {
                                forumSubscriptionAccessModuleToRemove = forumSubscriptionAccessModule;
                            }
                            break;
                        }
                    }
                }
                if (forumSubscriptionAccessModuleToRemove != null) {
                    forumSubscription.forumSubscriptionAccessModules.remove(forumSubscriptionAccessModuleToRemove);
                    if (forumSubscription.forumSubscriptionAccessModules.size() == 0) {
                        objectToRemove = forumSubscription;
                    }
                    break;
                }
            }
        }
        if (objectToRemove != null) {
            forumSubscriptions.remove(objectToRemove);
        }
    }

    /**
     * Reactivates stored subscriptions for a user who signs in to the given database and access
     * module. For each stored entry of that database whose access modules include accessModuleId,
     * it asks the API for the forum user linked to userId in that module. Once every entry has
     * been counted, subscribeUsers activates the matching topics. Nothing happens when no full
     * list is stored.
     */
    public void subscribeUserToAllTopics(Context context, String userId, String databaseName, String accessModuleId) {
        Gson gson = new Gson();

        String subscriptionsJson = SodaSharedPreferences.getInstance().get(context, "forums_subscribed", (String) null);
        if (subscriptionsJson == null) {
            return;
        }
        List<ForumSubscription> forumSubscriptionList = gson.fromJson(subscriptionsJson, new TypeToken<List<ForumSubscription>>() {
        }.getType());

        // Reset before counting. The field belongs to the singleton, so every call of this method
        // uses the same counter.
        iterationsCompletedSubscribe = 0;

        List<ForumsUserResponse> forumsUserResponseList = new ArrayList<>();
        for (ForumSubscription forumSubscription : forumSubscriptionList) {
            if (!TextUtils.equals(forumSubscription.databaseName, databaseName)) {
                // A skipped entry counts as finished at once, so the total can still reach
                // forumSubscriptionList.size() when only some entries send requests. If every
                // entry is skipped, no callback runs and subscribeUsers is not reached.
                iterationsCompletedSubscribe++;
                continue;
            }
            List<String> forumAccessModuleIdList = new ArrayList<>();
            // Gathers the entry's access module ids so that one contains call decides whether the
            // entry belongs to the signing-in access module.
            forumSubscription.forumSubscriptionAccessModules.forEach(forumSubscriptionAccessModule -> {
                forumAccessModuleIdList.add(forumSubscriptionAccessModule.accessModuleId);
            });
            if (!forumAccessModuleIdList.contains(accessModuleId)) {
                iterationsCompletedSubscribe++;
                continue;
            }
            ApiClient.getInstance().getForumsUserByAccessUser(
                    forumSubscription.databaseName,
                    forumSubscription.moduleId,
                    userId,
                    false,
                    new ApiClient.RequestListener() {
                        @Override
                        public void onRequestComplete(APIRequestType type, boolean isSuccess, BaseResponse response) {
                            // Counts this entry whether or not a forum user came back.
                            iterationsCompletedSubscribe++;
                            ForumsUserResponse forumsUserResponseObj = (ForumsUserResponse) response;
                            // A response with a null userId is left out, so only modules that
                            // returned a forum user take part in subscribeUsers.
                            if (forumsUserResponseObj.userId != null) {
                                // The module id is taken from the entry that made the request, so
                                // subscribeUsers can pair this forum user with topics of that
                                // module.
                                forumsUserResponseObj.moduleId = forumSubscription.moduleId;
                                forumsUserResponseList.add(forumsUserResponseObj);
                            }

                            // Only the callback that brings the count up to the list size starts
                            // subscribeUsers, and only if at least one forum user was found.
                            // Example: three entries, one of them skipped (count 1), two requests.
                            // The second reply makes the count 3 and triggers subscribeUsers if
                            // either reply had a user.
                            if (iterationsCompletedSubscribe == forumSubscriptionList.size() && forumsUserResponseList.size() > 0) {
                                subscribeUsers(context, forumSubscriptionList, forumsUserResponseList);
                            }
                        }

                        @Override
                        public void onRequestFailure(APIRequestType type, RequestError requestError) {
                            // A failed request still counts, so the batch can finish and the
                            // successful replies are still used.
                            iterationsCompletedSubscribe++;

                            if (iterationsCompletedSubscribe == forumSubscriptionList.size() && forumsUserResponseList.size() > 0) {
                                subscribeUsers(context, forumSubscriptionList, forumsUserResponseList);
                            }
                        }
                    }
            );

        }
    }

    /**
     * Number of entries settled in the current subscribeUserToAllTopics run, skipped ones
     * included. It is compared with the stored list's size to detect the last reply.
     */
    private int iterationsCompletedSubscribe;

    /**
     * Looks for stored topics that list one of the returned forum user ids under the same module
     * and are not yet active for that user. Each such path is added to the active list, and its
     * topic key is queued for a Firebase subscription. The updated active list is written once
     * every queued call has reported, whether it succeeded or failed. Keys are queued per matching
     * path, so the same key may be requested more than once.
     */
    private void subscribeUsers(Context context, List<ForumSubscription> forumSubscriptionList, List<ForumsUserResponse> forumsUserResponseList) {
        Gson gson = new Gson();

        String activeSubscriptionsJson = SodaSharedPreferences.getInstance().get(context, "forums_subscribed_active", (String) null);
        List<ForumSubscription> activeSubscriptionList;
        if (activeSubscriptionsJson != null) {
            activeSubscriptionList = gson.fromJson(activeSubscriptionsJson, new TypeToken<List<ForumSubscription>>() {
            }.getType());
        } else {
            activeSubscriptionList = new ArrayList<>();
        }

        SubscriptionTempHelperObject subscriptionTempHelperObject = new SubscriptionTempHelperObject(new ArrayList<>());

        for (ForumSubscription forumSubscription : forumSubscriptionList) {
            for (ForumSubscriptionAccessModule forumSubscriptionAccessModule : forumSubscription.forumSubscriptionAccessModules) {
                for (ForumSubscriptionForum forumSubscriptionForum : forumSubscriptionAccessModule.forumSubscriptionForumList) {
                    for (ForumSubscriptionTopic forumSubscriptionTopic : forumSubscriptionForum.forumSubscriptionTopicList) {
                        for (ForumsUserResponse forumsUserResponse : forumsUserResponseList) {
                            // The isSubscriptionInList check against the active list stops a path
                            // that is already active for this user from being added and subscribed
                            // again.
                            if (TextUtils.equals(forumsUserResponse.moduleId, forumSubscription.moduleId) && forumSubscriptionTopic.forumUserIdList.contains(forumsUserResponse.userId) && !isSubscriptionInList(
                                    activeSubscriptionList,
                                    forumSubscription.databaseName,
                                    forumSubscription.moduleId,
                                    forumSubscriptionAccessModule.accessModuleId,
                                    forumSubscriptionForum.forumId,
                                    forumSubscriptionTopic.topicId,
                                    forumsUserResponse.userId
                            )) {
                                // Adding through addSubscriptionTempHelper gives the helper the
                                // batch-completion hook that later triggers the write.
                                subscriptionTempHelperObject.addSubscriptionTempHelper(new SubscriptionTempHelper(
                                        forumSubscription.databaseName,
                                        forumSubscription.moduleId,
                                        forumSubscriptionTopic.topicId
                                ));
                                addForumSubscriptionObjectToList(activeSubscriptionList,
                                        forumSubscription.databaseName,
                                        forumSubscription.moduleId,
                                        forumSubscriptionAccessModule.accessModuleId,
                                        forumSubscriptionForum.forumId,
                                        forumSubscriptionTopic.topicId,
                                        forumsUserResponse.userId
                                );
                            }
                        }
                    }
                }
            }
        }

        // Set after the loop but before any Firebase call starts, because each helper's callback
        // calls this listener directly once all helpers are processed. When nothing was queued, no
        // callback runs, and the active list, which is then unchanged, is not written.
        subscriptionTempHelperObject.setListener(() -> {
            SodaSharedPreferences.getInstance().put(context, "forums_subscribed_active", gson.toJson(activeSubscriptionList));
        });

        for (SubscriptionTempHelper subscriptionTempHelper : subscriptionTempHelperObject.subscriptionTempHelperList) {
            String topicSubscriptionKey = getFirebaseTopicSubscriptionKey(
                    subscriptionTempHelper.databaseName,
                    subscriptionTempHelper.moduleId,
                    subscriptionTempHelper.topicId
            );
            FirebaseMessaging.getInstance().subscribeToTopic(topicSubscriptionKey).addOnSuccessListener(aVoid -> {
                Timber.i("subscribeUsers: Subscribed to %s", topicSubscriptionKey);
                // A failure also marks the helper as processed so the batch can finish. The path
                // added above stays in the active list that gets saved.
                subscriptionTempHelper.setSubscriptionProcessed();
            }).addOnFailureListener(e -> {
                Timber.i("subscribeUsers: Failed to subscribed to %s", topicSubscriptionKey);
                Timber.e(e);
                subscriptionTempHelper.setSubscriptionProcessed();
            });
        }
    }

    /**
     * Drops stored subscriptions whose forum module is no longer in entityData and leaves the
     * Firebase keys that drop out of the active list. A module is live when its type is FORUMS. An
     * entry survives when a live module has its module id and database name, and each of its
     * access modules survives when any live module carries that id. Both lists are saved once
     * every unsubscribe call has reported.
     */
    public void refreshSubscriptions(Context context, EntityData entityData) {
        Gson gson = new Gson();

        String subscriptionsJson = SodaSharedPreferences.getInstance().get(context, "forums_subscribed", (String) null);
        if (subscriptionsJson == null) {
            return;
        }
        List<ForumSubscription> forumSubscriptionList = gson.fromJson(subscriptionsJson, new TypeToken<List<ForumSubscription>>() {
        }.getType());

        String activeSubscriptionsJson = SodaSharedPreferences.getInstance().get(context, "forums_subscribed_active", (String) null);
        List<ForumSubscription> activeSubscriptionList;
        if (activeSubscriptionsJson != null) {
            activeSubscriptionList = gson.fromJson(activeSubscriptionsJson, new TypeToken<List<ForumSubscription>>() {
            }.getType());
        } else {
            activeSubscriptionList = new ArrayList<>();
        }

        List<ModuleWithDatabaseName> liveModuleWithDatabaseNameList = new ArrayList<>();
        // A null entityData, or one with no databases, leaves the live list empty. That takes the
        // branch below that clears every subscription.
        if (entityData != null && entityData.realmGet$entity_databases() != null) {
            for (EntityDatabase entityDatabase : entityData.realmGet$entity_databases()) {
                for (Module module : entityDatabase.realmGet$modules()) {
                    if (module.getType() != null && module.getType() == Module.Type.FORUMS) {
                        liveModuleWithDatabaseNameList.add(new ModuleWithDatabaseName(
                                module,
                                entityDatabase.realmGet$database_name()
                        ));
                    }
                }
            }
        }

        // Snapshot of the active topic keys before pruning. It is compared with the snapshot after
        // pruning to find the keys that are no longer needed.
        SubscriptionTempHelperObject activeSubscriptionListForTopicsBeforeRefresh = new SubscriptionTempHelperObject(new ArrayList<>());

        for (ForumSubscription forumSubscription : activeSubscriptionList) {
            for (ForumSubscriptionAccessModule forumSubscriptionAccessModule : forumSubscription.forumSubscriptionAccessModules) {
                for (ForumSubscriptionForum forumSubscriptionForum : forumSubscriptionAccessModule.forumSubscriptionForumList) {
                    for (ForumSubscriptionTopic forumSubscriptionTopic : forumSubscriptionForum.forumSubscriptionTopicList) {
                        activeSubscriptionListForTopicsBeforeRefresh.subscriptionTempHelperList.add(new SubscriptionTempHelper(
                                forumSubscription.databaseName,
                                forumSubscription.moduleId,
                                forumSubscriptionTopic.topicId
                        ));
                    }
                }
            }
        }

        SubscriptionTempHelperObject subscriptionTempHelperToUnsubscribeFrom;
        if (liveModuleWithDatabaseNameList.size() == 0) {
            // no forum modules available so remove all subs
            SubscriptionTempHelperObject activeSubscriptionListForTopicsAfterRefresh = new SubscriptionTempHelperObject(new ArrayList<>());

            // With an empty after-snapshot, the difference contains every active key, one helper
            // per active path.
            subscriptionTempHelperToUnsubscribeFrom = getDifference(activeSubscriptionListForTopicsBeforeRefresh, activeSubscriptionListForTopicsAfterRefresh);

            forumSubscriptionList.clear();
            activeSubscriptionList.clear();
        } else {
            // Both lists are pruned against the same live modules. The iterators let the helper
            // remove entries while it walks them.
            removeForumSubscriptionsForMissingModules(liveModuleWithDatabaseNameList, forumSubscriptionList.iterator());
            removeForumSubscriptionsForMissingModules(liveModuleWithDatabaseNameList, activeSubscriptionList.iterator());

            SubscriptionTempHelperObject activeSubscriptionListForTopicsAfterRefresh = new SubscriptionTempHelperObject(new ArrayList<>());

            for (ForumSubscription forumSubscription : activeSubscriptionList) {
                for (ForumSubscriptionAccessModule forumSubscriptionAccessModule : forumSubscription.forumSubscriptionAccessModules) {
                    for (ForumSubscriptionForum forumSubscriptionForum : forumSubscriptionAccessModule.forumSubscriptionForumList) {
                        for (ForumSubscriptionTopic forumSubscriptionTopic : forumSubscriptionForum.forumSubscriptionTopicList) {
                            activeSubscriptionListForTopicsAfterRefresh.subscriptionTempHelperList.add(new SubscriptionTempHelper(
                                    forumSubscription.databaseName,
                                    forumSubscription.moduleId,
                                    forumSubscriptionTopic.topicId
                            ));
                        }
                    }
                }
            }

            // A key lands in the difference only if no remaining active path produces it. A key
            // still produced by another access module or forum with the same database, module and
            // topic id is kept.
            subscriptionTempHelperToUnsubscribeFrom = getDifference(activeSubscriptionListForTopicsBeforeRefresh, activeSubscriptionListForTopicsAfterRefresh);
        }

        // Both writes run only in the last unsubscribe callback, and therefore only when the
        // difference holds at least one key.
        subscriptionTempHelperToUnsubscribeFrom.setListener(() -> {
            SodaSharedPreferences.getInstance().put(context, "forums_subscribed", gson.toJson(forumSubscriptionList));
            SodaSharedPreferences.getInstance().put(context, "forums_subscribed_active", gson.toJson(activeSubscriptionList));
        });

        for (SubscriptionTempHelper subscriptionTempHelper : subscriptionTempHelperToUnsubscribeFrom.subscriptionTempHelperList) {
            String topicSubscriptionKey = getFirebaseTopicSubscriptionKey(
                    subscriptionTempHelper.databaseName,
                    subscriptionTempHelper.moduleId,
                    subscriptionTempHelper.topicId
            );
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topicSubscriptionKey).addOnSuccessListener(aVoid -> {
                Timber.i("refreshSubscriptions: Unsubscribed from topic %s", topicSubscriptionKey);
                subscriptionTempHelper.setSubscriptionProcessed();
            }).addOnFailureListener(e -> {
                Timber.i("refreshSubscriptions: Failed to unsubscribed from topic %s", topicSubscriptionKey);
                Timber.e(e);
                // A failure also counts as processed, so the pruned lists are still saved after a
                // failed unsubscribe.
                subscriptionTempHelper.setSubscriptionProcessed();
            });
        }
    }

    /**
     * Removes, through the iterator, each entry whose module id and database name match no live
     * module. For an entry that does match, it also removes access modules whose id equals no live
     * module's access_module_id. That check runs against every live module, not only the matched
     * one. An entry left with no access modules is kept.
     */
    private void removeForumSubscriptionsForMissingModules(List<ModuleWithDatabaseName> liveModuleWithDatabaseNameList, Iterator<ForumSubscription> forumSubscriptionIterator) {
        while (forumSubscriptionIterator.hasNext()) {
            ForumSubscription forumSubscription = forumSubscriptionIterator.next();
            boolean objectFound = false;
            for (ModuleWithDatabaseName moduleWithDatabaseName : liveModuleWithDatabaseNameList) {
                if (TextUtils.equals(forumSubscription.moduleId, moduleWithDatabaseName.module.realmGet$id()) && TextUtils.equals(forumSubscription.databaseName, moduleWithDatabaseName.databaseName)) {
                    // A null access module list is skipped, and the entry is still kept.
                    if (forumSubscription.forumSubscriptionAccessModules != null) {
                        Iterator<ForumSubscriptionAccessModule> forumSubscriptionAccessModuleIterator = forumSubscription.forumSubscriptionAccessModules.iterator();
                        while (forumSubscriptionAccessModuleIterator.hasNext()) {
                            ForumSubscriptionAccessModule forumSubscriptionAccessModule = forumSubscriptionAccessModuleIterator.next();
                            boolean accessModulesMatch = false;
                            for (ModuleWithDatabaseName moduleWithDatabaseName2 : liveModuleWithDatabaseNameList) {
                                if (TextUtils.equals(forumSubscriptionAccessModule.accessModuleId, moduleWithDatabaseName2.module.realmGet$access_module_id())) {
                                    accessModulesMatch = true;
                                    break;
                                }
                            }
                            if (!accessModulesMatch) {
                                forumSubscriptionAccessModuleIterator.remove();
                            }
                        }
                    }
                    objectFound = true;
                    break;
                }
            }
            if (!objectFound) {
                forumSubscriptionIterator.remove();
            }
        }
    }

    /**
     * Checks the full list rather than the active one, so this reports the user's chosen
     * subscription even while it is not active on the device. Returns false when no full list is
     * stored.
     */
    public boolean isUserSubscribedToTopic(Context context, String databaseName, String moduleId, String accessModuleId, String forumId, String topicId, String userId) {
        Gson gson = new Gson();

        String subscriptionsJson = SodaSharedPreferences.getInstance().get(context, "forums_subscribed", (String) null);
        if (subscriptionsJson == null) {
            return false;
        }
        List<ForumSubscription> forumSubscriptionList = gson.fromJson(subscriptionsJson, new TypeToken<List<ForumSubscription>>() {
        }.getType());
        return isSubscriptionInList(forumSubscriptionList, databaseName, moduleId, accessModuleId, forumId, topicId, userId);
    }

    /**
     * Whether any topic in the list maps to the given Firebase topic key.
     */
    private boolean isTopicKeyInList(List<ForumSubscription> forumSubscriptionList, String topicSubscriptionKey) {
        // Builds each topic's key from its entry and compares strings. Paths in different access
        // modules or forums with the same database, module and topic id all match one key.
        for (ForumSubscription forumSubscription : forumSubscriptionList) {
            for (ForumSubscriptionAccessModule forumSubscriptionAccessModule : forumSubscription.forumSubscriptionAccessModules) {
                for (ForumSubscriptionForum forumSubscriptionForum : forumSubscriptionAccessModule.forumSubscriptionForumList) {
                    for (ForumSubscriptionTopic forumSubscriptionTopic : forumSubscriptionForum.forumSubscriptionTopicList) {
                        if (TextUtils.equals(topicSubscriptionKey, getFirebaseTopicSubscriptionKey(forumSubscription.databaseName, forumSubscription.moduleId, forumSubscriptionTopic.topicId))) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Walks to the topic at the exact path and returns whether its user list contains userId. The
     * answer comes from the first topic with a matching id, and later paths are not examined.
     * Returns false when any level is missing.
     */
    private boolean isSubscriptionInList(List<ForumSubscription> forumSubscriptionList,
                                         String databaseName,
                                         String moduleId,
                                         String accessModuleId,
                                         String forumId,
                                         String topicId,
                                         String userId) {
        for (ForumSubscription forumSubscription : forumSubscriptionList) {
            if (TextUtils.equals(forumSubscription.moduleId, moduleId) && TextUtils.equals(forumSubscription.databaseName, databaseName)) {
                for (ForumSubscriptionAccessModule forumSubscriptionAccessModule : forumSubscription.forumSubscriptionAccessModules) {
                    if (TextUtils.equals(forumSubscriptionAccessModule.accessModuleId, accessModuleId)) {
                        for (ForumSubscriptionForum forumSubscriptionForum : forumSubscriptionAccessModule.forumSubscriptionForumList) {
                            if (TextUtils.equals(forumSubscriptionForum.forumId, forumId)) {
                                for (ForumSubscriptionTopic forumSubscriptionTopic : forumSubscriptionForum.forumSubscriptionTopicList) {
                                    if (TextUtils.equals(forumSubscriptionTopic.topicId, topicId)) {
                                        return forumSubscriptionTopic.forumUserIdList.contains(userId);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Takes the current forum list of one database, module and access module and removes stored
     * forums that are no longer in it, from both lists. It snapshots the active topic keys before
     * and after, unsubscribes from the keys that vanished, and saves both lists once every
     * unsubscribe call has reported. An empty forumList removes every stored forum of that access
     * module. Nothing happens when no full list is stored.
     */
    public void updateSubscriptionsForForumsList(Context context, String databaseName, String moduleId, String accessModuleId, List<Forum> forumList) {
        Gson gson = new Gson();

        String subscriptionsJson = SodaSharedPreferences.getInstance().get(context, "forums_subscribed", (String) null);
        if (subscriptionsJson == null) {
            return;
        }
        List<ForumSubscription> forumSubscriptionList = gson.fromJson(subscriptionsJson, new TypeToken<List<ForumSubscription>>() {
        }.getType());

        String activeSubscriptionsJson = SodaSharedPreferences.getInstance().get(context, "forums_subscribed_active", (String) null);
        List<ForumSubscription> activeSubscriptionList;
        if (activeSubscriptionsJson != null) {
            activeSubscriptionList = gson.fromJson(activeSubscriptionsJson, new TypeToken<List<ForumSubscription>>() {
            }.getType());
        } else {
            activeSubscriptionList = new ArrayList<>();
        }

        SubscriptionTempHelperObject activeSubscriptionsListForumsBeforeRefresh = new SubscriptionTempHelperObject(new ArrayList<>());

        for (ForumSubscription forumSubscription : activeSubscriptionList) {
            for (ForumSubscriptionAccessModule forumSubscriptionAccessModule : forumSubscription.forumSubscriptionAccessModules) {
                for (ForumSubscriptionForum forumSubscriptionForum : forumSubscriptionAccessModule.forumSubscriptionForumList) {
                    for (ForumSubscriptionTopic forumSubscriptionTopic : forumSubscriptionForum.forumSubscriptionTopicList) {
                        activeSubscriptionsListForumsBeforeRefresh.subscriptionTempHelperList.add(new SubscriptionTempHelper(
                                forumSubscription.databaseName,
                                forumSubscription.moduleId,
                                forumSubscriptionTopic.topicId
                        ));
                    }
                }
            }
        }

        // The full list is pruned too, because isUserSubscribedToTopic and
        // subscribeUserToAllTopics read it.
        removeForumSubscriptionsForMissingForums(forumSubscriptionList, databaseName, moduleId, accessModuleId, forumList);

        removeForumSubscriptionsForMissingForums(activeSubscriptionList, databaseName, moduleId, accessModuleId, forumList);

        SubscriptionTempHelperObject activeSubscriptionsListForumsAfterRefresh = new SubscriptionTempHelperObject(new ArrayList<>());

        for (ForumSubscription forumSubscription : activeSubscriptionList) {
            for (ForumSubscriptionAccessModule forumSubscriptionAccessModule : forumSubscription.forumSubscriptionAccessModules) {
                for (ForumSubscriptionForum forumSubscriptionForum : forumSubscriptionAccessModule.forumSubscriptionForumList) {
                    for (ForumSubscriptionTopic forumSubscriptionTopic : forumSubscriptionForum.forumSubscriptionTopicList) {
                        activeSubscriptionsListForumsAfterRefresh.subscriptionTempHelperList.add(new SubscriptionTempHelper(
                                forumSubscription.databaseName,
                                forumSubscription.moduleId,
                                forumSubscriptionTopic.topicId
                        ));
                    }
                }
            }
        }

        // Keys are compared by database, module and topic id through
        // SubscriptionTempHelper.equals. Example: before [k1, k2] and after [k2] gives [k1].
        SubscriptionTempHelperObject forumsToUnsubscribeFrom = getDifference(activeSubscriptionsListForumsBeforeRefresh, activeSubscriptionsListForumsAfterRefresh);

        forumsToUnsubscribeFrom.setListener(() -> {
            SodaSharedPreferences.getInstance().put(context, "forums_subscribed", gson.toJson(forumSubscriptionList));
            SodaSharedPreferences.getInstance().put(context, "forums_subscribed_active", gson.toJson(activeSubscriptionList));
        });

        for (SubscriptionTempHelper subscriptionTempHelper : forumsToUnsubscribeFrom.subscriptionTempHelperList) {
            String topicSubscriptionKey = getFirebaseTopicSubscriptionKey(
                    subscriptionTempHelper.databaseName,
                    subscriptionTempHelper.moduleId,
                    subscriptionTempHelper.topicId
            );
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topicSubscriptionKey).addOnSuccessListener(aVoid -> {
                Timber.i("updateSubscriptionsForForumsList: Unsubscribed from topic %s", topicSubscriptionKey);
                subscriptionTempHelper.setSubscriptionProcessed();
            }).addOnFailureListener(e -> {
                Timber.i("updateSubscriptionsForForumsList: Failed to unsubscribed from topic %s", topicSubscriptionKey);
                Timber.e(e);
                subscriptionTempHelper.setSubscriptionProcessed();
            });
        }
    }

    /**
     * Works inside the entry for databaseName and moduleId and its access module accessModuleId.
     * Removes each forum whose id matches no Forum.forumId in forumList, comparing with
     * TextUtils.equals. Every matching entry and access module is processed. An access module left
     * with no forums stays in the list.
     */
    private void removeForumSubscriptionsForMissingForums(List<ForumSubscription> forumSubscriptionList, String databaseName, String moduleId, String accessModuleId, List<Forum> forumList) {
        for (ForumSubscription forumSubscription : forumSubscriptionList) {
            if (TextUtils.equals(forumSubscription.databaseName, databaseName) && TextUtils.equals(forumSubscription.moduleId, moduleId)) {
                for (ForumSubscriptionAccessModule forumSubscriptionAccessModule : forumSubscription.forumSubscriptionAccessModules) {
                    if (TextUtils.equals(forumSubscriptionAccessModule.accessModuleId, accessModuleId)) {
                        Iterator<ForumSubscriptionForum> forumSubscriptionForumIterator = forumSubscriptionAccessModule.forumSubscriptionForumList.iterator();
                        while (forumSubscriptionForumIterator.hasNext()) {
                            ForumSubscriptionForum forumSubscriptionForum = forumSubscriptionForumIterator.next();
                            boolean forumsMatch = false;
                            for (Forum forum : forumList) {
                                if (TextUtils.equals(forum.forumId, forumSubscriptionForum.forumId)) {
                                    forumsMatch = true;
                                    break;
                                }
                            }
                            if (!forumsMatch) {
                                forumSubscriptionForumIterator.remove();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same flow as updateSubscriptionsForForumsList, one level down. Topics of the given forum
     * that are missing from topicList are removed from both lists, keys that drop out of the
     * active list are unsubscribed, and both lists are saved after the last Firebase reply.
     */
    public void updateSubscriptionsForTopicsList(Context context, String databaseName, String moduleId, String accessModuleId, String forumId, List<Topic> topicList) {
        Gson gson = new Gson();

        String subscriptionsJson = SodaSharedPreferences.getInstance().get(context, "forums_subscribed", (String) null);
        if (subscriptionsJson == null) {
            return;
        }
        List<ForumSubscription> forumSubscriptionList = gson.fromJson(subscriptionsJson, new TypeToken<List<ForumSubscription>>() {
        }.getType());

        String activeSubscriptionsJson = SodaSharedPreferences.getInstance().get(context, "forums_subscribed_active", (String) null);
        List<ForumSubscription> activeSubscriptionList;
        if (activeSubscriptionsJson != null) {
            activeSubscriptionList = gson.fromJson(activeSubscriptionsJson, new TypeToken<List<ForumSubscription>>() {
            }.getType());
        } else {
            activeSubscriptionList = new ArrayList<>();
        }

        SubscriptionTempHelperObject activeSubscriptionsListTopicsBeforeRefresh = new SubscriptionTempHelperObject(new ArrayList<>());

        for (ForumSubscription forumSubscription : activeSubscriptionList) {
            for (ForumSubscriptionAccessModule forumSubscriptionAccessModule : forumSubscription.forumSubscriptionAccessModules) {
                for (ForumSubscriptionForum forumSubscriptionForum : forumSubscriptionAccessModule.forumSubscriptionForumList) {
                    for (ForumSubscriptionTopic forumSubscriptionTopic : forumSubscriptionForum.forumSubscriptionTopicList) {
                        activeSubscriptionsListTopicsBeforeRefresh.subscriptionTempHelperList.add(new SubscriptionTempHelper(
                                forumSubscription.databaseName,
                                forumSubscription.moduleId,
                                forumSubscriptionTopic.topicId
                        ));
                    }
                }
            }
        }

        removeForumSubscriptionsForMissingTopics(forumSubscriptionList, databaseName, moduleId, accessModuleId, forumId, topicList);

        removeForumSubscriptionsForMissingTopics(activeSubscriptionList, databaseName, moduleId, accessModuleId, forumId, topicList);

        SubscriptionTempHelperObject activeSubscriptionsListTopicsAfterRefresh = new SubscriptionTempHelperObject(new ArrayList<>());

        for (ForumSubscription forumSubscription : activeSubscriptionList) {
            for (ForumSubscriptionAccessModule forumSubscriptionAccessModule : forumSubscription.forumSubscriptionAccessModules) {
                for (ForumSubscriptionForum forumSubscriptionForum : forumSubscriptionAccessModule.forumSubscriptionForumList) {
                    for (ForumSubscriptionTopic forumSubscriptionTopic : forumSubscriptionForum.forumSubscriptionTopicList) {
                        activeSubscriptionsListTopicsAfterRefresh.subscriptionTempHelperList.add(new SubscriptionTempHelper(
                                forumSubscription.databaseName,
                                forumSubscription.moduleId,
                                forumSubscriptionTopic.topicId
                        ));
                    }
                }
            }
        }

        SubscriptionTempHelperObject topicsToUnsubscribeFrom = getDifference(activeSubscriptionsListTopicsBeforeRefresh, activeSubscriptionsListTopicsAfterRefresh);

        topicsToUnsubscribeFrom.setListener(() -> {
            SodaSharedPreferences.getInstance().put(context, "forums_subscribed", gson.toJson(forumSubscriptionList));
            SodaSharedPreferences.getInstance().put(context, "forums_subscribed_active", gson.toJson(activeSubscriptionList));
        });

        for (SubscriptionTempHelper subscriptionTempHelper : topicsToUnsubscribeFrom.subscriptionTempHelperList) {
            String topicSubscriptionKey = getFirebaseTopicSubscriptionKey(
                    subscriptionTempHelper.databaseName,
                    subscriptionTempHelper.moduleId,
                    subscriptionTempHelper.topicId
            );
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topicSubscriptionKey).addOnSuccessListener(aVoid -> {
                Timber.i("updateSubscriptionsForTopicsList: Unsubscribed from topic %s", topicSubscriptionKey);
                subscriptionTempHelper.setSubscriptionProcessed();
            }).addOnFailureListener(e -> {
                Timber.i("updateSubscriptionsForTopicsList: Failed to unsubscribed from topic %s", topicSubscriptionKey);
                Timber.e(e);
                subscriptionTempHelper.setSubscriptionProcessed();
            });
        }
    }

    /**
     * Removes, through the iterator, each topic of the matching forum whose id equals no Topic.id
     * in topicList. Every matching database, module, access module and forum is processed, not
     * only the first. Forums left empty stay in the lists.
     */
    private void removeForumSubscriptionsForMissingTopics(List<ForumSubscription> forumSubscriptionList, String databaseName, String moduleId, String accessModuleId, String forumId, List<Topic> topicList) {
        for (ForumSubscription forumSubscription : forumSubscriptionList) {
            if (TextUtils.equals(forumSubscription.databaseName, databaseName) && TextUtils.equals(forumSubscription.moduleId, moduleId)) {
                for (ForumSubscriptionAccessModule forumSubscriptionAccessModule : forumSubscription.forumSubscriptionAccessModules) {
                    if (TextUtils.equals(forumSubscriptionAccessModule.accessModuleId, accessModuleId)) {
                        for (ForumSubscriptionForum forumSubscriptionForum : forumSubscriptionAccessModule.forumSubscriptionForumList) {
                            if (TextUtils.equals(forumSubscriptionForum.forumId, forumId)) {
                                Iterator<ForumSubscriptionTopic> forumSubscriptionTopicIterator = forumSubscriptionForum.forumSubscriptionTopicList.iterator();
                                while (forumSubscriptionTopicIterator.hasNext()) {
                                    ForumSubscriptionTopic forumSubscriptionTopic = forumSubscriptionTopicIterator.next();
                                    boolean topicsMatch = false;
                                    for (Topic topic : topicList) {
                                        if (TextUtils.equals(topic.id, forumSubscriptionTopic.topicId)) {
                                            topicsMatch = true;
                                            break;
                                        }
                                    }
                                    if (!topicsMatch) {
                                        forumSubscriptionTopicIterator.remove();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the active list from the signed-in users. An active branch is kept only when some
     * signed-in user has its database name and access module id. Keys that no kept branch produces
     * are unsubscribed, and the rebuilt list replaces the stored active list after the last
     * Firebase reply. The full list is not changed, and subscribeUserToAllTopics reads it to
     * restore branches later.
     */
    public void refreshActiveForumSubscriptionListForUsers() {
        // Uses the application context because no context is passed in.
        Context context = SodaApp.get();
        Gson gson = new Gson();

        String activeSubscriptionsJson = SodaSharedPreferences.getInstance().get(context, "forums_subscribed_active", (String) null);
        if (activeSubscriptionsJson == null) {
            return;
        }
        List<ForumSubscription> activeSubscriptionList = gson.fromJson(activeSubscriptionsJson, new TypeToken<List<ForumSubscription>>() {
        }.getType());

        List<UserInfo> liveUsers = AccessManager.getInstance().getListOfSignInUserInfo();
        List<ForumSubscription> newActiveSubscriptionObjectList = new ArrayList<>();

        SubscriptionTempHelperObject activeSubscriptionListForTopicsAfterRefresh = new SubscriptionTempHelperObject(new ArrayList<>());

        // The outer loop runs over users, so a branch matching two signed-in users is added once
        // per user. Each pass appends all of the branch's user ids. Example: users A and B both on
        // database d and access module a, with topic t holding [u1], give the list [u1, u1].
        for (UserInfo liveUser : liveUsers) {
            for (ForumSubscription forumSubscription : activeSubscriptionList) {
                if (TextUtils.equals(forumSubscription.databaseName, liveUser.database_name)) {
                    for (ForumSubscriptionAccessModule forumSubscriptionAccessModule : forumSubscription.forumSubscriptionAccessModules) {
                        if (TextUtils.equals(forumSubscriptionAccessModule.accessModuleId, liveUser.access_module_id)) {
                            for (ForumSubscriptionForum forumSubscriptionForum : forumSubscriptionAccessModule.forumSubscriptionForumList) {
                                for (ForumSubscriptionTopic forumSubscriptionTopic : forumSubscriptionForum.forumSubscriptionTopicList) {
                                    // Copies every user id of the topic, not only ids tied to
                                    // liveUser. The branch is matched by database and access
                                    // module alone.
                                    for (String forumUserId : forumSubscriptionTopic.forumUserIdList) {
                                        addForumSubscriptionObjectToList(newActiveSubscriptionObjectList,
                                                forumSubscription.databaseName,
                                                forumSubscription.moduleId,
                                                forumSubscriptionAccessModule.accessModuleId,
                                                forumSubscriptionForum.forumId,
                                                forumSubscriptionTopic.topicId,
                                                forumUserId
                                        );
                                    }
                                    // One helper is added per topic visit. Repeats only lengthen
                                    // this list, since getDifference checks membership.
                                    activeSubscriptionListForTopicsAfterRefresh.subscriptionTempHelperList.add(new SubscriptionTempHelper(
                                            forumSubscription.databaseName,
                                            forumSubscription.moduleId,
                                            forumSubscriptionTopic.topicId
                                    ));
                                }
                            }
                        }
                    }
                }
            }
        }

        // The before-snapshot comes from the unchanged parsed active list. With no signed-in users
        // the after-snapshot is empty, so every active key is unsubscribed.
        SubscriptionTempHelperObject activeSubscriptionListForTopicsBeforeRefresh = new SubscriptionTempHelperObject(new ArrayList<>());

        for (ForumSubscription forumSubscription : activeSubscriptionList) {
            for (ForumSubscriptionAccessModule forumSubscriptionAccessModule : forumSubscription.forumSubscriptionAccessModules) {
                for (ForumSubscriptionForum forumSubscriptionForum : forumSubscriptionAccessModule.forumSubscriptionForumList) {
                    for (ForumSubscriptionTopic forumSubscriptionTopic : forumSubscriptionForum.forumSubscriptionTopicList) {
                        activeSubscriptionListForTopicsBeforeRefresh.subscriptionTempHelperList.add(new SubscriptionTempHelper(
                                forumSubscription.databaseName,
                                forumSubscription.moduleId,
                                forumSubscriptionTopic.topicId
                        ));
                    }
                }
            }
        }

        SubscriptionTempHelperObject topicsToUnsubscribeFrom = getDifference(activeSubscriptionListForTopicsBeforeRefresh, activeSubscriptionListForTopicsAfterRefresh);

        topicsToUnsubscribeFrom.setListener(() -> {
            SodaSharedPreferences.getInstance().put(context, "forums_subscribed_active", gson.toJson(newActiveSubscriptionObjectList));
        });

        // One unsubscribe call per helper in the difference. A key that appears more than once is
        // requested again each time.
        for (SubscriptionTempHelper subscriptionTempHelper : topicsToUnsubscribeFrom.subscriptionTempHelperList) {
            String topicSubscriptionKey = getFirebaseTopicSubscriptionKey(
                    subscriptionTempHelper.databaseName,
                    subscriptionTempHelper.moduleId,
                    subscriptionTempHelper.topicId
            );
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topicSubscriptionKey).addOnSuccessListener(aVoid -> {
                Timber.i("refreshActiveForumSubscriptionListForUsers: Unsubscribed from topic %s", topicSubscriptionKey);
                subscriptionTempHelper.setSubscriptionProcessed();
            }).addOnFailureListener(e -> {
                Timber.i("refreshActiveForumSubscriptionListForUsers: Failed to unsubscribed from topic %s", topicSubscriptionKey);
                Timber.e(e);
                subscriptionTempHelper.setSubscriptionProcessed();
            });
        }
    }

    /**
     * Finds the first topic in the active list at the given database, module, forum and topic,
     * searching every access module, and returns the first user id stored for it. Returns null
     * when no active list is stored or no such topic exists.
     */
    public String getForumUserIdWithActiveSubscription(Context context, String databaseName, String moduleId, String forumId, String topicId) {
        Gson gson = new Gson();

        String subscriptionsActiveJson = SodaSharedPreferences.getInstance().get(context, "forums_subscribed_active", (String) null);
        if (subscriptionsActiveJson == null) {
            return null;
        }
        List<ForumSubscription> forumSubscriptionActiveList = gson.fromJson(subscriptionsActiveJson, new TypeToken<List<ForumSubscription>>() {
        }.getType());
        for (ForumSubscription forumSubscription : forumSubscriptionActiveList) {
            if (TextUtils.equals(forumSubscription.moduleId, moduleId) && TextUtils.equals(forumSubscription.databaseName, databaseName)) {
                for (ForumSubscriptionAccessModule forumSubscriptionAccessModule : forumSubscription.forumSubscriptionAccessModules) {
                    for (ForumSubscriptionForum forumSubscriptionForum : forumSubscriptionAccessModule.forumSubscriptionForumList) {
                        if (TextUtils.equals(forumSubscriptionForum.forumId, forumId)) {
                            for (ForumSubscriptionTopic forumSubscriptionTopic : forumSubscriptionForum.forumSubscriptionTopicList) {
                                if (TextUtils.equals(forumSubscriptionTopic.topicId, topicId)) {
                                    return forumSubscriptionTopic.forumUserIdList.get(0);
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Called when every helper in a SubscriptionTempHelperObject has been marked processed.
     */
    private interface SubscriptionTempHelperListener {
        void onSubscriptionsCompleted();
    }

    /**
     * Groups the helpers of one batch of Firebase calls and runs its listener after the last one
     * reports. Only helpers added through addSubscriptionTempHelper get the completion hook.
     * Helpers added straight to subscriptionTempHelperList, as in the before and after snapshots,
     * never trigger it.
     */
    private static class SubscriptionTempHelperObject {

        SubscriptionTempHelperListener listener;

        public void setListener(SubscriptionTempHelperListener listener) {
            this.listener = listener;
        }

        /**
         * Gives the helper a callback that scans the whole batch and calls the batch listener only
         * if every helper is processed. Each helper sets its own flag before the callback runs, so
         * only the callback of the last helper to report passes the scan. The batch listener must
         * be set before any helper reports, since it is called without a null check.
         */
        public void addSubscriptionTempHelper(SubscriptionTempHelper subscriptionTempHelper) {
            subscriptionTempHelper.listener = () -> {
                for (SubscriptionTempHelper otherSubscriptionTempHelper : subscriptionTempHelperList) {
                    if (!otherSubscriptionTempHelper.subscriptionProcessed) {
                        return;
                    }
                }
                listener.onSubscriptionsCompleted();
            };
            subscriptionTempHelperList.add(subscriptionTempHelper);
        }

        public SubscriptionTempHelperObject(List<SubscriptionTempHelper> subscriptionTempHelperList) {
            this.subscriptionTempHelperList = subscriptionTempHelperList;
        }

        List<SubscriptionTempHelper> subscriptionTempHelperList;
    }

    /**
     * Returns a new batch holding each helper of oldList that has no equal in newList, compared by
     * database, module and topic id. Duplicates in oldList stay duplicated. The returned helpers
     * are the same objects as in oldList, now hooked to the new batch. An empty difference has no
     * helper to report, so its listener is never called.
     */
    public SubscriptionTempHelperObject getDifference(SubscriptionTempHelperObject oldList, SubscriptionTempHelperObject newList) {
        SubscriptionTempHelperObject difference = new SubscriptionTempHelperObject(new ArrayList<>());
        for (SubscriptionTempHelper subscriptionTempHelper : oldList.subscriptionTempHelperList) {
            if (!newList.subscriptionTempHelperList.contains(subscriptionTempHelper)) {
                difference.addSubscriptionTempHelper(subscriptionTempHelper);
            }
        }
        return difference;
    }

    private interface SubscriptionProcessedListener {
        void onSubscriptionProcessed();
    }

    /**
     * One topic key to subscribe or unsubscribe, plus a processed flag. Equality covers only the
     * three key parts and leaves out the flag and listener, so helpers from different snapshots
     * compare by the key they produce.
     */
    private static class SubscriptionTempHelper {
        String databaseName;
        String moduleId;
        String topicId;

        /**
         * Set once the Firebase call for this key has reported, success or failure. It is never
         * reset.
         */
        private boolean subscriptionProcessed = false;

        SubscriptionProcessedListener listener;

        /**
         * Sets the flag before calling the listener so the batch scan sees this helper as done. A
         * helper without a listener just keeps the flag.
         */
        public void setSubscriptionProcessed() {
            subscriptionProcessed = true;

            if (listener != null) {
                listener.onSubscriptionProcessed();
            }
        }

        public SubscriptionTempHelper(String databaseName, String moduleId, String topicId) {
            this.databaseName = databaseName;
            this.moduleId = moduleId;
            this.topicId = topicId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            SubscriptionTempHelper that = (SubscriptionTempHelper) o;
            return Objects.equals(databaseName, that.databaseName)
                    && Objects.equals(moduleId, that.moduleId)
                    && Objects.equals(topicId, that.topicId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(databaseName, moduleId, topicId);
        }
    }

    /**
     * Leaf of the stored tree. Gson reads and writes these classes by field name, so renaming a
     * field changes the stored JSON, and stored preferences would no longer fill it.
     */
    private static class ForumSubscriptionTopic {
        String topicId;
        /**
         * User ids that follow this topic. Additions append without removing duplicates.
         */
        List<String> forumUserIdList;

        public ForumSubscriptionTopic(String topicId, List<String> forumUserIdList) {
            this.topicId = topicId;
            this.forumUserIdList = forumUserIdList;
        }
    }

    /**
     * Forum level of the stored tree, holding the topics followed in that forum.
     */
    private static class ForumSubscriptionForum {
        String forumId;
        List<ForumSubscriptionTopic> forumSubscriptionTopicList;

        public ForumSubscriptionForum(String forumId, List<ForumSubscriptionTopic> forumSubscriptionTopicList) {
            this.forumId = forumId;
            this.forumSubscriptionTopicList = forumSubscriptionTopicList;
        }
    }

    /**
     * Access module level of the stored tree, holding the forums followed under that access
     * module.
     */
    private static class ForumSubscriptionAccessModule {
        String accessModuleId;
        List<ForumSubscriptionForum> forumSubscriptionForumList;

        public ForumSubscriptionAccessModule(String accessModuleId, List<ForumSubscriptionForum> forumSubscriptionForumList) {
            this.accessModuleId = accessModuleId;
            this.forumSubscriptionForumList = forumSubscriptionForumList;
        }
    }

    /**
     * Root of the stored tree, keyed by database name and module id.
     * addForumSubscriptionObjectToList adds a new root only when no existing root has that pair.
     */
    private static class ForumSubscription {
        String databaseName;
        String moduleId;
        List<ForumSubscriptionAccessModule> forumSubscriptionAccessModules;

        public ForumSubscription(String databaseName, String moduleId, List<ForumSubscriptionAccessModule> forumSubscriptionAccessModules) {
            this.databaseName = databaseName;
            this.moduleId = moduleId;
            this.forumSubscriptionAccessModules = forumSubscriptionAccessModules;
        }
    }

}
