/*
 * Stands in for the device and its user around the app under Robolectric, which runs activities
 * but keeps no task of its own: this starts what the app starts (its activities and services; a
 * screen of another app or of the system is only noted, for the user to come back from), hands
 * results back to the activity that asked for them, lets the main looper run on a clock that keeps
 * real time while the app's background calls complete, and taps, reads and pictures what is on the
 * screen. It does none of the app's work.
 */
package stubs.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.zenrera.soda.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

public class Device {

    private static class Screen {
        ActivityController<? extends Activity> controller;
        Intent intent;
        Activity caller;
        int requestCode;
    }

    private static class RunningService {
        ServiceController<? extends Service> controller;
        int startId;
    }

    private final List<Screen> mTask = new ArrayList<>();
    private final Map<String, RunningService> mServices = new HashMap<>();
    private int mStartIds;
    private final List<Screen> mOutside = new ArrayList<>();
    private long mClock = System.currentTimeMillis();

    public Device() {
        // A device's system names the app's process after its package (background work runs
        // there); Robolectric leaves the name out.
        ApplicationInfo app = RuntimeEnvironment.getApplication().getApplicationInfo();
        if (app.processName == null) {
            app.processName = app.packageName;
        }
    }

    /** Starts an activity as the launcher does, and lets it run until the screen is still. */
    public Activity start(Intent intent) {
        launch(intent, null, -1);
        settle();
        return top();
    }

    public Activity top() {
        return mTask.isEmpty() ? null : mTask.get(mTask.size() - 1).controller.get();
    }

    /** Lets the app run until `done` holds or `millis` pass; says whether it holds. */
    public boolean waitFor(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            step();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            sleep(25);
        }
    }

    /** Lets the app run until nothing has changed on the main looper for a second. */
    public void settle() {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 30000;
        while (System.currentTimeMillis() - quietSince < 1000 && System.currentTimeMillis() < end) {
            if (step()) {
                quietSince = System.currentTimeMillis();
            }
            sleep(25);
        }
    }

    /** One turn of the device: its clock keeps real time, the main looper runs, activities start and end. */
    private boolean step() {
        boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, now - mClock)));
        mClock = now;
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult()) != null) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            launch(next.intent, top(), next.requestCode);
            busy = true;
        }
        for (int i = mTask.size() - 1; i >= 0; i--) {
            Screen screen = mTask.get(i);
            if (screen.controller.get().isFinishing()) {
                finish(screen);
                busy = true;
            }
        }
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            startService(service);
        }
        for (RunningService running : new ArrayList<>(mServices.values())) {
            ShadowService shadow = shadowOf(running.controller.get());
            // As the system does, a service that stops itself is ended unless it was started again since.
            if (shadow.isStoppedBySelf() && (shadow.getStopSelfId() <= 0 || shadow.getStopSelfId() == running.startId)) {
                mServices.values().remove(running);
                running.controller.destroy();
            }
        }
        return busy || !mServices.isEmpty();
    }

    /** Runs a service the app started: created once while it runs, each start handed to it. */
    private void startService(Intent intent) {
        RunningService running = mServices.get(intent.getComponent().getClassName());
        if (running == null) {
            running = new RunningService();
            try {
                running.controller = Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent).create();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("No service for " + intent, e);
            }
            mServices.put(intent.getComponent().getClassName(), running);
        }
        running.startId = ++mStartIds;
        // Every start passes 0 as flags, and what onStartCommand returns is not used, so
        // START_STICKY or START_REDELIVER_INTENT change nothing here, unlike on a device where
        // they decide whether a killed service is restarted.
        running.controller.withIntent(intent).startCommand(0, running.startId);
    }

    private void launch(Intent intent, Activity caller, int requestCode) {
        if (intent.getComponent() == null) {
            // A link another app opens (a sign-in page's redirect) finds the app's activity as the system does.
            ComponentName component = intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
            if (component != null && component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                intent.setComponent(component);
            }
        }
        Screen screen = new Screen();
        screen.intent = intent;
        screen.caller = caller;
        screen.requestCode = requestCode;
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            // Another app's or the system's screen, over the app until the user comes back.
            mOutside.add(screen);
            if (!mTask.isEmpty()) {
                pause(mTask.get(mTask.size() - 1));
            }
            return;
        }
        // Of the launch flags, only FLAG_ACTIVITY_CLEAR_TASK is honoured, and launch modes are not
        // read, so every start pushes a new instance. On a device, FLAG_ACTIVITY_CLEAR_TOP,
        // FLAG_ACTIVITY_SINGLE_TOP or a singleTop or singleTask launch mode would bring an
        // existing instance forward instead.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (Screen other : new ArrayList<>(mTask)) {
                other.controller.get().finish();
                finish(other);
            }
        }
        if (!mTask.isEmpty()) {
            pause(mTask.get(mTask.size() - 1));
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            screen.controller = Robolectric.buildActivity(type, intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("No activity for " + intent, e);
        }
        mTask.add(screen);
        screen.controller.setup();
    }

    private void finish(Screen screen) {
        boolean wasTop = top() == screen.controller.get();
        mTask.remove(screen);
        pause(screen);
        screen.controller.stop().destroy();
        if (screen.caller != null && screen.requestCode >= 0 && !screen.caller.isDestroyed()) {
            ShadowActivity shadow = shadowOf(screen.controller.get());
            shadowOf(screen.caller).receiveResult(screen.intent, shadow.getResultCode(), shadow.getResultIntent());
        }
        // An activity that finished itself on the result is not resumed, as on a device.
        if (wasTop && !mTask.isEmpty() && !top().isFinishing()) {
            mTask.get(mTask.size() - 1).controller.resume();
        }
    }

    /** Pauses an activity that is in front (one that finished on a result never came back there). */
    private static void pause(Screen screen) {
        Activity activity = screen.controller.get();
        // A plain Activity keeps no lifecycle state: one that is not finishing is in front.
        if (activity instanceof LifecycleOwner ? ((LifecycleOwner) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED) : !activity.isFinishing()) {
            screen.controller.pause();
        }
    }

    /** Presses the back button, which the top dialog takes when one shows. */
    public void back() {
        // Back ignores any other app's or system screen noted in mOutside and always goes to the
        // app's dialog or top activity; on a device that outside screen, being in front, would
        // take the press.
        List<Dialog> dialogs = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialogs.add(dialog);
            }
        }
        if (dialogs.isEmpty()) {
            top().onBackPressed();
        } else {
            dialogs.get(dialogs.size() - 1).onBackPressed();
        }
        settle();
    }

    /**
     * The clock reaches the earliest alarm the app set for this receiver, which goes off; gives the
     * time it was set for.
     */
    public long fireAlarm(Class<?> receiver) {
        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm first = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())
                    && (first == null || alarm.getTriggerAtMs() < first.getTriggerAtMs())) {
                first = alarm;
            }
        }
        alarms.fireAlarm(first);
        settle();
        return first.getTriggerAtMs();
    }

    /** The intent of the other app's or the system's screen that the app started last and the user is on, or null. */
    public Intent outside() {
        return mOutside.isEmpty() ? null : mOutside.get(mOutside.size() - 1).intent;
    }

    /** The user leaves that screen with this result, back to the app. */
    public void returnFromOutside(int resultCode) {
        returnFromOutside(resultCode, null);
    }

    /** The user answers the system's permission dialog on top: grants what it asks for, or denies it. */
    public void answerPermissions(boolean grant) {
        String[] names = outside().getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        returnFromOutside(Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    /** The user picks this picture on the chooser or gallery on top. */
    public void pick(File picture) {
        returnFromOutside(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /** Takes the device off its network or back on, and tells the apps that listen for it. */
    public void setOnline(boolean online) {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        Network network = connectivity.getActiveNetwork();
        // The same network stays the active one while offline, whereas a device with no connection
        // reports no active network at all.
        shadowOf(connectivity.getActiveNetworkInfo()).setConnectionStatus(online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        NetworkCapabilities capabilities = connectivity.getNetworkCapabilities(network);
        for (int capability : new int[]{NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED}) {
            if (online) {
                shadowOf(capabilities).addCapability(capability);
            } else {
                shadowOf(capabilities).removeCapability(capability);
            }
        }
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities);
        settle();
    }

    private void returnFromOutside(int resultCode, Intent data) {
        Screen screen = mOutside.remove(mOutside.size() - 1);
        if (screen.caller != null && screen.requestCode >= 0 && !screen.caller.isDestroyed()) {
            shadowOf(screen.caller).receiveResult(screen.intent, resultCode, data);
        }
        if (!mTask.isEmpty()) {
            mTask.get(mTask.size() - 1).controller.resume();
        }
        settle();
    }

    /** A user on a setup step: picks the first choice where one is needed, then agrees, skips or goes on. */
    public void passSetupStep() {
        Activity setup = top();
        for (int id : new int[]{R.id.btn_agree, R.id.setup_skip_button, R.id.btn_next}) {
            View button = shown(setup.getWindow().getDecorView(), id);
            if (button != null && !button.isEnabled()) {
                View list = shown(setup.getWindow().getDecorView(), R.id.list);
                for (int i = 0; list instanceof ViewGroup && i < ((ViewGroup) list).getChildCount() && !button.isEnabled(); i++) {
                    ((ViewGroup) list).getChildAt(i).performClick();
                    settle();
                }
            }
            if (button != null && button.isEnabled()) {
                button.performClick();
                settle();
                return;
            }
        }
    }

    private static View shown(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id && view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shown(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        if (top() != null) {
            roots.add(top().getWindow().getDecorView());
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                roots.add(dialog.getWindow().getDecorView());
            }
        }
        return roots;
    }

    /** The texts on the screen, the top dialog's last. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View root : roots()) {
            collect(root, texts, null);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts, List<View> views) {
        collect(view, texts, views, false);
    }

    /** The shown texts, and with `boxes` the shown text boxes even when empty, in screen order. */
    private static void collect(View view, List<String> texts, List<View> views, boolean boxes) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && (((TextView) view).getText().length() > 0 || boxes && view instanceof EditText)) {
            if (texts != null) {
                texts.add(((TextView) view).getText().toString());
            }
            if (views != null) {
                views.add(view);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts, views, boxes);
            }
        }
    }

    /** Taps the shown, enabled text, in the top dialog first, scrolling the lists down to it; says whether it found one to tap. */
    public boolean tap(String text) {
        return tap(text, 1);
    }

    /** Taps the shown text `times` times in quick succession, as a user does on a hidden counter. */
    public boolean tap(String text, int times) {
        while (true) {
            List<View> roots = roots();
            // When the text is not in a dialog, the windows beneath it, down to the activity, are
            // searched and tapped too, while on a device a shown modal dialog keeps taps from
            // reaching the windows under it.
            for (int r = roots.size() - 1; r >= 0; r--) {
                List<View> views = new ArrayList<>();
                collect(roots.get(r), null, views);
                for (View view : views) {
                    if (((TextView) view).getText().toString().trim().equalsIgnoreCase(text.trim())) {
                        View target = view;
                        while (!target.isClickable() && target.getParent() instanceof View && !(target.getParent() instanceof AdapterView)) {
                            target = (View) target.getParent();
                        }
                        if (!target.isEnabled()) {
                            // A user's tap does nothing on a disabled view.
                            continue;
                        }
                        for (int i = 0; i < times; i++) {
                            if (target.getParent() instanceof AdapterView) {
                                AdapterView<?> list = (AdapterView<?>) target.getParent();
                                list.performItemClick(target, list.getPositionForView(target), list.getItemIdAtPosition(list.getPositionForView(target)));
                            } else {
                                // performClick runs the click without any touch events, so touch
                                // listeners and pressed states never see it, unlike a finger's tap
                                // on a device.
                                target.performClick();
                            }
                        }
                        settle();
                        return true;
                    }
                }
            }
            if (roots.isEmpty() || !scrollDown(roots.get(roots.size() - 1))) {
                return false;
            }
            settle();
        }
    }

    /** Taps the enabled check box on the row of the shown text `text`; says whether it found one. */
    public boolean check(String text) {
        for (View root : roots()) {
            List<View> views = new ArrayList<>();
            collect(root, null, views);
            for (View view : views) {
                if (((TextView) view).getText().toString().trim().equalsIgnoreCase(text.trim())) {
                    for (View row = view; row.getParent() instanceof ViewGroup; row = (View) row.getParent()) {
                        CompoundButton box = box(row);
                        if (box != null) {
                            // A user's tap does nothing on a disabled box.
                            if (!box.isEnabled()) {
                                break;
                            }
                            box.performClick();
                            settle();
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    private static CompoundButton box(View view) {
        if (view instanceof CompoundButton) {
            return (CompoundButton) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CompoundButton box = box(((ViewGroup) view).getChildAt(i));
            if (box != null) {
                return box;
            }
        }
        return null;
    }

    /**
     * Types into the first shown text box after the shown text `label`; a text ending in a new line
     * then presses the keyboard's action key (Done, Next…). Says whether it found a box.
     */
    public boolean type(String label, String text) {
        List<View> roots = roots();
        for (int r = roots.size() - 1; r >= 0; r--) {
            List<View> views = new ArrayList<>();
            collect(roots.get(r), null, views, true);
            boolean found = false;
            for (View view : views) {
                if (found && view instanceof EditText) {
                    EditText box = (EditText) view;
                    // The whole text is set at once with no key events, so key listeners see
                    // nothing, unlike typing on a device's keyboard; text watchers still fire.
                    box.setText(text.endsWith("\n") ? text.substring(0, text.length() - 1) : text);
                    if (text.endsWith("\n")) {
                        box.onEditorAction(box.getImeOptions() & EditorInfo.IME_MASK_ACTION);
                    }
                    settle();
                    return true;
                }
                found |= !(view instanceof EditText) && ((TextView) view).getText().toString().trim().equalsIgnoreCase(label.trim());
            }
        }
        return false;
    }

    /** Scrolls the shown views that can go further down by half their height; says whether one did. */
    private boolean scrollDown(View view) {
        boolean scrolled = false;
        if (view.isShown() && view.canScrollVertically(1)) {
            view.scrollBy(0, view.getHeight() / 2);
            scrolled = true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrolled |= scrollDown(((ViewGroup) view).getChildAt(i));
            }
        }
        return scrolled;
    }

    /** Writes a picture of the screen (the top dialog drawn over the activity) as a PNG. */
    public File picture(File file) throws IOException {
        View decor = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        for (View root : roots()) {
            if (root != decor) {
                canvas.save();
                // Each dialog is drawn centred over the activity, with no dim behind it and its
                // window's gravity and offsets ignored, all of which a device's window manager
                // applies by default.
                canvas.translate((decor.getWidth() - root.getWidth()) / 2f, (decor.getHeight() - root.getHeight()) / 2f);
                root.draw(canvas);
                canvas.restore();
            }
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
