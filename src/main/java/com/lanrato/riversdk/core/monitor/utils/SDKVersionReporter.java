/*
 * Collects the versions of third-party SDKs bundled with the app into one map for reporting.
 * getSDKVersion reads the publish store name from SDKInformation, maps it to a
 * PlatformInfo.Platform and picks the matching store billing version, then adds Facebook, Firebase
 * and current ad provider entries. Versions come from reflection on library constants or from
 * manifest meta-data, and most lookups fall back to an empty string when the library or field is
 * absent, so a missing SDK does not fail the call.
 */
package com.lanrato.riversdk.core.monitor.utils;

import android.content.Context;

import com.lanrato.riversdk.ad.AdManager;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.RiverSDKApplicationProxy;
import com.lanrato.riversdk.core.model.SDKInformation;
import com.lanrato.riversdk.util.MetaDataUtils;
import com.lanrato.riversdk.util.ReflectUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class SDKVersionReporter {

    public static final String FIREBASE = "firebase";
    public static final String FACEBOOK = "facebook";

    /**
     * Has an empty body; version data is obtained through getSDKVersion instead.
     */
    @Deprecated
    public static void trackSDKVersion() {

    }

    public static Map<String, Object> getSDKVersion() {

        String publishPlatform = SDKInformation.getInstance().getDataBundle().getStringData("RiverSDK.Store");
        PlatformInfo.Platform platform = PlatformInfo.Platform.getPlatByPublishPlatName(publishPlatform);


        String store;
        // Stores outside the listed cases get an empty version string.
        switch (platform) {
            case ONESTORE:
                store = getOneStoreVersion();
                break;
            case HUAWEI:
                store = getHWVersion();
                break;
            case GOOGLEPLAY:
                store = getGooglePlayBillingVersion(RiverSDKApplicationProxy.getContext());
                break;
            case SAMSUNG:
                store = getSamsungVersion();
                break;
            case AMAZON:
                store = getAmazonVersion();
                break;
            case APTOIDE:
                store = getAptoideVersion();
                break;
            default:
                store = "";
                break;
        }

        // Keys are "facebook", "firebase", the raw store name read above and the ad provider's
        // name; a key equal to an earlier one overwrites that entry in the HashMap.
        Map<String, Object> map = new HashMap<>();
        map.put(FACEBOOK, getFacebookVersion());
        map.put(FIREBASE, getFirebaseVersion());
        map.put(publishPlatform, store);
        map.put(AdManager.getInstance().getProvider().getName(), getAdSDKVersion());
        return map;
    }

    private static String getAdSDKVersion() {
        return AdManager.getInstance().getProvider().getSDKVersion();
    }

    private static String getGooglePlayBillingVersion(Context context) {
        // Reads the billing library version from manifest meta-data, defaulting to an empty string
        // when the entry is absent.
        return MetaDataUtils.getString(context, "com.google.android.play.billingclient.version", "");
    }


    private static String getFacebookVersion() {
        String version = "";
        try {
            // Looked up by name so the Facebook SDK need not be on the classpath; any of the
            // caught failures leaves the empty string.
            Class sdkVersion = Class.forName("com.facebook.FacebookSdkVersion");
            Field buildStringField = sdkVersion.getField("BUILD");
            version = (String) buildStringField.get(null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        return version;
    }


    private static String getFirebaseVersion() {
        // Fixed value; it is not read from the Firebase library at runtime.
        return "21.0.0";
    }


    private static String getSamsungVersion() {
        String version = ReflectUtils.getStaticString("com.samsung.android.sdk.iap.lib.BuildConfig", "VERSION_NAME");

        // ReflectUtils yields null when the constant cannot be read, which becomes an empty
        // string; the Amazon, OneStore and Aptoide helpers follow the same rule.
        return version == null ? "" : version;
    }

    private static String getAmazonVersion() {
        String version = ReflectUtils.getStaticString("com.amazon.device.iap.PurchasingService", "SDK_VERSION");

        return version == null ? "" : version;
    }

    private static String getHWVersion() {
        String version = "";

        try {
            // Every exception is swallowed, so a missing HMS agent class or CURVER field gives an
            // empty string.
            Class agentClass = Class.forName("com.huawei.android.hms.agent.HMSAgent");
            Field curVerField = agentClass.getField("CURVER");
            version = (String) curVerField.get(null);
        } catch (Exception e) {

        }

        return version;
    }

    private static String getOneStoreVersion() {
        String version = ReflectUtils.getStaticString("com.onestore.iap.sdk.BuildConfig", "VERSION_NAME");

        return version == null ? "" : version;
    }

    private static String getAptoideVersion() {
        String version = ReflectUtils.getStaticString("com.appcoins.billing.sdk.BuildConfig", "VERSION_NAME");

        return version == null ? "" : version;
    }
}
