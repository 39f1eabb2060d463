// Stands in for a person at the phone: runs the app on the phone stand-in and reads commands from standard input.
package phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import static java.nio.charset.StandardCharsets.UTF_8;

@RunWith(RobolectricTestRunner.class)
public class PhoneConsole {
    @Test
    public void console() throws Exception {
        File media = new File(System.getProperty("phone.media"));
        // The phone's storage, where the app's files stay after the run: a folder "phone" in the media folder.
        ReflectionHelpers.setStaticField(ShadowEnvironment.class, "EXTERNAL_FILES_DIR", new File(media, "phone").toPath());
        Phone phone = new Phone(media, new File(System.getProperty("phone.server", new File(media, "server").getPath())));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            System.out.println(phone.run(line));
            if (line.trim().equals("quit")) {
                return;
            }
        }
        phone.close();
    }
}
