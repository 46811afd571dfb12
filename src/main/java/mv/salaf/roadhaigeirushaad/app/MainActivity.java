/*
 * Hosts the reader, a ViewPager of 39 ChapterFragments in reverse order, plus a navigation drawer
 * that lists the chapters and a settings entry. The static fields arabFix, dhivehiFix, displayMode
 * and highlightMode are the app-wide text settings that ChapterFragment and SettingsActivity read.
 * These fields and ZoomScrollView.zoomScale are loaded from the settings preferences in onCreate
 * and onResume and written back in onPause. Drawer titles go through the same transforms as
 * chapter text, and scrolling the pager brings each fragment's text size up to the current zoom.
 */
package mv.salaf.roadhaigeirushaad.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mv.salaf.roadhaigeirushaad.app.util.font.FontFallback;
import mv.salaf.roadhaigeirushaad.app.widget.SpannedTextAdapter;
import mv.salaf.roadhaigeirushaad.app.widget.ZoomScrollView;

public class MainActivity extends FragmentActivity {

    ChapterPagerAdapter pagerAdapter;
    ViewPager pager;
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private View drawerView;

    /**
     * Holds 0 or 1; 1 turns on the ArabFix transform of chapter, sample and menu text.
     */
    private static int arabFix = 0;
    /**
     * Set to 0..3 through setDhivehiFix; in this code 1 reverses Thaana runs, 2 reorders them by
     * syllable, and other values leave text unchanged.
     */
    private static int dhivehiFix = 0;
    public static int displayMode = 1;
    public static int highlightMode = 0;

    /**
     * Ignores out-of-range values. displayMode follows the fix, 2 when it is on and 1 when off,
     * and goes to FontFallback together with highlightMode.
     */
    public static void setArabFix(int fix)
    {
        if (fix >= 0 && fix < 2) {
            arabFix = fix;
            if(fix > 0)
                displayMode = 2;
            else
                displayMode = 1;
        }
    }

    public static void setDhivehiFix(int fix)
    {
        if(fix >= 0 && fix < 4)
            dhivehiFix = fix;
    }

    public static int getArabFix() {
        return arabFix;
    }

    public static int getDhivehiFix() {
        return dhivehiFix;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        SharedPreferences preferences = getSharedPreferences("mv.salaf.roadhaigeirushaad.app.settings", Context.MODE_PRIVATE);
        ZoomScrollView.zoomScale = preferences.getFloat("scale_factor", 1.f);
        // The Arabic fix goes through its setter so displayMode follows it; dhivehiFix is read
        // straight into its field.
        setArabFix(preferences.getInt("arab_fix", 0));
        dhivehiFix = preferences.getInt("dhivehi_fix", 0);

        // Instantiate the chapter pager adapter
        pagerAdapter = new ChapterPagerAdapter(getSupportFragmentManager());

        // instantiate view pager
        pager = (ViewPager) findViewById(R.id.pager);

        pager.setAdapter(pagerAdapter);
        drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        drawerView = findViewById(R.id.navigation_drawer);
        String[] menu_names = getResources().getStringArray(R.array.menu_array);

        drawerList = (ListView)findViewById(R.id.nav_drawer);
        List<SpannableString> names = new ArrayList<SpannableString>();
        // Transforms each drawer entry like chapter text, then styles it into a SpannableString
        // for SpannedTextAdapter.
        for(int i = 0; i < menu_names.length; i++) {
            String current_text = menu_names[i];
            if(arabFix == 1)
                current_text = new ArabFix().apply(current_text);
            if(dhivehiFix == 1)
                current_text = ThaanaText.reverseThaana(current_text);
            else if(dhivehiFix == 2)
                current_text = ThaanaText.reorderThaana(current_text);
            names.add(FontFallback.styleString(this, current_text, highlightMode, displayMode));
        }
        drawerList.setAdapter(new SpannedTextAdapter(this, R.layout.drawer_list_item, names));
        drawerList.setOnItemClickListener(new DrawerItemClickListener());
        // getCount() returns 39, so this opens page 37, which shows chapter 1 (39 - 37 - 1).
        pager.setCurrentItem(pagerAdapter.getCount() - 2);

        pager.setOnPageChangeListener(new PageChangeListener());
    }

    @Override
    protected void onPause() {

        super.onPause();

        // Saves here so the stored settings match any zoom or fix change made while this activity
        // was in front; commit writes synchronously.
        SharedPreferences preferences = getSharedPreferences("mv.salaf.roadhaigeirushaad.app.settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat("scale_factor", ZoomScrollView.zoomScale);
        editor.putInt("arab_fix", arabFix);
        editor.putInt("dhivehi_fix", dhivehiFix);
        editor.commit();
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Repeats the loads of onCreate so the static settings match the stored ones each time the
        // activity comes back to the front.
        SharedPreferences preferences = getSharedPreferences("mv.salaf.roadhaigeirushaad.app.settings", Context.MODE_PRIVATE);
        ZoomScrollView.zoomScale = preferences.getFloat("scale_factor", 1.f);
        setArabFix(preferences.getInt("arab_fix", 0));
        dhivehiFix = preferences.getInt("dhivehi_fix", 0);
    }

    private class DrawerItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Entries 0..38 are chapters: page 39 - position - 1 shows chapter position, so entry
            // 5 opens page 33, whose fragment is chapter 5. Any later entry opens settings and
            // finishes this activity; the settings wizard later starts a fresh reader from the
            // saved values.
            if (position < 39) {
                pager.setCurrentItem(39 - position - 1);
            }
            else {
                Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                startActivity(intent);
                finish();
            }
            drawerLayout.closeDrawer(drawerView);
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) { }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            // FragmentPagerAdapter tags its fragments as android:switcher:<pager id>:<position>,
            // which lets this find the page being scrolled without keeping references.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
            if(fragment != null && fragment instanceof ChapterFragment) {
                View view = fragment.getView();
                if(view != null) {
                    TextView textView = (TextView) view.findViewById(R.id.textViewContent);
                    // Resets the size only when it differs from text_size times the current zoom,
                    // so repeated scroll callbacks leave an up-to-date page untouched.
                    if (textView.getTextSize() != getResources().getDimension(R.dimen.text_size) * ZoomScrollView.zoomScale)
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size) * ZoomScrollView.zoomScale);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) { }
    }

    /**
     * Maps pager position i to chapter 38 - i, so page 38 is chapter 0 and page 37 is chapter 1,
     * and lower positions hold later chapters.
     */
    public class ChapterPagerAdapter extends FragmentPagerAdapter {

        public ChapterPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return ChapterFragment.newInstance(39 - i - 1);
        }

        @Override
        public int getCount() {
            return 39;
        }
    }
}
