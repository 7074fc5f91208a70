/*
 * Runs as a plain main program, outside any test runner, and its exit status is 0 only when
 * LaunchRun passes.
 */
package launcher;

import com.telnotix.consts.ApiUrlProvider;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import shopserver.ShopServer;

/**
 * Plays the device's launcher: starts the shop server stand-in, points the app's server setting
 * at it, then runs {@link LaunchRun} under Robolectric, which starts the launcher activity (or the
 * one named by -Dlaunch.activity, with -Dlaunch.extras=k=v,...), prints the texts on screen and
 * writes a PNG screenshot (-Dlaunch.screenshot, by default target/screenshot.png).
 */
public class Launcher {

    public static void main(String[] args) throws Exception {
        // With shopserver.port unset or not a number, Integer.getInteger gives 0.
        ShopServer server = new ShopServer().start(Integer.getInteger("shopserver.port", 0));
        // The property is set in this JVM before JUnitCore runs LaunchRun in the same JVM, so the
        // app reads the server's URL.
        System.setProperty(ApiUrlProvider.API_URL_PROPERTY, server.url());
        Result result = new JUnitCore().run(LaunchRun.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        server.stop();
        // System.exit ends the JVM even if threads started by the run are still alive.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
