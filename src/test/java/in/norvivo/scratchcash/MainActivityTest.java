/*
 * Checks under Robolectric that the app's launcher intent opens MainActivity, and that its Go
 * button turns away a name of only spaces but stores a trimmed name and then starts UserInterface.
 */
package in.norvivo.scratchcash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The name screen, with the app started from its launcher intent: `mvn -B test -Dtest=MainActivityTest`. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void nameEntryFromTheLauncher() {
        Context app = RuntimeEnvironment.getApplication();
        // The package manager resolves this from the manifest, so the next assertion fails if the
        // launcher entry names any activity other than MainActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        EditText name = main.findViewById(R.id.editText1);

        // Spaces only are expected to count as no name: the prompt toast, an empty stored name and
        // no started activity.
        name.setText("   ");
        main.findViewById(R.id.btnGo).performClick();
        assertEquals("कृपया आपका नाम लिखे, और फिर आगे बढें.", ShadowToast.getTextOfLatestToast());
        assertEquals("", new DatabaseHelper(app).getName());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The stored name is expected without its outer spaces, and the screen is expected to move
        // on to UserInterface.
        name.setText("  Ravi Kumar ");
        main.findViewById(R.id.btnGo).performClick();
        assertEquals("धन्यवाद", ShadowToast.getTextOfLatestToast());
        assertEquals("Ravi Kumar", new DatabaseHelper(app).getName());
        assertEquals(UserInterface.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
