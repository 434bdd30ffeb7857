package com.dorbefen.locationmanager.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorbefen.locationmanager.CipherReference;

import org.junit.Test;

public class PowerSaveModeChangeEventTest {

    @Test
    public void reportsTheModeItWasMadeWith() {
        assertEquals(true, new PowerSaveModeChangeEvent(true).isPowerSaveMode());
        assertEquals(false, new PowerSaveModeChangeEvent(false).isPowerSaveMode());
    }

    @Test
    public void toJsonCiphersMatchReferenceAndRoundTrip() throws Exception {
        String text = "Stromsparmodus für Standort";
        String caller = getClass().getName();
        String method = "toJsonCiphersMatchReferenceAndRoundTrip";

        String powerSave = PowerSaveModeChangeEvent.toJson(text);
        assertEquals(CipherReference.apply(new int[]{-162715978, -1212898634, 1841406570, 584208076}, caller, method, text), powerSave);
        assertEquals(text, PowerSaveModeChangeEvent.toJson(powerSave));

        String stopTimeout = StopTimeoutEvent.toJson(text);
        assertEquals(CipherReference.apply(new int[]{-230872441, -18173431, -1869380171, -733899976}, caller, method, text), stopTimeout);
        assertEquals(text, StopTimeoutEvent.toJson(stopTimeout));
    }

    @Test
    public void toJsonCiphersSurviveFirstUseFromSeveralThreadsAtOnce() throws Exception {
        assertTrue(CipherReference.firstUseRoundTripsOnEveryThread(PowerSaveModeChangeEvent.class, "cipherState",
                PowerSaveModeChangeEvent::toJson));
        assertTrue(CipherReference.firstUseRoundTripsOnEveryThread(StopTimeoutEvent.class, "tables", StopTimeoutEvent::toJson));
    }
}
