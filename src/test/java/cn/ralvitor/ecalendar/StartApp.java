/*
 * Boots the app with the local server running, also serving the folder named by server.data when
 * that property is set, then runs the step script from the steps property (by default "launch;
 * wait 3000"). Each step is split on whitespace and its first word picks an AppDriver call. After
 * each step a screenshot named by the step's number and verb goes to the out folder (target/start
 * by default), and the top activity's class and texts are printed. An unknown verb throws and
 * stops the run.
 */
package cn.ralvitor.ecalendar;

import android.content.Intent;
import android.os.Bundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import cn.ralvitor.ecalendar.server.LocalServer;

/**
 * The start command (see README): boots the app as a phone's launcher does, with the local server
 * running, then runs the steps of -Dsteps and writes a screenshot and the screen's texts after each.
 * Steps, separated by ';':
 * launch [extras] | start CLASS [extras] | tap ID | text ID TEXT | swipe ID X,Y X,Y... | back |
 * wait MS | deny | allow | broadcast ACTION [extras] | job ID | sync, where extras are name=value,
 * name=int:1, name=long:1, name=bool:true and swipe's points are fractions of the view's width and
 * height.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = new LocalServer().start(LocalServer.configuredPort());
        // Without server.data, only what the server serves on its own is available.
        String data = System.getProperty("server.data");
        if (data != null) {
            server.serveFolder(new File(data));
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void run() throws Exception {
        AppDriver driver = new AppDriver();
        File out = new File(System.getProperty("out", "target/start"));
        // Steps are split on ';' alone, so a trailing ';' leaves an empty step, which reaches the
        // default case and throws.
        String[] steps = System.getProperty("steps", "launch; wait 3000").split(";");
        int n = 0;
        for (String step : steps) {
            // words[0] is the verb; the words after it are its arguments.
            String[] words = step.trim().split("\\s+");
            switch (words[0]) {
                case "launch":
                    driver.launch(extras(words, 1));
                    break;
                case "start":
                    // The class name is used as given, with the app's own package, through
                    // setClassName(Context, String).
                    Intent intent = new Intent().setClassName(driver.app(), words[1]);
                    intent.putExtras(extras(words, 2));
                    driver.start(intent);
                    break;
                case "tap":
                    driver.tap(words[1]);
                    break;
                case "text":
                    // The step is split again into at most three parts so the typed text keeps its
                    // inner spaces: "text search_box a b" types "a b".
                    driver.type(words[1], step.trim().split("\\s+", 3)[2]);
                    break;
                case "swipe":
                    // Each word after the view id is an x,y pair: "swipe list 0.5,0.8 0.5,0.2"
                    // yields the two points (0.5,0.8) and (0.5,0.2).
                    float[][] points = new float[words.length - 2][];
                    for (int i = 2; i < words.length; i++) {
                        String[] xy = words[i].split(",");
                        points[i - 2] = new float[]{Float.parseFloat(xy[0]), Float.parseFloat(xy[1])};
                    }
                    driver.swipe(words[1], points);
                    break;
                case "back":
                    driver.back();
                    break;
                case "broadcast":
                    driver.broadcast(new Intent(words[1]).putExtras(extras(words, 2)));
                    break;
                case "job":
                    driver.runJob(Integer.parseInt(words[1]));
                    break;
                case "sync":
                    driver.runSyncs();
                    break;
                case "wait":
                    driver.waitMs(Long.parseLong(words[1]));
                    break;
                case "deny":
                case "allow":
                    // Both verbs set the same switch: allow passes true and deny passes false.
                    driver.setGrantPermissions(words[0].equals("allow"));
                    break;
                default:
                    throw new IllegalArgumentException("unknown step: " + step);
            }
            n++;
            // Steps are numbered from 1 and padded to two digits, so a third step that taps is
            // named 03-tap.
            String name = String.format("%02d-%s", n, words[0]);
            // When no activity is on screen, only a line is printed and no screenshot is taken.
            if (driver.top() != null) {
                driver.capture(out, name);
                System.out.println("step " + name + ": " + driver.top().getClass().getName() + " " + driver.texts());
            } else {
                System.out.println("step " + name + ": no activity on screen");
            }
        }
    }

    /**
     * Builds a Bundle from the words at index from onward. Each word is split once at '=', so a
     * value may itself hold '='; a word without '=' throws at kv[1]. The prefixes int:, long: and
     * bool: choose the type and anything else is stored as a String. For example, n=int:3 puts int
     * 3, while flag=bool:yes puts false, since Boolean.parseBoolean is true only for "true".
     */
    private static Bundle extras(String[] words, int from) {
        Bundle b = new Bundle();
        for (int i = from; i < words.length; i++) {
            String[] kv = words[i].split("=", 2);
            String v = kv[1];
            if (v.startsWith("int:")) {
                b.putInt(kv[0], Integer.parseInt(v.substring(4)));
            } else if (v.startsWith("long:")) {
                b.putLong(kv[0], Long.parseLong(v.substring(5)));
            } else if (v.startsWith("bool:")) {
                b.putBoolean(kv[0], Boolean.parseBoolean(v.substring(5)));
            } else {
                b.putString(kv[0], v);
            }
        }
        return b;
    }
}
