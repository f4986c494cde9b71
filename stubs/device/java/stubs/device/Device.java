/*
 * Stands in for the device and its user around the app under Robolectric, which runs activities
 * but keeps no task of its own: this starts what the app starts, hands results back to the
 * activity that asked for them, lets the main looper run while the app's background calls complete,
 * and taps, reads and pictures what is on the screen. It does none of the app's work.
 */
package stubs.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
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
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenrera.soda.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

public class Device {

    private static class Screen {
        ActivityController<? extends Activity> controller;
        Intent intent;
        Activity caller;
        int requestCode;
    }

    private static final String PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    private final List<Screen> mTask = new ArrayList<>();
    private long mLastStep = System.currentTimeMillis();
    /** The user's answer when the app asks for permissions. */
    public boolean mAllowPermissions = true;
    /** The picture the user picks when the app asks for one (a chooser, the gallery); none: the user backs out. */
    public File mPickedImage;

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

    /** One turn of the device: run the main looper as far as its clock has come, then start and end activities. */
    private boolean step() {
        boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, now - mLastStep)));
        mLastStep = now;
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult()) != null) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (PERMISSIONS.equals(next.intent.getAction())) {
                answerPermissions(next.intent);
            } else if (Intent.ACTION_CHOOSER.equals(next.intent.getAction()) || Intent.ACTION_GET_CONTENT.equals(next.intent.getAction())) {
                Intent picked = mPickedImage == null ? null : new Intent().setData(Uri.fromFile(mPickedImage));
                shadowOf(top()).receiveResult(next.intent, picked == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, picked);
            } else {
                launch(next.intent, top(), next.requestCode);
            }
            busy = true;
        }
        for (int i = mTask.size() - 1; i >= 0; i--) {
            Screen screen = mTask.get(i);
            if (screen.controller.get().isFinishing()) {
                finish(screen);
                busy = true;
            }
        }
        return busy;
    }

    /** Takes the device off its network or back on, and tells the apps that listen for it. */
    public void setOnline(boolean online) {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        Network network = connectivity.getActiveNetwork();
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

    /** The user answers the system's permission dialog, and the app gets the answer. */
    private void answerPermissions(Intent request) {
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        Arrays.fill(results, mAllowPermissions ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (mAllowPermissions) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(top()).receiveResult(request, Activity.RESULT_OK, answer);
    }

    private void launch(Intent intent, Activity caller, int requestCode) {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (Screen screen : new ArrayList<>(mTask)) {
                screen.controller.get().finish();
                finish(screen);
            }
        }
        if (!mTask.isEmpty()) {
            mTask.get(mTask.size() - 1).controller.pause();
        }
        Screen screen = new Screen();
        screen.intent = intent;
        screen.caller = caller;
        screen.requestCode = requestCode;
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
        screen.controller.pause().stop().destroy();
        if (screen.caller != null && screen.requestCode >= 0 && !screen.caller.isDestroyed()) {
            ShadowActivity shadow = shadowOf(screen.controller.get());
            shadowOf(screen.caller).receiveResult(screen.intent, shadow.getResultCode(), shadow.getResultIntent());
        }
        if (wasTop && !mTask.isEmpty()) {
            mTask.get(mTask.size() - 1).controller.resume();
        }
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
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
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
                collect(group.getChildAt(i), texts, views);
            }
        }
    }

    /** Taps the shown text, in the top dialog first; says whether it found one to tap. */
    public boolean tap(String text) {
        List<View> roots = roots();
        for (int r = roots.size() - 1; r >= 0; r--) {
            List<View> views = new ArrayList<>();
            collect(roots.get(r), null, views);
            for (View view : views) {
                if (((TextView) view).getText().toString().trim().equalsIgnoreCase(text.trim())) {
                    View target = view;
                    while (!target.isClickable() && target.getParent() instanceof View && !(target.getParent() instanceof AdapterView)) {
                        target = (View) target.getParent();
                    }
                    if (target.getParent() instanceof AdapterView) {
                        AdapterView<?> list = (AdapterView<?>) target.getParent();
                        list.performItemClick(target, list.getPositionForView(target), list.getItemIdAtPosition(list.getPositionForView(target)));
                    } else {
                        target.performClick();
                    }
                    settle();
                    return true;
                }
            }
        }
        return false;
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
