package com.dorbefen.locationmanager.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WatchPositionResultTest {

    @Test
    public void handsBackTheLocationItWraps() {
        Location location = new Location("gps");
        location.setLatitude(52.52);
        location.setLongitude(13.405);

        Location result = new WatchPositionResult(location).getLocation();

        assertSame(location, result);
        assertEquals(52.52, result.getLatitude(), 0.0);
        assertEquals(13.405, result.getLongitude(), 0.0);
    }
}
