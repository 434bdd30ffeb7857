package com.dorbefen.locationmanager.event;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PowerSaveModeChangeEventTest {

    @Test
    public void reportsTheModeItWasMadeWith() {
        assertEquals(true, new PowerSaveModeChangeEvent(true).isPowerSaveMode());
        assertEquals(false, new PowerSaveModeChangeEvent(false).isPowerSaveMode());
    }
}
