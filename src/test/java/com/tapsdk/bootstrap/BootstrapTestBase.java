/*
 * A shared Robolectric fixture. Each test gets a freshly started server built from account(), a
 * set-up host Activity and a logged-out AccountManager, and the server is stopped afterwards.
 * Because SDK results land on the main looper, await keeps idling that looper while it polls, and
 * settle waits a fixed 300 ms for outcomes that should not happen. The helpers build configs,
 * reach an initialized TapBootstrapImpl, declare manifest components and record listener
 * callbacks.
 */
package com.tapsdk.bootstrap;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.tapsdk.bootstrap.account.AccountManager;
import com.tapsdk.bootstrap.account.TapLoginResultListener;
import com.tapsdk.bootstrap.account.TapUserStatusChangedListener;
import com.tapsdk.bootstrap.exceptions.TapError;
import com.tds.common.entities.AccessToken;
import com.tds.common.entities.TapConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Starts the stand-in server with one account and a host Activity for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class BootstrapTestBase {
    protected StandInServer server;
    protected Activity activity;

    /**
     * Overridable, so a test class can start the server with a different account.
     */
    protected StandInServer.Account account() {
        return new StandInServer.Account("Ada", "ada@mail.example", true);
    }

    @Before
    public void startHost() throws Exception {
        server = new StandInServer(account());
        server.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The account singleton lives across tests in one process, so logging out drops any token
        // an earlier test left behind.
        AccountManager.getInstance().logout();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idles the main looper before each check so posted callbacks run; the check comes
            // before the deadline test, so a condition that turns true right at the deadline still
            // passes.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                // The short sleep gives background threads, such as io scheduler work, time to
                // progress between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void settle() {
        long end = System.currentTimeMillis() + 300;
        // Reuses await's loop so that the main looper keeps running for the whole 300 ms.
        await(() -> System.currentTimeMillis() > end);
    }

    protected TapConfig config(int regionType) {
        return new TapConfig.Builder().withAppContext(activity).withClientId("client-1")
                .withClientSecret("secret-1").withRegionType(regionType).build();
    }

    protected TapBootstrapImpl initialized(int regionType) {
        TapBootstrapImpl impl = new TapBootstrapImpl();
        impl.init(activity, config(regionType));
        // init completes asynchronously, so this blocks until isInitialized turns true or ten
        // seconds pass.
        await(impl::isInitialized);
        return impl;
    }

    /** Declares components in the app's manifest meta-data, as a game would. */
    protected void declare(String... metaDataKeys) {
        Bundle metaData = new Bundle();
        for (String key : metaDataKeys) {
            // Every key maps to true, and the whole metaData bundle is replaced, so each call
            // declares exactly the keys listed.
            metaData.putBoolean(key, true);
        }
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData = metaData;
    }

    /** A login listener that records what it hears. */
    protected static class LoginRecorder implements TapLoginResultListener {
        /**
         * A mixed list in arrival order: an AccessToken, a TapError, or the string "cancel".
         */
        public final List<Object> results = new CopyOnWriteArrayList<>();

        @Override
        public void loginSuccess(AccessToken accessToken) {
            results.add(accessToken);
        }

        @Override
        public void loginFail(TapError error) {
            results.add(error);
        }

        @Override
        public void loginCancel() {
            results.add("cancel");
        }
    }

    /** A user status listener that records each logout's error. */
    protected static class LogoutRecorder extends CopyOnWriteArrayList<TapError>
            implements TapUserStatusChangedListener {
        @Override
        public void onLogout(TapError error) {
            add(error);
        }

        @Override
        public void onBind(TapError error) {
        }
    }

    protected AccessToken login(TapBootstrapImpl impl) {
        LoginRecorder recorder = new LoginRecorder();
        impl.registerLoginResultListener(recorder);
        impl.loginByTapTap(activity, "basic_info", "email");
        // Waits only for the first result and casts it, so a failure or a cancel surfaces as a
        // ClassCastException.
        await(() -> !recorder.results.isEmpty());
        return (AccessToken) recorder.results.get(0);
    }
}
