/*
 * Collects and caches device, app, network and configuration facts for the SDK in one process-wide
 * instance. init fills most fields in a fixed order, stores the application context, loads the
 * config bundle and starts background work that later fills the country code, root and install
 * flags, ad id and tracking state. Most getters either return a field set by init or compute the
 * value lazily and cache it, so callers can read values before init has run. getRiverSDKSettings
 * merges cloud settings with local bundle, data map and resource defaults and keeps the result.
 */
package com.lanrato.riversdk.core.model;

import android.content.Context;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.AppInstallUtils;
import com.lanrato.riversdk.common.utils.DisPlayUtil;
import com.lanrato.riversdk.common.utils.NetworkInfoUtils;
import com.lanrato.riversdk.common.utils.PackageUtil;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.config.DataMapInitializer;
import com.lanrato.riversdk.core.RiverSDKApplicationProxy;
import com.lanrato.riversdk.core.cloudsettings.RiverSDKSettings;
import com.lanrato.riversdk.dao.LoginDao;
import com.lanrato.riversdk.r1config.ConfigProvider;
import com.lanrato.riversdk.r1config.FacebookConfig;
import com.lanrato.riversdk.r1config.TwitterConfig;
import com.lanrato.riversdk.r1device.DeviceIdUtils;
import com.lanrato.riversdk.r1utils.ActivityUtils;
import com.lanrato.riversdk.r1utils.ConfigBundleUtils;
import com.lanrato.riversdk.r1utils.DeviceUtils;
import com.lanrato.riversdk.r1utils.ExecutorUtils;
import com.lanrato.riversdk.r1utils.NetworkUtils;
import com.lanrato.riversdk.r1utils.PlatformIdBuilder;
import com.lanrato.riversdk.r1utils.RootUtils;
import com.lanrato.riversdk.util.StringUtils;

/**
 * Single shared holder, reached only through getInstance. Fields written from background threads
 * are volatile so readers see the update.
 */
public class SDKInformation {
    public static final String TAG = "SDKInformation";
    private static volatile SDKInformation instance = null;
    /**
     * Static, so every access path shares one application context; it is set by init or
     * setAppContext, or picked up lazily from the current activity in getAppContext.
     */
    private static Context appContext;
    /**
     * Written by the background task in loadAsyncInfo and read by getCountryCode, hence volatile.
     */
    private volatile String countryCode = "";
    private String channelId = "";
    private volatile String adId = "";
    private String deviceBrand = "";
    private String deviceModel = "";
    private String deviceId = "";
    private String deviceSerial = "";
    private String buildTag = "";
    private String networkOperator = "";
    private String networkType = "";
    private String installSource = "";
    private String deviceTimezone = "";
    private String androidId = "";
    private String carrierName = "";
    private String ptCode = "";
    private volatile String adTrackingId = "";
    private volatile String trackingEnabled = "";
    private String installTime = "";
    private String localeList = "";
    private String connectionType = "";
    private String locale = "";
    private String packageName = "";
    private String versionCode = "";
    private String simOperator = "";
    private String screenResolution = "";
    private String landscape = "";
    private String osCountry = "";
    /**
     * Defaults used until init reads the values from resources.
     */
    private String platformVersionName = "1.0";
    private String platformVersionCode = "1";
    private String installReferrer = "";
    /**
     * Null means not yet computed. Either the background task or the first getter call fills these
     * flags, and the getters treat null as false.
     */
    private volatile Boolean appInstalledFlag = null;
    private volatile Boolean rootedFlag = null;
    /**
     * Static and filled once in the static block below; getDataMap and initIfNeeded refill it when
     * needed.
     */
    private static final DataMap dataMap = new SDKConfigDataMap(32);
    private static String configClassPath = "";
    private static final DataBundle dataBundle = new DataBundle();
    /**
     * Guards every write of the config bundle, both in init and in the lazy load in getDataBundle.
     */
    private static final Object lock = new Object();
    private RiverSDKSettings settings;
    /**
     * Set only at the very end of init, so if init throws partway, initIfNeeded will try again.
     */
    private boolean initialized = false;
    /**
     * Used to persist and reload the ad id and the channel id across launches.
     */
    private final LoginDao loginDao = new LoginDao();

    static {
        DataMapInitializer.init(dataMap);
    }

    private SDKInformation() {
    }

    /**
     * Keeps a stored channel id when one exists. Otherwise it builds a new id with
     * PlatformIdBuilder and persists it through setChannelId, so later launches reuse the same
     * value.
     */
    private void initChannelId(Context context) {
        String channelIdTmp = getChannelId();
        if (StringUtils.isEmpty(channelIdTmp)) {
            PlatformIdBuilder platformIdBuilder = new PlatformIdBuilder(context);
            channelIdTmp = platformIdBuilder.build().toString();
            setChannelId(context, channelIdTmp);
        }else {
            channelId = channelIdTmp;
        }
    }

    /**
     * Runs slow lookups off the calling thread. Until the task finishes, getCountryCode, isRooted
     * and isAppInstalled compute the values themselves on first call.
     */
    private void loadAsyncInfo(final Context context) {
        ExecutorUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                countryCode = DeviceUtils.getCountry(context);
                rootedFlag = RootUtils.isRooted();
                appInstalledFlag = AppInstallUtils.isInstalled(context);
            }
        });
    }

    /**
     * Reads the publish platform name from the config bundle, using the GOOGLEPLAY name when the
     * key is absent, and maps it back to a Platform value. resolveDeviceId uses the result to
     * choose its lookup path.
     */
    public PlatformInfo.Platform getPublishPlatform() {
        String publisPlatfrom = SDKInformation.getInstance().getDataBundle().getStringData("RiverSDK.PublishPlatform", PlatformInfo.Platform.GOOGLEPLAY.publishPlatform());
        LogHelper.i(TAG, "getPublishPlatform publishPlatform=" + publisPlatfrom);
        return PlatformInfo.Platform.getPlatByPublishPlatName(publisPlatfrom);
    }

    /**
     * Same lookup as getPublishPlatform but keyed on the store entry, with the same GOOGLEPLAY
     * default.
     */
    public PlatformInfo.Platform getStorePlatform() {
        String storePlatform = SDKInformation.getInstance().getDataBundle().getStringData("RiverSDK.Store", PlatformInfo.Platform.GOOGLEPLAY.publishPlatform());
        LogHelper.i(TAG, "getPublishStore store=" + storePlatform);
        return PlatformInfo.Platform.getPlatByPublishPlatName(storePlatform);
    }

    /**
     * Refills the map if it is empty, so callers always get initialized data even if the static
     * load produced nothing.
     */
    public DataMap getDataMap() {
        if (dataMap.size() == 0) {
            DataMapInitializer.init(dataMap);
        }
        return dataMap;
    }

    /**
     * Computes the flag on demand only when a context is available. With no context and no
     * background result it reports false.
     */
    public boolean isAppInstalled() {
        if (appInstalledFlag == null && getAppContext() != null) {
            appInstalledFlag = AppInstallUtils.isInstalled(getAppContext());
        }
        return appInstalledFlag != null && appInstalledFlag;
    }

    /**
     * Falls back to the current activity's application context when none was stored, and caches
     * that context for later calls.
     */
    public Context getAppContext() {
        if (appContext == null && RiverSDKApplicationProxy.getCurrentActivity() != null) {
            appContext = RiverSDKApplicationProxy.getCurrentActivity().getApplicationContext();
        }
        return appContext;
    }

    public void setAppContext(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * Caches the first one or two locales, comma-joined; for example ["en-US","fr-FR","de-DE"]
     * gives "en-US,fr-FR". Once a value is cached, or if no context was ever stored, it returns
     * the field without recomputing, so an empty result is only retried on later calls.
     */
    public String getLocaleList() {
        if (!StringUtils.isEmpty(localeList) || appContext == null) {
            return localeList;
        }
        String[] locales = NetworkInfoUtils.getLocales(appContext);
        if (locales.length == 0) {
            return localeList;
        }
        StringBuilder localeBuilder = new StringBuilder(locales[0]);
        if (locales.length > 1) {
            localeBuilder.append(",").append(locales[1]);
        }
        localeList = localeBuilder.toString();
        return localeList;
    }

    /**
     * Falls back to the persisted ad id when the field is still empty, for example before the
     * background task in loadAdId has run.
     */
    public String getAdId() {
        if (StringUtils.isEmpty(adId)) {
            adId = loginDao.loadAdId(getAppContext());
        }
        return adId;
    }

    /**
     * Computed once and cached after the first non-empty result. The branch depends on
     * networkType, which is set by init or getNetworkType, so calling it before either of those
     * always takes the mobile path.
     */
    public String getConnectionType() {
        if (!StringUtils.isEmpty(connectionType)) {
            return connectionType;
        }
        if (appContext == null) {
            return "";
        }
        String connectionTypeTmp;
        if ("WIFI".equals(networkType)) {
            connectionTypeTmp = NetworkInfoUtils.getWifiConnectionType(appContext);
        } else {
            connectionTypeTmp = NetworkInfoUtils.getMobileConnectionType();
        }
        connectionType = connectionTypeTmp;
        return connectionTypeTmp;
    }

    /**
     * Double-checked load: the size test outside the lock skips locking on the common path, and
     * the second test inside the lock stops two threads from both adding the config bundle.
     */
    public DataBundle getDataBundle() {
        if (dataBundle.size() == 0) {
            synchronized (lock) {
                if (dataBundle.size() == 0) {
                    dataBundle.putBundle(ConfigBundleUtils.getConfigBundle(getAppContext()));
                }
            }
        }
        return dataBundle;
    }

    /**
     * Resolves the country synchronously when the background lookup has not filled it yet.
     */
    public String getCountryCode() {
        if (StringUtils.isEmpty(countryCode) && getAppContext() != null) {
            countryCode = DeviceUtils.getCountry(getAppContext());
        }
        return countryCode;
    }

    /**
     * Lazy singleton using double-checked locking on the class. It depends on instance being
     * volatile so other threads never see a partly built object.
     */
    public static SDKInformation getInstance() {
        if (instance == null) {
            synchronized (SDKInformation.class) {
                if (instance == null) {
                    instance = new SDKInformation();
                }
            }
        }
        return instance;
    }

    /**
     * Same tri-state pattern as isAppInstalled, but it needs no context, so it always computes a
     * value on the first call.
     */
    public boolean isRooted() {
        if (rootedFlag == null) {
            rootedFlag = RootUtils.isRooted();
        }
        return rootedFlag != null && rootedFlag;
    }

    /**
     * Re-reads the carrier on every call when a context exists, so the value follows SIM changes.
     * Otherwise it returns the value captured by init.
     */
    public String getCarrierName() {
        if (appContext != null) {
            carrierName = DeviceUtils.getCarrierName(appContext);
        }
        return carrierName;
    }

    /**
     * Built once and cached. Later calls return the same object and ignore the context passed in.
     * Each cloud value left empty is filled from a local source; cloud values always win.
     */
    public RiverSDKSettings getRiverSDKSettings(Context context) {
        if (settings != null) {
            return settings;
        }
        RiverSDKSettings cloudSettings = ConfigProvider.provider.getSettings(context);

        // The local bundle flags have the opposite sense to the settings. A true "close"/"hide"
        // flag gives "0", and a false or absent flag gives "1". For example,
        // RiverSDK.HideSDKLogo=true makes showSDKLogo "0".
        if (StringUtils.isEmpty(cloudSettings.getAllowCloseLoginView())) {
            cloudSettings.setAllowCloseLoginView(getDataBundle().getBoolData("RiverSDK.LoginClose", false) ? "0" : "1");
        }
        if (StringUtils.isEmpty(cloudSettings.getShowSDKLoginCloseBtn())) {
            cloudSettings.setShowSDKLoginCloseBtn(getDataBundle().getBoolData("RiverSDK.HideLoginCloseBtn", false) ? "0" : "1");
        }
        if (StringUtils.isEmpty(cloudSettings.getOpenWebPreload())) {
            cloudSettings.setOpenWebPreload(getDataBundle().getBoolData("RiverSDK.ClosePreloadWeb", false) ? "0" : "1");
        }
        if (StringUtils.isEmpty(cloudSettings.getShowSDKLogo())) {
            cloudSettings.setShowSDKLogo(getDataBundle().getBoolData("RiverSDK.HideSDKLogo", false) ? "0" : "1");
        }
        if (StringUtils.isEmpty(cloudSettings.getShowBillingErrorDialog())) {
            cloudSettings.setShowBillingErrorDialog(getDataBundle().getBoolData("RiverSDK.HideErrorDialog", false) ? "0" : "1");
        }
        if (StringUtils.isEmpty(cloudSettings.getOpenSDKUpdate())) {
            cloudSettings.setOpenSDKUpdate(getDataBundle().getBoolData("RiverSDK.CloseUpdate", false) ? "0" : "1");
        }
        if (StringUtils.isEmpty(cloudSettings.getShowNotificationDialog())) {
            cloudSettings.setShowNotificationDialog(getDataBundle().getBoolData("RiverSDK.HideNoticeDialog", false) ? "0" : "1");
        }
        if (StringUtils.isEmpty(cloudSettings.getAppLanguage())) {
            cloudSettings.setAppLanguage(getDataMap().getStringData("LANGUAGE"));
        }
        if (StringUtils.isEmpty(cloudSettings.getUserMode())) {
            cloudSettings.setUserMode(getDataMap().getStringData("USER_MODE", "0"));
        }
        if (StringUtils.isEmpty(cloudSettings.getBrandTLD())) {
            cloudSettings.setBrandTLD(getDataBundle().getStringData("RiverSDK.TLD", ""));
        }
        if (StringUtils.isEmpty(cloudSettings.getBrandSLD())) {
            cloudSettings.setBrandSLD(getDataBundle().getStringData("RiverSDK.SLD", ""));
        }
        if (StringUtils.isEmpty(cloudSettings.getPlayPointsProductIds())) {
            cloudSettings.setPlayPointsProductIds(ResourceUtils.getString(context, "r1_sdk_play_points_productids"));
        }
        if (StringUtils.isEmpty(cloudSettings.getGiftCardProductIds())) {
            cloudSettings.setGiftCardProductIds(ResourceUtils.getString(context, "r1_sdk_gift_card_productids"));
        }
        // Prefers the config bundle entry and only falls back to the string resource when the
        // bundle has none.
        if (StringUtils.isEmpty(cloudSettings.getPreRegisterProductId())) {

            String PreRegisterId = getDataBundle().getStringData("RiverSDK.PreRegisterId");
            if (StringUtils.isEmpty(PreRegisterId)) {
                PreRegisterId = ResourceUtils.getString(context, "gp_pre_register_product_id");
            }
            cloudSettings.setPreRegisterProductId(PreRegisterId);
        }
        if (StringUtils.isEmpty(cloudSettings.getSecurityLevel())) {
            cloudSettings.setSecurityLevel(getDataBundle().getStringData("RiverSDK.SecurityLevel", "1"));
        }
        if (StringUtils.isEmpty(cloudSettings.getPurchaseMode())) {
            cloudSettings.setPurchaseMode(getDataMap().getStringData("PURCHASE_MODE", "1"));
        }
        // Fixed defaults for fields that have no local configuration source.
        if (StringUtils.isEmpty(cloudSettings.getSdkFpConfig())) {
            cloudSettings.setSdkFpConfig("0");
        }
        if (StringUtils.isEmpty(cloudSettings.getSdkNetworkLatencyReport())) {
            cloudSettings.setSdkNetworkLatencyReport("1");
        }
        if (StringUtils.isEmpty(cloudSettings.getSdkNetworkLatencyStatistic())) {
            cloudSettings.setSdkNetworkLatencyStatistic("0");
        }

        settings = cloudSettings;
        return settings;
    }

    /**
     * Refreshes the stored network type on each call when a context exists. getConnectionType
     * reads this field, so call this first for an up-to-date answer.
     */
    public String getNetworkType() {
        if (appContext != null) {
            networkType = NetworkInfoUtils.getNetworkType(appContext);
        }
        return networkType;
    }


    /**
     * Order matters. appContext is set first because initChannelId and the ad id lookups reach it
     * through getAppContext. deviceSerial is read before deviceId because the id is derived from
     * it. The config bundle is loaded under lock so it cannot race the lazy load in getDataBundle.
     */
    public void init(Context context, String configClass) {
        appContext = context.getApplicationContext();
        configClassPath = configClass;

        deviceBrand = DeviceUtils.getDeviceBrand();
        deviceModel = DeviceUtils.getDeviceModel();
        deviceSerial = DeviceUtils.getDeviceSerial(context);
        deviceId = DeviceIdUtils.getDeviceId(deviceSerial);
        androidId = DeviceUtils.getAndroidId(context);
        networkType = NetworkInfoUtils.getNetworkType(context);
        networkOperator = NetworkUtils.getNetworkOperator(context);
        osCountry = DeviceUtils.getOsCountry();
        screenResolution = DisPlayUtil.getScreenResolution(context);
        carrierName = DeviceUtils.getCarrierName(context);
        landscape = DeviceUtils.getOrientation();
        buildTag = DeviceUtils.getBuildTag();
        locale = DeviceUtils.getLocaleTag();

        initChannelId(context);

        packageName = PackageUtil.getPackageName(context);
        synchronized (lock) {
            dataBundle.putBundle(ConfigBundleUtils.getConfigBundle(context));
        }
        versionCode = PackageUtil.getVersionCode(context);
        ptCode = dataMap.getStringData("PTCODE");
        deviceTimezone = DeviceUtils.getTimezone();
        simOperator = DeviceUtils.getSimOperator(context);

        // The integer resource is looked up by name, so a missing resource fails here, before
        // initialized is set.
        platformVersionCode = String.valueOf(context.getResources().getInteger(ResourceUtils.getIntegerId(context, "riversdk_platform_version_code")));
        platformVersionName = ResourceUtils.getString(context, "riversdk_platform_version_name");
        // Starts background work, so countryCode, the flags, adId, adTrackingId and
        // trackingEnabled may still hold old or empty values when init returns.
        loadAsyncInfo(context);
        loadAdId(context);
        installTime = PackageUtil.getAppInstallTime(context);
        installSource = PackageUtil.getAppInstallSource(context);
        installReferrer = DeviceUtils.getInstallReferrer(context);
        initialized = true;
    }

    /**
     * Updates the in-memory value and persists it, so getAdId can recover it on the next launch.
     */
    public void setAdId(Context context, String adId) {
        this.adId = adId;
        loginDao.saveAdId(context, adId);
    }

    /**
     * A stored ad id is applied at once on the calling thread. The background task then resolves a
     * device id, saves it as the ad id only when nothing was stored, and always records it as the
     * tracking id. The choice uses the value read before submit, not the field's state at run
     * time.
     */
    private void loadAdId(final Context context) {
        final String savedAdId = loginDao.loadAdId(context);
        if (StringUtils.isNotEmpty(savedAdId)) {
            adId = savedAdId;
        }
        ExecutorUtils.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                String deviceId = resolveDeviceId(context);
                if (StringUtils.isEmpty(savedAdId)) {
                    setAdId(context, deviceId);
                }
                setAdTrackingId(context, deviceId);

                // Stored as "1" or "0" rather than a boolean.
                String trackingEnabled = ActivityUtils.isAdTrackingEnabled(context) ? "1" : "0";
                setTrackingEnabled(trackingEnabled);
            }
        });
    }


    /**
     * Runs init only once until resetInitialized is called, then reloads the data map after init
     * has run.
     */
    public void initIfNeeded(Context context, String classPath) {
        if (!initialized) {
            init(context, classPath);
            DataMapInitializer.init(dataMap);
        }
    }

    /**
     * Also persists the id so initChannelId finds it on later launches.
     */
    public void setChannelId(Context context, String channelId) {
        this.channelId = channelId;
        loginDao.saveChannelId(context, channelId);
    }

    /**
     * Fills only empty key and secret values from string resources, so values from the config
     * provider take priority.
     */
    public TwitterConfig getTwitterConfig(Context context) {
        TwitterConfig twitterConfig = ConfigProvider.provider.getTwitterConfig(context);
        if (StringUtils.isEmpty(twitterConfig.getConsumerKey())) {
            twitterConfig.setConsumerKey(ResourceUtils.getString(context, "com.twitter.sdk.android.CONSUMER_KEY"));
        }
        if (StringUtils.isEmpty(twitterConfig.getConsumerSecret())) {
            twitterConfig.setConsumerSecret(ResourceUtils.getString(context, "com.twitter.sdk.android.CONSUMER_SECRET"));
        }
        return twitterConfig;
    }

    /**
     * Takes the app language from the config provider, falling back to a string resource. A
     * nonzero language code stored by the login DAO overrides it when different. For example,
     * configured "1" with stored 3 gives "3", while stored 0 keeps "1".
     */
    public String getLanguage(Context context) {
        String riverAppLan = ConfigProvider.provider.getConfigString(context, "RIVERSDK_APP_LANGUAGE", "");
        if (StringUtils.isEmpty(riverAppLan)) {
            riverAppLan = ResourceUtils.getString(context, "LANGUAGE");
        }
        int lan = UserInformation.getInstance().getLoginDao().getLanguageCode(context);
        return lan != 0 && !riverAppLan.equals(String.valueOf(lan)) ? String.valueOf(lan) : riverAppLan;
    }

    /**
     * Unlike the Twitter case, both values are always overwritten, with the app id from the data
     * map and the client token from the config bundle.
     */
    public FacebookConfig getFacebookConfig(Context context) {
        FacebookConfig facebookConfig = ConfigProvider.provider.getFacebookConfig(context);
        facebookConfig.setAppId(getDataMap().getStringData("FACEBOOK_APP_ID"));
        facebookConfig.setClientToken(getDataBundle().getStringData("com.facebook.sdk.ClientToken"));
        return facebookConfig;
    }

    public String getChannelId() {

        if (StringUtils.isEmpty(channelId)) {
            channelId = loginDao.loadChannelId(getAppContext());
        }
        return channelId;
    }

    /**
     * For other platforms the advertising id is returned as is, even if empty. On the HUAWEI path
     * the channel id is the last fallback, created and persisted if absent, so that path always
     * has a value to return.
     */
    public String resolveDeviceId(Context context) {
        // Huawei builds try the OAID first, then the advertising id, then the channel id
        if (getPublishPlatform() == PlatformInfo.Platform.HUAWEI) {
            String oaId = ActivityUtils.getOaid(context);

            if (StringUtils.isNotEmpty(oaId)) {
                return oaId;
            }

            String vaId = ActivityUtils.getAdvertisingId(context);
            if (StringUtils.isNotEmpty(vaId)) {
                return vaId;
            }
            initChannelId(context);
            return getChannelId();

        } else {
            return ActivityUtils.getAdvertisingId(context);
        }
    }

    public String getPlatformVersionCode() {
        return platformVersionCode;
    }

    public String getPlatformVersionName() {
        return platformVersionName;
    }

    public String getOsCountry() {
        return osCountry;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getSimOperator() {
        return simOperator;
    }

    public String getTrackingEnabled() {
        return trackingEnabled;
    }

    /**
     * Lets a later initIfNeeded call run init again.
     */
    public void resetInitialized() {
        this.initialized = false;
    }

    public void setTrackingEnabled(String trackingEnabled) {
        this.trackingEnabled = trackingEnabled;
    }

    public String getPtCode() {
        return ptCode;
    }

    public void setLandscape(String landscape) {
        this.landscape = landscape;
    }

    /**
     * Only the in-memory value is updated. Unlike setAdId, nothing is persisted.
     */
    public void setAdTrackingId(Context context, String adTrackingId) {
        this.adTrackingId = adTrackingId;
    }

    public String getBuildTag() {
        return buildTag;
    }

    /**
     * Set only by init and derived from the device serial; empty before init.
     */
    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public String getAdTrackingId() {
        return adTrackingId;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getInstallSource() {
        return installSource;
    }

    public String getInstallTime() {
        return installTime;
    }

    public String getLandscape() {
        return landscape;
    }

    public String getNetworkOperator() {
        return networkOperator;
    }

    public String getLocale() {
        return locale;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getDeviceTimezone() {
        return deviceTimezone;
    }

    public String getScreenResolution() {
        return screenResolution;
    }

    public String getInstallReferrer() {
        return installReferrer;
    }
}
