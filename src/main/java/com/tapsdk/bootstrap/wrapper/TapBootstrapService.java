/*
 * Declares the calls the bridge can make into the bootstrap SDK. `@BridgeMethod` gives each call's
 * bridge name and `@BridgeParam` names each argument. Results go back asynchronously as strings
 * through `BridgeCallback`, not as return values. `TapBootstrapServiceImpl` implements it, and
 * there are two ways to initialise: a JSON configuration string, or a client ID with a region
 * flag.
 */
package com.tapsdk.bootstrap.wrapper;

import android.app.Activity;

import com.tds.common.bridge.BridgeCallback;
import com.tds.common.bridge.IBridgeService;
import com.tds.common.bridge.annotation.BridgeMethod;
import com.tds.common.bridge.annotation.BridgeParam;
import com.tds.common.bridge.annotation.BridgeService;

/**
 * 此类定义 TapSDK 能力管理平台需要调用的方法
 */
@BridgeService("TapBootstrapService")
public interface TapBootstrapService extends IBridgeService {

    /**
     * `config` is a JSON string. The implementation reads "clientID", "clientSecret", "isCN" and
     * an optional "dbConfig" object from it.
     */
    @BridgeMethod("initWithConfig")
    void init(Activity context, @BridgeParam("initWithConfig") String config);

    /**
     * The bridge's "regionType" true selects the CN region; the implementation maps it to region
     * type 1, otherwise to 2.
     */
    @BridgeMethod("init")
    void init(Activity context,
              @BridgeParam("clientID") String clientID,
              @BridgeParam("regionType") boolean isCn);

    /**
     * The callback receives a JSON envelope whose "loginCallbackCode" is 0 for success, 1 for
     * cancel and 2 for error.
     */
    @BridgeMethod("registerLoginResultListener")
    void registerLoginResultListener(BridgeCallback callback);

    /**
     * The callback receives an envelope whose "userStatusCallbackCode" is 1 for logout and 2 for
     * bind.
     */
    @BridgeMethod("registerUserStatusChangedListener")
    void registerUserStatusChangedListener(BridgeCallback callback);

    /**
     * `arrayClz` tells the bridge the element type of the permissions array. Both values go to
     * `TapBootstrap.login` unchanged.
     */
    @BridgeMethod("login")
    void login(Activity context,
               @BridgeParam("login") int operations,
               @BridgeParam(value = "permissions", arrayClz = String.class) String[] permissions);

    @BridgeMethod("logout")
    void logout();

    @BridgeMethod("openUserCenter")
    void openUserCenter(Activity context);

    @BridgeMethod("bind")
    void bind(Activity context,
              @BridgeParam("bind") int operations,
              @BridgeParam(value = "permissions", arrayClz = String.class) String[] permissions);

    /**
     * The callback gets the token's JSON, or an empty string when no token exists, without the
     * code envelope.
     */
    @BridgeMethod("getCurrentToken")
    void getCurrentToken(BridgeCallback callback);

    @BridgeMethod("getUser")
    void getUser(BridgeCallback callback);

    @BridgeMethod("getUserDetails")
    void getUserDetails(BridgeCallback callback);

    /**
     * The callback gets a JSON object whose "userTestQualification" is 1 or 0, with an "error"
     * field.
     */
    @BridgeMethod("getTestQualification")
    void getTestQualification(BridgeCallback callback);

    /**
     * The integer is handed to `TapBootstrap.setPreferredLanguage` unchanged.
     */
    @BridgeMethod("setPreferredLanguage")
    void setPreferredLanguage(@BridgeParam("preferredLanguage") int preferredLanguage);
}
