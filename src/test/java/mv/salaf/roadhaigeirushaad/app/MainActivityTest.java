/*
 * Drives MainActivity under Robolectric. The tests cover the reverse-ordered chapter pager, the
 * stored Thaana and Arabic fixes, the drawer menu, and pinch zoom with its stored scale and
 * double-tap reset. The helpers page, runFrames and touch stand in for the frame and touch input a
 * device would give. Zoom and fix settings live in statics, so they are reset before every test.
 */
package mv.salaf.roadhaigeirushaad.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import mv.salaf.roadhaigeirushaad.app.widget.ZoomScrollView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A Thaana run on chapter one's page; with the reversing fix it must appear only reversed,
     * before " 1".
     */
    private static final String BAABU = "\u0784\u07a7\u0784\u07aa";

    /**
     * These statics outlive an activity and carry from one test to the next, so each test starts
     * unzoomed and with no fixes.
     */
    @Before
    public void resetStatics() {
        ZoomScrollView.zoomScale = 1f;
        MainActivity.setArabFix(0);
        MainActivity.setDhivehiFix(0);
    }

    /**
     * Idling the main looper first lets the pager's fragment transactions run. The tag is the one
     * FragmentPagerAdapter gives its pages, so only pages the pager has built are found.
     */
    private static TextView page(MainActivity activity, int page) {
        shadowOf(Looper.getMainLooper()).idle();
        View view = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + page).getView();
        return view.findViewById(R.id.textViewContent);
    }

    /**
     * The text size with no zoom applied.
     */
    private static float textSize() {
        return RuntimeEnvironment.getApplication().getResources().getDimension(R.dimen.text_size);
    }

    @Test
    public void readerOpensOnChapterOneWithPagesInReverseOrder() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = activity.findViewById(R.id.pager);
        // Chapter 1 sits on item 37 and chapter 2 on 36, so chapter n is on item 38 − n.
        assertEquals(37, pager.getCurrentItem());
        assertTrue(page(activity, 37).getText().toString().contains("Chapter 1\n"));
        assertEquals(textSize(), page(activity, 37).getTextSize(), 0.01f);

        pager.setCurrentItem(36);
        assertTrue(page(activity, 36).getText().toString().contains("Chapter 2\n"));
    }

    @Test
    public void storedFixesReverseTheThaanaAndJoinTheArabic() {
        RuntimeEnvironment.getApplication().getSharedPreferences("mv.salaf.roadhaigeirushaad.app.settings", Context.MODE_PRIVATE)
                .edit().putInt("dhivehi_fix", 1).putInt("arab_fix", 1).commit();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        String text = page(activity, 37).getText().toString();
        assertTrue(text.contains(new StringBuilder(BAABU).reverse() + " 1"));
        assertFalse(text.contains(BAABU));
        // These three chars are ArabFix's output for beh, seen, meem, as TextFixTest shows.
        assertTrue(text.contains("\ufe91\ufeb4\ufee2"));
        assertEquals(2, MainActivity.displayMode);
    }

    // Robolectric draws no frames, so the drawer's slide is stepped here as drawing would.
    private static void runFrames(View view) {
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            view.computeScroll();
        }
    }

    @Test
    public void drawerListsTheMenuAndOpensChaptersOrSettings() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        View drawerView = activity.findViewById(R.id.navigation_drawer);
        ListView list = activity.findViewById(R.id.nav_drawer);
        String[] menu = activity.getResources().getStringArray(R.array.menu_array);
        // The list has 40 entries. Item 5 leads to item 38 − 5 = 33 of the pager and item 39 to
        // the settings.
        assertEquals(40, list.getAdapter().getCount());
        assertEquals(menu[5], list.getAdapter().getItem(5).toString());

        drawer.openDrawer(drawerView);
        runFrames(drawer);
        assertTrue(drawer.isDrawerOpen(drawerView));
        shadowOf(list).performItemClick(5);
        runFrames(drawer);
        assertFalse(drawer.isDrawerOpen(drawerView));
        assertEquals(33, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(page(activity, 33).getText().toString().contains("Chapter 5\n"));

        shadowOf(list).performItemClick(39);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds one pointer per x value, with ids 0 upwards, all at y 100, so passing two xs makes a
     * two-finger event.
     */
    private static void touch(View view, long time, int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 100;
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void pinchZoomsWithinBoundsDoubleTapResetsAndTheZoomIsStored() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TextView text = page(controller.get(), 37);
        View zoomView = (View) text.getParent();
        long time = SystemClock.uptimeMillis();

        touch(zoomView, time, MotionEvent.ACTION_DOWN, 100);
        // The second finger goes down as pointer index 1 in the action's index bits, giving a span
        // of 200.
        touch(zoomView, time, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 300);
        // A slow pinch to twice the span zooms by about a tenth of that, not once per move.
        for (int i = 1; i <= 20; i++)
            touch(zoomView, time + 10 * i, MotionEvent.ACTION_MOVE, 100, 300 + 10 * i);
        // Twenty moves take the span from 200 to 400. A zoom compounded on each move would pass
        // the 1.1 bound.
        assertTrue(text.getTextSize() > 1.02f * textSize() && text.getTextSize() < 1.1f * textSize());
        // Each move doubles the span, from 400 up to 200 << 10, far beyond any scale, so the size
        // must stop at its 1.5 upper bound.
        for (int i = 1; i <= 10; i++)
            touch(zoomView, time + 200 + 10 * i, MotionEvent.ACTION_MOVE, 100, 100 + (200 << i));
        assertEquals(1.5f * textSize(), text.getTextSize(), 0.01f);
        // The second finger lifts, then the first, which ends the pinch.
        touch(zoomView, time + 300, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100 + (200 << 10));
        touch(zoomView, time + 300, MotionEvent.ACTION_UP, 100);

        // The page change listener brings a page built before the zoom up to it.
        ViewPager pager = controller.get().findViewById(R.id.pager);
        pager.setCurrentItem(36);
        // Letting the pager settle is what fires its page change listener.
        runFrames(pager);
        assertEquals(1.5f * textSize(), page(controller.get(), 36).getTextSize(), 0.01f);

        // After the activity is destroyed, the static zoom is cleared, so the 1.5 seen next can
        // only come from the stored value.
        controller.pause().stop().destroy();
        ZoomScrollView.zoomScale = 1f;
        text = page(Robolectric.setupActivity(MainActivity.class), 37);
        assertEquals(1.5f * textSize(), text.getTextSize(), 0.01f);

        zoomView = (View) text.getParent();
        // Two quick taps, with their downs 150 ms apart, make a double tap, which puts the size
        // back to the base.
        touch(zoomView, time + 1000, MotionEvent.ACTION_DOWN, 100);
        touch(zoomView, time + 1050, MotionEvent.ACTION_UP, 100);
        touch(zoomView, time + 1150, MotionEvent.ACTION_DOWN, 100);
        touch(zoomView, time + 1200, MotionEvent.ACTION_UP, 100);
        assertEquals(textSize(), text.getTextSize(), 0.01f);
    }
}
