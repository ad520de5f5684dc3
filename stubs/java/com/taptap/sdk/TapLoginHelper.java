/*
 * Stand-in for the sign-in SDK (its sign-in page and its account server are not rebuilt): a
 * sign-in asks the account server for a token for the client id, the permissions and the region,
 * over the common library's HTTP client, so "tds.http.redirect" points it at the stand-in server.
 * An answer with no token is a sign-in page that the user closed.
 */
package com.taptap.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tds.common.account.TDSPlatformAccount;
import com.tds.common.account.TdsAccount;
import com.tds.common.isc.IscServiceManager;
import com.tds.common.net.TdsApiClient;
import com.tds.common.net.TdsHttp;
import com.tds.common.net.exception.ServerException;
import com.tds.common.net.intercerptor.AuthInterceptor;
import com.tds.common.net.util.HttpUtil;
import com.tds.common.reactor.functions.Action1;
import com.tds.common.reactor.schedulers.Schedulers;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class TapLoginHelper {
    private static volatile String clientId;
    private static volatile LoginSdkConfig config = new LoginSdkConfig();
    private static volatile String sessionToken;

    private TapLoginHelper() {
    }

    public interface TapLoginResultCallback {
        void onLoginSuccess(String tokenJson);

        void onLoginCancel();

        void onLoginError(String reason);
    }

    public static void init(Context context, String clientId, LoginSdkConfig config) {
        TapLoginHelper.clientId = clientId;
        TapLoginHelper.config = config;
        IscServiceManager.register(IscTapLoginService.class);
    }

    public static void changeTapLoginConfig(LoginSdkConfig config) {
        TapLoginHelper.config = config;
    }

    /** The signed-in token as JSON, or null. */
    public static String getCurrentAccessToken() {
        return sessionToken;
    }

    public static void logout() {
        sessionToken = null;
    }

    /**
     * The activity argument is ignored, and no sign-in page opens: the token comes straight from a
     * POST. The sign-in SDK's real TapLoginHelper shows an authorization page instead, in the
     * client app or a browser.
     */
    public static void startTapLogin(Activity activity, final TapLoginResultCallback callback, String... permissions) {
        final Handler main = new Handler(Looper.getMainLooper());
        Map<String, String> form = new HashMap<>();
        form.put("client_id", clientId);
        form.put("scope", String.join(",", permissions));
        form.put("region", config.regionType.name());
        apiClient().post("/oauth2/token", HttpUtil.buildUrl("", form).substring(1))
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(final JSONObject token) {
                        if (token.has("kid")) {
                            sessionToken = token.toString();
                        }
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (token.has("kid")) {
                                    callback.onLoginSuccess(token.toString());
                                } else {
                                    callback.onLoginCancel();
                                }
                            }
                        });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        final String reason = e instanceof ServerException
                                ? ((ServerException) e).message : String.valueOf(e);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onLoginError(reason);
                            }
                        });
                    }
                });
    }

    static String baseUrl() {
        return config.regionType == RegionType.IO
                ? "https://accounts-intl.signin.example" : "https://accounts-cn.signin.example";
    }

    static TdsApiClient apiClient() {
        TdsHttp.Client client = TdsHttp.newClientBuilder().addInterceptor(new AuthInterceptor(
                new AuthInterceptor.TDSAccountProvider() {
                    @Override
                    public TdsAccount<?> getTdsAccount() {
                        String token = sessionToken;
                        return token == null ? null : new TDSPlatformAccount(token);
                    }
                })).build();
        return new TdsApiClient.Builder().baseUrl(baseUrl()).tdsClient(client).build();
    }
}
