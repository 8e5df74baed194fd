/*
 * Lists the login types, each with a display name, a numeric index and a linked Platform, and
 * converts into them from a type string or a Platform. Both converters return GOOGLE_TYPE for the
 * Google variants and first overwrite its platform field, so that shared enum state records the
 * Google platform from the latest conversion.
 */
package com.lanrato.riversdk.core.login.model;

import com.lanrato.riversdk.component.core.model.PlatformInfo.Platform;
import com.lanrato.riversdk.util.StringUtils;

public enum UserType {
    NULL_TYPE("NULL", -1, Platform.NULL),
    NORMAL_TYPE("37Acount", 0, Platform.NULL), // 普通账号登录类型
    ANYNOMOUS_TYPE("Guest", 4, Platform.NULL), // 游客登录类型
    FACEBOOK_TYPE("Facebook", 1, Platform.FACEBOOK), // facebook登录类型
    GOOGLE_TYPE("Google", 2, Platform.GOOGLEPLAY), // google登录类型
    GOOGLE_CREDENTIAL("GoogleCredential", 2, Platform.GOOGLE_CREDENTIAL), // google credential 登录
    TWITTER_TYPE("Twitter", 5, Platform.TWITTER),
    HUAWEI_TYPE("Huawei", 9, Platform.HUAWEI),
    MIGRATE_CODE("MigrateCode", 4, Platform.NULL),
    LINE_TYPE("Line", 6, Platform.LINE),
    NAVER_TYPE("Naver", 7, Platform.NAVER),
    DMM_TYPE("Dmm", 4, Platform.DMM),
    VK_TYPE("VK", 10, Platform.VK),
    EMAIL_TYPE("EMAIL", 11, Platform.NULL), //邮箱登录类型
    PHONE_TYPE("PHONE", 12, Platform.NULL), //手机登录类型
    GOOGLE_GAME_TYPE("GoogleGame", 13, Platform.GOOGLE_PLAY_GAME),
    ;

    private final String name;
    /**
     * Indexes are not unique: 4 is shared by ANYNOMOUS_TYPE, MIGRATE_CODE and DMM_TYPE, and 2 by
     * both Google types, so an index cannot be mapped back to one type.
     */
    private final int index; // 登录类型的索引
    private Platform platform; // UserType 和 platform 的转换
    UserType(String name, int index, Platform platform) {
        this.name = name;
        this.index = index;
        this.platform = platform;
    }

    /**
     * 转换为UserType,
     * @param thisUserType 传输指定的用户类型（和UserType的枚举要一一对应），
     *                     注意 thisUserType 不是 platform 对应的类型
     */
    public static UserType toUserType(String thisUserType) {
        try {
            if (StringUtils.isEmpty(thisUserType)) {
                return NULL_TYPE;
            }
            // 如果是GOOGLE_CREDENTIAL 类型，需要特殊处理
            if (GOOGLE_CREDENTIAL.name().equals(thisUserType)) {
                //设置平台为Google_credential
                GOOGLE_TYPE.setPlatform(Platform.GOOGLE_CREDENTIAL);
                // The input was compared with the constant name GOOGLE_CREDENTIAL, not the display
                // name GoogleCredential, and a match returns GOOGLE_TYPE rather than
                // GOOGLE_CREDENTIAL.
                return GOOGLE_TYPE;
            }
            // A plain Google conversion records the Google Play platform again.
            if (GOOGLE_TYPE.name().equals(thisUserType)) {
                GOOGLE_TYPE.setPlatform(Platform.GOOGLEPLAY);
            }
            // valueOf matches constant names such as FACEBOOK_TYPE, not display names such as
            // Facebook; an unknown name throws and the catch returns NULL_TYPE.
            return valueOf(thisUserType);
        } catch (Exception e) {
            return UserType.NULL_TYPE;
        }
    }

    /**
     * 平台转换为UserType
     */
    public static UserType toUserType(Platform platform) {
        if (platform == null) {
            return NULL_TYPE;
        }
        switch (platform) {
            case FACEBOOK:
                return FACEBOOK_TYPE;
            case GOOGLEPLAY:
            case GOOGLE_CREDENTIAL:
                // Both Google platforms map to GOOGLE_TYPE, and storing the incoming platform lets
                // getPlatform tell which one it was.
                GOOGLE_TYPE.setPlatform(platform);//设置转换前的平台
                return GOOGLE_TYPE;
            case GOOGLE_PLAY_GAME:
                return GOOGLE_GAME_TYPE;
            case TWITTER:
                return TWITTER_TYPE;
            case LINE:
                return LINE_TYPE;
            case NAVER:
                return NAVER_TYPE;
            case HUAWEI:
                return HUAWEI_TYPE;
            case VK:
                return VK_TYPE;
            case DMM:
                return DMM_TYPE;
        }
        // Platforms without a case, including NULL, end here.
        return NULL_TYPE;
    }


    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public Platform getPlatform() {
        return platform;
    }

    public void setPlatform(Platform platform) {
        this.platform = platform;
    }
}
