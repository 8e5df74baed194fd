/*
 * Checks UserType lookups by enum name and by Platform, and that AccountBanInfo round-trips
 * through an Android Parcel. The platform of GOOGLE_TYPE is rebound by each lookup that returns
 * it, so the order of calls in the first test matters.
 */
package com.lanrato.riversdk.core.login.model;

import android.os.Parcel;

import com.lanrato.riversdk.component.core.model.PlatformInfo.Platform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class LoginModelsTest {

    @Test
    public void userTypeFromANameOrAPlatform() {
        assertSame(UserType.FACEBOOK_TYPE, UserType.toUserType("FACEBOOK_TYPE"));
        // Lookup is by exact constant name, so a display-style name or null gives NULL_TYPE.
        assertSame(UserType.NULL_TYPE, UserType.toUserType("Facebook"));
        assertSame(UserType.NULL_TYPE, UserType.toUserType((String) null));
        // The name GOOGLE_CREDENTIAL also maps to GOOGLE_TYPE and binds its platform to
        // GOOGLE_CREDENTIAL. The name GOOGLE_TYPE binds it to GOOGLEPLAY.
        assertSame(UserType.GOOGLE_TYPE, UserType.toUserType("GOOGLE_CREDENTIAL"));
        assertSame(Platform.GOOGLE_CREDENTIAL, UserType.GOOGLE_TYPE.getPlatform());
        assertSame(Platform.GOOGLEPLAY, UserType.toUserType("GOOGLE_TYPE").getPlatform());
        // Binds GOOGLE_TYPE back to GOOGLE_CREDENTIAL, so the next asserts show that the lookup by
        // Platform itself sets it to GOOGLEPLAY.
        UserType.toUserType("GOOGLE_CREDENTIAL");

        assertSame(UserType.GOOGLE_TYPE, UserType.toUserType(Platform.GOOGLEPLAY));
        assertSame(Platform.GOOGLEPLAY, UserType.GOOGLE_TYPE.getPlatform());
        assertSame(UserType.GOOGLE_GAME_TYPE, UserType.toUserType(Platform.GOOGLE_PLAY_GAME));
        assertSame(UserType.DMM_TYPE, UserType.toUserType(Platform.DMM));
        // A platform with no user type, or null, gives NULL_TYPE.
        assertSame(UserType.NULL_TYPE, UserType.toUserType(Platform.AMAZON));
        assertSame(UserType.NULL_TYPE, UserType.toUserType((Platform) null));
    }

    @Test
    public void accountBanInfoSurvivesAParcel() {
        Parcel parcel = Parcel.obtain();
        new AccountBanInfo("2026-12-31", "cheating", "player@example.com").writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts where writing began. The fields come back in the
        // order they were written.
        parcel.setDataPosition(0);
        AccountBanInfo info = AccountBanInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("2026-12-31", info.getDate());
        assertEquals("cheating", info.getReason());
        assertEquals("player@example.com", info.getBanAccount());
    }
}
