/*
 * Process-wide registry that maps each SDKCallbackType to the callback a caller registered,
 * wrapped according to its type. Callers reach it through getInstance and register with
 * registerCallback. They fetch later with getCallback, which never returns null and falls back to
 * a logging stub, or with getCallbackOrDefault, which returns their own fallback. The map is
 * static, so all instances share the same registrations.
 */
package com.lanrato.riversdk.core.callback;

import com.lanrato.riversdk.callback.CoreCallback;
import com.lanrato.riversdk.common.log.LogHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SDKCallbackInstance {
    private static final String TAG = "SDKCallbackInstance";
    private static volatile SDKCallbackInstance instance = null;
    /**
     * Holds only wrappers, never the raw callback or null. A later registration for the same type
     * replaces the earlier one. Concurrent, as callers register and fetch on different threads.
     */
    private static Map<SDKCallbackType, CoreCallback> callbacks = new ConcurrentHashMap<>();

    //注册回调
    public void registerCallback(final SDKCallbackType type, CoreCallback callback) {
        if (type == null) {
            throw new RuntimeException("SDKCallbackType is null!");
        }
        if (callback == null) {
            throw new RuntimeException("callback is null!");
        }
        // These three types must be given a ShowViewCallback, and GAME_ACTION an
        // OnGameActionCallback; any other object fails the cast with ClassCastException before
        // anything is stored.
        if(type == SDKCallbackType.WEBVIEW || type == SDKCallbackType.USERCENTER || type == SDKCallbackType.FAQ){
            //无结果的类型，返回的接口不是SDKCallback
            callbacks.put(type, new ShowViewCallbackWrapper(type, (ShowViewCallback) callback));
        } else if (type == SDKCallbackType.GAME_ACTION){
            callbacks.put(type, new GameActionCallbackWrapper(type, (OnGameActionCallback) callback));
        } else {
            //其他类型，返回SDKCallback
            callbacks.put(type, new SDKCallbackWrapper(type, callback));
        }

    }

    //注销回调
    public CoreCallback removeCallback(SDKCallbackType type) {
        if (type == null) {
            LogHelper.w(TAG, "SDKCallbackType is null!");
            return null;
        }
        if (callbacks.containsKey(type)) {
            // Returns the stored wrapper, not the object that was passed to registerCallback.
            return callbacks.remove(type);
        }
        return null;
    }

    /**
     * Double-checked locking; the volatile field keeps another thread from seeing a half-built
     * instance.
     */
    public static SDKCallbackInstance getInstance() {
        if (null == instance) {
            synchronized (SDKCallbackInstance.class) {
                if (null == instance) {
                    instance = new SDKCallbackInstance();
                }
            }

        }

        return instance;
    }

    /**
     * 获取回调
     * @param type 回调类型
     * @return 返回回调实例，如果已经注册了此回调，则返回注册的回调实例，否则返回一个空回调实例
     */
    public CoreCallback getCallback(final SDKCallbackType type) {
        if (type == null) {
            throw new RuntimeException("SDKCallbackType is null!");
        }

        LogHelper.i(TAG, type, callbacks);
        // A hit returns the wrapper. A miss builds a new stub on each call that only logs; the
        // stub is not stored, so hasCallback stays false.
        if (callbacks.containsKey(type) && callbacks.get(type) != null) {
            return callbacks.get(type);
        } else {
            // The stub's interface follows the type, so a caller must cast the result to
            // ShowViewCallback for view types, OnGameActionCallback for GAME_ACTION and
            // SDKCallback otherwise.
            switch (type) {
                case WEBVIEW://webview类型回调，不可以使用SDKCallback
                case USERCENTER:
                case FAQ:
                    return new ShowViewCallback() {
                        @Override
                        public void onViewShow() {
                            LogHelper.e(TAG, "callback[" + type + "] not found in map!! will use default ShowViewCallback!!! onViewShow");
                        }

                        @Override
                        public void onViewDismiss() {
                            LogHelper.e(TAG, "callback[" + type + "] not found in map!! will use default ShowViewCallback!!! onViewDismiss");
                        }
                    };
                case GAME_ACTION:
                    return new OnGameActionCallback() {
                        @Override
                        public void onOpenGameStore() {
                            LogHelper.e(TAG, "callback[" + type + "] not found in map!! will use default OnGameActionCallback!!! onOpenGameStore");
                        }
                    };
                default:
                    return new SDKCallback() {
                        @Override
                        public void onResult(int statusCode, Map<String, String> params) {
                            String msg = "";
                            // Missing params or a missing key yields the literal text null, e.g.
                            // status 0 with params {"msg":"ok"} logs msg=ok, while null params
                            // logs msg=null.
                            if (params != null && params.containsKey("msg")) {
                                msg = params.get("msg");
                            } else {
                                msg = "null";
                            }
                            LogHelper.e(TAG, "callback[" + type + "] not found in map!! will use default SDKCallback!!!");
                            LogHelper.e(TAG, "use default SDKCallback onResult:statusCode" + statusCode + " msg=" + msg);

                        }
                    };
            }

        }
    }

    /**
     * Unlike the getters, a null type gives false here instead of throwing.
     */
    public boolean hasCallback(SDKCallbackType type){
        if(type == null){
            return false;
        }
        return callbacks.containsKey(type);
    }

    /**
     * No logging and no stub; an unregistered type yields exactly the caller's defaultCallback,
     * which may be null.
     */
    public CoreCallback getCallbackOrDefault(SDKCallbackType type, CoreCallback defaultCallback) {
        if (type == null) {
            throw new RuntimeException("SDKCallbackType is null!");
        }

        if (callbacks.containsKey(type) && callbacks.get(type) != null) {
            return callbacks.get(type);
        } else {
            return defaultCallback;
        }
    }

    public enum SDKCallbackType {
        BIND,
        UNBIND,
        FAQ,
        INIT,
        LOGIN,
        LOGOUT,
        SWITCH,
        NOTICE,
        PURCHASE,
        SHARE,
        USERCENTER,
        WEBVIEW,
        GET_SKUDETAIL,
        FB_SOCIAL,
        ACCOUNT_BINDINFO,
        GAME_BUTTON,
        GAME_ACTION
    }

}
