/*
 * Rewrites each run of Thaana characters, U+0780..U+07B0, for display. reverseThaana reverses a
 * run character by character, and reorderThaana reverses its letter-plus-sign units. Both keep the
 * string length, so they can match on the original input and splice each result into a copy at the
 * same offsets.
 */
package mv.salaf.roadhaigeirushaad.app;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ThaanaText {

    // Reverses every run of Thaana characters in place.
    public static String reverseThaana(String input)
    {
        StringBuilder sb = new StringBuilder(input);

        Pattern pattern = Pattern.compile("[\\u0780-\\u07b0]+");
        Matcher matcher = pattern.matcher(input);
        while (matcher.find())
        {
            StringBuilder thaana = new StringBuilder(input.substring(matcher.start(), matcher.end()));
            // The replacement has the same length as the run, so later match offsets taken from
            // the unchanged input still fit sb.
            sb.delete(matcher.start(), matcher.end());
            sb.insert(matcher.start(), thaana.reverse());
        }

        return sb.toString();
    }

    // Reverses the order of syllables in every Thaana run, keeping each letter before its vowel sign.
    public static String reorderThaana(String input)
    {
        StringBuilder sb = new StringBuilder(input);

        Pattern pattern = Pattern.compile("[\\u0780-\\u07b0]+");
        Matcher matcher = pattern.matcher(input);
        while (matcher.find())
        {
            StringBuilder thaana = new StringBuilder(input.substring(matcher.start(), matcher.end()));
            StringBuilder conjunct = new StringBuilder();
            boolean firstLetter = true;
            for(int i = 0; i < thaana.length(); i++)
            {
                // U+07A6..U+07B0 are the vowel signs. Each letter is held until the next
                // character: a following sign forms a pair with it, and a following letter sends
                // it out alone. For the run letter A, letter B, sign s, inserting at 0 gives A,
                // then s A, then B s A.
                if(thaana.charAt(i) >= '\u07a6' && thaana.charAt(i) <= '\u07b0') {
                    // A sign with no letter held back before it, as at the start of a run, goes
                    // alone.
                    conjunct.insert(0, thaana.charAt(i));
                    if(!firstLetter)
                        conjunct.insert(0, thaana.charAt(i - 1));
                    firstLetter = true;
                }
                else
                {
                    if(firstLetter)
                    {
                        firstLetter = false;
                        continue;
                    }
                    conjunct.insert(0, thaana.charAt(i - 1));
                }
            }
            if(!firstLetter)
                conjunct.insert(0, thaana.charAt(thaana.length() - 1));
            sb.delete(matcher.start(), matcher.end());
            sb.insert(matcher.start(), conjunct.toString());
        }

        return sb.toString();
    }
}
