/*
 * Shows each of the SDK's core dialogs in a Robolectric activity and checks its content, how it
 * closes and when. Timed closings are driven by advancing the main looper's clock with
 * ShadowLooper instead of sleeping. The progress theme colour is static, so it is reset after
 * every test.
 */
package com.lanrato.riversdk.core.view;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import com.gm99.mus.R;
import com.gm99.mus.TestSupport;
import com.lanrato.riversdk.core.score.view.GameFeedbackSucDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CoreScreensTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void resetThemeColor() {
        SDKProgressDialog.setThemeColor(0);
    }

    @Test
    public void msgTipDialogShowsItsMessageAndConfirmClosesIt() {
        MsgTipDialog dialog = new MsgTipDialog(activity);
        dialog.setMsg("Network error");
        dialog.showDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Network error", ((TextView) dialog.findViewById(R.id.tv_sdk_dialog_msg_content)).getText().toString());

        // The confirm button's click handler dismisses the dialog.
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sdkProgressDialogCannotBeCancelledAndTakesTheThemeColor() {
        SDKProgressDialog.setThemeColor(Color.RED);
        SDKProgressDialog dialog = new SDKProgressDialog(activity);
        dialog.showDialog();
        assertTrue(dialog.isShowing());
        // The colour set before the dialog was built reaches its circular bar's color field.
        ProgressBarCircularIndeterminate bar = (ProgressBarCircularIndeterminate) dialog.findViewById(R.id.progressBarCircularIndetermininate);
        assertEquals(Color.RED, bar.color);

        // Back does not cancel the dialog, so it stays showing until hideDialog closes it.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.hideDialog();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sdkExactProgressDialogShowsProgressInItsColor() {
        SDKExactProgressDialog dialog = new SDKExactProgressDialog(activity);
        dialog.showDialog();
        SDKProgressBar bar = (SDKProgressBar) dialog.findViewById(R.id.r1_sdk_progress_bar);
        // A fresh dialog starts at 0 progress.
        assertEquals(0, bar.getProgress());

        dialog.updateProgress(42);
        // The colour is given as a hex string. "#00FF00" parses to Color.GREEN and becomes the
        // bar's progress tint.
        dialog.setProgressColor("#00FF00");
        assertEquals(42, bar.getProgress());
        assertEquals(Color.GREEN, bar.getProgressTintList().getDefaultColor());

        // Back leaves this dialog open too, so only hideDialog closes it.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.hideDialog();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void snackBarHidesItselfAfterItsTimeAndCallsItsListener() throws Exception {
        SnackBar bar = new SnackBar(activity, "Saved");
        // The bar hides itself 200 ms after it is shown.
        bar.setDismissTimer(200);
        final boolean[] hidden = {false};
        bar.setOnhideListener(() -> hidden[0] = true);
        bar.show();
        assertTrue(bar.isShowing());
        assertEquals("Saved", ((TextView) bar.findViewById(R.id.tv_content)).getText().toString());

        // Each poll advances the clock by 100 ms, so the 200 ms timer runs out after about two
        // polls and the hide listener sets the flag.
        TestSupport.waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return hidden[0];
        });
        assertFalse(bar.isShowing());
    }

    @Test
    public void gameFeedbackSucDialogClosesAfterTwoSeconds() {
        GameFeedbackSucDialog dialog = new GameFeedbackSucDialog(activity);
        dialog.showDialog();
        assertTrue(dialog.isShowing());

        // 1999 ms is one short of two seconds, so the dialog still shows. The next millisecond
        // closes it.
        ShadowLooper.idleMainLooper(1999, TimeUnit.MILLISECONDS);
        assertTrue(dialog.isShowing());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertFalse(dialog.isShowing());
    }
}
