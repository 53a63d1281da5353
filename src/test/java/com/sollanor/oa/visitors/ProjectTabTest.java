package com.sollanor.oa.visitors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import com.sollanor.oa.R;
import com.sollanor.oa.activity.FlutterInjectActivity;
import com.sollanor.oa.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The project tab: each entry opens its Flutter page.
 */
public class ProjectTabTest extends VisitorsTestCase {

    @Test
    public void eachEntryOpensItsFlutterRoute() {
        signIn("1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities(); // the start's permission request
        tap(main.findViewById(R.id.rb_phonebook));
        int[] entries = {R.id.llProjectBusiness, R.id.llProjectSn, R.id.llProjectJs, R.id.llProjectException,
                R.id.llProjectKh, R.id.llProjectBm, R.id.btProjectSp};
        String[] routes = {"sjpgPage", "cpxhPage", "jszcPage", "ycclPage", "khzcPage", "bmxtPage", "spglPage"};
        for (int i = 0; i < entries.length; i++) {
            tap(main.findViewById(entries[i]));
            FlutterInjectActivity page = follow(main, FlutterInjectActivity.class);
            ViewGroup content = page.findViewById(android.R.id.content);
            assertEquals("Flutter route: " + routes[i], ((TextView) content.getChildAt(0)).getText().toString());
        }

        tap(main.findViewById(R.id.llProjectYf));
        assertNull(shadowOf(main).getNextStartedActivity());
        tap(main.findViewById(R.id.llProjectBm));
        main.findViewById(R.id.llProjectBm).performClick(); // a second tap at once is dropped
        follow(main, FlutterInjectActivity.class);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
