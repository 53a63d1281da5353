/*
 * Runs the launcher activity resolved from the manifest, then repeatedly opens the activity that
 * the current screen started, until a screen starts none. After each screen opens, the main looper
 * is advanced so that delayed routes and server replies can land. The walk then prints the final
 * window's visible view tree: each input with its text and hint, and each text that is not empty,
 * each named by its resource entry name.
 */
package com.sollanor.oa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start (README): runs the manifest's launcher activity under Robolectric against the local OA server, follows
 * the screens it routes to, and prints the screen it reached with its texts and input fields.
 */
public class Start extends OaTestCase {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match and throws if no launcher activity is declared for this
        // package.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
        Activity screen = show(Class.forName(launcher.activityInfo.name), intent);
        // Each pass reads one intent started by the screen in hand and shows its target. The loop
        // ends on the first null, so only the last screen reached is printed.
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
            screen = show(Class.forName(next.getComponent().getClassName()), next);
        }
        System.out.println("Screen: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView());
    }

    private static Activity show(Class<?> type, Intent intent) throws InterruptedException {
        @SuppressWarnings("unchecked")
        Activity activity = open((Class<Activity>) type, intent);
        for (int i = 0; i < 20; i++) { // lets delayed routes, animations and replies run
            // Each pass runs 100 ms of the paused main looper's clock, then sleeps 50 ms of real
            // time so that work on other threads can post back. Twenty passes give 2 s of looper
            // time and 1 s of wall time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return activity;
    }

    private static void print(View view) {
        // GONE and INVISIBLE are treated alike, and returning here skips the whole subtree under
        // the hidden view.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof EditText) {
            // This branch must come before the text branch because EditText is a TextView. Inputs
            // print even when empty, and one without a hint shows null in the parentheses.
            EditText input = (EditText) view;
            System.out.println("  input " + name(view) + ": \"" + input.getText() + "\" (" + input.getHint() + ")");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text  " + name(view) + ": " + ((TextView) view).getText());
        }
    }

    private static String name(View view) {
        // Views without an id print "-". Others print the entry name alone, for example login_btn
        // for R.id.login_btn.
        return view.getId() == View.NO_ID ? "-" : view.getResources().getResourceEntryName(view.getId());
    }
}
