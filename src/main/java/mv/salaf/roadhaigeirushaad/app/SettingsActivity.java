/*
 * Runs a first-run wizard that lets the user choose how Thaana and Arabic text are transformed.
 * Each step shows a sample asset processed with MainActivity's current static fixes. onCross
 * (reject) moves on to the next Thaana mode (0, 1, 2) or Arabic mode (0, 1), onTick (accept) moves
 * from Thaana to Arabic or finishes, and onBackPressed walks back. currentPage holds the step,
 * 0..2 for Thaana and 10..11 for Arabic, and pendingPage holds the step that back returns to, or
 * -1 when back should leave. Accepting an Arabic step saves all settings and opens MainActivity.
 */
package mv.salaf.roadhaigeirushaad.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import mv.salaf.roadhaigeirushaad.app.util.font.FontFallback;
import mv.salaf.roadhaigeirushaad.app.widget.ZoomScrollView;

public class SettingsActivity extends Activity {

    private Typeface typeface;

    private int currentPage = 0;
    private int pendingPage = -1;

    /**
     * Reads test_dhivehi.html and applies both fixes in the same order as ChapterFragment, so the
     * sample renders as a chapter would; scrolling to the top resets the view between steps.
     */
    private void showDhivehiSample() {
        byte[] data = {};
        try {

            InputStream stream = getAssets().open("html/test_dhivehi.html");
            data = new byte[stream.available()];
            stream.read(data);

            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        String html = new String(data);
        if(MainActivity.getArabFix() == 1)
            html = new ArabFix().apply(html);
        if(MainActivity.getDhivehiFix() == 1)
            html = ThaanaText.reverseThaana(html);
        else if(MainActivity.getDhivehiFix() == 2)
            html = ThaanaText.reorderThaana(html);
        TextView textView = (TextView)findViewById(R.id.textViewContent);
        textView.setText(FontFallback.styleSequence(this, Html.fromHtml(html), MainActivity.highlightMode, MainActivity.displayMode));
        textView.scrollTo(0, 0);
        textView.invalidate();
    }

    /**
     * Same steps as showDhivehiSample, using the Arabic test asset.
     */
    private void showArabicSample() {
        byte[] data = {};
        try {

            InputStream stream = getAssets().open("html/test_arabic.html");
            data = new byte[stream.available()];
            stream.read(data);

            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        String html = new String(data);
        if(MainActivity.getArabFix() == 1)
            html = new ArabFix().apply(html);
        if(MainActivity.getDhivehiFix() == 1)
            html = ThaanaText.reverseThaana(html);
        else if(MainActivity.getDhivehiFix() == 2)
            html = ThaanaText.reorderThaana(html);
        TextView textView = (TextView)findViewById(R.id.textViewContent);
        textView.setText(FontFallback.styleSequence(this, Html.fromHtml(html), MainActivity.highlightMode, MainActivity.displayMode));
        textView.scrollTo(0, 0);
        textView.invalidate();
    }

    /**
     * Shown after all three Thaana modes are rejected. The message uses the wizard's typeface at
     * 1.25 times text_size, ignoring zoom, with extra line spacing of one eighth of that size; the
     * buttons are hidden, so only back remains.
     */
    private void showDhivehiRejected() {

        TextView textViewContent = (TextView)findViewById(R.id.textViewContent);
        textViewContent.setTypeface(typeface);
        float size = getResources().getDimension(R.dimen.text_size) * 1.25f;
        textViewContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        textViewContent.setLineSpacing(size / 8.f, 1.f);
        textViewContent.setText("WvcawrukufWm\nwyit\ncnunOf\nwnWt\ncaeTOpws\nErukun");
        textViewContent.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        View buttons = findViewById(R.id.layout_buttons);
        buttons.setVisibility(View.INVISIBLE);
    }

    /**
     * Reached after both Arabic modes are rejected; like showDhivehiRejected it hides the buttons.
     */
    private void showArabicRejected() {

        TextView textViewContent = (TextView)findViewById(R.id.textViewContent);
        textViewContent.setTypeface(typeface);
        float size = getResources().getDimension(R.dimen.text_size) * 1.25f;
        textViewContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        textViewContent.setLineSpacing(size / 8.f, 1.f);
        textViewContent.setText("WvcawrukufWm\nwyit\ncnunOf\nibwrwA\ncaeTOpws\nErukun");
        textViewContent.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        View buttons = findViewById(R.id.layout_buttons);
        buttons.setVisibility(View.INVISIBLE);
    }

    /**
     * Writes first_run false together with the chosen fixes and zoom, which makes CoverActivity
     * skip this wizard next time, then replaces itself with MainActivity.
     */
    private void showMain() {

        SharedPreferences preferences = getSharedPreferences("mv.salaf.roadhaigeirushaad.app.settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat("scale_factor", ZoomScrollView.zoomScale);
        editor.putInt("arab_fix", MainActivity.getArabFix());
        editor.putInt("dhivehi_fix", MainActivity.getDhivehiFix());
        editor.putBoolean("first_run", false);
        editor.commit();

        Intent intent = new Intent(this, MainActivity.class);

        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {

        // Undoes one step. For example, rejecting at 0 and then at 1 reaches page 2 with
        // pendingPage 1; back shows mode 1 with pendingPage 0, back again shows mode 0 with
        // pendingPage -1, and a third back leaves the activity.
        if(pendingPage > -1) {
            currentPage = pendingPage;
            if(currentPage < 10) {
                pendingPage--;
                MainActivity.setDhivehiFix(currentPage);
                showDhivehiSample();
            }
            else if(currentPage == 10) {
                // The Thaana fix equals the Thaana page it was accepted on, so this makes the next
                // back return to that page.
                pendingPage = MainActivity.getDhivehiFix();
                MainActivity.setArabFix(0);
                showArabicSample();
            }
        }
        else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        typeface = Typeface.createFromAsset(getAssets(), "font/A_Funa.ttf");

        Button yes = (Button)findViewById(R.id.button_good);
        yes.setTypeface(typeface);
        // Clearing the transformation method shows the labels as written, without a default
        // transformation such as all caps.
        yes.setTransformationMethod(null);

        Button no = (Button)findViewById(R.id.button_bad);
        no.setTypeface(typeface);
        no.setTransformationMethod(null);

        TextView textView = (TextView)findViewById(R.id.textViewContent);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size) * ZoomScrollView.zoomScale);
        // Resets both fixes so the wizard starts from untransformed text, whatever was stored
        // before.
        MainActivity.setArabFix(0);
        MainActivity.setDhivehiFix(0);
        showDhivehiSample();
    }

    public void onCross(View view) {

        // Remembers the page before this step so back can return to it; the rejection steps clear
        // it again.
        pendingPage = currentPage;
        switch(currentPage) {
            case 0:
                MainActivity.setDhivehiFix(1);
                showDhivehiSample();
                currentPage = 1;
                break;
            case 1:
                MainActivity.setDhivehiFix(2);
                showDhivehiSample();
                currentPage = 2;
                break;
            case 2:
                showDhivehiRejected();
                pendingPage = -1;
                break;
            case 10:
                MainActivity.setArabFix(1);
                showArabicSample();
                currentPage = 11;
                break;
            case 11:
                showArabicRejected();
                pendingPage = -1;
                break;
            default:
                finish();
                break;
        }
    }

    public void onTick(View view) {

        // Accepting any Thaana page keeps that page's mode and moves to the Arabic sample, whose
        // fix is still 0, either from onCreate or from the back step.
        pendingPage = currentPage;
        switch(currentPage) {
            case 0:
               showArabicSample();
               currentPage = 10;
               break;
            case 1:
                showArabicSample();
                currentPage = 10;
                break;
            case 2:
                showArabicSample();
                currentPage = 10;
                break;
            // Accepting an Arabic page keeps its mode, 0 on page 10 or 1 on page 11, and saves.
            case 10:
                showMain();
                break;
            case 11:
                showMain();
                break;
            default:
                finish();
                break;
        }
    }
}
