package com.lanrato.riversdk.gm99.floatview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.DisPlayUtil;
import com.lanrato.riversdk.core.RiverSDKApi;
import com.lanrato.riversdk.core.floatview.model.FunctionInfo;
import com.lanrato.riversdk.core.floatview.model.MenuFunctionInfo;
import com.lanrato.riversdk.core.floatview.view.FloatLogo;
import com.lanrato.riversdk.core.login.LoginSession;
import com.lanrato.riversdk.core.login.model.UserInfo;
import com.lanrato.riversdk.floatmenu.MenuItemClickListener;
import com.lanrato.riversdk.floatmenu.MenuStateListener;
import com.lanrato.riversdk.gm99.floatview.view.CircleMenu;
import com.lanrato.riversdk.gm99.floatview.view.HiddenBar;
import com.lanrato.riversdk.gm99.floatview.view.TipsDialog;
import com.lanrato.riversdk.http.HttpManager;
import com.lanrato.riversdk.listener.TipsListener;
import com.lanrato.riversdk.webview.WebViewActivity;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The float view over the game's activity: after a login it asks the server for the menu config
 * (a FunctionInfo) and shows the FloatLogo at the screen's edge. A tap opens the CircleMenu with
 * the config's items and hides the logo until the menu closes; an item opens its FORWARD_LINK in
 * the SDK's web view, and the switch-account item logs out and shows the login view. Dragging the
 * logo shows the HiddenBar; dropped there, TipsDialog asks whether to hide the logo until the next
 * login, else the logo docks at the nearer side and tucks into the edge after a while. A logout
 * removes it all.
 */
public class FloatViewManager implements MenuItemClickListener, MenuStateListener, TipsListener, LoginSession.Listener {
    private static final String TAG = "FloatViewManager";
    /** The server's path of the menu config. */
    public static final String MENU_PATH = "float/menu";
    /** The FUNCTION_TYPE of the switch-account item; the other items open their FORWARD_LINK. */
    public static final String SWITCH_ACCOUNT = "switch_account";
    private static final int LOGO_SIZE = 50;
    private static final int MENU_RADIUS = 110;
    private static final long TUCK_DELAY = 3000;

    private static FloatViewManager instance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private WeakReference<Activity> mActivity = new WeakReference<>(null);
    private FunctionInfo mFunctionInfo;
    private FloatLogo mLogo;
    private CircleMenu mMenu;
    private HiddenBar mHiddenBar;
    private TipsDialog mTipsDialog;
    private int mSide = FloatLogo.START;
    /** Counts logins and logouts, so a config that answers after a later one is dropped. */
    private int mSession;

    private final Runnable mTuck = new Runnable() {
        @Override
        public void run() {
            if (mLogo != null) {
                mLogo.setState(mSide == FloatLogo.START ? FloatLogo.LogoState.STATE_SECOND : FloatLogo.LogoState.STATE_THIRD);
            }
        }
    };

    private FloatViewManager() {
        LoginSession.addListener(this);
    }

    public static synchronized FloatViewManager getInstance() {
        if (instance == null) {
            instance = new FloatViewManager();
        }
        return instance;
    }

    /** The game's activity, which the float view shows over. */
    public void attach(Activity activity) {
        if (activity != mActivity.get()) {
            removeViews();
            mActivity = new WeakReference<>(activity);
            if (mFunctionInfo != null) {
                showLogo();
            }
        }
    }

    public void detach(Activity activity) {
        if (activity == mActivity.get()) {
            removeViews();
            mActivity = new WeakReference<>(null);
        }
    }

    /** After a login: asks the server for the menu config and shows the logo built from it. */
    @Override
    public void onLogin(UserInfo user, Map<String, String> result) {
        final int session = ++mSession;
        removeViews();
        mFunctionInfo = null;
        Activity activity = mActivity.get();
        if (activity == null) {
            return;
        }
        Map<String, Object> values = new HashMap<>();
        values.put("userId", user.getUserId());
        values.put("device", RiverSDKApi.getDeviceId(activity));
        HttpManager.post(activity, MENU_PATH, values, new HttpManager.ResultListener() {
            @Override
            public void onSuccess(JSONObject data) {
                if (session == mSession) {
                    mFunctionInfo = new Gson().fromJson(data.toString(), FunctionInfo.class);
                    showLogo();
                }
            }

            @Override
            public void onFailure(String msg) {
                LogHelper.w(TAG, "no float menu: ", msg);
            }
        });
    }

    @Override
    public void onLogout(UserInfo user) {
        removeUntilLogin();
    }

    /** Removes the float view until the next login. */
    private void removeUntilLogin() {
        mSession++;
        mFunctionInfo = null;
        removeViews();
    }

    private void showLogo() {
        Activity activity = mActivity.get();
        if (activity == null || mLogo != null) {
            return;
        }
        ViewGroup parent = activity.findViewById(android.R.id.content);
        List<MenuFunctionInfo> items = mFunctionInfo.getFunction_lists();

        mHiddenBar = new HiddenBar(activity);
        mHiddenBar.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Invisible rather than gone, so its place is known when a drag starts.
        mHiddenBar.setVisibility(View.INVISIBLE);
        parent.addView(mHiddenBar);

        mMenu = new CircleMenu(activity, DisPlayUtil.toDp(activity, MENU_RADIUS));
        mMenu.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mMenu.addMenuItem(items);
        mMenu.setOnMenuItemClickListener(this);
        mMenu.setMenuStateChangeListener(this);
        mMenu.setVisibility(View.GONE);
        parent.addView(mMenu);

        mLogo = new FloatLogo.Builder()
                .setLogoImgUrl(mFunctionInfo.getSdk_icon())
                .setLogoResName("a1_sdk_floatview_logo")
                .setHideLeftLogoResName("a1_sdk_floatview_logo_left")
                .setHideRightLogoResName("a1_sdk_floatview_logo_right")
                .setRedPointPicResName("a1_sdk_floatview_red_point")
                .setLogoParams(LOGO_SIZE)
                .build(activity);
        mLogo.setRedPointState(hasRedPoint(items));
        mLogo.setY(DisPlayUtil.toDp(activity, 100));
        mLogo.setOnTouchListener(new DragListener());
        parent.addView(mLogo);
        mSide = FloatLogo.START;
        mLogo.refresh(mSide);
        mHandler.postDelayed(mTuck, TUCK_DELAY);
    }

    private void removeViews() {
        mHandler.removeCallbacks(mTuck);
        if (mTipsDialog != null && mTipsDialog.isShowing()) {
            mTipsDialog.dismiss();
        }
        mTipsDialog = null;
        for (View view : new View[]{mLogo, mMenu, mHiddenBar}) {
            if (view != null && view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
        mLogo = null;
        mMenu = null;
        mHiddenBar = null;
    }

    private static boolean hasRedPoint(List<MenuFunctionInfo> items) {
        if (items != null) {
            for (MenuFunctionInfo item : items) {
                if ("1".equals(item.HAS_RED_POINT)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void openMenu() {
        View parent = (View) mLogo.getParent();
        mHandler.removeCallbacks(mTuck);
        // The menu's size comes from its radius alone; its center lies a sixth of its width from
        // the side it opens from, level with the logo's center.
        mMenu.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mMenu.updatePosition(mSide == FloatLogo.START ? 1 : 2);
        mMenu.setX(mSide == FloatLogo.START ? 0 : parent.getWidth() - mMenu.getMeasuredWidth());
        mMenu.setY(mLogo.getY() + mLogo.getHeight() / 2f - mMenu.getMeasuredHeight() / 2f);
        mMenu.show();
    }

    @Override
    public void onMenushow() {
        mLogo.hide();
    }

    @Override
    public void onMenuHide() {
        if (mLogo != null) {
            mLogo.setState(FloatLogo.LogoState.STATE_DEFAULT);
            mLogo.show();
            mHandler.postDelayed(mTuck, TUCK_DELAY);
        }
    }

    @Override
    public void onMenuItemClick(String name, MenuFunctionInfo info) {
        Activity activity = mActivity.get();
        if (mMenu == null || activity == null) {
            return;
        }
        mMenu.hide();
        if (CircleMenu.CLOSE.equals(name)) {
            return;
        }
        info.HAS_RED_POINT = "0";
        mMenu.setRedPointState(info);
        mLogo.setRedPointState(hasRedPoint(mFunctionInfo.getFunction_lists()));
        if (SWITCH_ACCOUNT.equals(info.getFUNCTION_TYPE())) {
            switchAccount(activity);
        } else if (info.getFORWARD_LINK() != null && !info.getFORWARD_LINK().isEmpty()) {
            openPage(activity, info.getFORWARD_LINK());
        }
    }

    private void switchAccount(Activity activity) {
        RiverSDKApi.getInstance("gm99").switchAccount(activity);
    }

    private void openPage(Activity activity, String url) {
        WebViewActivity.showWebPage(activity, WebViewActivity.resolveUrl(activity, url), null);
    }

    /** The logo dropped on the hidden area and the user agreed: hidden until the next login. */
    @Override
    public void onConfirm() {
        removeUntilLogin();
    }

    @Override
    public void onCancel() {
        dock();
    }

    private boolean overHiddenArea() {
        int[] logo = new int[2];
        int[] area = new int[2];
        mLogo.getLocationOnScreen(logo);
        View hideView = mHiddenBar.getHideView();
        hideView.getLocationOnScreen(area);
        int x = logo[0] + mLogo.getWidth() / 2;
        int y = logo[1] + mLogo.getHeight() / 2;
        return x >= area[0] && x < area[0] + hideView.getWidth() && y >= area[1] && y < area[1] + hideView.getHeight();
    }

    /** Puts the logo at the nearer side, within the screen's height, and tucks it in later. */
    private void dock() {
        if (mLogo == null) {
            return;
        }
        View parent = (View) mLogo.getParent();
        mSide = mLogo.getX() + mLogo.getWidth() / 2f < parent.getWidth() / 2f ? FloatLogo.START : FloatLogo.END;
        mLogo.setX(mSide == FloatLogo.START ? 0 : parent.getWidth() - mLogo.getWidth());
        mLogo.setY(Math.max(0, Math.min(mLogo.getY(), parent.getHeight() - mLogo.getHeight())));
        mLogo.refresh(mSide);
        mHandler.postDelayed(mTuck, TUCK_DELAY);
    }

    /** A tap opens the menu; a drag moves the logo over the hidden bar. */
    private class DragListener implements View.OnTouchListener {
        private float mDownX;
        private float mDownY;
        private float mStartX;
        private float mStartY;
        private boolean mDragging;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mHandler.removeCallbacks(mTuck);
                    mLogo.setState(FloatLogo.LogoState.STATE_DEFAULT);
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                    mStartX = v.getX();
                    mStartY = v.getY();
                    mDragging = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - mDownX;
                    float dy = event.getRawY() - mDownY;
                    int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                    if (!mDragging && dx * dx + dy * dy < slop * slop) {
                        return true;
                    }
                    mDragging = true;
                    mHiddenBar.setVisibility(View.VISIBLE);
                    v.setX(mStartX + dx);
                    v.setY(mStartY + dy);
                    if (overHiddenArea()) {
                        mHiddenBar.showBackground();
                    } else {
                        mHiddenBar.hideBackground();
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (!mDragging) {
                        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                            openMenu();
                        }
                        return true;
                    }
                    mDragging = false;
                    boolean drop = event.getActionMasked() == MotionEvent.ACTION_UP && overHiddenArea();
                    mHiddenBar.hideBackground();
                    mHiddenBar.setVisibility(View.INVISIBLE);
                    if (drop) {
                        mTipsDialog = new TipsDialog(v.getContext(), FloatViewManager.this);
                        mTipsDialog.show();
                    } else {
                        dock();
                    }
                    return true;
                default:
                    return false;
            }
        }
    }
}
