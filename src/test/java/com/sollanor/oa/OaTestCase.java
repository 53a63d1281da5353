package com.sollanor.oa;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.sollanor.oa.application.App;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import oaserver.OaServer;

/**
 * Base of the app's tests: the local OA server runs for the whole JVM and starts each test from its data file.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class OaTestCase {
    protected static OaServer server;

    @BeforeClass
    public static void startServer() {
        server = OaServer.start();
    }

    @Before
    public void resetServer() {
        server.reset();
        App.hasGoLogin = false;
    }

    /** Runs the main looper until the condition holds; replies arrive on OkHttp's threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Signs the employee in on the server and in the app, as a log-in would. */
    public static String signIn(String employeeNumber) {
        String token = "token-" + employeeNumber + "-" + System.nanoTime();
        server.state.tokens.put(token, employeeNumber);
        App.token = token;
        App.userName = employeeNumber;
        App.userPwd = server.state.employee(employeeNumber).password;
        return token;
    }

    /** Puts the phone at a place: location allowed, GPS on and a fix there, which the AMap client then reports. */
    public static void placeAt(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(5);
        // As a receiver's fix on a phone that has been on a while: AMap takes a fix naming no satellites for a mock,
        // and reports none before the phone has been up for the client's interval.
        fix.setAltitude(10);
        Bundle extras = new Bundle();
        extras.putInt("satellites", 8);
        fix.setExtras(extras);
        if (SystemClock.elapsedRealtime() < 60000) {
            ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        }
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(fix);
    }
}
