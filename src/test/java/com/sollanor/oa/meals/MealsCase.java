package com.sollanor.oa.meals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollanor.oa.OaTestCase;
import com.sollanor.oa.R;
import com.sollanor.oa.activity.MainActivity;
import com.sollanor.oa.entity.GlobalParams;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import oaserver.State;

/** Helpers of the meals and dinner tests: the main screen, taps as a user makes them, list rows, seeded records. */
abstract class MealsCase extends OaTestCase {

    @Before
    public void forgetUser() {
        GlobalParams.user = null;
    }

    /** Signs the employee in and opens the main screen on its home tab. */
    static MainActivity home(String employee) {
        signIn(employee);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.home_icon_meals_ll) != null);
        return main;
    }

    /**
     * Opens the user tab and taps its item until the item's screen starts: the tab's fast-tap guard may still hold
     * a tap made by an earlier test.
     */
    static Intent fromUserTab(MainActivity main, int itemId) {
        click(main.findViewById(R.id.rb_user));
        waitFor(() -> GlobalParams.user != null);
        Intent[] next = new Intent[1];
        waitFor(() -> {
            click(main.findViewById(itemId));
            return (next[0] = nextScreen(main)) != null;
        });
        return next[0];
    }

    /** A tap a second after the last one, past the app's fast-tap guards. */
    static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the activity has started, permission requests passed over; null if none. */
    static Intent nextScreen(Activity from) {
        for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null) {
                return intent;
            }
        }
        return null;
    }

    /** Waits for the next screen the activity starts. */
    static Intent started(Activity from) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextScreen(from)) != null);
        return next[0];
    }

    /** The row view at the list's position, the list laid out tall enough to hold every row. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of one view of every row, in list order. */
    static List<String> column(RecyclerView list, int viewId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(viewId)).getText().toString());
        }
        return texts;
    }

    static String text(Activity screen, int viewId) {
        return ((TextView) screen.findViewById(viewId)).getText().toString();
    }

    static String text(Dialog dialog, int viewId) {
        return ((TextView) dialog.findViewById(viewId)).getText().toString();
    }

    static String text(View view, int viewId) {
        return ((TextView) view.findViewById(viewId)).getText().toString();
    }

    /** Adds the employee's applications in the given status to the server; their contents are "加班" and the id. */
    static void applications(String employee, int count, String status) {
        State s = server.state;
        for (int i = 0; i < count; i++) {
            State.Subsidy x = new State.Subsidy();
            x.id = String.valueOf(100 + s.subsidies.size());
            x.status = status;
            x.gmt_create = "2024-05-0" + (1 + i % 9) + " 21:00:00";
            x.overtime = x.gmt_create;
            x.employeeNumber = employee;
            x.proposer = s.employee(employee).name;
            x.content = "加班" + x.id;
            s.subsidies.add(x);
        }
    }

    /** The server's applications as "id:status". */
    static List<String> applicationStates() {
        List<String> states = new ArrayList<>();
        for (State.Subsidy x : server.state.subsidies) {
            states.add(x.id + ":" + x.status);
        }
        return states;
    }
}
