// Stand-in for the Firebase Cloud Messaging service of the device's Google Play services app, which
// Robolectric's device lacks: FirebaseMessaging (the real package) gets this device's registration
// token, made once per run, and keeps its topic subscriptions here instead of in that app.
package stubs.play;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

@Implements(FirebaseMessaging.class)
public class ShadowFirebaseMessaging {
    private static final String sToken = UUID.randomUUID().toString();
    private static final Set<String> sTopics = Collections.synchronizedSet(new HashSet<>());

    @Implementation
    protected Task<String> getToken() {
        // The task is already complete with a token made once for this run, where the real call
        // registers with the Firebase servers and completes later.
        return Tasks.forResult(sToken);
    }

    @Implementation
    protected Task<Void> subscribeToTopic(String topic) {
        sTopics.add(topic);
        return Tasks.forResult(null);
    }

    @Implementation
    protected Task<Void> unsubscribeFromTopic(String topic) {
        sTopics.remove(topic);
        return Tasks.forResult(null);
    }

    /**
     * The topics this device is subscribed to.
     */
    public static Set<String> getTopics() {
        return sTopics;
    }
}
