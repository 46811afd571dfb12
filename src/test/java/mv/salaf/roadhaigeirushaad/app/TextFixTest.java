/*
 * Checks the text fixes on their own: ArabFix's joining, the two Thaana reorderings in ThaanaText,
 * and FontFallback's choice of typeface for Thaana. Expected strings are built from single-char
 * constants, so each case shows which chars move.
 */
package mv.salaf.roadhaigeirushaad.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.TextPaint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mv.salaf.roadhaigeirushaad.app.util.font.FontFallback;
import mv.salaf.roadhaigeirushaad.app.util.font.FontSpan;

@RunWith(RobolectricTestRunner.class)
public class TextFixTest {

    // Thaana letters A and B with vowel signs x and y.
    private static final String A = "\u078b", B = "\u0788", X = "\u07a8", Y = "\u07ac";

    @Test
    public void arabFixPicksEachLettersFormByItsNeighbours() {
        // In the second case, dal takes its final form after beh. The next beh is isolated, since
        // dal does not join forwards and hamza does not join backwards.
        ArabFix fix = new ArabFix();
        // beh seen meem: initial, medial, final; a lone beh is isolated.
        assertEquals("\ufe91\ufeb4\ufee2 \ufe8f", fix.apply("\u0628\u0633\u0645 \u0628"));
        // dal joins only the letter before, so the word breaks after it; hamza joins neither side.
        assertEquals("\ufe91\ufeaa\ufe8f\ufe80\ufe8f", fix.apply("\u0628\u062f\u0628\u0621\u0628"));
        // Harakat keep their place and don't break the joining.
        assertEquals("\ufe91\u064e\ufe90", fix.apply("\u0628\u064e\u0628"));
    }

    @Test
    public void arabFixJoinsLamAlefAndLeavesOtherTextAlone() {
        ArabFix fix = new ArabFix();
        // Lam-alef is isolated when it stands alone and final after a beh; with hamza on the alef
        // it becomes U+FEF7.
        assertEquals("\ufefb \ufe91\ufefc \ufef7", fix.apply("\u0644\u0627 \u0628\u0644\u0627 \u0644\u0623"));
        String other = "<p class=\"x\">" + A + X + B + "</p>";
        assertEquals(other, fix.apply(other));
    }

    @Test
    public void reverseThaanaReversesEachThaanaRun() {
        // Only the Thaana chars are reversed, each run on its own. A one-letter run comes out the
        // same.
        assertEquals("ab " + Y + B + X + A + " c " + A, ThaanaText.reverseThaana("ab " + A + X + B + Y + " c " + A));
    }

    @Test
    public void reorderThaanaKeepsEachLetterBeforeItsSign() {
        // The letters swap order while each sign stays right after its own letter. A letter with
        // no sign moves alone, and tags stay in place.
        assertEquals(B + Y + A + X, ThaanaText.reorderThaana(A + X + B + Y));
        assertEquals(B + X + A, ThaanaText.reorderThaana(A + B + X));
        assertEquals("<p>" + B + A + "</p>", ThaanaText.reorderThaana("<p>" + A + B + "</p>"));
        // A run may begin with a sign, as after a Latin letter.
        assertEquals("a" + A + Y + X, ThaanaText.reorderThaana("a" + X + A + Y));
    }

    /**
     * Applies every FontSpan covering the index to a fresh paint. With no span, the paint keeps
     * its default typeface.
     */
    private static Typeface fontAt(Spanned text, int index) {
        TextPaint paint = new TextPaint();
        for (FontSpan span : text.getSpans(index, index + 1, FontSpan.class))
            span.updateDrawState(paint);
        return paint.getTypeface();
    }

    @Test
    public void fontFallbackGivesThaanaItsOwnFont() {
        Spanned styled = FontFallback.styleString(RuntimeEnvironment.getApplication(), "ab " + A + X, 0, 2);
        Spanned thaanaOnly = FontFallback.styleSequence(RuntimeEnvironment.getApplication(), A, 2, 2);
        // assertSame compares identity, so the typeface objects must be shared, not merely equal.
        assertNotSame(fontAt(styled, 0), fontAt(styled, 3));
        assertSame(fontAt(styled, 0), fontAt(thaanaOnly, 0));
    }
}
