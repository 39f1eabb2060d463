// Stands in for the phone's power button: starts the app on the phone stand-in (PhoneConsole) for a folder of media.
package phone;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

public final class Start {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("phone.media", args[0]);
        if (args.length > 1) {
            System.setProperty("phone.server", args[1]);
        }
        Result result = JUnitCore.runClasses(PhoneConsole.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
