/*
 * Builds the floating logo and its menu in a Robolectric activity and checks them through their
 * child views. FloatLogo holds a FrameLayout root with the picture at index 0 and the red point at
 * index 1. setState swaps the picture, refresh docks the root to a side and moves the red point to
 * the opposite top corner, and hide and show toggle visibility. MenuView items are found by tag,
 * and clicking one hides its red point and passes the item to the listener.
 */
package com.lanrato.riversdk.core.floatview.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.gm99.mus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FloatViewPartsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Returns the resource id the drawable was created from, so pictures are compared by resource
     * id rather than by pixels.
     */
    private static int shown(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void floatLogoSwapsItsPictureByStateAndMirrorsBySide() {
        // Pictures are given by resource name and resolved by the builder. The red-point margin of
        // 2 later shows up as the red point's margin start.
        FloatLogo logo = new FloatLogo.Builder()
                .setLogoResName("a1_sdk_floatview_logo")
                .setHideLeftLogoResName("a1_sdk_floatview_logo_left")
                .setHideRightLogoResName("a1_sdk_floatview_logo_right")
                .setRedPointPicResName("a1_sdk_floatview_red_point")
                .setRedPointMargin(2)
                .build(activity);
        // The children are read by position, so changing the layout order inside FloatLogo breaks
        // these casts.
        FrameLayout root = (FrameLayout) logo.getChildAt(0);
        ImageView picture = (ImageView) root.getChildAt(0);
        ImageView redPoint = (ImageView) root.getChildAt(1);
        assertEquals(R.drawable.a1_sdk_floatview_logo, shown(picture));
        assertEquals(R.drawable.a1_sdk_floatview_red_point, shown(redPoint));

        // STATE_SECOND shows the left hidden picture and STATE_THIRD the right one. STATE_DEFAULT
        // restores the full logo.
        logo.setState(FloatLogo.LogoState.STATE_SECOND);
        assertEquals(R.drawable.a1_sdk_floatview_logo_left, shown(picture));
        logo.setState(FloatLogo.LogoState.STATE_THIRD);
        assertEquals(R.drawable.a1_sdk_floatview_logo_right, shown(picture));
        logo.setState(FloatLogo.LogoState.STATE_DEFAULT);
        assertEquals(R.drawable.a1_sdk_floatview_logo, shown(picture));

        // Docked at END, the red point sits at TOP|START with a margin start of 2. Docked at
        // START, it flips to TOP|END.
        logo.refresh(FloatLogo.END);
        assertEquals(Gravity.END, ((FrameLayout.LayoutParams) root.getLayoutParams()).gravity);
        FrameLayout.LayoutParams red = (FrameLayout.LayoutParams) redPoint.getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.START, red.gravity);
        assertEquals(2, red.getMarginStart());
        logo.refresh(FloatLogo.START);
        assertEquals(Gravity.START, ((FrameLayout.LayoutParams) root.getLayoutParams()).gravity);
        assertEquals(Gravity.TOP | Gravity.END, ((FrameLayout.LayoutParams) redPoint.getLayoutParams()).gravity);

        logo.setRedPointState(false);
        assertEquals(View.GONE, redPoint.getVisibility());
        // hide is checked on the logo view itself, while show is checked on its root FrameLayout.
        logo.hide();
        assertEquals(View.GONE, logo.getVisibility());
        logo.show();
        assertEquals(View.VISIBLE, root.getVisibility());
    }

    @Test
    public void menuViewAddsAnItemAndClearsItsRedPointOnClick() {
        List<View> clicked = new ArrayList<>();
        // The listener is a method reference that stores each clicked view.
        MenuView menu = new MenuView(activity, clicked::add);
        // A null icon is accepted. The title becomes the item's tag, and true makes its red point
        // visible.
        menu.addMenuChild(null, "FAQ", true);
        assertEquals(1, menu.getMenuItemCount());
        ViewGroup item = menu.findViewWithTag("FAQ");
        View redPoint = item.findViewById(R.id.iv_red_point);
        assertEquals(View.VISIBLE, redPoint.getVisibility());

        item.performClick();
        // The red point becomes INVISIBLE rather than GONE, so the item keeps its layout size.
        assertEquals(View.INVISIBLE, redPoint.getVisibility());
        assertEquals(item, clicked.get(0));
    }
}
