/*
 * Declares the operations the static TapBootstrap facade forwards to: setup from an activity and a
 * TapConfig, login and logout, listener registration, and user lookups that deliver their results
 * through a Callback instead of returning them.
 */
package com.tapsdk.bootstrap;

import android.app.Activity;

import com.tapsdk.bootstrap.account.TapLoginResultListener;
import com.tapsdk.bootstrap.account.TapUserStatusChangedListener;
import com.tapsdk.bootstrap.account.entities.TapUser;
import com.tapsdk.bootstrap.account.entities.TapUserDetails;
import com.tds.common.entities.AccessToken;
import com.tds.common.entities.TapConfig;

public interface ITapBootstrap {

    void init(Activity activity, TapConfig config);

    void getTestQualification(Callback<Boolean> callback);

    boolean isInitialized();

    void setPreferLang(int preferLang);

    void registerLoginResultListener(TapLoginResultListener resultListener);

    void registerUserStatusChangeListener(TapUserStatusChangedListener userStatusChangedListener);

    void getUserDetailInfo( Callback<TapUserDetails> callback);

    void getUserInfo( Callback<TapUser> callback);

    /**
     * Unlike the user lookups, the current token is returned directly.
     */
    AccessToken getCurrentToken();

    /**
     * The permissions varargs may be empty.
     */
    void loginByTapTap(Activity activity, String... permissions);

    void logout();

    void openUserCenter(Activity activity);
}
