/*
 * Checks the push registration made when the app starts. With the PushServer stub running in its
 * own JVM on port 8080 and answering version 2.5, an Ok event labelled 2.5 is tracked and the
 * server records the id. With no server, a Fail event is tracked.
 */
package descargar.browser.gratis;

import org.junit.Test;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PushRegistrationTest extends AppTest {

    /** The tracked "Register GCM" events, once the registration has answered. */
    private static List<String> registration() throws InterruptedException {
        // Polls at most 500 times, 20 ms apart, so it waits about 10 s plus idle time.
        for (int wait = 0; wait < 500; wait++) {
            idle();
            List<String> tracked = logs("Tracker");
            tracked.removeIf(event -> !event.contains("Register GCM"));
            if (!tracked.isEmpty()) {
                return tracked;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the registration never answered");
    }

    @Test
    public void registrationIdReachesThePushServer() throws Exception {
        Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/PushServer.java", "8080", "2.5").redirectErrorStream(true).start();
        try {
            BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
            // Waits for the server's first line, so the app starts only once the port is bound.
            assertTrue(out.readLine().contains("listening"));
            start();
            assertEquals(List.of("UA-00000000-1 {category=Register GCM, action=Ok, label=2.5}"), registration());
            // Only the prefix is compared, since the GoogleCloudMessaging stub appends a random
            // UUID.
            assertTrue(out.readLine().startsWith("registered descargar.browser.gratis:" + app().getString(R.string.sender) + ":"));
        } finally {
            server.destroy();
        }
    }

    @Test
    public void registrationFailsWhenThePushServerIsDown() throws Exception {
        start();
        List<String> tracked = registration();
        assertTrue(tracked.toString(), tracked.get(0).contains("action=Fail"));
    }
}
