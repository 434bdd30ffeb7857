package com.dorbefen.locationmanager.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorbefen.locationmanager.CipherReference;

import org.junit.Test;

public class HttpResponseTest {

    @Test
    public void isSuccessOnlyFor200201And204() {
        assertTrue(new HttpResponse(200, "ok").isSuccess());
        assertTrue(new HttpResponse(201, "created").isSuccess());
        assertTrue(new HttpResponse(204, "").isSuccess());
        assertFalse(new HttpResponse(404, "not found").isSuccess());
    }

    @Test
    public void keepsStatusAndTextAndTurnsNullTextIntoEmpty() {
        HttpResponse response = new HttpResponse(201, "{\"id\":7}");
        assertEquals(201, response.status);
        assertEquals("{\"id\":7}", response.responseText);
        assertEquals("", new HttpResponse(500, null).responseText);
    }

    @Test
    public void decryptCiphersMatchReferenceAndRoundTrip() throws Exception {
        String text = "Antwort: Größe 42";
        String caller = getClass().getName();
        String method = "decryptCiphersMatchReferenceAndRoundTrip";

        String decrypted = HttpResponse.decrypt(text);
        assertEquals(CipherReference.apply(new int[]{-921970899, -1479627037, -1463301502, 1072768523}, caller, method, text), decrypted);
        assertEquals(text, HttpResponse.decrypt(decrypted));

        String fallback = HttpResponse.decryptFallback(text);
        assertEquals(CipherReference.apply(new int[]{1158053377, 1771865135, -1183901951, 1109344485}, caller, method, text), fallback);
        assertEquals(text, HttpResponse.decryptFallback(fallback));
    }

    @Test
    public void decryptCiphersSurviveFirstUseFromSeveralThreadsAtOnce() throws Exception {
        assertTrue(CipherReference.firstUseRoundTripsOnEveryThread(HttpResponse.class, "cipherKeys", HttpResponse::decrypt));
        assertTrue(CipherReference.firstUseRoundTripsOnEveryThread(HttpResponse.class, "fallbackCipherKeys",
                HttpResponse::decryptFallback));
    }
}
