/*
 * Keeps the current player's session, role and app settings in one process-wide singleton, backed
 * by LoginDao and PurchaseDao storage. Most getters are lazy: while a field still holds its unset
 * marker (empty string, -1, 0, -99 or null), they load it through the DAO with getContext() and
 * cache it. Some setters write through to storage, while the user id, tokens, server, role and
 * binding user are set in memory only. resetUserInformation and clearInfo wipe the session, and
 * the pre-register methods compare the current uid with a stored first-login uid.
 */
package com.lanrato.riversdk.core.model;

import android.content.Context;
import android.text.TextUtils;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.RiverSDKApplicationProxy;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;
import com.lanrato.riversdk.fp.FpInfo;
import com.lanrato.riversdk.login.LoginDao;
import com.lanrato.riversdk.purchase.PurchaseDao;
import com.lanrato.riversdk.util.StringUtils;

/**
 * 用户信息
 */
public class UserInformation {

    public static final String TAG = "UserInformation";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile UserInformation instance;
    /**
     * A zero-length array serves only as the monitor for creating the instance.
     */
    private static byte[] lock = new byte[0];

    /**
     * Set once by init, or filled on demand by getContext.
     */
    private Context context;

    @Deprecated
    private StorePurchaseData preStorePurchaseData;

    private boolean isInit = false;

    /**
     * null means not loaded yet, so getCurUserType reads LoginDao on its first call.
     */
    private UserType userType = null;
    /**
     * Tri-state: -1 means not loaded, then 1 for true and 0 for false, so a stored false is cached
     * rather than reloaded.
     */
    private int loginStatus = -1;
    //用户ID
    private String userId = "";
    // 游戏Token
    private String gameToken = "";
    // 登录Token
    private String loginToken = "";
    // 登录时间戳
    private String loginTimeStamp = "";
    /**
     * Same -1/1/0 scheme as loginStatus.
     */
    private int isBind = -1;
    // 绑定用户
    private String bingingUser = "";
    // 登录账号
    private String loginAccount = "";
    // serverId
    private String serverId = "";
    // 角色信息
    private String roleName = "";
    private String roleId = "";
    private String roleLevel = "";

    // app用户设置的语言
    private String appLanguage = "";
    // 设置的地区
    private int appLocale = 0;

    private String thirdPlatform = "";

    /**
     * -1 means not loaded; clearInfo sets it to 0.
     */
    private int firstRunFlag = -1;
    private int deeplinkFlag = -1;
    private String deepLinkURL = "";

    /**
     * -99 marks not loaded, so any other int, including 0, is cached once read.
     */
    private int screenOrientation = -99;
    //是否预注册登录后的状态
    private int isFromPreRegister = -1;

    // 首次登录的uid
    private String firstLoginUid ="";

    private String firstLoginAccount = "";

    private String DMAStatus = "";
    private String DMAType = "";
    private String fpServerToken = "";

    //商店区域
    private String storeArea ="";

    /**
     * Created eagerly, but getLoginDao and getPurchaseDao still recreate them if they are null.
     */
    private LoginDao loginDao = new LoginDao();
    private PurchaseDao purchaseDao = new PurchaseDao();

    private UserInformation() {
    }

    /**
     * Double-checked locking: the synchronized block runs only until the first instance exists.
     */
    public static UserInformation getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new UserInformation();
                }
            }
        }
        return instance;
    }

    /** 初始化UserInformation
     *
     * @param context
     */
    public void init(Context context) {
        // Only the first context is kept, and its application context is stored so no Activity is
        // held by the singleton.
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }

        // Results are discarded; the calls only make sure both DAO objects exist.
        getLoginDao();
        getPurchaseDao();
    }

    /** 重置用户信息 */
    public void resetUserInformation() {
        // These setters change memory only. Stored values are wiped by clearLoginData at the end,
        // so loginStatus and isBind at -1 reload from the already cleared store, while NULL_TYPE
        // is non-null and stays cached without a reload.
        setCurUserType(UserType.NULL_TYPE);
        loginStatus = -1;
        setLoginAccount(null);
        setUserId(null);
        setBingingUser(null);
        isBind = -1;
        setGameToken(null);
        setLoginToken(null);
        setLoginTimeStamp(null);
        setServerId(null);
        setRoleId(null);
        setRoleName(null);
        setRoleLevel(null);

        // 重置本地保存用户信息
        getLoginDao().clearLoginData(getContext());
    }

    /**
     * 清理玩家信息
     */
    public void clearInfo(Context context) {
        // Order matters: the session is cleared before the deep-link and first-run state.
        resetUserInformation();

        // Reads the field, not getDeepLinkURL. So a URL that is only on disk counts as empty, and
        // its flag and URL are overwritten with 0 and "". A URL already in memory keeps both.
        if (StringUtils.isEmpty(deepLinkURL)) {
            setDeeplinkFlag(context, 0);
            setDeepLinkURL(context, "");
        }
        // Saved as 0, so getFirstRunFlag later returns 0 without going to LoginDao.
        setFirstRunFlag(0);
    }


    /** 获取语言 */
    public String getAppLanguage() {
        //内存没有就从本地存储获取
        if (StringUtils.isEmpty(appLanguage)) {
            // Empty means not cached, so this load repeats on every call while storage also
            // returns empty.
            appLanguage = getLoginDao().loadAppLanguage(getContext());
        }
        return appLanguage;
    }

    /** 获取当前地区信息 */
    public int getAppLocale() {
        //内存没有就从本地存储获取
        if (appLocale == 0) {
            // 0 is the unset marker, so a locale stored as 0 is read from LoginDao again on every
            // call.
            appLocale = getLoginDao().loadAppLocale(getContext());
        }
        return appLocale;
    }

    /** 获取当前用户类型 */
    public UserType getCurUserType() {
        // After resetUserInformation this is NULL_TYPE, not null, so no reload happens.
        if(userType == null){
            userType = getLoginDao().loadUserType(getContext());
        }
        return userType;
    }

    /** 获取深度链接标志 */
    public int getDeeplinkFlag() {
        if(deeplinkFlag==-1){
            this.deeplinkFlag = getLoginDao().loadDeeplinkFlag(getContext());
        }
        return deeplinkFlag;
    }

    /** 获取游戏的深度链接地址 */
    public String getDeepLinkURL() {
        if(StringUtils.isEmpty(deepLinkURL)){
            this.deepLinkURL = getLoginDao().loadDeepLinkURL(getContext());
        }
        return deepLinkURL;
    }

    /** 获取首次运行的标志 */
    public int getFirstRunFlag() {
        if(this.firstRunFlag == -1){
            this.firstRunFlag = getLoginDao().loadFirstRunFlag(getContext());
        }
        return firstRunFlag;
    }

    /** 获取游戏Token */
    public String getGameToken() {
        if (StringUtils.isEmpty(gameToken)) {
            gameToken = getLoginDao().loadGameToken(getContext());
        }
        return gameToken;
    }

    public Context getContext() {
        // Falls back to the application proxy's context when init has not run. It stays null if
        // both are missing.
        if (context == null && RiverSDKApplicationProxy.getContext() != null) {
            context = RiverSDKApplicationProxy.getContext();
        }
        return context;
    }

    /** 获取登录对象 */
    public LoginDao getLoginDao() {
        if (loginDao == null) {
            loginDao = new LoginDao();
        }
        return loginDao;
    }

    /** 获取登录状态 */
    public boolean getLoginStatus() {
        if(loginStatus == -1){
            // The stored boolean is mapped to 1 or 0 so that -1 keeps meaning not loaded.
            loginStatus = getLoginDao().loadLoginStatus(getContext())?1:0;
        }
        return loginStatus==1;
    }

    /** 是否绑定 */
    public boolean isBind() {
        if(isBind == -1){
            isBind = getLoginDao().loadBind(getContext())?1:0;
        }
        return isBind==1;
    }

    public String getLoginAccount() {
        if(StringUtils.isEmpty(loginAccount)){
            loginAccount = getLoginDao().loadLoginAccount(getContext());
        }
        return loginAccount;
    }

    public String getLoginTimeStamp() {
        if(StringUtils.isEmpty(loginTimeStamp)){
            loginTimeStamp=getLoginDao().loadLoginTimeStamp(getContext());
        }
        return loginTimeStamp;
    }

    public String getLoginToken() {
        if(StringUtils.isEmpty(loginToken)){
            // On empty this loads the stored game token, so loginToken and gameToken share one
            // stored value.
            loginToken = getLoginDao().loadGameToken(getContext());
        }
        return loginToken;
    }

    /** 获取角色ID */
    public String getRoleId() {
        if(StringUtils.isEmpty(roleId)){
            roleId = getLoginDao().loadRoleId(getContext());
        }
        return roleId;
    }

    /** 获取角色级别 */
    public String getRoleLevel() {
        if(StringUtils.isEmpty(roleLevel)){
            roleLevel = getLoginDao().loadRoleLevel(getContext());
        }
        return roleLevel;
    }

    /** 获取角色Name */
    public String getRoleName() {
        if(StringUtils.isEmpty(roleName)){
            roleName = getLoginDao().loadRoleName(getContext());
        }
        return roleName;
    }

    public int getScreenOrientation() {
        if(screenOrientation ==-99){
            screenOrientation = getLoginDao().loadScreenOrientation(getContext());
        }
        return screenOrientation;
    }

    /** 获取ServerID */
    public String getServerId() {
        if(StringUtils.isEmpty(serverId)){
            serverId = getLoginDao().loadServerId(getContext());
        }
        return serverId;
    }

    public String getThirdPlatform() {
        if(StringUtils.isEmpty(thirdPlatform)){
            thirdPlatform = getLoginDao().loadThirdPlatform(getContext());
        }
        return thirdPlatform;
    }

    /** 获取用户ID */
    public String getUserId() {
        if (StringUtils.isEmpty(userId)) {
            this.userId = getLoginDao().loadUserId(getContext());
        }
        return userId;
    }

    public boolean inGameServer(){
        // Reads the fields directly, so only values set in this session count. After
        // resetUserInformation it is false even if storage held a server and role.
        return StringUtils.isNotEmpty(serverId) && StringUtils.isNotEmpty(roleId);
    }

    public boolean isFromPreRegisterNotSet(){
        // True when no pre-register flag has been stored at all, whatever its value would be.
        return !getPurchaseDao().hasPreRegisterFlag(getContext());
    }

    /** 获取PurchaseDao */
    public PurchaseDao getPurchaseDao() {
        if (purchaseDao == null) {
            purchaseDao = new PurchaseDao();
        }
        return purchaseDao;
    }

    /** 获取上次购买信息 */
    @Deprecated
    public StorePurchaseData getPrePurchaseData() {
        // Loaded from PurchaseDao once. null from storage leaves the cache empty, so the load
        // repeats on every call.
        if (preStorePurchaseData == null) {
            preStorePurchaseData = getPurchaseDao().loadPrePurchaseData(getContext());
        }
        return preStorePurchaseData;
    }

    /** 是否预注册状态 */
    public boolean isFromPreRegister(){
        if (isFromPreRegister == -1) {
            isFromPreRegister = getPurchaseDao().loadFromPreRegister(getContext())?1:0;
        }
        return isFromPreRegister==1;
    }

    /** 获取DMA状态 */
    public String getDMAStatus() {
        if (StringUtils.isEmpty(DMAStatus)) {
            DMAStatus = getLoginDao().loadDMAStatus(getContext());
        }
        return DMAStatus;
    }


    /** 获取DMA类型 */
    public String getDMAType() {
        if (StringUtils.isEmpty(DMAType)) {
            DMAType = getLoginDao().loadDMAType(getContext());
        }
        return DMAType;
    }

    /** 获取商店区域 */
    public String getStoreArea() {
        if (StringUtils.isEmpty(storeArea)) {
            storeArea = getLoginDao().loadStoreArea(getContext());
        }
        return storeArea;
    }

    /** 设置商店区域 */
    public void setStoreArea(String storeArea) {
        this.storeArea = storeArea;
        getLoginDao().saveStoreArea(getContext(),storeArea);
    }

    /** 获取首次登录账号 */
    public String getFirstLoginAccount() {

        // Uses the same lazy load as the other fields. setFirstLoginAccount relies on it to see a
        // value that exists only on disk.
        if (StringUtils.isEmpty(firstLoginAccount)) {
            this.firstLoginAccount  = getLoginDao().loadFirstLoginAccount(getContext());
        }

        return firstLoginAccount;
    }

    /** 获取首次登录的uid */
    public String getFirstLoginUid() {
        if (StringUtils.isEmpty(firstLoginUid)) {
            firstLoginUid = getLoginDao().loadFirstLoginUid(getContext());
        }
        return firstLoginUid;
    }

    /** 获取设备指纹信息
     * @return  获取设备指纹
     */
    public  String getClientFp(){
        // Passes the context field directly, not getContext(), so it is null before init.
        int configFlag=getSDKFpConfig(context);
        // Only a positive config enables the value. 0, negative, missing or non-numeric settings
        // give "".
        if(configFlag>0){
            return FpInfo.INSTANCE.getClientFp();
        }
        return  "";
    }

    /** 获取服务器的设备指纹信息
     * @return  获取服务器的设备指纹
     */
    public  String getServerFpToken(){
        int configFlag=getSDKFpConfig(context);
        if(configFlag>0){
            return FpInfo.INSTANCE.getServerFpToken();
        }
        return  "";
    }

    /**  sdkFpConfig统一的获取方式
     *   return sdkFpConfig值
     */
    public  int getSDKFpConfig(Context context) {
        // The setting arrives as a string and is parsed to an int below, starting from 0.
        String sdkFpConfigStr = SDKInformation.getInstance().getRiverSDKSettings(context).getSdkFpConfig();
        int sdkFpConfig = 0;
        try {
            // A null setting skips parsing and keeps 0.
            if (sdkFpConfigStr != null) {
                sdkFpConfig = Integer.parseInt(sdkFpConfigStr);
            }
        } catch (NumberFormatException e) {
            sdkFpConfig = 0;
            LogHelper.e(TAG, "sdkFpConfigStr is not a number! sdkFpConfigStr:"+sdkFpConfigStr);
        } finally {
            LogHelper.i(TAG, "sdkFpConfig: " + sdkFpConfig);
        }
        return sdkFpConfig;
    }

    /** 获取绑定用户 */
    public String getBingingUser() {
        // No lazy load: the binding user is kept in memory only.
        return bingingUser;
    }

    /** 保存DMA状态 */
    public void setDMAStatus(String status) {
        // Logs the new status before it is cached and saved.
        LogHelper.i(TAG, "setDMAStatus status = " + status);
        DMAStatus = status;
        getLoginDao().saveDMAStatus(getContext(),status);
    }

    /** 保存DMA类型 */
    public void setDMAType(String type) {
        this.DMAType = type;
        getLoginDao().saveDMAType(getContext(),type);
    }

    public void setFirstLoginAccount(String firstLoginAccount) {
        // Write-once: the getter also checks storage. If "acc1" is stored, a call with "acc2"
        // returns without changes, even in a new process.
        if (StringUtils.isNotEmpty(getFirstLoginAccount())) {
            return;
        }
        this.firstLoginAccount = firstLoginAccount;
        getLoginDao().saveFirstLoginAccount(getContext(),firstLoginAccount);
    }

    public void setFirstLoginUid(String firstLoginUid) {

        // Same write-once rule as setFirstLoginAccount, applied to the uid.
        if (StringUtils.isNotEmpty(getFirstLoginUid())){
            return;
        }
        this.firstLoginUid = firstLoginUid;
        getLoginDao().saveFirstLoginUid(getContext(),firstLoginUid);
    }

    public void setAppLanguage(String language) {
        this.appLanguage = language;
        getLoginDao().saveAppLanguage(getContext(),language);
    }

    public void setAppLocale(int locale) {
        this.appLocale = locale;
        getLoginDao().saveAppLocale(getContext(),locale);
    }

    public void setBind(boolean bind) {
        // Kept as 1 or 0 to match the tri-state cache used by isBind.
        this.isBind = bind?1:0;
        getLoginDao().saveBind(getContext(),bind);
    }

    public void setBingingUser(String bingingUser) {
        this.bingingUser = bingingUser;
    }

    public void setCurUserType(UserType curUserType) {
        // Memory only. getCurUserType loads from LoginDao only while this is null.
        this.userType = curUserType;
    }

    public void setDeepLinkURL(Context context, String deepURL) {
        // The context argument is not used here; saving goes through getContext().
        this.deepLinkURL = deepURL;
        getLoginDao().saveDeepLinkURL(getContext(),deepURL);
    }

    public void setDeeplinkFlag(Context context,int deeplinkFlag) {
        this.deeplinkFlag = deeplinkFlag;
        getLoginDao().saveDeeplinkFlag(getContext(),deeplinkFlag);
    }

    public void setFirstRunFlag(int firstRunFlag) {
        // Saves the flag as well as caching it, so the value survives a restart.
        this.firstRunFlag = firstRunFlag;
        getLoginDao().saveFirstRunFlag(getContext(),firstRunFlag);
    }

    public void setGameToken(String gameToken) {
        // Memory only; getGameToken falls back to LoginDao when this is empty.
        this.gameToken = gameToken;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public void setLoginStatus(boolean loginStatus) {
        // Memory only; getLoginStatus reloads from LoginDao only while the value is -1.
        this.loginStatus = loginStatus?1:0;
    }

    public void setLoginTimeStamp(String loginTimeStamp) {
        this.loginTimeStamp = loginTimeStamp;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roldeLevel) {
        this.roleLevel = roldeLevel;
    }

    public void setRoleName(String roldeName) {
        this.roleName = roldeName;
    }

    public void setScreenOrientation(int orientation) {
        this.screenOrientation = orientation;
        // Cached and saved, so the -99 marker is replaced at once.
        getLoginDao().saveScreenOrientation(getContext(), orientation);
    }

    public void setServerId(String serverId) {
        // Memory only. inGameServer reads this field, so it becomes true only after both this and
        // setRoleId get non-empty values.
        this.serverId = serverId;
    }

    public void setThirdPlatform(String thirdPlatform) {
        this.thirdPlatform = thirdPlatform;
        getLoginDao().saveThirdPlatform(getContext(),thirdPlatform);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** 保存上次购买信息 */
    @Deprecated
    public void savePrePurchaseData(StorePurchaseData data) {
        this.preStorePurchaseData = data;
        getPurchaseDao().savePrePurchaseData(getContext(), data);
    }

    @Deprecated
    public void removePrePurchaseData() {
        preStorePurchaseData = null;
        getPurchaseDao().removePrePurchaseData(getContext());
    }

    public void setFromPreRegister(boolean isFromPreRegister) {
        this.isFromPreRegister = isFromPreRegister?1:0;
        // Cached as 1 or 0 and saved, which also makes isFromPreRegisterNotSet return false
        // afterwards.
        getPurchaseDao().saveFromPreRegister(getContext(),isFromPreRegister);
    }

    private void refreshFirstLoginInfo(){
        // Overwrites both stored values without the write-once check that setFirstLoginUid and
        // setFirstLoginAccount use. It takes the uid and account from the getters, which may load
        // them from storage.
        firstLoginUid = getUserId();
        getLoginDao().saveFirstLoginUid(getContext(),firstLoginUid);
        firstLoginAccount = getLoginAccount();
        getLoginDao().saveFirstLoginAccount(getContext(),firstLoginAccount);
    }

    /**
     * Returns 1 only when the pre-register flag is true and the first-login uid is either missing
     * or equal to curUid. Flag true with stored "A": curUid "A" gives 1, "B" gives 0. Flag false
     * always gives 0.
     */
    public int getPreRegisterStatus(String curUid){
        int isFromPreReg = 0;
        if(isFromPreRegister()){
            String firstUid = getFirstLoginUid();
            if(TextUtils.isEmpty(firstUid)){
                // The first caller with no stored uid records getUserId() as the first login, not
                // curUid, and counts as pre-registered.
                refreshFirstLoginInfo();
                isFromPreReg = 1;
            }else if(firstUid.equals(curUid)){
                isFromPreReg = 1;
            }
        }
        return isFromPreReg;
    }

    public void setPreUid(String uid){
        // Not cached: the value is written straight to LoginDao.
        getLoginDao().savePreUid(getContext(), uid);
    }

    public String getPreUid(){
        // Reads storage on every call; nothing is kept in memory.
        return getLoginDao().loadPreUid(getContext());
    }
}
