package com.apple.xsr.net;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;

/**
 * The one-request-at-a-time rule of the connection that every request to a system goes through.
 */
public class HttpConnectionTest {

    @Test
    public void aConnectionTakesANewRequestAfterAFailedSend() throws Exception {
        // nothing listens on this address
        HttpConnection connection = new HttpConnection("127.0.0.39");
        try {
            connection.newRequest("/").getOutputStream().close();
            fail("the send should fail");
        } catch (IOException expected) {
        }
        assertNotNull(connection.newRequest("/"));
    }
}
