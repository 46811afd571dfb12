/*
 * Wraps a Typeface object in a TypefaceSpan so it can be attached to text. Both the draw and the
 * measure overrides set that object directly, so the family name handed to the superclass is not
 * used by either.
 */
package mv.salaf.roadhaigeirushaad.app.util.font;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class FontSpan extends TypefaceSpan {
    private Typeface typeface;

    public FontSpan(Typeface typeface) {
        super("sans-serif");

        this.typeface = typeface;
    }

    private void applyTypeface(Paint paint) {
        paint.setTypeface(typeface);
    }


    /**
     * Measurement and drawing must use the same typeface so that line widths match what is
     * painted.
     */
    @Override
    public void updateDrawState(TextPaint paint) {
        applyTypeface(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint);
    }
}
