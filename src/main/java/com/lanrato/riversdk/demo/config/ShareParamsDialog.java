/*
 * Collects share parameters in a dialog and hands them to a ParmasCallback as a Bundle. The user
 * picks one of three share kinds (link, image, or image with award) and a SocialType from a
 * spinner. The radio group switches which input sections are visible. On commit, the checked
 * button selects a builder method that trims the fields, saves them to the SDKParams for the two
 * image kinds, and calls onConfirm. The SDKParams is loaded once in the constructor and prefills
 * the image and award fields. Cancel calls onCancel, and both buttons dismiss the dialog.
 */
package com.lanrato.riversdk.demo.config;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.appcompat.R;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.share.SocialType;

public class ShareParamsDialog extends Dialog implements View.OnClickListener{

    /** 分享自定义参数类型 */
    private RadioGroup mRgShareType;
    private RadioButton mRbShareLink;
    private RadioButton mRbShareImage;
    private RadioButton mRbShareImageWithAward;
    /** 分享类型 */
    private Spinner mSpinnerSocialtype;
    /** 分享自定义参数 */
    private EditText mEditTitle;
    private EditText mEditLink;
    private LinearLayout mLlShareLink;
    private EditText mEditImagePath;
    private LinearLayout mLlShareImage;
    private EditText mEditServerid;
    private EditText mEditRoleid;
    private EditText mEditRolename;
    private EditText mEditAwardid;
    private LinearLayout mLlShareImageWithAward;
    /** 确定/取消 */
    private Button mBtnCommit;
    private Button mBtnCancel;
    /** 变量 */
    private Activity activity;
    private ParmasCallback callback;
    private SDKParams mSDKParams;
    /** 分享的类型 */
    public static final int LINK_TYPE = 0;
    public static final int IMAGE_TYPE = 1;
    public static final int AWARD_TYPE = 2;
    /** Param's Key */
    public static final String TITLE = "URL";
    public static final String LINK = "LINK";
    public static final String SOCIAL_TYPE = "SOCIAL_TYPE";
    public static final String SHARE_TYPE = "SHARE_TYPE";
    public static final String IMAGE_PATH = "IMAGE_PATH";
    public static final String SERVER_ID = "SERVER_ID";
    public static final String ROLE_ID = "ROLE_ID";
    public static final String ROLE_NAME = "ROLE_NAME";
    public static final String AWARD_ID = "AWARD_ID";


    public ShareParamsDialog(Activity activity,ParmasCallback callback) {
        super(activity, R.style.Theme_AppCompat_Light_Dialog_Alert);
        this.activity = activity;
        this.callback = callback;
        // The params must be loaded before initView, because initView prefills edit fields from
        // mSDKParams; a null result is replaced by a new object so those calls have a target.
        mSDKParams = SDKParams.getSDKParams(activity);
        if (mSDKParams == null) {
            mSDKParams = new SDKParams();
        }
        initView();
    }

    private void initView() {
        // The layout is inflated with no parent and then installed with setContentView, so all
        // views are found on layoutView rather than through the dialog.
        View layoutView = LayoutInflater.from(getContext()).inflate(ResourceUtils.getLayoutId(getContext(), "layout_share_params"), null);
        mRgShareType = (RadioGroup) layoutView.findViewById(ResourceUtils.getResourceId(getContext(),"rg_share_type"));
        mRbShareLink = (RadioButton) layoutView.findViewById(ResourceUtils.getResourceId(getContext(),"rb_share_link"));
        mRbShareImage = (RadioButton) layoutView.findViewById(ResourceUtils.getResourceId(getContext(),"rb_share_image"));
        mRbShareImageWithAward = (RadioButton) layoutView.findViewById(ResourceUtils.getResourceId(getContext(),"rb_share_image_with_award"));
        mSpinnerSocialtype = (Spinner) layoutView.findViewById(ResourceUtils.getResourceId(getContext(),"spinner_socialtype"));
        mEditTitle = (EditText) layoutView.findViewById(ResourceUtils.getResourceId(getContext(),"edit_title"));
        mEditLink = (EditText) layoutView.findViewById(ResourceUtils.getResourceId(getContext(),"edit_link"));
        mLlShareLink = (LinearLayout) layoutView.findViewById(ResourceUtils.getResourceId(getContext(),"ll_share_link"));
        mEditImagePath = (EditText) layoutView.findViewById(ResourceUtils.getResourceId(getContext(),"edit_image_path"));
        mLlShareImage = (LinearLayout) layoutView.findViewById(ResourceUtils.getResourceId(getContext(),"ll_share_image"));
        mEditServerid = (EditText) layoutView.findViewById(ResourceUtils.getResourceId(getContext(),"edit_serverid"));
        mEditRoleid = (EditText) layoutView.findViewById(ResourceUtils.getResourceId(getContext(),"edit_roleid"));
        mEditRolename = (EditText) layoutView.findViewById(ResourceUtils.getResourceId(getContext(),"edit_rolename"));
        mEditAwardid = (EditText) layoutView.findViewById(ResourceUtils.getResourceId(getContext(),"edit_awardid"));
        mLlShareImageWithAward = (LinearLayout) layoutView.findViewById(ResourceUtils.getResourceId(getContext(),"ll_share_image_with_award"));
        mBtnCommit = (Button) layoutView.findViewById(ResourceUtils.getResourceId(getContext(),"btn_commit"));
        mBtnCancel = (Button) layoutView.findViewById(ResourceUtils.getResourceId(getContext(),"btn_cancel"));

        mBtnCommit.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        // The spinner starts on its first item; its entries must be exact SocialType constant
        // names, because commit passes the selected text to SocialType.valueOf.
        mSpinnerSocialtype.setSelection(0);
        setContentView(layoutView);

        // This listener only fires when the checked button changes, so the sections' visibility
        // before the first change comes from the layout itself.
        mRgShareType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == mRbShareLink.getId()) {
                    showEditParamsLayout(LINK_TYPE);
                } else if (checkedId == mRbShareImage.getId()) {
                    showEditParamsLayout(IMAGE_TYPE);
                } else if (checkedId == mRbShareImageWithAward.getId()) {
                    showEditParamsLayout(AWARD_TYPE);
                }
            }
        });


        // Only the image and award fields are prefilled from the stored params; the title and link
        // fields keep whatever the layout gives them.
        mEditImagePath.setText(mSDKParams.getPicPath());
        mEditServerid.setText(mSDKParams.getServerId());
        mEditRoleid.setText(mSDKParams.getRoleId());
        mEditRolename.setText(mSDKParams.getRoleName());
        mEditAwardid.setText(mSDKParams.getAcheicementId());
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mBtnCommit)) {

            // getCheckedRadioButtonId returns -1 when nothing is checked; then no branch runs,
            // neither callback method is called, and the dialog is still dismissed.
            int checkedId = mRgShareType.getCheckedRadioButtonId();
            String socialTypeName = mSpinnerSocialtype.getSelectedItem().toString();
            // valueOf throws IllegalArgumentException if the spinner text does not match a
            // constant name exactly, and this happens before any callback or dismiss.
            SocialType socialType = SocialType.valueOf(socialTypeName);

            if (checkedId == mRbShareLink.getId()) {
               shareLink(socialType);
            } else if (checkedId == mRbShareImage.getId()) {
                shareImage(socialType);
            } else if (checkedId == mRbShareImageWithAward.getId()) {
                shareImageWithAward(socialType);
            }
            // dismiss runs after the share method, so onConfirm is called while the dialog is
            // still showing.
            dismiss();

        } else if (v.equals(mBtnCancel)) {
            callback.onCancel();
            dismiss();
        }
    }

    /**
     * Image fields are shared by both image kinds; for example, type 2 (AWARD_TYPE) hides the link
     * section and shows both the image and award sections, while type 0 shows only the link
     * section.
     */
    private void showEditParamsLayout(int type) {
        mLlShareLink.setVisibility(type == LINK_TYPE ? View.VISIBLE : View.GONE);
        mLlShareImage.setVisibility(type == IMAGE_TYPE || type == AWARD_TYPE ? View.VISIBLE : View.GONE);
        mLlShareImageWithAward.setVisibility(type == AWARD_TYPE ? View.VISIBLE : View.GONE);
    }

    /**
     * 分享链接
     * @param socialType 分享类型
     */
    private void shareLink(SocialType socialType) {
        String title = mEditTitle.getText().toString().trim();
        String link = mEditLink.getText().toString().trim();

        // Link shares only fill the Bundle and, unlike the image kinds, leave mSDKParams
        // unchanged.
        Bundle params = new Bundle();
        params.putString(TITLE, title);
        params.putString(LINK, link);
        params.putSerializable(SOCIAL_TYPE, socialType);
        params.putInt(SHARE_TYPE, LINK_TYPE);
        callback.onConfirm(params);
    }

    /**
     * 分享图片
     * @param socialType 分享类型
     */
    private void shareImage(SocialType socialType) {
        String imagePath = mEditImagePath.getText().toString().trim();

        // The path is written into mSDKParams and passed to saveSDKParams; the constructor
        // prefills this same field from getSDKParams(activity).
        mSDKParams.setApplyParams(true);
        mSDKParams.setPicPath(imagePath);
        SDKParams.saveSDKParams(activity, mSDKParams);

        Bundle params = new Bundle();
        params.putSerializable(SOCIAL_TYPE, socialType);
        params.putString(IMAGE_PATH, imagePath);
        params.putInt(SHARE_TYPE, IMAGE_TYPE);
        callback.onConfirm(params);
    }

    /**
     * 分享奖励图片
     * @param socialType 分享类型
     */
    private void shareImageWithAward(SocialType socialType) {
        String imagePath = mEditImagePath.getText().toString().trim();
        String serverid = mEditServerid.getText().toString().trim();
        String roleid = mEditRoleid.getText().toString().trim();
        String rolename = mEditRolename.getText().toString().trim();
        String awardid = mEditAwardid.getText().toString().trim();

        // Only these five fields and the apply flag are set; any other values on the loaded
        // object, such as role level, stay as they were loaded when it is saved.
        mSDKParams.setApplyParams(true);
        mSDKParams.setServerId(serverid);
        mSDKParams.setRoleId(roleid);
        mSDKParams.setRoleName(rolename);
        mSDKParams.setAcheicementId(awardid);
        mSDKParams.setPicPath(imagePath);
        SDKParams.saveSDKParams(activity, mSDKParams);

        Bundle params = new Bundle();
        params.putSerializable(SOCIAL_TYPE, socialType);
        params.putString(IMAGE_PATH, imagePath);
        params.putString(SERVER_ID, serverid);
        params.putString(ROLE_ID, roleid);
        params.putString(ROLE_NAME, rolename);
        params.putString(AWARD_ID, awardid);
        params.putInt(SHARE_TYPE, AWARD_TYPE);
        callback.onConfirm(params);
    }

    /**
     * onConfirm is called once for each commit that has a share kind checked, and onCancel only
     * from the cancel button; closing the dialog any other way calls neither.
     */
    public interface ParmasCallback {
        void onConfirm(Bundle params);
        void onCancel();
    }

}
