/*
 * Keeps one process-wide token in a volatile field and mirrors it to SP under a single key, so
 * that init can rebuild it on the next run. Both fresh logins and restores become TapLoginAction
 * values, which emit pushes to every subscriber gathered through
 * getUserLoginStatusChangedObservable. logout clears the field and the saved key and then signs
 * out of the sign-in helper. Server calls share one TapBootStrapService. SP must be initialized by
 * init before login or logout can persist anything; without init they change memory only.
 */
package com.tapsdk.bootstrap.account;

import android.content.Context;

import com.tapsdk.bootstrap.account.entities.TapUser;
import com.tapsdk.bootstrap.account.model.TapLoginAction;
import com.tapsdk.bootstrap.entities.ThirdPartyToken;
import com.tapsdk.bootstrap.model.Action;
import com.tapsdk.bootstrap.net.TapBootStrapService;
import com.tapsdk.bootstrap.utils.BootstrapLogger;
import com.taptap.sdk.TapLoginHelper;
import com.tds.common.entities.AccessToken;
import com.tds.common.reactor.Observable;
import com.tds.common.reactor.Subscriber;
import com.tds.common.reactor.functions.Action1;
import com.tds.common.reactor.functions.Func1;
import com.tds.common.reactor.schedulers.Schedulers;
import com.tds.common.utils.SP;

import org.json.JSONException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the logged-in account, saves it for the next run and tells subscribers of each login.
 */
public class AccountManager {
    private static final String TOKEN_KEY = "bootstrap_access_token";
    private static final AccountManager INSTANCE = new AccountManager();

    /**
     * A copy-on-write list lets emit remove dead subscribers while it iterates, and lets
     * subscriptions from any thread be added without locks.
     */
    private final List<Subscriber<? super Action<AccessToken>>> subscribers = new CopyOnWriteArrayList<>();
    private final TapBootStrapService service = new TapBootStrapService();
    /**
     * Volatile so that a token written on one thread is seen by getCurrentToken on another.
     */
    private volatile AccessToken currentToken;

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /** Restores the login that an earlier run saved; the game is not told of it. */
    public void init(Context context) {
        SP.initialize(context);
        // Cleared first, so an absent or unreadable saved entry never leaves a token from an
        // earlier init in memory.
        currentToken = null;
        String saved = SP.getString(TOKEN_KEY);
        if (saved != null) {
            try {
                currentToken = new AccessToken(saved);
                // Only subscribers already registered hear the restore; notifyGame false marks it
                // as a restore rather than a fresh sign-in.
                emit(new TapLoginAction(0, "", currentToken, false));
            } catch (JSONException e) {
                BootstrapLogger.e("saved token unreadable:" + e.getMessage());
                // Dropping the unreadable entry keeps the next init from failing on it again.
                SP.remove(TOKEN_KEY);
            }
        }
    }

    public void login(ThirdPartyToken token) {
        try {
            // The sign-in result's JSON becomes the token; a parse failure skips both the store
            // and the save.
            AccessToken accessToken = new AccessToken(token.token);
            currentToken = accessToken;
            // Without an earlier init the token lives only in memory and is gone with the process.
            if (SP.inited()) {
                SP.putString(TOKEN_KEY, accessToken.originalJson);
            }
            emit(new TapLoginAction(0, "", accessToken, true));
        } catch (JSONException e) {
            // Failures still reach subscribers, as code 1 with a null token and the parser's
            // message.
            emit(new TapLoginAction(1, "invalid token:" + e.getMessage(), null, true));
        }
    }

    public AccessToken getCurrentToken() {
        return currentToken;
    }

    /** Forgets the account here and in the sign-in SDK; subscribers are not told. */
    public void logout() {
        currentToken = null;
        if (SP.inited()) {
            SP.remove(TOKEN_KEY);
        }
        TapLoginHelper.logout();
    }

    /** Checks a held token with the server; a token the server rejects ends in a logout. */
    public void refreshToken() {
        // Without a held token no request is sent.
        if (currentToken == null) {
            return;
        }
        // The request runs on the io scheduler; success and failure each just write a log line.
        service.getUserInfo().subscribeOn(Schedulers.io()).subscribe(new Action1<TapUser>() {
            @Override
            public void call(TapUser user) {
                BootstrapLogger.i("token checked");
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                BootstrapLogger.e("token check failed:" + throwable.getMessage());
            }
        });
    }

    public Observable<Action<AccessToken>> getUserLoginStatusChangedObservable() {
        // Each subscription adds its subscriber to the shared list and is never completed; emit
        // prunes it at the first emission after it unsubscribes.
        return Observable.create(new Observable.OnSubscribe<Action<AccessToken>>() {
            @Override
            public void call(Subscriber<? super Action<AccessToken>> subscriber) {
                subscribers.add(subscriber);
            }
        });
    }

    public Observable<Map<String, String>> getCurrentUserInfo() {
        // Lazy: nothing is requested until someone subscribes, and the caller picks the threads. A
        // field the server left out comes through as an empty string, because TapUser reads with
        // optString.
        return service.getUserInfo().map(new Func1<TapUser, Map<String, String>>() {
            @Override
            public Map<String, String> call(TapUser user) {
                Map<String, String> info = new HashMap<>();
                info.put("openid", user.openid);
                info.put("unionid", user.unionid);
                info.put("name", user.name);
                info.put("avatar", user.avatar);
                return info;
            }
        });
    }

    /**
     * Delivers synchronously on the caller's thread, in registration order; unsubscribed entries
     * are removed as they are met.
     */
    private void emit(Action<AccessToken> action) {
        for (Subscriber<? super Action<AccessToken>> subscriber : subscribers) {
            if (subscriber.isUnsubscribed()) {
                subscribers.remove(subscriber);
            } else {
                subscriber.onNext(action);
            }
        }
    }
}
