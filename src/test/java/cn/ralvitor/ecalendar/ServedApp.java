package cn.ralvitor.ecalendar;

import android.widget.TextView;

import org.junit.After;
import org.junit.Before;

import cn.ralvitor.ecalendar.server.LocalServer;

/**
 * What the tests of the app against its backend share: the driver, made with each test as a new
 * process is, and the LocalServer, started before each test and stopped after it. JUnit runs these
 * before a test's own @Before and after its own @After.
 */
public abstract class ServedApp {
    protected LocalServer server;
    protected AppDriver driver = new AppDriver();

    @Before
    public void startServer() throws Exception {
        server = new LocalServer().start(LocalServer.configuredPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The text that the view with this id name shows. */
    protected String text(String idName) {
        return ((TextView) driver.find(idName)).getText().toString();
    }

    /** The first request that reached this path, or null. */
    protected LocalServer.Request request(String path) {
        for (LocalServer.Request r : server.requests()) {
            if (r.path.equals(path)) {
                return r;
            }
        }
        return null;
    }
}
