/*
 * Turns Arabic letters into presentation forms one char at a time. apply reads each letter's form
 * count from FORMS and looks at the nearest letters on both sides, passing over harakat. It then
 * adds an offset of 0 to 3 to the letter's isolated form. A lam directly followed by an alef is
 * replaced by one ligature. The class holds no state, so one instance serves any number of calls.
 */
package mv.salaf.roadhaigeirushaad.app;

/**
 * Joins Arabic letters for screens that can't: each letter becomes its contextual presentation
 * form from U+FE80 to U+FEFC, and lam followed by alef becomes one ligature. Everything else is
 * left as it is.
 */
public class ArabFix {

    // How many presentation forms each letter from U+0621 to U+064A has, in the order of the
    // block: 1 joins neither side (hamza), 2 joins only the letter before, 4 joins both sides, 0
    // has none. The forms run isolated, final, initial, medial.
    private static final String FORMS = "122224242444442222444444440000004444444224";

    /**
     * Chars outside the letter range count as 0, so spaces, harakat, markup and the 0 that
     * neighbour returns at the ends never join.
     */
    private static int forms(char c)
    {
        if(c < '\u0621' || c > '\u064a')
            return 0;
        return FORMS.charAt(c - '\u0621') - '0';
    }

    // The isolated form; the others follow it.
    private static char isolated(char c)
    {
        // Sums the counts of all earlier letters. For beh, U+0628, the seven counts before it are
        // 1, 2, 2, 2, 2, 4 and 2, which sum to 15, so the result is U+FE8F.
        int form = 0xfe80;
        for(int i = 0; i < c - '\u0621'; i++)
            form += FORMS.charAt(i) - '0';
        return (char) form;
    }

    private static boolean isHaraka(char c)
    {
        return c >= '\u064b' && c <= '\u0652';
    }

    // The letter next to index i in the direction of step (-1 before, 1 after), passing over
    // harakat, or 0.
    private static char neighbour(String text, int i, int step)
    {
        // The loop has an empty body; it only moves i until it reaches a non-haraka or runs off
        // either end.
        for(i += step; i >= 0 && i < text.length() && isHaraka(text.charAt(i)); i += step);
        return i >= 0 && i < text.length() ? text.charAt(i) : 0;
    }

    // The isolated lam-alef ligature for an alef, or 0 for any other letter.
    private static char lamAlef(char c)
    {
        switch(c) {
            case '\u0622': return '\ufef5';
            case '\u0623': return '\ufef7';
            case '\u0625': return '\ufef9';
            case '\u0627': return '\ufefb';
            default: return 0;
        }
    }

    /**
     * A null text throws on text.length(); an empty one gives an empty string.
     */
    public String apply(String text)
    {
        StringBuilder sb = new StringBuilder(text.length());

        for(int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            int count = forms(c);
            if(count == 0) {
                sb.append(c);
                continue;
            }

            // A letter takes the join from the letter before only if it can join backwards itself
            // (count over 1) and that letter joins both sides (count 4), so dal and hamza end the
            // joining.
            boolean joinsBefore = count > 1 && forms(neighbour(text, i, -1)) == 4;
            // The alef must be the very next char; a haraka between lam and alef stops the
            // ligature.
            char ligature = c == '\u0644' && i + 1 < text.length() ? lamAlef(text.charAt(i + 1)) : 0;
            if(ligature != 0) {
                // Adding 1 gives the ligature's final form: "بلا" becomes U+FE91 then U+FEFC.
                sb.append((char) (ligature + (joinsBefore ? 1 : 0)));
                // Skips the alef that the ligature has used up.
                i++;
                continue;
            }

            boolean joinsAfter = count == 4 && forms(neighbour(text, i, 1)) > 1;
            // The offsets follow the order isolated, final, initial, medial; seen in beh-seen-meem
            // joins both ways and gets 3, medial.
            int form = joinsBefore ? (joinsAfter ? 3 : 1) : (joinsAfter ? 2 : 0);
            sb.append((char) (isolated(c) + form));
        }

        return sb.toString();
    }
}
