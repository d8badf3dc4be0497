package com.cyrafen.wifi_108;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrafen.testing.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see README): `mvn -B test -Dtest=StartApp`. Starts the app's launcher
 * activity, as the manifest names it, and prints what its screen shows. Not a test: its name keeps
 * it out of the plain `mvn -B test` run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * The stand-ins from stubs/server start here, and the wifi108.* settings point the app at them
     * (127.0.0.1 only).
     */
    private void startStandIns() throws Exception {
        StandIns standIns = new StandIns();
        int userId = standIns.register("13800000000", "secret123");
        standIns.controller(userId, "ACCF23000001");
        standIns.controller(userId, "ACCF23000002");
    }

    @Test
    public void start() throws Exception {
        startStandIns();
        // The launcher activity is looked up from the manifest, not named here. get(0) throws
        // IndexOutOfBoundsException when no activity matches.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        // The class name makes the intent explicit, as a real launch from the home screen is.
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        // This runs what setup posted to the main looper, so the printed screen includes it.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + type.getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private void print(View view) {
        // isShown is false when the view or any ancestor is not visible, so a hidden branch is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out. Texts print depth first, in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
