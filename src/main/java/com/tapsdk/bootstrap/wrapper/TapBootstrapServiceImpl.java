/*
 * Implements the bridge service by forwarding each call to `TapBootstrap` and turning results into
 * strings for `BridgeCallback`. Most results are wrapped in a JSON envelope holding the payload
 * under "wrapper" and an integer code under a key that names the kind of call. `getCurrentToken`
 * returns the token JSON bare, and `getTestQualification` returns its own map. The JSON `init`
 * parses configuration into a `TapConfig` with TapDB settings before calling `TapBootstrap.init`.
 */
package com.tapsdk.bootstrap.wrapper;

import android.app.Activity;

import com.tapsdk.bootstrap.Callback;
import com.tapsdk.bootstrap.TapBootstrap;
import com.tapsdk.bootstrap.account.TapLoginResultListener;
import com.tapsdk.bootstrap.account.TapUserStatusChangedListener;
import com.tapsdk.bootstrap.account.entities.TapUser;
import com.tapsdk.bootstrap.account.entities.TapUserDetails;
import com.tapsdk.bootstrap.exceptions.TapError;
import com.tds.common.bridge.BridgeCallback;
import com.tds.common.bridge.utils.BridgeJsonHelper;
import com.tds.common.entities.AccessToken;
import com.tds.common.entities.TapConfig;
import com.tds.common.entities.TapDBConfig;
import com.tds.common.log.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类实现 TapSDK 能力管理平台需要调用的方法
 */
public class TapBootstrapServiceImpl implements TapBootstrapService {

    /**
     * Each key names the call kind in the envelope, so the receiver reads the code under the key
     * matching the call it made.
     */
    private static final String LOGIN_CODE_KEY = "loginCallbackCode";
    private static final String USER_STATUS_CODE_KEY = "userStatusCallbackCode";
    private static final String USER_INFO_CODE_KEY = "getUserInfoCode";
    private static final String USER_DETAIL_INFO_CODE_KEY = "getUserDetailInfoCode";

    /**
     * Codes stored under `LOGIN_CODE_KEY`.
     */
    private static final int LOGIN_SUCCESS = 0;
    private static final int LOGIN_CANCEL = 1;
    private static final int LOGIN_ERROR = 2;

    /**
     * Codes stored under `USER_STATUS_CODE_KEY`; no state uses 0.
     */
    private static final int USER_STATE_LOGOUT = 1;
    private static final int USER_STATE_BIND = 2;

    /**
     * Shared by `getUser` and `getUserDetails`, which are told apart by `USER_INFO_CODE_KEY`
     * versus `USER_DETAIL_INFO_CODE_KEY`.
     */
    private static final int GET_USER_INFO_SUCCESS = 0;
    private static final int GET_USER_INFO_FAILED = 1;

    /**
     * A null payload becomes "". The payload is stored as a string, so JSON inside it arrives
     * escaped, not as a nested object. For example, payload {"a":1} with code 0 and key
     * "loginCallbackCode" yields {"wrapper":"{\"a\":1}","loginCallbackCode":0}. On `JSONException`
     * the trace is printed and whatever was already put is returned.
     */
    private String constructorBridgeWrapper(String wrapper, int code, String codeKey) {
        if (wrapper == null) {
            wrapper = "";
        }
        JSONObject wrapObj = new JSONObject();
        try {
            wrapObj.put("wrapper", wrapper);
            wrapObj.put(codeKey, code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wrapObj.toString();
    }

    // 日志中隐藏 clientSecret
    private static String maskClientSecret(String configJson) {
        if (configJson == null) {
            return null;
        }
        try {
            JSONObject masked = new JSONObject(configJson);
            if (masked.has("clientSecret")) {
                masked.put("clientSecret", "***");
            }
            return masked.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    @Override
    public void init(Activity context, String configJson) {
        // Logging happens before parsing, so a config that later fails to parse is still recorded
        // in masked form.
        Logger.getCommonLogger().i(String.format("TDS SDK init config:%s", maskClientSecret(configJson)));
        try {
            // If the text is not valid JSON, the `catch` prints the trace and `TapBootstrap.init`
            // is never called.
            JSONObject config = new JSONObject(configJson);
            JSONObject dbConfigJson = config.optJSONObject("dbConfig");
            String channel = null;
            String gameVersion = null;
            boolean dbEnable = true;
            // Without "dbConfig", channel and game version stay null and TapDB stays enabled. With
            // "dbConfig", `optString` turns a missing key into "" instead of null.
            if (dbConfigJson != null) {
                channel = dbConfigJson.optString("channel");
                gameVersion = dbConfigJson.optString("gameVersion");
                dbEnable = dbConfigJson.optBoolean("enable", true);
            }

            TapDBConfig tapDBConfig = new TapDBConfig();
            tapDBConfig.setEnable(dbEnable);
            tapDBConfig.setChannel(channel);
            tapDBConfig.setGameVersion(gameVersion);

            // Missing "clientID" or "clientSecret" become "", and a missing "isCN" counts as
            // false. So {"clientID":"abc","isCN":true} gives region 1, an empty secret, and TapDB
            // enabled with a null channel.
            TapConfig tapConfig = new TapConfig.Builder()
                    .withAppContext(context)
                    .withClientId(config.optString("clientID"))
                    .withClientSecret(config.optString("clientSecret"))
                    .withRegionType(config.optBoolean("isCN") ? 1 : 2)
                    .withTapDBConfig(tapDBConfig)
                    .build();
            TapBootstrap.init(context, tapConfig);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init(Activity context, String clientID, boolean isCn) {
        Logger.getCommonLogger().i("TDS SDK init");
        // Only context, client ID and region are set here; no secret or TapDB configuration is
        // passed.
        TapConfig tapConfig = new TapConfig.Builder().withAppContext(context).withClientId(clientID)
                .withRegionType(isCn ? 1 : 2)
                .build();
        TapBootstrap.init(context, tapConfig);
    }

    @Override
    public void registerLoginResultListener(BridgeCallback callback) {
        Logger.getCommonLogger().i("TDS SDK registerTDSSDKLoginResultCallback");
        // Each outcome is sent to the same bridge callback as an envelope under
        // "loginCallbackCode". Success carries the token JSON, a failure carries the error JSON or
        // "" when the error is null, and a cancel carries "".
        TapBootstrap.registerLoginResultListener(new TapLoginResultListener() {
            @Override
            public void loginSuccess(AccessToken accountToken) {
                callback.onResult(constructorBridgeWrapper(accountToken.toJSON(), LOGIN_SUCCESS, LOGIN_CODE_KEY));
            }

            @Override
            public void loginFail(TapError error) {
                String eStr = "";
                if (error != null) {
                    eStr = error.toJSON();
                }
                callback.onResult(constructorBridgeWrapper(eStr, LOGIN_ERROR, LOGIN_CODE_KEY));
            }

            @Override
            public void loginCancel() {
                callback.onResult(constructorBridgeWrapper("", LOGIN_CANCEL, LOGIN_CODE_KEY));
            }
        });
    }

    @Override
    public void registerUserStatusChangedListener(BridgeCallback callback) {
        Logger.getCommonLogger().i("TDS SDK registerTDSSDKUserStatusCallback");
        // Logout and bind events both carry the error JSON, or "" when the error is null, and
        // differ only in code 1 or 2.
        TapBootstrap.registerUserStatusChangeListener(new TapUserStatusChangedListener() {
            @Override
            public void onLogout(TapError error) {
                String accountInfo = "";
                if (error != null) {
                    accountInfo = error.toJSON();
                }
                callback.onResult(constructorBridgeWrapper(accountInfo,
                        USER_STATE_LOGOUT,
                        USER_STATUS_CODE_KEY));
            }

            @Override
            public void onBind(TapError error) {
                String accountInfo = "";
                if (error != null) {
                    accountInfo = error.toJSON();
                }
                callback.onResult(constructorBridgeWrapper(accountInfo,
                        USER_STATE_BIND,
                        USER_STATUS_CODE_KEY));
            }
        });
    }

    @Override
    public void login(Activity context, int operations, String[] permissions) {
        Logger.getCommonLogger().i("TDS SDK loginByTapTap");
        // Operations and permissions pass through unchanged; this method sends nothing to a
        // callback itself.
        TapBootstrap.login(context, operations, permissions);
    }

    @Override
    public void logout() {
        Logger.getCommonLogger().i("TDS SDK getCurrentToken");
        TapBootstrap.logout();
    }

    @Override
    public void bind(Activity context,
                     int operations, String[] permissions) {
        Logger.getCommonLogger().i("TDS SDK bindWithTapTap");

    }

    @Override
    public void getCurrentToken(BridgeCallback callback) {
        Logger.getCommonLogger().i("TDS SDK getCurrentToken");
        String accountToken = "";
        // With no current token, the callback receives "" rather than a wrapped envelope.
        if (TapBootstrap.getCurrentToken() != null) {
            accountToken = TapBootstrap.getCurrentToken().toJSON();
        }
        callback.onResult(accountToken);
    }

    @Override
    public void getUser(BridgeCallback callback) {
        Logger.getCommonLogger().i("TDS SDK getUserInfo");
        // Success wraps the user JSON with code 0 under "getUserInfoCode". Failure wraps the error
        // JSON, or "" for a null error, with code 1.
        TapBootstrap.getUser(new Callback<TapUser>() {
            @Override
            public void onSuccess(TapUser user) {
                String userInfo = constructorBridgeWrapper(user.toJSON(),
                        GET_USER_INFO_SUCCESS,
                        USER_INFO_CODE_KEY);
                callback.onResult(userInfo);
            }

            @Override
            public void onFail(TapError error) {
                String errorWrapper = "";
                if (error != null) {
                    errorWrapper = error.toJSON();
                }
                String eStr = constructorBridgeWrapper(errorWrapper,
                        GET_USER_INFO_FAILED,
                        USER_INFO_CODE_KEY);
                callback.onResult(eStr);
            }
        });

    }

    @Override
    public void getUserDetails(BridgeCallback callback) {
        Logger.getCommonLogger().i("TDS SDK getUserDetailInfo");
        // Same envelope shape as `getUser`, but under "getUserDetailInfoCode", so the bridge side
        // can tell the two responses apart.
        TapBootstrap.getUserDetails(new Callback<TapUserDetails>() {
            @Override
            public void onSuccess(TapUserDetails userDetail) {
                String userInfo = constructorBridgeWrapper(userDetail.toJSON(),
                        GET_USER_INFO_SUCCESS,
                        USER_DETAIL_INFO_CODE_KEY);
                callback.onResult(userInfo);
            }

            @Override
            public void onFail(TapError error) {
                String eStr = constructorBridgeWrapper(error.toJSON(),
                        GET_USER_INFO_FAILED,
                        USER_DETAIL_INFO_CODE_KEY);
                callback.onResult(eStr);
            }
        });
    }

    @Override
    public void openUserCenter(Activity context) {
        Logger.getCommonLogger().i("openUserCenter");
    }

    @Override
    public void getTestQualification(BridgeCallback callback) {
        Logger.getCommonLogger().i("TapBootstrap getUserTestQualification");
        // The map is filled by whichever callback fires and serialised to JSON. For example,
        // `onSuccess(true)` yields userTestQualification 1 with error "", and a failure yields 0
        // with the error's JSON.
        Map<String, Object> params = new HashMap<>(2);
        TapBootstrap.getTestQualification(new Callback<Boolean>() {
            @Override
            public void onFail(TapError error) {
                params.put("userTestQualification", 0);
                params.put("error", error.toJSON());
                callback.onResult(BridgeJsonHelper.object2JsonString(params));
            }

            @Override
            public void onSuccess(Boolean data) {
                params.put("userTestQualification", data ? 1 : 0);
                params.put("error", "");
                callback.onResult(BridgeJsonHelper.object2JsonString(params));
            }
        });
    }

    @Override
    public void setPreferredLanguage(int preferredLanguage) {
        // The language value is forwarded unchanged, with no logging or callback.
        TapBootstrap.setPreferredLanguage(preferredLanguage);
    }
}
