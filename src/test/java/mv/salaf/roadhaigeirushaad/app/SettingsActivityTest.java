/*
 * Walks through the setup wizard's pages with the tick and cross buttons. The cross steps the
 * Thaana fix from 0 to 2, then shows a closing text with the buttons hidden. A tick moves on to
 * the Arabic page, where the cross turns on the Arabic join. A final tick stores both choices,
 * clears first_run and opens the reader. Back undoes one step at a time.
 */
package mv.salaf.roadhaigeirushaad.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mv.salaf.roadhaigeirushaad.app.widget.ZoomScrollView;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    // The first word of html/test_dhivehi.html, and the lam-alef in html/test_arabic.html.
    private static final String DHIVEHI = "\u078b\u07a8\u0788\u07ac\u0780\u07a8";
    private static final String ARABIC = "\u0644\u0627 ";

    private SettingsActivity activity;

    @Before
    public void openWizard() {
        // zoomScale is static and may carry over from an earlier test.
        ZoomScrollView.zoomScale = 1f;
        activity = Robolectric.setupActivity(SettingsActivity.class);
    }

    private String text() {
        return ((TextView) activity.findViewById(R.id.textViewContent)).getText().toString();
    }

    private void tap(int button) {
        assertTrue(activity.findViewById(button).performClick());
    }

    private boolean buttonsShown() {
        return activity.findViewById(R.id.layout_buttons).getVisibility() == View.VISIBLE;
    }

    @Test
    public void crossTriesEachDhivehiFixThenShowsTheClosingText() {
        assertTrue(text().contains(DHIVEHI));
        tap(R.id.button_bad);
        assertEquals(1, MainActivity.getDhivehiFix());
        assertTrue(text().contains(ThaanaText.reverseThaana(DHIVEHI)));
        tap(R.id.button_bad);
        assertEquals(2, MainActivity.getDhivehiFix());
        assertTrue(text().contains(ThaanaText.reorderThaana(DHIVEHI)));
        assertTrue(buttonsShown());
        tap(R.id.button_bad);
        assertFalse(text().contains(ThaanaText.reorderThaana(DHIVEHI)));
        assertFalse(buttonsShown());
    }

    @Test
    public void arabicStepTriesArabFixAndTickSavesTheChoices() {
        tap(R.id.button_bad);
        tap(R.id.button_good);
        assertEquals(1, MainActivity.getDhivehiFix());
        assertTrue(text().contains(ARABIC));
        tap(R.id.button_bad);
        assertEquals(1, MainActivity.getArabFix());
        assertEquals(2, MainActivity.displayMode);
        assertTrue(text().contains("\ufefb "));
        assertFalse(text().contains(ARABIC));
        tap(R.id.button_good);

        SharedPreferences preferences = activity.getSharedPreferences("mv.salaf.roadhaigeirushaad.app.settings", Context.MODE_PRIVATE);
        assertEquals(1, preferences.getInt("arab_fix", 0));
        assertEquals(1, preferences.getInt("dhivehi_fix", 0));
        assertFalse(preferences.getBoolean("first_run", true));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void arabicClosingTextHidesTheButtons() {
        tap(R.id.button_good);
        tap(R.id.button_bad);
        tap(R.id.button_bad);
        assertFalse(buttonsShown());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backStepsThroughThePagesShownThenLeaves() {
        tap(R.id.button_bad);
        tap(R.id.button_bad);
        tap(R.id.button_good);
        tap(R.id.button_bad);
        assertEquals(1, MainActivity.getArabFix());

        activity.onBackPressed();
        assertEquals(0, MainActivity.getArabFix());
        assertTrue(text().contains(ARABIC));
        activity.onBackPressed();
        assertEquals(2, MainActivity.getDhivehiFix());
        assertTrue(text().contains(ThaanaText.reorderThaana(DHIVEHI)));
        activity.onBackPressed();
        assertEquals(1, MainActivity.getDhivehiFix());
        activity.onBackPressed();
        assertEquals(0, MainActivity.getDhivehiFix());
        assertTrue(text().contains(DHIVEHI));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
