/*
 * Exposes the SDK's entry points as static methods that forward to one shared ITapBootstrap
 * instance, so every static call works against the same object and its state. Several public names
 * differ from the interface's: getUser maps to getUserInfo, getUserDetails to getUserDetailInfo,
 * and setPreferredLanguage to setPreferLang. Login configuration changes bypass that instance and
 * go straight to TapLoginHelper.
 */
package com.tapsdk.bootstrap;

import android.app.Activity;

import com.tapsdk.bootstrap.account.TapLoginResultListener;
import com.tapsdk.bootstrap.account.TapUserStatusChangedListener;
import com.tapsdk.bootstrap.account.entities.TapUser;
import com.tapsdk.bootstrap.account.entities.TapUserDetails;
import com.tapsdk.bootstrap.entities.TapSdkInitResult;
import com.tapsdk.bootstrap.init.exceptions.UnInitializedError;
import com.taptap.sdk.LoginSdkConfig;
import com.taptap.sdk.TapLoginHelper;
import com.tds.common.entities.AccessToken;
import com.tds.common.entities.TapConfig;

public class TapBootstrap {

    /**
     * Built eagerly when the class is initialised and never reassigned, so each method below talks
     * to this single TapBootstrapImpl.
     */
    private static final ITapBootstrap bootStrapImpl = new TapBootstrapImpl();

    public static AccessToken getCurrentToken() {
        return bootStrapImpl.getCurrentToken();
    }

    public static void getTestQualification(Callback<Boolean> callback) {
        bootStrapImpl.getTestQualification(callback);
    }

    public static void getUser(Callback<TapUser> callback) {
        bootStrapImpl.getUserInfo(callback);
    }

    public static void getUserDetails(Callback<TapUserDetails> callback) {
        bootStrapImpl.getUserDetailInfo(callback);
    }

    public static void init(Activity activity, TapConfig config) {
        bootStrapImpl.init(activity, config);
    }

    /**
     * Reports readiness through the callback, which must be non-null: onFail with an
     * UnInitializedError when the instance is not initialised, otherwise onSuccess with a newly
     * built TapSdkInitResult.
     */
    private static void isInitialized(Callback<TapSdkInitResult> callback) {
        if (!bootStrapImpl.isInitialized()) {
            callback.onFail(new UnInitializedError());
        } else {
            callback.onSuccess(new TapSdkInitResult());
        }
    }

    public static boolean isInitialized() {
        return bootStrapImpl.isInitialized();
    }

    /**
     * For any type other than 0 the method returns without error or listener call, so an
     * unsupported type fails silently; the permission array is passed on as received.
     */
    public static void login(Activity activity, int type, String... permission) {
        // only type 0 (TapTap login) is handled
        if (type == 0) {
            bootStrapImpl.loginByTapTap(activity, permission);
        }
    }

    public static void logout() {
        bootStrapImpl.logout();
    }

    private static void openUserCenter(Activity activity) {
        bootStrapImpl.openUserCenter(activity);
    }

    public static void registerLoginResultListener(TapLoginResultListener resultListener) {
       bootStrapImpl.registerLoginResultListener(resultListener);
    }

    public static void registerUserStatusChangeListener(TapUserStatusChangedListener userStatusChangedListener) {
        bootStrapImpl.registerUserStatusChangeListener(userStatusChangedListener);
    }

    public static void setPreferredLanguage(int preferLang) {
        bootStrapImpl.setPreferLang(preferLang);
    }

    /**
     * 添加对 LoginSDK 的配置修改
     *
     * @param loginSdkConfig
     */
    public static void updateLoginConfig(LoginSdkConfig loginSdkConfig) {
        // A null config is dropped silently, and a non-null one reaches TapLoginHelper directly
        // rather than through the shared instance.
        if (loginSdkConfig != null) {
            TapLoginHelper.changeTapLoginConfig(loginSdkConfig);
        }
    }
}
