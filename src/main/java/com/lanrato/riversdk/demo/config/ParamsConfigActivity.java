/*
 * Shows an edit screen for stored SDK parameters and returns the user's choice to the calling
 * activity. It loads an SDKParams, or creates a new one if none is returned, and fills five edit
 * fields from it: server id, role id, role name, role level and product id. Back just finishes.
 * Save copies the trimmed fields into the params, saves them and returns them with
 * RESULT_SAVE_SDKPARAMS. Reset calls SDKParams.resetParams and returns RESULT_RESET_SDKPARAMS.
 */
package com.lanrato.riversdk.demo.config;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrato.riversdk.common.utils.ResourceUtils;

public class ParamsConfigActivity extends Activity implements View.OnClickListener {

    public static final String EXTRA_PLATFORM = "EXTRA_PLATFORM";
    public static final String EXTRA_SDKPARAMS = "EXTRA_SDKPARAMS";

    public static final int REQUEST_CODE = 80;
    /**
     * These result codes go to setResult so the caller's onActivityResult can tell a save (which
     * carries data) from a reset (which carries none).
     */
    public static final int RESULT_SAVE_SDKPARAMS = 90;
    public static final int RESULT_RESET_SDKPARAMS = 100;
    public static final String TAG = "ParamsConfigActivity";

    EditText mEdtServerId;
    EditText mEdtRoleId;
    EditText mEdtRoleName;
    EditText mEdtRoleLevel;
    EditText mEdtProductId;
    ImageView mBtnBack;
    TextView mBtnSave;
    TextView mBtnResetParams;
    LinearLayout mLlContent;
    SDKParams mSDKParams;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by name at runtime through ResourceUtils, so renaming
        // an id or layout in XML means changing the matching string here.
        setContentView(ResourceUtils.getLayoutId(this, "params_config_activity"));
        initView();
    }

    private void initView() {
        mEdtServerId = (EditText) findViewById(ResourceUtils.getResourceId(this, "edt_server_id"));
        mEdtRoleId = (EditText) findViewById(ResourceUtils.getResourceId(this, "edt_role_id"));
        mEdtRoleName = (EditText) findViewById(ResourceUtils.getResourceId(this, "edt_role_name"));
        mEdtRoleLevel = (EditText) findViewById(ResourceUtils.getResourceId(this, "edt_role_level"));
        mEdtProductId = (EditText) findViewById(ResourceUtils.getResourceId(this, "edt_product_id"));

        mBtnBack = (ImageView) findViewById(ResourceUtils.getResourceId(this, "btn_back"));
        mBtnSave = (TextView) findViewById(ResourceUtils.getResourceId(this, "btn_save"));
        mBtnResetParams = (TextView) findViewById(ResourceUtils.getResourceId(this, "btn_reset_params"));
        mLlContent = (LinearLayout) findViewById(ResourceUtils.getResourceId(this, "ll_content"));

        // getSDKParams may return null, and the fallback object keeps the setText calls below and
        // the save branch from working on a null reference.
        mSDKParams = SDKParams.getSDKParams(this);
        if (mSDKParams == null) {
            mSDKParams = new SDKParams();
        }

        mEdtServerId.setText(mSDKParams.getServerId());
        mEdtRoleId.setText(mSDKParams.getRoleId());
        mEdtRoleName.setText(mSDKParams.getRoleName());
        mEdtRoleLevel.setText(mSDKParams.getRoleLevel());
        mEdtProductId.setText(mSDKParams.getProductId());

        mBtnBack.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
        mBtnResetParams.setOnClickListener(this);

    }

    @Override

    public void onClick(View view) {
        // Only the three registered views are matched; a click from any other view does nothing.
        if (view.equals(mBtnBack)) {
            finish();
        } else if (view.equals(mBtnSave)) {
            // Every field is copied before saveSDKParams so the saved object and the returned
            // extra hold the same trimmed values, e.g. " s1 " typed in the server field is stored
            // as "s1".
            mSDKParams.setApplyParams(true);
            mSDKParams.setServerId(mEdtServerId.getText().toString().trim());
            mSDKParams.setRoleId(mEdtRoleId.getText().toString().trim());
            mSDKParams.setRoleName(mEdtRoleName.getText().toString().trim());
            mSDKParams.setRoleLevel(mEdtRoleLevel.getText().toString().trim());
            mSDKParams.setProductId(mEdtProductId.getText().toString().trim());
            SDKParams.saveSDKParams(this, mSDKParams);

            Intent intent = new Intent();
            intent.putExtra(EXTRA_SDKPARAMS, mSDKParams);
            setResult(RESULT_SAVE_SDKPARAMS, intent);
            finish();
        } else if (view.equals(mBtnResetParams)) {
            // The reset result has no Intent, so the caller receives null data and must not look
            // for EXTRA_SDKPARAMS in it.
            SDKParams.resetParams(this);
            setResult(RESULT_RESET_SDKPARAMS);
            finish();
        }
    }

}
