/*
 * Implements the bootstrap entry point: it initializes the SDK once, passes account login and
 * logout events to the game's listeners, and starts optional feature modules. init runs on the
 * main thread. It subscribes to account status changes, initializes the account manager, then sets
 * up the HTTP client, localization, tracking and each module whose manifest metadata flag is set.
 * The instance is marked initialized only after all of that returns. Optional modules are reached
 * only through IscServiceManager by service name, so a missing module shows up as a logged
 * exception. User queries and the user center check the initialized flag, while the two listeners
 * are single slots read whenever an account event arrives.
 */
package com.tapsdk.bootstrap;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tapsdk.bootstrap.account.AccountManager;
import com.tapsdk.bootstrap.account.TapLoginResultListener;
import com.tapsdk.bootstrap.account.TapUserStatusChangedListener;
import com.tapsdk.bootstrap.account.entities.TapUser;
import com.tapsdk.bootstrap.account.entities.TapUserDetails;
import com.tapsdk.bootstrap.account.model.TapLoginAction;
import com.tapsdk.bootstrap.account.model.TapLogoutAction;
import com.tapsdk.bootstrap.account.usercenter.UserCenterDialogFragment;
import com.tapsdk.bootstrap.authorization.AuthorizationTask;
import com.tapsdk.bootstrap.authorization.signin.AuthorizationCallback;
import com.tapsdk.bootstrap.entities.TapSdkInitResult;
import com.tapsdk.bootstrap.entities.ThirdPartyToken;
import com.tapsdk.bootstrap.exceptions.InvalidAccountError;
import com.tapsdk.bootstrap.exceptions.TapAuthorizationFailError;
import com.tapsdk.bootstrap.exceptions.TapError;
import com.tapsdk.bootstrap.exceptions.TapLoginFailError;
import com.tapsdk.bootstrap.init.exceptions.ReInitError;
import com.tapsdk.bootstrap.init.exceptions.UnInitializedError;
import com.tapsdk.bootstrap.model.Action;
import com.tapsdk.bootstrap.net.CheckNetworkManager;
import com.tapsdk.bootstrap.net.HostManager;
import com.tapsdk.bootstrap.net.HttpEventListener;
import com.tapsdk.bootstrap.net.TapBootStrapService;
import com.tapsdk.bootstrap.net.interceptors.ChangeHostInterceptor;
import com.tapsdk.bootstrap.utils.BootstrapLogger;
import com.taptap.sdk.IscTapLoginService;
import com.taptap.sdk.LoginSdkConfig;
import com.taptap.sdk.RegionType;
import com.taptap.sdk.TapLoginHelper;
import com.taptap.sdk.exceptions.ServerError;
import com.tds.common.account.TDSPlatformAccount;
import com.tds.common.account.TdsAccount;
import com.tds.common.entities.AccessToken;
import com.tds.common.entities.TapAccountProvider;
import com.tds.common.entities.TapConfig;
import com.tds.common.entities.TapDBConfig;
import com.tds.common.isc.IscException;
import com.tds.common.isc.IscServiceManager;
import com.tds.common.localize.LocalizeManager;
import com.tds.common.net.Skynet;
import com.tds.common.net.TDSNetInterceptor;
import com.tds.common.net.TdsApiClient;
import com.tds.common.net.TdsHttp;
import com.tds.common.net.XUAParams;
import com.tds.common.net.error.ErrorHandler;
import com.tds.common.net.exception.ServerException;
import com.tds.common.net.intercerptor.AddXUAInterceptor;
import com.tds.common.net.intercerptor.AuthInterceptor;
import com.tds.common.net.util.HttpUtil;
import com.tds.common.reactor.Observable;
import com.tds.common.reactor.Subscriber;
import com.tds.common.reactor.Subscription;
import com.tds.common.reactor.functions.Action1;
import com.tds.common.reactor.functions.Func1;
import com.tds.common.reactor.rxandroid.schedulers.AndroidSchedulers;
import com.tds.common.reactor.schedulers.Schedulers;
import com.tds.common.tracker.TdsTrackerConfig;
import com.tds.common.tracker.TdsTrackerManager;
import com.tds.common.utils.GUIDHelper;
import com.tds.common.utils.Preconditions;
import com.tds.common.utils.SP;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class TapBootstrapImpl implements ITapBootstrap {
    public static final String TAG = "TapBootStrapImpl";

    /**
     * Internal component keys. isComponentLoaded maps each of the four to a manifest metadata key,
     * and any other string counts as not loaded.
     */
    private static final String MOMENT_COMPONENT = "moment_model";
    private static final String FRIENDS_COMPONENT = "friends_model";
    private static final String FRIENDS_UI_COMPONENT = "friends_ui_model";
    private static final String TAPDB_COMPONENT = "tapdb_model";

    /**
     * Becomes true only at the end of a successful init and is never reset, so a second init is
     * rejected for the life of this instance.
     */
    boolean initialized = false;
    /**
     * Backs getUserInfo and getUserDetailInfo; both reach it only after checkInitialized lets them
     * through.
     */
    private final TapBootStrapService coreService = new TapBootStrapService();

    /**
     * Single listener slots: registering again replaces the previous listener, and null leaves
     * events unreported. The account listener reads these fields when each event arrives, so a
     * listener registered after init still receives later events.
     */
    private TapLoginResultListener loginResultListener;
    private TapUserStatusChangedListener userStatusChangeListener;
    /** The account listener of the last init, replaced when a failed init is retried. */
    private Subscription accountSubscription;

    /**
     * Builds a gate that checks the flag when it is subscribed, not when it is built. If init has
     * finished it emits one placeholder object and completes; otherwise it fails with
     * UnInitializedError. Callers chain it with flatMap, so the real request never starts before
     * init.
     */
    private Observable<Object> checkInitialized() {
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                if (initialized) {
                    subscriber.onNext(new Object());
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new UnInitializedError());
                }
            }
        });
    }

    @Override
    public void init(Activity activity, TapConfig tapConfig) {
        // Public form without a callback; success or failure is then only visible through
        // isInitialized and the log.
        init(activity, tapConfig, null);
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Runs the whole setup on the main thread. The account listener is subscribed before
     * AccountManager.init, so status changes emitted from that point have a subscriber.
     * initialized is set only after initOtherComponent returns; if any earlier step throws, the
     * flag stays false and init can be tried again.
     */
    private void init(final Activity activity, final TapConfig tapConfig, final Callback<TapSdkInitResult> callback) {
        Observable.create(new Observable.OnSubscribe<TapSdkInitResult>() {
            @Override
            public void call(Subscriber<? super TapSdkInitResult> subscriber) {
                // A second call after success is refused with ReInitError before any listener or
                // component is touched.
                if (initialized) {
                    throw new ReInitError();
                }
                initAccountListener(activity, tapConfig);
                AccountManager.getInstance().init(activity);

                initOtherComponent(activity, tapConfig);
                initialized = true;
                subscriber.onNext(new TapSdkInitResult());
                subscriber.onCompleted();
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TapSdkInitResult>() {
                    @Override
                    public void call(TapSdkInitResult result) {
                        // The callback is told first and the token refresh starts afterwards, so
                        // the game learns of success before the refresh begins.
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                        AccountManager.getInstance().refreshToken();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Every failure, including ReInitError and a failed precondition, is
                        // reported under the same code 36866, with the cause's message as the
                        // third argument.
                        if (callback != null) {
                            callback.onFail(new TapError(36866,
                                    "TapSdk not initialized yet", throwable.getMessage()));
                        }
                    }
                });
    }

    /**
     * Turns account status actions into listener calls and module calls on the main thread. A
     * login action with code 0 is a success; any other code is a failure reported with the
     * action's message. Logout actions are forwarded with their error and close the friends
     * connection.
     */
    private void initAccountListener(final Activity activity, final TapConfig tapConfig) {
        // Dropping the old subscription keeps a retried init from delivering each event twice.
        if (accountSubscription != null) {
            accountSubscription.unsubscribe();
        }
        accountSubscription = AccountManager.getInstance().getUserLoginStatusChangedObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Action<AccessToken>>() {
                    @Override
                    public void call(Action<AccessToken> action) {
                        if (action instanceof TapLoginAction) {
                            TapLoginAction tapLoginAction = (TapLoginAction) action;
                            if (tapLoginAction.code == 0) {
                                // Success reaches the game only when the action asks for it
                                // through notifyGame; silent logins still run the module steps
                                // below.
                                if (loginResultListener != null && tapLoginAction.notifyGame) {
                                    BootstrapLogger.i("login success");
                                    loginResultListener.loginSuccess(tapLoginAction.data);
                                }
                                // The persistent connection is restarted with the config and the
                                // new token only when the friends module's metadata flag is set.
                                if (isComponentLoaded(activity, FRIENDS_COMPONENT)) {
                                    try {
                                        IscServiceManager.service("TapFriends")
                                                .method("resetPersistentConnection")
                                                .call(tapConfig, action.data);
                                        BootstrapLogger.i("friends persistent connection start");
                                    } catch (IscException e) {
                                        BootstrapLogger.e("friend persistent connection failed:" +
                                                e.getClass().getSimpleName());
                                    }
                                }
                                // Unlike the reset above, this call is made without the metadata
                                // check. Any IscException is only logged, and the login still
                                // counts as a success.
                                try {
                                    IscServiceManager.service("TapFriends")
                                            .method("handleUnResolvedEvent")
                                            .call();
                                    BootstrapLogger.i("friends send handleUnResolvedMessage start");
                                } catch (IscException e) {
                                    BootstrapLogger.e("friends send handleUnResolvedMessage failed:"
                                            + e.getClass().getSimpleName());
                                }
                            } else {
                                // Failures are not gated by notifyGame, so the listener hears
                                // about every failed login.
                                if (loginResultListener != null) {
                                    loginResultListener.loginFail(
                                            new TapLoginFailError(tapLoginAction.message));
                                }
                            }

                            // Runs for both success and failure, but only for game-visible actions
                            // under regionType 2.
                            if (tapLoginAction.notifyGame && tapConfig.regionType == 2) {
                                CheckNetworkManager.getInstance().checkNetwork();
                            }

                        } else if (action instanceof TapLogoutAction) {
                            TapLogoutAction tapLogoutAction = (TapLogoutAction) action;
                            // The action's own error is passed through unchanged.
                            if (userStatusChangeListener != null) {
                                userStatusChangeListener.onLogout(tapLogoutAction.tapError);
                            }
                            BootstrapLogger.i("logout");
                            // Closing is attempted whether or not the friends module is flagged; a
                            // failed call only produces a log line.
                            try {
                                IscServiceManager.service("TapFriends")
                                        .method("closePersistentConnection").call();
                            } catch (IscException e) {
                                BootstrapLogger.e("friend closePersistentConnection failed:" +
                                        e.getClass().getSimpleName());
                            }
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors on the status stream are only logged; they do not affect init
                        // itself.
                        BootstrapLogger.e("initAccountListener:" + throwable.getClass().getSimpleName());
                    }
                });
    }


    /**
     * Checks the config, then starts each service in a fixed order: device id helper, login
     * helper, HTTP client, optional modules, localization and, for regionType 2, the tracker.
     * Module failures are logged and skipped, while a failed precondition throws out of init.
     */
    private void initOtherComponent(Activity activity, final TapConfig tapConfig) {
        Preconditions.checkNotNull(tapConfig, "TapConfig cannot be null");
        Preconditions.checkNotNull(activity.getApplicationContext(), "context cannot be null");
        Preconditions.checkStringNotEmpty(tapConfig.clientId, "TapConfig clientId field cannot be empty");
        Preconditions.checkStringNotEmpty(tapConfig.clientSecret, "TapConfig clientSecret field cannot be empty");

        // An empty channel or game version is only logged here. A null config is replaced by a
        // default TapDBConfig, so the isEnable check further down cannot hit null.
        if (tapConfig.tapDBConfig != null) {
            if (TextUtils.isEmpty(tapConfig.tapDBConfig.getChannel())) {
                BootstrapLogger.e("TapConfig channel is empty");
            }
            if (TextUtils.isEmpty(tapConfig.tapDBConfig.getGameVersion())) {
                BootstrapLogger.e("TapConfig gameVersion is emtpy");
            }
        } else {
            tapConfig.tapDBConfig = new TapDBConfig();
        }

        //初始化GuidHelper
        GUIDHelper.INSTANCE.init(activity.getApplicationContext());

        // The region is left at the LoginSdkConfig default except for regionType 2, which maps to
        // RegionType.IO; regionType 1 and any other value are treated alike here.
        LoginSdkConfig sdkConfig = new LoginSdkConfig();
        if (tapConfig.regionType == 2) {
            sdkConfig.regionType = RegionType.IO;
        }

        TapLoginHelper.init(activity.getApplicationContext(), tapConfig.clientId, sdkConfig);

        // Sets up the shared HTTP client before any of the optional modules below is started.
        initSkynet(activity, tapConfig);

        // Each module follows the same pattern: check the manifest flag, load its service class by
        // name, register it, then call its init. If the flag is set but the class is not present,
        // the ClassNotFoundException is logged and the module is skipped.
        if (isComponentLoaded(activity, MOMENT_COMPONENT)) {
            try {
                IscServiceManager.register(
                        Class.forName("com.tapsdk.moment.IscTapMomentService"));
                // The third argument is true only for regionType 1.
                IscServiceManager.service("TapMoment")
                        .method("init").call(activity, tapConfig.clientId,
                        tapConfig.regionType == 1);

                BootstrapLogger.i("moment component loaded");
            } catch (ClassNotFoundException | IscException e) {
                BootstrapLogger.e("moment component load fail:" + e.getClass().getSimpleName());
            }
        }

        if (isComponentLoaded(activity, FRIENDS_COMPONENT)) {
            try {
                IscServiceManager.register(Class.forName(
                        "com.tapsdk.friends.IscTapFriendsService"));
                // The account provider gives the module live lookups instead of a fixed token, so
                // each request for a token returns the one current at that moment.
                IscServiceManager.service("TapFriends").method("init")
                        .call(activity.getApplication(),
                                tapConfig, new TapAccountProvider() {
                                    @Override
                                    public AccessToken getAccessToken() {
                                        return getCurrentToken();
                                    }

                                    @Override
                                    public Observable<Map<String, String>> getUserInfo() {
                                        return AccountManager.getInstance().getCurrentUserInfo();
                                    }

                                });
                BootstrapLogger.i("friends component loaded");
            } catch (ClassNotFoundException | IscException e) {
                BootstrapLogger.i("friends component load fail:" + e.getClass().getSimpleName());
            }

            // Checked inside the friends block, so the UI module starts only when the friends flag
            // is also set, even if the friends init above failed.
            if (isComponentLoaded(activity, FRIENDS_UI_COMPONENT)) {
                try {
                    IscServiceManager.register(Class.forName(
                            "com.tapsdk.friends.ui.IscTapFriendsUIService"));
                    IscServiceManager.service("TapFriendsUI").method("init")
                            .call(new TapAccountProvider() {
                                @Override
                                public AccessToken getAccessToken() {
                                    return getCurrentToken();
                                }

                                @Override
                                public Observable<Map<String, String>> getUserInfo() {
                                    return AccountManager.getInstance().getCurrentUserInfo();
                                }
                            });
                    BootstrapLogger.i("friends ui component loaded");
                } catch (ClassNotFoundException | IscException e) {
                    BootstrapLogger.i("friends ui component load fail:" + e.getClass().getSimpleName());
                }
            }

        }

        // Needs both the metadata flag and tapDBConfig.isEnable; tapDBConfig is non-null here
        // because of the default assigned above.
        if (isComponentLoaded(activity, TAPDB_COMPONENT) && tapConfig.tapDBConfig.isEnable()) {
            try {
                IscServiceManager.register(Class.forName(
                        "com.tds.tapdb.IscTapDBService"));

                // A null channel or game version becomes an empty string before TapDB init; empty
                // values were already logged at the top of this method.
                if (tapConfig.tapDBConfig.getChannel() == null) {
                    tapConfig.tapDBConfig.setChannel("");
                }
                if (tapConfig.tapDBConfig.getGameVersion() == null) {
                    tapConfig.tapDBConfig.setGameVersion("");
                }

                IscServiceManager.service("TapDB").method("init").call(activity, tapConfig);
                BootstrapLogger.i("tapdb component loaded");
            } catch (ClassNotFoundException | IscException e) {
                BootstrapLogger.i("tapdb component load fail:" + e.getClass().getSimpleName());
            }
        }

        // English is the fallback language for every regionType except 1.
        boolean defaultEnglish = tapConfig.regionType != 1;
        LocalizeManager.configSDKLocalize("TapSDK", activity,
                "bootstrap_lang.json", defaultEnglish);

        // Only regionType 2 gets the network log tracker.
        if (tapConfig.regionType == 2) {
            initTrackerManager(activity, tapConfig);
        }
    }

    /**
     * Builds the shared client and registers it with Skynet under the key TapSDK, with an error
     * handler under the same key. Interceptors are added in order: the XUA header, a rewrite that
     * appends client_id and XUA as query parameters, then the auth header built from the current
     * token.
     */
    private void initSkynet(Activity activity, final TapConfig tapConfig) {
        TdsHttp.Client.Builder builder =
                TdsHttp.newClientBuilder()
                        .trustAllCerts(false);

        // Only regionType 2 gets the host manager, the HTTP event listener and the host-switching
        // interceptor.
        if (tapConfig.regionType == 2) {
            HostManager.getInstance().init("https://sdk-intl.gameapi.example");
            builder.addEventListener(new HttpEventListener());
            builder.addInterceptor(new ChangeHostInterceptor());
        }

        builder.addInterceptor(new AddXUAInterceptor(makeCommonHeaders(activity)))
                .addInterceptor(new TdsHttp.Interceptor() {
                    @Override
                    public TdsHttp.Response intercept(Chain chain) throws IOException {
                        TdsHttp.Request originalRequest = chain.request();
                        Map<String, String> params = new HashMap<>();
                        params.put("client_id", tapConfig.clientId);
                        params.put("XUA",
                                makeCommonHeaders(activity).getXUAValue());
                        final String newUrl = HttpUtil.buildUrl(originalRequest.url(), params);

                        TdsHttp.Request.Builder request = new TdsHttp.Request.Builder();
                        request.url(newUrl);
                        request.method(originalRequest.method(), originalRequest.body);
                        return chain.proceed(request.build());
                    }
                })
                .addInterceptor(new AuthInterceptor(new AuthInterceptor.TDSAccountProvider() {
                    @Override
                    public TdsAccount<?> getTdsAccount() {
                        // Returns null when nobody is logged in. Otherwise the platform account is
                        // built from the token's original JSON at the time each request is sent.
                        TDSPlatformAccount platformAccount = null;
                        AccessToken accessToken = AccountManager.getInstance().getCurrentToken();
                        if (accessToken != null) {
                            platformAccount = new TDSPlatformAccount(accessToken.originalJson);
                        }
                        return platformAccount;
                    }
                }));

        TdsHttp.Client client = builder.build();
        String baseUrl = "https://sdk-intl.gameapi.example";
        // regionType 1 selects the second host; every other value keeps the default host.
        if (tapConfig.regionType == 1) {
            baseUrl = "https://sdk-cn.gameapi.example";
        }

        TdsApiClient apiClient = new TdsApiClient.Builder()
                .baseUrl(baseUrl)
                .tdsClient(client)
                .build();

        Skynet.getInstance().registerTdsClient("TapSDK", apiClient);
        TDSNetInterceptor.registerNetInterceptor("TapSDK", new ErrorHandler() {
            @Override
            public void invoke(int code, String url, final String responseBody) {
                // The work is posted to the main looper, so the logout and listener calls below
                // run on the main thread whatever thread reported the error.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Every error body goes to the login service first. Only bodies that the
                        // auth check matches against access_denied then force a logout, carrying
                        // the server's tip as an InvalidAccountError.
                        IscTapLoginService.handleLoginError(responseBody);

                        TDSNetInterceptor.checkAuthError(responseBody, new TDSNetInterceptor.CheckAuthCallback() {
                            @Override
                            public void onAuthError(String tip) {
                                BootstrapLogger.i("token 失效");
                                logoutReal(new InvalidAccountError(tip));
                            }
                        }, "access_denied");
                    }
                });
            }
        });
    }

    /**
     * Starts the network log tracker, using the client id and secret as its access keys. SP is
     * initialized only if that has not already happened. Any exception from building or
     * registering the tracker is logged and swallowed, so init still completes.
     */
    private void initTrackerManager(Activity activity, final TapConfig tapConfig) {
        BootstrapLogger.i("begin initTrackerManager");
        if (!SP.inited()) {
            SP.initialize(activity);
        }
        try {
            TdsTrackerManager.registerTracker(new TdsTrackerConfig.Builder()
                    .withTrackerType(2)
                    .withAccessKeyId(tapConfig.clientId)
                    .withAccessKeySecret(tapConfig.clientSecret)
                    .withEndPoint("openlog.gameapi.example")
                    .withProjectName("tds")
                    .withLogStore("sdk-network")
                    .withSdkVersion(BuildConfig.SDK_VERSION_CODE)
                    .withSdkVersionName(BuildConfig.SDK_VERSION_NAME)
                    .build(activity.getApplicationContext()));
        } catch (Exception e) {
            BootstrapLogger.e("initTrackerManager:" + e.getMessage());
        }
    }


    /**
     * Called once for the header interceptor and again for every request by the query rewrite.
     * Each call reinitializes GUIDHelper with the activity before reading the common XUA
     * parameters for the TapSDK name and build version.
     */
    private static XUAParams makeCommonHeaders(final Activity activity) {
        GUIDHelper.INSTANCE.init(activity);
        return XUAParams.getCommonXUAParams("TapSDK",
                BuildConfig.SDK_VERSION_CODE, BuildConfig.SDK_VERSION_NAME);
    }

    @Override
    public AccessToken getCurrentToken() {
        return AccountManager.getInstance().getCurrentToken();
    }

    @Override
    public void loginByTapTap(final Activity activity, final String... permissions) {
        // The early return for an uninitialized SDK needs a registered listener to report to; with
        // no listener, the sign-in goes ahead.
        if (!initialized && loginResultListener != null) {
            loginResultListener.loginFail(new UnInitializedError());
            return;
        }

        Map<String, String> params = new HashMap<>();
        // Permissions are flattened with Arrays.toString, so a and b become the string [a, b], and
        // no permissions become [].
        params.put("permissions", Arrays.toString(permissions));
        AuthorizationTask task = new AuthorizationTask(activity);
        task.signIn(0, new AuthorizationCallback() {
            @Override
            public void signInStart() {
            }

            @Override
            public void signInSuccess(int thirdPartyType, ThirdPartyToken token) {
                BootstrapLogger.i("authorization success {type:" + thirdPartyType + "}");
                AccountManager.getInstance().login(token);
            }

            @Override
            public void signInFailed(int thirdPartyType, String message) {
                BootstrapLogger.i("signInFailed:{type:" + thirdPartyType + ",error message:" + message + "}");
                if (loginResultListener != null) {
                    loginResultListener.loginFail(new TapAuthorizationFailError(message));
                }
            }

            @Override
            public void signInCancel(int thirdPartyType) {
                BootstrapLogger.i("signInCancel:{type:" + thirdPartyType + "}");
                if (loginResultListener != null) {
                    loginResultListener.loginCancel();
                }
            }
        }, params);
    }

    @Override
    public void logout() {
        logoutReal(null);
    }

    /**
     * Logs out of the account manager, tells the friends service, then notifies the listener. A
     * null error becomes TapError(0, "", ""), so the listener always receives a non-null error;
     * the server-forced path passes an InvalidAccountError instead.
     */
    private void logoutReal(TapError tapError) {
        AccountManager.getInstance().logout();
        // Any exception from the friends call is caught and logged, so the listener is still
        // notified.
        try {
            IscServiceManager.service("TapFriends").method("onLogout").call();
        } catch (Exception e) {
            BootstrapLogger.e("tapfriends logout error" + e.getMessage());
        }
        if (userStatusChangeListener != null) {
            if (tapError != null) {
                userStatusChangeListener.onLogout(tapError);
            } else {
                userStatusChangeListener.onLogout(new TapError(0, "", ""));
            }
        }
    }

    @Override
    public void openUserCenter(Activity activity) {
        if (!initialized) {
            BootstrapLogger.e("not initialized");
            return;
        }

        final UserCenterDialogFragment fragment = UserCenterDialogFragment.newInstance();
        fragment.show(activity.getFragmentManager(), "UserCenter");
    }

    @Override
    public void registerLoginResultListener(TapLoginResultListener loginResultListener) {
        this.loginResultListener = loginResultListener;
    }

    @Override
    public void registerUserStatusChangeListener(TapUserStatusChangedListener userStatusChangeListener) {
        this.userStatusChangeListener = userStatusChangeListener;
    }

    @Override
    public void getUserInfo(final Callback<TapUser> tapUserCallback) {
        checkInitialized().flatMap(new Func1<Object, Observable<TapUser>>() {
            @Override
            public Observable<TapUser> call(Object o) {
                return coreService.getUserInfo();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TapUser>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        String resMessage = "";
                        if (e instanceof ServerException) {
                            resMessage = ((ServerException) e).message;
                        }
                        tapUserCallback.onFail(new TapError(1, e.getMessage(), resMessage));
                    }

                    @Override
                    public void onNext(TapUser user) {
                        tapUserCallback.onSuccess(user);
                    }
                });
    }

    @Override
    public void getUserDetailInfo(final Callback<TapUserDetails> callback) {
        checkInitialized().flatMap(new Func1<Object, Observable<TapUserDetails>>() {
            @Override
            public Observable<TapUserDetails> call(Object o) {
                return coreService.getUserDetailInfo();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TapUserDetails>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        String resMessage = "";
                        if (e instanceof ServerException) {
                            resMessage = ((ServerException) e).message;
                        }
                        callback.onFail(new TapError(1, e.getMessage(), resMessage));
                    }

                    @Override
                    public void onNext(TapUserDetails details) {
                        callback.onSuccess(details);
                    }
                });
    }

    @Override
    public void getTestQualification(final Callback<Boolean> callback) {
        try {
            ((Observable) IscServiceManager.service("TapLogin")
                    .method("getTestQualification").call())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean qualification) {
                            callback.onSuccess(qualification);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            int serverCode = 80000;
                            if (throwable instanceof ServerError) {
                                serverCode = ((ServerError) throwable).serverCode;
                            }
                            callback.onFail(new TapError(serverCode,
                                    "getTestQualification fail", throwable.getMessage()));
                        }
                    });
        } catch (Exception e) {
            BootstrapLogger.e("getTestQualification unexpected situation happened");
            callback.onFail(new TapError(80000, e.getMessage(),
                    "unexpected error situation happened"));
        }
    }

    @Override
    public void setPreferLang(int langId) {
        LocalizeManager.changeGameSelectedLanguage(langId);
    }

    /**
     * Reads a boolean flag from the app's manifest metadata for the given component. An unknown
     * component name, a missing key and any lookup error all give false. A manifest without
     * metadata leaves ai.metaData null, and the resulting exception is caught in the same way.
     */
    private boolean isComponentLoaded(Activity activity, String component) {
        String bundleKey;
        if (component.equals(MOMENT_COMPONENT)) {
            bundleKey = "com.tapsdk.moment.loader";
        } else if (component.equals(FRIENDS_COMPONENT)) {
            bundleKey = "com.tapsdk.friends.loader";
        } else if (component.equals(TAPDB_COMPONENT)) {
            bundleKey = "com.tapsdk.tapdb.loader";
        } else if (component.equals(FRIENDS_UI_COMPONENT)) {
            bundleKey = "com.tapsdk.friends.ui.loader";
        } else {
            return false;
        }
        try {
            ApplicationInfo ai = activity.getApplication().getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            return ai.metaData.getBoolean(bundleKey);
        } catch (Exception e) {
            BootstrapLogger.e("isComponentLoaded getMetaData error:" + e.getClass().getSimpleName());
            return false;
        }
    }

}
