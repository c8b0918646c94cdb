/*
 * Checks that a GPS fix simulated on the shadow LocationManager reaches wujiGa as latitude and
 * longitude strings, and that destroying the activity removes its GPS update listeners.
 */
package com.syvevex.giant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.syvevex.gateway.wujiGa;


import org.junit.Test;


/** A location fix reaching the game through the location client. */
public class LocationTest extends GameTest {
    @Test
    public void aFixIsReadByTheGame() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.5);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
        // The values come back as decimal strings, so 30.25 is read as "30.25" with no padding or
        // rounding.
        assertEquals("30.25", wujiGa.getlatitude());
        assertEquals("120.5", wujiGa.getlongitude());
    }

    @Test
    public void destroyingTheGameStopsTheLocationRequests() {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        assertFalse(shadowOf(manager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
        // The lifecycle runs pause, then stop, then destroy. A listener still registered after
        // destroy would fail the check.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(manager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
    }
}
