/*
 * Shows one chapter of the book as styled text on one page of the main pager. newInstance stores
 * the chapter number in the fragment's arguments. onCreateView clamps that number, reads the
 * matching HTML asset and runs it through the Arabic and Thaana transforms chosen by
 * MainActivity's static flags. FontFallback then styles the result. The text size is the text_size
 * dimension times ZoomScrollView's static zoomScale; it is set at creation and set again in
 * onResume, so a zoom change made elsewhere shows when the page returns.
 */
package mv.salaf.roadhaigeirushaad.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import mv.salaf.roadhaigeirushaad.app.util.font.FontFallback;
import mv.salaf.roadhaigeirushaad.app.widget.ZoomScrollView;

public class ChapterFragment extends Fragment {

    private float textSize;
    private TextView chapterView;

    public static ChapterFragment newInstance(int chapterNumber) {
        ChapterFragment fragment = new ChapterFragment();
        Bundle b = new Bundle();
        b.putInt("chapter_number", chapterNumber);
        fragment.setArguments(b);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                         ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_chapter,
                container, false);

        // Content is only filled when isAdded() is true; otherwise the empty layout is returned.
        if(isAdded()) {
            textSize = getResources().getDimension(R.dimen.text_size) * ZoomScrollView.zoomScale;
            chapterView = (TextView) v.findViewById(R.id.textViewContent);
            chapterView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            int chapterNumber = getArguments().getInt("chapter_number");

            // Clamps to 0..38, the range of the 39 chapter files: -3 loads 0.html and 45 loads
            // 38.html.
            if (chapterNumber < 0)
                chapterNumber = 0;
            else if (chapterNumber >= 39)
                chapterNumber = 38;

            // Starts empty, so a failed open or read shows an empty string rather than null.
            byte[] data = {};
            try {

                InputStream stream = getActivity().getAssets().open("html/" + chapterNumber + ".html");
                data = new byte[stream.available()];
                stream.read(data);

                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            String html = new String(data);
            // The Arabic transform runs before the Thaana one, and the two Thaana modes exclude
            // each other; any dhivehiFix other than 1 or 2 leaves Thaana text as stored.
            if (MainActivity.getArabFix() == 1)
                html = new ArabFix().apply(html);
            if (MainActivity.getDhivehiFix() == 1)
                html = ThaanaText.reverseThaana(html);
            else if (MainActivity.getDhivehiFix() == 2)
                html = ThaanaText.reorderThaana(html);
            chapterView.setText(FontFallback.styleSequence(getActivity(), Html.fromHtml(html), MainActivity.highlightMode, MainActivity.displayMode));
        }

        return v;
    }

    @Override
    public void onResume() {

        super.onResume();

        View v = getView();
        if(v != null) {
            // Sets the size again because zoomScale is static and may have changed while this page
            // was paused.
            chapterView = (TextView) v.findViewById(R.id.textViewContent);
            chapterView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size) * ZoomScrollView.zoomScale);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
