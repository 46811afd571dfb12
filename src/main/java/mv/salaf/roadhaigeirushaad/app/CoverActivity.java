/*
 * Shows the cover screen, and its button handler routes on to the next screen. On first run it
 * opens the settings wizard, otherwise the reader; a missing first_run key counts as a first run
 * until SettingsActivity writes false.
 */
package mv.salaf.roadhaigeirushaad.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

public class CoverActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cover);
    }

    public void showMain(View view) {

        Intent intent;
        SharedPreferences preferences = getSharedPreferences("mv.salaf.roadhaigeirushaad.app.settings", Context.MODE_PRIVATE);
        if(preferences.getBoolean("first_run", true))
            intent = new Intent(this, SettingsActivity.class);
        else
            intent = new Intent(this, MainActivity.class);

        startActivity(intent);
        // Finishing removes the cover, so back from the next screen does not return to it.
        finish();
    }
}
