package com.dorbefen.locationmanager.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import com.dorbefen.locationmanager.CipherReference;

import org.junit.Test;

public class StringDecryptorTest {

    @Test
    public void shortFormStartsPayloadAsDataWithDefaults() {
        StringDecryptor setting = new StringDecryptor("interval", 1, 5000);

        assertEquals("interval", setting.name);
        assertEquals(1, setting.type);
        assertEquals(5000, setting.getPayload());
        assertFalse(setting.required);
        assertFalse(setting.cacheable);
    }

    @Test
    public void longFormKeepsDefaultsForNullsAndSetsGivenValues() {
        StringDecryptor defaults = new StringDecryptor("accuracy", 2, "high", null, null, null, null);
        assertNull(defaults.options);
        assertNull(defaults.label);
        assertFalse(defaults.required);
        assertFalse(defaults.cacheable);
        assertEquals("high", defaults.getPayload());

        List<String> options = Arrays.asList("high", "low");
        StringDecryptor given = new StringDecryptor("accuracy", 2, "high", options, "Accuracy", true, true);
        assertSame(options, given.options);
        assertEquals("Accuracy", given.label);
        assertTrue(given.required);
        assertTrue(given.cacheable);
    }

    @Test
    public void setPayloadReplacesPayloadButNotData() {
        StringDecryptor setting = new StringDecryptor("mode", 3, "auto");

        setting.setPayload("manual");

        assertEquals("manual", setting.getPayload());
        assertEquals("auto", setting.data);
    }

    @Test
    public void decryptCiphersMatchReferenceAndRoundTrip() throws Exception {
        String text = "Einstellung: Genauigkeit hoch";
        String caller = getClass().getName();
        String method = "decryptCiphersMatchReferenceAndRoundTrip";

        String a = StringDecryptor.decryptA(text);
        assertEquals(CipherReference.apply(new int[]{-283380684, 1312310427, 922508847, -1327228634}, caller, method, text), a);
        assertEquals(text, StringDecryptor.decryptA(a));

        String b = StringDecryptor.decryptB(text);
        assertEquals(CipherReference.apply(new int[]{-1657263779, 1496055100, -1278659372, 675988642}, caller, method, text), b);
        assertEquals(text, StringDecryptor.decryptB(b));
    }

    @Test
    public void decryptCiphersSurviveFirstUseFromSeveralThreadsAtOnce() throws Exception {
        assertTrue(CipherReference.firstUseRoundTripsOnEveryThread(StringDecryptor.class, "cipherTablesA", StringDecryptor::decryptA));
        assertTrue(CipherReference.firstUseRoundTripsOnEveryThread(StringDecryptor.class, "cipherTablesB", StringDecryptor::decryptB));
    }
}
