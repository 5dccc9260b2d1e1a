package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.model.AccountManager;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendRule;

/**
 * The start command's runner (not one of the tests): the backend stand-in, the app pointed at it,
 * the activity the manifest's MAIN/LAUNCHER filter names launched, and every activity the app's
 * code starts after it followed, each printed with the texts on its screen once resumed; the last
 * screen is written to target/screen.png. With -Dstart.signedIn=true the seeded mobile user is
 * signed in first, kept as AccountManager keeps it after a login.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    /** How long the app may stay on one screen before the runner stops following it. */
    private static final long QUIET_MILLIS = 8000;

    @Test
    public void start() throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        // Boolean.getBoolean is true only when the system property's value is "true", ignoring
        // case; if the property is absent, it is false.
        if (Boolean.getBoolean("start.signedIn")) {
            // Signing in before the launch intent is resolved means the first screen already finds
            // the account kept.
            AccountManager.CurrentRegion.setAccount("2001", backend.signInMobile());
        }
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = null;
        while (next != null) {
            Activity started = launch(app, next);
            if (started == null) {
                System.out.println("[start] no activity of this app answers " + next);
                break;
            }
            // current is only replaced by an activity that was built, so after a break writeScreen
            // draws the previous screen.
            current = started;
            print(current);
            next = awaitNextStarted(current);
        }
        if (current != null) {
            writeScreen(current);
        }
    }

    private static Activity launch(Context app, Intent intent) throws ClassNotFoundException {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        // An intent that resolves to another package, such as a browser or share target, ends the
        // run instead of leaving the app.
        if (info == null || info.activityInfo == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
            return null;
        }
        ActivityInfo activity = info.activityInfo;
        // For an activity-alias, targetActivity names the real class, and that class is the one to
        // instantiate.
        String name = activity.targetActivity != null ? activity.targetActivity : activity.name;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        // The copied intent keeps the original's action, data and extras and adds only the
        // resolved component.
        Intent explicit = new Intent(intent).setComponent(new ComponentName(app.getPackageName(), name));
        // setup() takes the activity through create, start and resume, so its views exist before
        // print reads them.
        return Robolectric.buildActivity(cls, explicit).setup().get();
    }

    /** Runs the app's main looper until the activity starts another one, or stays quiet. */
    private static Intent awaitNextStarted(Activity activity) throws InterruptedException {
        // Each pass idles 100 ms of looper time and sleeps 50 ms of real time, so replies from the
        // backend threads can be posted. That allows at most about 160 passes in the 8000 ms
        // window.
        long end = System.currentTimeMillis() + QUIET_MILLIS;
        while (System.currentTimeMillis() < end) {
            // Taking the intent removes it from the shadow's queue, so the same start is never
            // followed twice.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return null;
    }

    private static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        // "(finishing)" marks a screen that called finish() while it was being set up, such as one
        // that only forwards.
        System.out.println("[start] " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        for (String text : texts) {
            System.out.println("[start]   " + text);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is invisible or gone hides its whole subtree, so the recursion stops here.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Subclasses such as Button and EditText count too. Texts come out depth-first, in child
        // order.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    private static void writeScreen(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // A view that was never laid out has zero width or height, and createBitmap rejects a zero
        // size.
        int width = Math.max(1, root.getWidth());
        int height = Math.max(1, root.getHeight());
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory. If target/ is missing, the stream
            // throws and the catch below reports it.
            File file = new File("target/screen.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[start] last screen written to " + file.getAbsolutePath());
        } catch (Throwable e) {
            System.out.println("[start] the last screen could not be drawn here: " + e);
        }
    }
}
