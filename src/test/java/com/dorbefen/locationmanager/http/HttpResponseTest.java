package com.dorbefen.locationmanager.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
}
