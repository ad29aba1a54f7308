package fenredor.videos.cartoon.tools;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command: runs the app on Robolectric (README, "Start"). Each key=value argument becomes
 * the system property launch.KEY, read by {@link LaunchDriver}; the exit status is the run's.
 */
public class Launch {
    public static void main(String[] args) {
        for (String a : args) {
            int i = a.indexOf('=');
            if (i > 0) System.setProperty("launch." + a.substring(0, i), a.substring(i + 1));
        }
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result r = new JUnitCore().run(LaunchDriver.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        // Robolectric leaves its main thread running: without exit the JVM would not end
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
