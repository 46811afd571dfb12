/*
 * Checks where a tap on the cover screen leads: to SettingsActivity while first_run is unset, and
 * to MainActivity once it is stored as false.
 */
package mv.salaf.roadhaigeirushaad.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoverActivityTest {

    /**
     * Taps the first child of the content view, requires that the cover finishes, and returns the
     * class that the tap started.
     */
    private String tapCover() {
        CoverActivity cover = Robolectric.setupActivity(CoverActivity.class);
        ViewGroup content = cover.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0).performClick());
        assertTrue(cover.isFinishing());
        return shadowOf(cover).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tapOpensTheWizardOnTheFirstRunAndTheReaderAfterwards() {
        assertEquals(SettingsActivity.class.getName(), tapCover());

        // commit writes synchronously, so the next cover created already sees first_run as false.
        Robolectric.setupActivity(CoverActivity.class)
                .getSharedPreferences("mv.salaf.roadhaigeirushaad.app.settings", Context.MODE_PRIVATE)
                .edit().putBoolean("first_run", false).commit();
        assertEquals(MainActivity.class.getName(), tapCover());
    }
}
