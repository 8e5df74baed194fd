/*
 * Tests two demo configuration screens under Robolectric. ParamsConfigActivity stores typed SDK
 * parameters and returns them in a result intent. ShareParamsDialog pre-fills its fields from
 * those stored parameters and hands a Bundle to its callback. The stored parameters outlive each
 * screen instance, so the tests check one screen's save by opening another. JUnit makes a new
 * instance per test method, so the confirm list and cancel counter start empty in every test.
 */
package com.lanrato.riversdk.demo.config;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.gm99.mus.R;
import com.lanrato.riversdk.core.share.SocialType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DemoConfigTest {

    /**
     * Looks the id up on an Activity or, failing that, casts the owner to ShareParamsDialog. Any
     * other owner, or an id whose view is not an EditText, throws ClassCastException.
     */
    private static String text(Object owner, int id) {
        View v = owner instanceof Activity ? ((Activity) owner).findViewById(id) : ((ShareParamsDialog) owner).findViewById(id);
        return ((EditText) v).getText().toString();
    }

    /**
     * Uses the same owner lookup as text, but writes the value into the field instead of reading
     * it.
     */
    private static void type(Object owner, int id, String value) {
        View v = owner instanceof Activity ? ((Activity) owner).findViewById(id) : ((ShareParamsDialog) owner).findViewById(id);
        ((EditText) v).setText(value);
    }

    /**
     * Each call builds and resumes a new instance, so its fields show only what was stored before,
     * never text left from an earlier instance.
     */
    private static ParamsConfigActivity open() {
        return Robolectric.buildActivity(ParamsConfigActivity.class).setup().get();
    }

    @Test
    public void paramsConfigSavesKeepsAndResets() {
        ParamsConfigActivity first = open();
        // The test expects nothing to be stored when it starts, so the server field opens empty.
        assertEquals("", text(first, R.id.edt_server_id));
        // The padding is intentional: the result read back below is "1001", so saving is expected
        // to trim the field.
        type(first, R.id.edt_server_id, " 1001 ");
        type(first, R.id.edt_role_id, "r7");
        type(first, R.id.edt_role_name, "Hero");
        type(first, R.id.edt_role_level, "42");
        type(first, R.id.edt_product_id, "gem_60");
        // Save is expected to finish the screen with RESULT_SAVE_SDKPARAMS and put the serialized
        // SDKParams under EXTRA_SDKPARAMS.
        first.findViewById(R.id.btn_save).performClick();

        assertTrue(first.isFinishing());
        assertEquals(ParamsConfigActivity.RESULT_SAVE_SDKPARAMS, shadowOf(first).getResultCode());
        SDKParams sent = (SDKParams) shadowOf(first).getResultIntent().getSerializableExtra(ParamsConfigActivity.EXTRA_SDKPARAMS);
        assertEquals("1001", sent.getServerId());
        assertEquals("42", sent.getRoleLevel());

        // A fresh instance must show every saved field, which proves the values were stored and
        // not only returned in the intent.
        ParamsConfigActivity second = open();
        assertEquals("1001", text(second, R.id.edt_server_id));
        assertEquals("r7", text(second, R.id.edt_role_id));
        assertEquals("Hero", text(second, R.id.edt_role_name));
        assertEquals("42", text(second, R.id.edt_role_level));
        assertEquals("gem_60", text(second, R.id.edt_product_id));

        // Reset finishes without a result intent and clears storage, so getSDKParams returns null
        // and the next open shows an empty server field.
        second.findViewById(R.id.btn_reset_params).performClick();
        assertTrue(second.isFinishing());
        assertEquals(ParamsConfigActivity.RESULT_RESET_SDKPARAMS, shadowOf(second).getResultCode());
        assertNull(shadowOf(second).getResultIntent());
        assertNull(SDKParams.getSDKParams(second));
        assertEquals("", text(open(), R.id.edt_server_id));
    }

    @Test
    public void paramsConfigBackCancelsAndStoresNothing() {
        ParamsConfigActivity activity = open();
        type(activity, R.id.edt_server_id, "1001");
        // Back must cancel even though a field was typed, and it must leave storage empty.
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(SDKParams.getSDKParams(activity));
    }

    /**
     * Each onConfirm Bundle is kept in order, so confirmed.get(n) is the commit of the n-th dialog
     * opened in a test.
     */
    private final List<Bundle> confirmed = new ArrayList<>();
    private int cancelled;

    /**
     * The dialog is shown before it is returned, so its views can be found and isShowing starts
     * out true.
     */
    private ShareParamsDialog dialog(Activity activity) {
        ShareParamsDialog d = new ShareParamsDialog(activity, new ShareParamsDialog.ParmasCallback() {
            @Override
            public void onConfirm(Bundle params) {
                confirmed.add(params);
            }

            @Override
            public void onCancel() {
                cancelled++;
            }
        });
        d.show();
        return d;
    }

    @Test
    public void shareDialogPrefillsAndCommitsEachType() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Saved with the apply flag set; the dialogs opened below are expected to pre-fill from
        // these values.
        SDKParams saved = new SDKParams();
        saved.setApplyParams(true);
        saved.setServerId("s1");
        saved.setRoleName("Hero");
        saved.setPicPath("/sdcard/a.png");
        saved.setAcheicementId("ach9");
        SDKParams.saveSDKParams(activity, saved);

        // With no radio button changed, the commit is expected to report LINK_TYPE with Facebook
        // as the social type.
        ShareParamsDialog link = dialog(activity);
        assertEquals("s1", text(link, R.id.edit_serverid));
        assertEquals("Hero", text(link, R.id.edit_rolename));
        assertEquals("/sdcard/a.png", text(link, R.id.edit_image_path));
        assertEquals("ach9", text(link, R.id.edit_awardid));
        type(link, R.id.edit_title, "Play");
        type(link, R.id.edit_link, "http://example.com");
        // Commit is expected to dismiss the dialog and pass the Bundle to onConfirm.
        link.findViewById(R.id.btn_commit).performClick();
        assertFalse(link.isShowing());
        Bundle b = confirmed.get(0);
        assertEquals(ShareParamsDialog.LINK_TYPE, b.getInt(ShareParamsDialog.SHARE_TYPE));
        assertEquals(SocialType.FACEBOOK_TYPE, b.getSerializable(ShareParamsDialog.SOCIAL_TYPE));
        assertEquals("Play", b.getString(ShareParamsDialog.TITLE));
        assertEquals("http://example.com", b.getString(ShareParamsDialog.LINK));

        ShareParamsDialog image = dialog(activity);
        ((RadioButton) image.findViewById(R.id.rb_share_image)).setChecked(true);
        // Choosing the image type hides the link section and shows the image section.
        assertEquals(View.GONE, image.findViewById(R.id.ll_share_link).getVisibility());
        assertEquals(View.VISIBLE, image.findViewById(R.id.ll_share_image).getVisibility());
        type(image, R.id.edit_image_path, "/sdcard/b.png");
        image.findViewById(R.id.btn_commit).performClick();
        b = confirmed.get(1);
        assertEquals(ShareParamsDialog.IMAGE_TYPE, b.getInt(ShareParamsDialog.SHARE_TYPE));
        assertEquals("/sdcard/b.png", b.getString(ShareParamsDialog.IMAGE_PATH));
        // The image commit also writes its path back to storage, which the next dialog relies on.
        assertEquals("/sdcard/b.png", SDKParams.getSDKParams(activity).getPicPath());

        ShareParamsDialog award = dialog(activity);
        ((RadioButton) award.findViewById(R.id.rb_share_image_with_award)).setChecked(true);
        assertEquals(View.VISIBLE, award.findViewById(R.id.ll_share_image).getVisibility());
        // The award type shows both the image and the award sections.
        assertEquals(View.VISIBLE, award.findViewById(R.id.ll_share_image_with_award).getVisibility());
        type(award, R.id.edit_serverid, "s2");
        type(award, R.id.edit_roleid, "r2");
        type(award, R.id.edit_awardid, "ach10");
        award.findViewById(R.id.btn_commit).performClick();
        b = confirmed.get(2);
        assertEquals(ShareParamsDialog.AWARD_TYPE, b.getInt(ShareParamsDialog.SHARE_TYPE));
        // The award dialog never typed an image path, so "/sdcard/b.png" comes from the storage
        // the image share updated. In the same way, "Hero" comes from the first save.
        assertEquals("/sdcard/b.png", b.getString(ShareParamsDialog.IMAGE_PATH));
        assertEquals("s2", b.getString(ShareParamsDialog.SERVER_ID));
        assertEquals("r2", b.getString(ShareParamsDialog.ROLE_ID));
        assertEquals("Hero", b.getString(ShareParamsDialog.ROLE_NAME));
        assertEquals("ach10", b.getString(ShareParamsDialog.AWARD_ID));
        // There is one confirm per dialog, and no more.
        assertEquals(3, confirmed.size());
        // The award share's server and role reach the config screen.
        assertEquals("s2", text(open(), R.id.edt_server_id));
        assertEquals(0, cancelled);
    }

    @Test
    public void shareDialogCancelSendsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareParamsDialog d = dialog(activity);
        // Nothing is stored in this test, so the image path field opens empty.
        assertEquals("", text(d, R.id.edit_image_path));
        d.findViewById(R.id.btn_cancel).performClick();
        assertFalse(d.isShowing());
        assertEquals(1, cancelled);
        assertTrue(confirmed.isEmpty());
        // Cancel must not write the dialog's fields to storage.
        assertNull(SDKParams.getSDKParams(activity));
    }
}
