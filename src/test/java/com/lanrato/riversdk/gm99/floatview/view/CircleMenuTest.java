/*
 * Builds a CircleMenu of named items with radius 150, lays it out for one side, and releases
 * touches at chosen angles to see which item name the click listener reports. Position 1 opens
 * rightward and position 2 opens leftward with mirrored sectors. Sectors beyond the items, or
 * releases behind the center, report nothing.
 */
package com.lanrato.riversdk.gm99.floatview.view;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanrato.riversdk.core.floatview.model.MenuFunctionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CircleMenuTest {
    /**
     * A radius of 150 gives a measured width of 200, four thirds of it, which pick's center
     * offsets assume.
     */
    private static final int RADIUS = 150;
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> clicks = new ArrayList<>();

    /**
     * Lays out, applies the side, then lays out again, so the sectors are placed for the chosen
     * position before any touch.
     */
    private CircleMenu menu(int count, int position) {
        List<MenuFunctionInfo> items = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            MenuFunctionInfo info = new MenuFunctionInfo();
            info.setFUNCTION_NAME("item" + i);
            items.add(info);
        }
        CircleMenu menu = new CircleMenu(activity, RADIUS);
        menu.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        menu.addMenuItem(items);
        // Each click records the item name; pick reads only the first.
        menu.setOnMenuItemClickListener((name, info) -> clicks.add(name));
        menu.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        menu.layout(0, 0, menu.getMeasuredWidth(), menu.getMeasuredHeight());
        menu.updatePosition(position);
        menu.layout(0, 0, menu.getMeasuredWidth(), menu.getMeasuredHeight());
        return menu;
    }

    /** What a release at the angle (degrees clockwise from +x), 100 px from the center, picks. */
    private String pick(CircleMenu menu, int position, double degrees) {
        // 200 px wide (four thirds of the radius): the center is a sixth of it from the side it
        // opens from, half the height down.
        float cx = position == 1 ? 33 : 200 - 33;
        float cy = menu.getMeasuredHeight() / 2f;
        // For example, position 1 at -90 degrees gives x = 33 and y = cy - 100, straight up.
        float x = cx + (float) (100 * Math.cos(Math.toRadians(degrees)));
        float y = cy + (float) (100 * Math.sin(Math.toRadians(degrees)));
        // Clearing first means a release that picks nothing returns null instead of an earlier
        // name.
        clicks.clear();
        menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The down and the up are 10 ms apart at the same point, which makes a tap.
        menu.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        return clicks.isEmpty() ? null : clicks.get(0);
    }

    @Test
    public void opensRightwardItemsFromStraightUpClockwise() {
        // 3 items, 60 degrees each from 270: item1 [270, 330), item2 [330, 390), item3 [390, 450).
        CircleMenu menu = menu(3, 1);
        assertEquals(200, menu.getMeasuredWidth());
        assertEquals("item1", pick(menu, 1, -90));
        assertEquals("item1", pick(menu, 1, -45));
        // -45 is 315, inside item1. -30 is 330, the start of item2. 20 is 380, still item2. 60 is
        // 420, item3. 100 is 460, past 450, so it lands on a filler.
        assertEquals("item2", pick(menu, 1, -30));
        assertEquals("item2", pick(menu, 1, 20));
        assertEquals("item3", pick(menu, 1, 60));
        assertNull("a filler sector", pick(menu, 1, 100));
        assertNull("behind the center", pick(menu, 1, 180));

        // 5 items take 45 degrees each, shifted back half a sector: item1 [247.5, 292.5).
        CircleMenu five = menu(5, 1);
        assertEquals("item1", pick(five, 1, -90));
        // -60 is 300, inside item2's [292.5, 337.5). 80 is 440, inside item5's [427.5, 472.5).
        assertEquals("item2", pick(five, 1, -60));
        assertEquals("item5", pick(five, 1, 80));

        // Given other items, the ring holds only those.
        MenuFunctionInfo news = new MenuFunctionInfo();
        news.setFUNCTION_NAME("news");
        // The new list replaces the old items, so the menu needs updatePosition and a fresh layout
        // before picking.
        five.addMenuItem(Collections.singletonList(news));
        five.updatePosition(1);
        five.layout(0, 0, five.getMeasuredWidth(), five.getMeasuredHeight());
        assertEquals("news", pick(five, 1, -45));
        // Only one item remains, so at 20 degrees (380) the old item2 angle is now a filler.
        assertNull("a filler sector", pick(five, 1, 20));
    }

    @Test
    public void opensLeftwardItemsMirrored() {
        // On the left the sectors run backwards: item1 [210, 270), item2 [150, 210), item3 [90, 150).
        CircleMenu menu = menu(3, 2);
        // 240 lies in [210, 270), 180 in [150, 210), and 120 in [90, 150); 275 lies just past
        // item1 on the leading side.
        assertEquals("item1", pick(menu, 2, 240));
        assertEquals("item2", pick(menu, 2, 180));
        assertEquals("item3", pick(menu, 2, 120));
        assertNull("straight up is the leading filler", pick(menu, 2, 275));
        assertNull("in front of the center", pick(menu, 2, 0));
    }
}
