package com.dorbefen.locationmanager.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;

import android.location.Location;

import com.dorbefen.locationmanager.CipherReference;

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

    @Test
    public void finishAndDestroyCiphersMatchReferenceAndRoundTrip() throws Exception {
        String text = "Position: Zürich-Ost";
        String caller = getClass().getName();
        String method = "finishAndDestroyCiphersMatchReferenceAndRoundTrip";
        String expected = CipherReference.apply(new int[4], caller, method, text);

        String finished = WatchPositionResult.finish(text);
        assertEquals(expected, finished);
        assertEquals(text, WatchPositionResult.finish(finished));

        String destroyed = WatchPositionResult.destroy(text);
        assertEquals(expected, destroyed);
        assertEquals(text, WatchPositionResult.destroy(destroyed));
    }

    @Test
    public void finishAndDestroyCiphersSurviveFirstUseFromSeveralThreadsAtOnce() throws Exception {
        assertTrue(CipherReference.firstUseRoundTripsOnEveryThread(WatchPositionResult.class, "cipherTables",
                WatchPositionResult::finish));
        assertTrue(CipherReference.firstUseRoundTripsOnEveryThread(WatchPositionResult.class, "speedTables",
                WatchPositionResult::destroy));
    }
}
