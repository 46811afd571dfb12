/*
 * Builds styled copies of text in which the whole string gets one typeface and each run of Thaana
 * characters is then given another. Typefaces are chosen by index into a list of font assets and
 * kept in a static cache shared by every call, so each index's font file is loaded once per
 * process. Both style methods set the whole-text span first and the Thaana spans after it, so the
 * Thaana spans, added later, are the ones applied over those runs.
 */
package mv.salaf.roadhaigeirushaad.app.util.font;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FontFallback {
    /**
     * Keyed by the requested index, not by the asset path, so indexes 3 and 7 get separate entries
     * that hold the same fallback font.
     */
    private static HashMap<Integer, Typeface> typefaceCache = new HashMap<>();

    private static String[] fontAssetPaths = new String[]{
            "font/funaradheeflight.ttf",
            "font/Scheherazade-R.ttf",
            "font/DroidNaskh-Regular.ttf"
    };

    /**
     * Reloads the font when the index is absent or maps to null. An index past the end of the list
     * falls back to the first asset: with three paths, index 5 loads the first file. The index
     * must not be negative.
     */
    private static Typeface loadTypeface(Context context, Integer typeface) {
        if (!typefaceCache.containsKey(typeface) ||
                typefaceCache.get(typeface) == null) {

            String typefaceAsset = typeface >= fontAssetPaths.length ? fontAssetPaths[0] : fontAssetPaths[typeface];
            Typeface font = Typeface.createFromAsset(context.getAssets(), typefaceAsset);
            typefaceCache.put(typeface, font);
        }

        return typefaceCache.get(typeface);
    }

    public static SpannableString styleString(Context context, String text, int thaanaTypeface, int englishTypeface) {
        SpannableString spannable = new SpannableString(text);
        Pattern pattern;
        Matcher matcher;

        /*
         * Arabic: u0600 - u06ff, u0750 - u077f, ufb50 - ufc3f, ufe70 - ufefc
         * Thaana: u0780 - u07b0
         */

        // Arabic match, computed but not applied
        pattern = Pattern.compile("[\\u0600-\\u06ff\\u0750-\\u077f\\ufb50-\\ufc3f\\ufe70-\\ufefc][\\u0600-\\u06ff\\u0750-\\u077f\\ufb50-\\ufc3f\\ufe70-\\ufefc\\p{Punct}]+");
        matcher = pattern.matcher(text);


        // Gives every character the second typeface as a base, which the Thaana spans below then
        // cover.
        spannable.setSpan(new FontSpan(loadTypeface(context, englishTypeface)), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Thaana
        pattern = Pattern.compile("[\\u0780-\\u07b0][\\u0780-\\u07b0\\p{Punct}\\d\\s]*");
        matcher = pattern.matcher(spannable);

        // A match starts with a Thaana letter and runs on through Thaana, punctuation, digits and
        // whitespace: in "ހެ 12. abc" it spans "ހެ 12. " and stops at "a".
        while (matcher.find()) {
            spannable.setSpan(new FontSpan(loadTypeface(context, thaanaTypeface)), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Spans each run made only of Thaana letters a second time.
        pattern = Pattern.compile("[\\u0780-\\u07b0]+");
        matcher = pattern.matcher(spannable);
        while (matcher.find()) {
            spannable.setSpan(new FontSpan(loadTypeface(context, thaanaTypeface)), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        return spannable;
    }

    public static Spanned styleSequence(Context context, CharSequence text, Integer thaanaTypeFace, Integer englishTypeFace) {
        // The builder is made from the given sequence, so spans already on a Spanned input stay
        // under the new ones.
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);

        Pattern p = Pattern.compile("[\\u0600-\\u06ff\\u0750-\\u077f\\ufb50-\\ufc3f\\ufe70-\\ufefc\\ufdf2][\\u0600-\\u06ff\\u0750-\\u077f\\ufb50-\\ufc3f\\ufe70-\\ufefc\\ufdf2\\p{Punct}\\s]*");
        Matcher m = p.matcher(spannable);


        spannable.setSpan(new FontSpan(loadTypeface(context, englishTypeFace)), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Thaana
        p = Pattern.compile("[\\u0780-\\u07b0][\\u0780-\\u07b0\\p{Punct}\\d\\s]*");
        m = p.matcher(spannable);

        while (m.find()) {
            spannable.setSpan(new FontSpan(loadTypeface(context, thaanaTypeFace)), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        p = Pattern.compile("[\\u0780-\\u07b0]+");
        m = p.matcher(spannable);

        while (m.find()) {
            spannable.setSpan(new FontSpan(loadTypeface(context, thaanaTypeFace)), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannable;
    }
}
