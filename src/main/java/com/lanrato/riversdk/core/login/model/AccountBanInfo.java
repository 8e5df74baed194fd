/*
 * Parcelable value object describing an account ban: the date, the reason and the login account,
 * which getBanAccount returns.
 */
package com.lanrato.riversdk.core.login.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountBanInfo implements Parcelable {

    /**
     * Android uses this creator to rebuild instances from a Parcel through the protected
     * constructor.
     */
    public static final Creator<AccountBanInfo> CREATOR = new Creator<AccountBanInfo>() {
        @Override
        public AccountBanInfo createFromParcel(Parcel in) {
            return new AccountBanInfo(in);
        }

        @Override
        public AccountBanInfo[] newArray(int size) {
            return new AccountBanInfo[size];
        }
    };
    /**
     * These empty defaults are always overwritten by both constructors, so a null passed to the
     * public constructor stays null.
     */
    private String date = "";
    private String reason = "";
    private String loginAccount  = "";

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order date, reason, loginAccount must match the read order in the Parcel
        // constructor, or the fields come back swapped.
        parcel.writeString(this.date);
        parcel.writeString(this.reason);
        parcel.writeString(this.loginAccount);
    }

    public AccountBanInfo(String date, String reason, String loginAccount) {
        this.date = date;
        this.reason = reason;
        this.loginAccount = loginAccount;
    }

    protected AccountBanInfo(Parcel in) {
        this.date = in.readString();
        this.reason = in.readString();
        this.loginAccount = in.readString();
    }

    public String getBanAccount() {
        return loginAccount;
    }

    public String getDate() {
        return date;
    }

    public String getReason() {
        return reason;
    }
}
