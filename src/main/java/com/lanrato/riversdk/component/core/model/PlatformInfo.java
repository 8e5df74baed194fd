/*
 * Keeps one credential record per sign-in or store platform in two static maps: one for app-id
 * style configs and one for api-key style configs. Both maps are filled with empty entries at
 * class load. The static init, enable and set methods look up an entry by Platform, cast it to its
 * concrete class and write its public fields in place, so every holder of that object sees the
 * change. Readers use the PlatformConfig accessors to learn whether a platform is ready and to get
 * its ids and keys.
 */
package com.lanrato.riversdk.component.core.model;

import com.lanrato.riversdk.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class PlatformInfo {

    /**
     * Record for platforms set up by ids, keys and secrets. Readiness is the explicit isConfigured
     * flag, which turns true only through the setup methods or a direct field write, never because
     * a value was filled in.
     */
    public static class AppIdPlatformConfig extends PlatformConfig {
        public String appId = null;
        public String appKey = null;
        public String appSecret = null;
        public String ext;
        /**
         * Stays false until a setup method for this platform runs, even if appId or appKey were
         * written directly.
         */
        public boolean isConfigured;
        public boolean debug = false;
        public Platform platform;

        public AppIdPlatformConfig(Platform platfrom) {
            super();
            this.platform = platfrom;
        }

        @Override
        public String toString() {
            return "APPIDPlatformConfig{" +
                    "appId='" + appId + '\'' +
                    ", appKey='" + appKey + '\'' +
                    ", appSecret='" + appSecret + '\'' +
                    ", ext='" + ext + '\'' +
                    ", isConfigured='" + isConfigured + '\'' +
                    ", platform=" + platform +
                    '}';
        }

        @Override
        public String getAppId() {
            return appId;
        }

        @Override
        public String getAppKey() {
            return appKey;
        }

        public String getAppSecret() {
            return appSecret;
        }

        @Override
        public String getExt() {
            return ext;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }

        @Override
        public Platform getName() {
            return platform;
        }

        @Override
        public boolean isConfigured() {
            return isConfigured;
        }

        @Override
        public boolean isDebug() {
            return debug;
        }

        public void setDebug(boolean debug) {
            this.debug = debug;
        }
    }

    /**
     * Record for platforms set up by an api key; unlike AppIdPlatformConfig it keeps no flag and
     * derives readiness from the key.
     */
    public static class ApiKeyPlatformConfig extends PlatformConfig {
        public String appId = null;
        public String clientId = null;
        public String apiKey = null;

        public boolean debug = false;
        public Platform platform;

        /**
         * True once apiKey holds any non-empty text, so a platform counts as ready the moment a
         * setter writes its key, e.g. enableDmm writing "DMM".
         */
        @Override
        public boolean isConfigured() {
            return StringUtils.isNotEmpty(apiKey);
        }

        public ApiKeyPlatformConfig(Platform platfrom) {
            super();
            this.platform = platfrom;
        }

        @Override
        public String getApiKey() {
            return apiKey;
        }

        @Override
        public String getAppId() {
            return appId;
        }

        public String getClientId() {
            return clientId;
        }

        @Override
        public Platform getName() {
            return platform;
        }

        @Override
        public String toString() {
            return "[ApiKeyPlatformConfig apiKey=" + apiKey + " appId=" + appId + " clientId=" + clientId + " platform=" + platform + "]";
        }

        @Override
        public boolean isDebug() {
            return debug;
        }

        public void setDebug(boolean debug) {
            this.debug = debug;
        }

        public void setApiKey(String apiKey) {
            this.apiKey = apiKey;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

    }

    /**
     * Every value put here is an AppIdPlatformConfig, which is what lets the setup methods cast
     * the lookup result without a check.
     */
    public static Map<Platform, PlatformConfig> appIdConfigs = new HashMap<>();
    /**
     * Every value here is an ApiKeyPlatformConfig. GOOGLEPLAY, HUAWEI and DMM sit in both maps as
     * separate objects, so setting one never touches the other.
     */
    public static Map<Platform, PlatformConfig> apiKeyConfigs = new HashMap<>();

    /**
     * Common read view for both record kinds; accessors a subclass does not override answer null
     * or false, so getApiKey on an app-id record is always null.
     */
    public static abstract class PlatformConfig {
        public abstract Platform getName();

        public abstract boolean isConfigured();

        public String getAppId() {
            return null;
        }

        public String getAppKey() {
            return null;
        }

        public String getApiKey() {
            return null;
        }

        public String getExt() {
            return null;
        }

        public boolean isDebug() {
            return false;
        }
    }

    static {
        // Every entry starts unconfigured; platforms left out, such as THIRD_PARTY and NULL, have
        // no record, and a map lookup for them returns null.
        appIdConfigs.put(Platform.FACEBOOK, new AppIdPlatformConfig(Platform.FACEBOOK));
        appIdConfigs.put(Platform.TWITTER, new AppIdPlatformConfig(Platform.TWITTER));
        appIdConfigs.put(Platform.LINE, new AppIdPlatformConfig(Platform.LINE));
        appIdConfigs.put(Platform.KAKAO, new AppIdPlatformConfig(Platform.KAKAO));
        appIdConfigs.put(Platform.NAVER, new AppIdPlatformConfig(Platform.NAVER));
        appIdConfigs.put(Platform.GOOGLEPLAY, new AppIdPlatformConfig(Platform.GOOGLEPLAY));
        appIdConfigs.put(Platform.DMM, new AppIdPlatformConfig(Platform.DMM));
        appIdConfigs.put(Platform.HUAWEI, new AppIdPlatformConfig(Platform.HUAWEI));
        appIdConfigs.put(Platform.VK, new AppIdPlatformConfig(Platform.VK));
        appIdConfigs.put(Platform.GOOGLE_PLAY_GAME, new AppIdPlatformConfig(Platform.GOOGLE_PLAY_GAME));
        appIdConfigs.put(Platform.GOOGLE_CREDENTIAL, new AppIdPlatformConfig(Platform.GOOGLE_CREDENTIAL));

        apiKeyConfigs.put(Platform.GOOGLEPLAY, new ApiKeyPlatformConfig(Platform.GOOGLEPLAY));
        apiKeyConfigs.put(Platform.ONESTORE, new ApiKeyPlatformConfig(Platform.ONESTORE));
        apiKeyConfigs.put(Platform.AMAZON, new ApiKeyPlatformConfig(Platform.AMAZON));
        apiKeyConfigs.put(Platform.HUAWEI, new ApiKeyPlatformConfig(Platform.HUAWEI));
        apiKeyConfigs.put(Platform.DMM, new ApiKeyPlatformConfig(Platform.DMM));
        apiKeyConfigs.put(Platform.SAMSUNG, new ApiKeyPlatformConfig(Platform.SAMSUNG));
        apiKeyConfigs.put(Platform.APTOIDE, new ApiKeyPlatformConfig(Platform.APTOIDE));
    }

    /**
     * Stores the consumer key as appKey and the secret as appSecret, leaving appId null; it is the
     * only setup method here that sets debug on an app-id record.
     */
    public static void initTwitter(String consumerKey, String consumerSecret, boolean debug) {
        AppIdPlatformConfig config = (AppIdPlatformConfig) appIdConfigs.get(Platform.TWITTER);
        config.appKey = consumerKey;
        config.appSecret = consumerSecret;
        config.debug = debug;
        config.isConfigured = true;
    }

    public static void initFacebook(String appId) {
        AppIdPlatformConfig config = (AppIdPlatformConfig) appIdConfigs.get(Platform.FACEBOOK);
        config.appId = appId;
        // Derived value, e.g. appId "123" gives ext "fb123".
        config.ext = "fb" + appId;
        config.isConfigured = true;
    }


    /**
     * Marks the platform ready without storing any credential, so appId and appKey stay null.
     */
    public static void enableKakao() {
        AppIdPlatformConfig config = (AppIdPlatformConfig) appIdConfigs.get(Platform.KAKAO);
        config.isConfigured = true;
    }

    public static void enableLine() {
        AppIdPlatformConfig config = (AppIdPlatformConfig) appIdConfigs.get(Platform.LINE);
        config.isConfigured = true;
    }

    /**
     * A non-empty key makes the HUAWEI api-key record report configured; an empty or null key
     * leaves it unconfigured.
     */
    public static void setHuaweiPayKey(String hwPayKey) {
        ApiKeyPlatformConfig config = (ApiKeyPlatformConfig) apiKeyConfigs.get(Platform.HUAWEI);
        config.apiKey = hwPayKey;
    }

    /**
     * Shares the LINE record with enableLine; either call sets the flag, and this one also stores
     * the channel id as appId.
     */
    public static void setLineChannelId(String channelId) {
        AppIdPlatformConfig config = (AppIdPlatformConfig) appIdConfigs.get(Platform.LINE);
        config.appId = channelId;
        config.isConfigured = true;
    }

    /**
     * The client id goes into appId, so readers fetch it through getAppId.
     */
    public static void setGooglePlayGameWebOauthId(String clientId) {
        AppIdPlatformConfig config = (AppIdPlatformConfig) appIdConfigs.get(Platform.GOOGLE_PLAY_GAME);
        config.appId = clientId;
        config.isConfigured = true;
    }


    /**
     * Fills only the api-key GOOGLEPLAY record; initGooglePlay fills the separate app-id one.
     */
    public static void setGooglePlayApiKey(String apiKey) {
        ApiKeyPlatformConfig config = (ApiKeyPlatformConfig) apiKeyConfigs.get(Platform.GOOGLEPLAY);
        config.apiKey = apiKey;
    }

    /**
     * Flags only the app-id HUAWEI record; the api-key HUAWEI record is set by setHuaweiPayKey.
     */
    public static void enableHuawei(String payKey) {
        AppIdPlatformConfig config = (AppIdPlatformConfig) appIdConfigs.get(Platform.HUAWEI);
        config.isConfigured = true;
    }


    /**
     * Readies DMM in both maps: the flag on the app-id record and a fixed non-empty apiKey on the
     * api-key record, which makes its isConfigured true.
     */
    public static void enableDmm() {
        AppIdPlatformConfig config = (AppIdPlatformConfig) appIdConfigs.get(Platform.DMM);
        config.isConfigured = true;
        ApiKeyPlatformConfig apiKeyConfig = (ApiKeyPlatformConfig) apiKeyConfigs.get(Platform.DMM);
        apiKeyConfig.apiKey = "DMM";
    }

    /**
     * The four values fill four fields by position: consumer key to appId, secret key to appKey,
     * app name to appSecret and URL scheme to ext.
     */
    public static void initNaver(String consumerKey, String consumerSecretKey, String appName, String urlSchemeName) {
        AppIdPlatformConfig config = (AppIdPlatformConfig) appIdConfigs.get(Platform.NAVER);
        config.appId = consumerKey;
        config.appKey = consumerSecretKey;
        config.appSecret = appName;
        config.ext = urlSchemeName;
        config.isConfigured = true;
    }

    public static void initGooglePlay(String publishKey, int currentOrientation) {
        AppIdPlatformConfig config = (AppIdPlatformConfig) appIdConfigs.get(Platform.GOOGLEPLAY);
        config.appId = publishKey;
        // Orientation is kept as decimal text, e.g. 1 becomes "1", so readers must parse it back
        // from getExt.
        config.ext = String.valueOf(currentOrientation);
        config.isConfigured = true;
    }

    /**
     * Same layout as initGooglePlay, but on the GOOGLE_CREDENTIAL record, so the two are
     * configured independently.
     */
    public static void initGoogleCredential(String publishKey, int currentOrientation) {

        AppIdPlatformConfig config = (AppIdPlatformConfig) appIdConfigs.get(Platform.GOOGLE_CREDENTIAL);
        config.appId = publishKey;
        config.ext = String.valueOf(currentOrientation);
        config.isConfigured = true;
    }

    public static void enableVk(int vkId) {
        AppIdPlatformConfig config = (AppIdPlatformConfig) appIdConfigs.get(Platform.VK);
        config.isConfigured = true;
    }


    /**
     * The first argument is stored as appId and cpId as apiKey, so readiness follows cpId being
     * non-empty.
     */
    public static void initOneStore(String oneStore, String cpId) {
        ApiKeyPlatformConfig config = (ApiKeyPlatformConfig) apiKeyConfigs.get(Platform.ONESTORE);
        config.appId = oneStore;
        config.apiKey = cpId;
    }

    /**
     * Writes fixed literal values into both fields, so AMAZON reports configured right after this
     * call.
     */
    public static void initAmazon() {
        ApiKeyPlatformConfig config = (ApiKeyPlatformConfig) apiKeyConfigs.get(Platform.AMAZON);
        config.appId = "amazonAPPID";
        config.apiKey = "amazonAPIKEY";
    }

    /**
     * The fixed apiKey makes SAMSUNG report configured; debug is copied onto the record.
     */
    public static void initSamsung(boolean debug) {
        ApiKeyPlatformConfig config = (ApiKeyPlatformConfig) apiKeyConfigs.get(Platform.SAMSUNG);
        config.apiKey = "SAMSUNG";
        config.debug = debug;
    }

    public static void setAptoideApiKey(String key) {
        ApiKeyPlatformConfig config = (ApiKeyPlatformConfig) apiKeyConfigs.get(Platform.APTOIDE);
        config.apiKey = key;
    }

    /**
     * Each constant carries the name used to match platforms by string.
     */
    public enum Platform {

        FACEBOOK("facebook"),
        TWITTER("twitter"),
        LINE("line"),
        KAKAO("kakao"),
        NAVER("naver"),
        GOOGLEPLAY("googlePlay"),
        ONESTORE("oneStore"),
        THIRD_PARTY("thirdParty"),
        HUAWEI("huawei"),
        DMM("dmm"),
        VK("vk"),
        AMAZON("amazon"),
        SAMSUNG("samsung"),
        GOOGLE_PLAY_GAME("googlePlayGame"),
        APTOIDE("aptoide"),
        GOOGLE_CREDENTIAL("googleCredential"),
        NULL("null");

        final String publishPlatform;

        /**
         * Returns NULL for null or empty input and for any name no constant carries. Matching is
         * exact and case-sensitive, e.g. "googlePlay" gives GOOGLEPLAY while "GooglePlay" gives
         * NULL.
         */
        public static Platform getPlatByPublishPlatName(String platName) {
            if (StringUtils.isEmpty(platName)) {
                return NULL;
            }
            for (Platform platform : values()) {
                if (platform.publishPlatform.equals(platName)) {
                    return platform;
                }
            }
            return NULL;
        }

        Platform(String publishPlatform) {
            this.publishPlatform = publishPlatform;
        }

        public String publishPlatform() {
            return publishPlatform;
        }
    }
}
