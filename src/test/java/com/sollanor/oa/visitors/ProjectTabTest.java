/*
 * Checks the project tab, reached through rb_phonebook. Each of seven entries starts
 * FlutterInjectActivity, whose content view's first child names the route for that entry.
 * llProjectYf starts nothing, and two quick taps on the same entry start only one page.
 */
package com.sollanor.oa.visitors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import com.sollanor.oa.OaTestCase;
import com.sollanor.oa.R;
import com.sollanor.oa.activity.FlutterInjectActivity;
import com.sollanor.oa.activity.MainActivity;

import org.junit.Test;

/**
 * The project tab: each entry opens its Flutter page.
 */
public class ProjectTabTest extends OaTestCase {

    @Test
    public void eachEntryOpensItsFlutterRoute() {
        MainActivity main = home("1001");
        tap(main, R.id.rb_phonebook);
        // Entries and routes line up by index, so entry i must open routes[i].
        int[] entries = {R.id.llProjectBusiness, R.id.llProjectSn, R.id.llProjectJs, R.id.llProjectException,
                R.id.llProjectKh, R.id.llProjectBm, R.id.btProjectSp};
        String[] routes = {"sjpgPage", "cpxhPage", "jszcPage", "ycclPage", "khzcPage", "bmxtPage", "spglPage"};
        for (int i = 0; i < entries.length; i++) {
            FlutterInjectActivity page = tapAndFollow(main, entries[i], FlutterInjectActivity.class);
            ViewGroup content = page.findViewById(android.R.id.content);
            assertEquals("Flutter route: " + routes[i], ((TextView) content.getChildAt(0)).getText().toString());
        }

        tap(main, R.id.llProjectYf);
        assertNull(shadowOf(main).getNextStartedActivity());
        tap(main, R.id.llProjectBm);
        // The second click comes straight after the first, and the assertions below expect exactly
        // one started page from the pair.
        main.findViewById(R.id.llProjectBm).performClick(); // a second tap at once is dropped
        follow(main, FlutterInjectActivity.class);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
