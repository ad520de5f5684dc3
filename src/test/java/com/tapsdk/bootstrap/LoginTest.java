/*
 * Covers the login lifecycle against the server. The cases are a successful sign-in that a new
 * TapBootstrapImpl restores silently, refused and cancelled sign-ins, login before init, logout,
 * and the JSON bridge's string callbacks with their codes. The server's lastSignIn records what
 * each sign-in sent. IscTapFriendsService.calls shows what the friends component was asked to do
 * after login.
 */
package com.tapsdk.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tapsdk.bootstrap.exceptions.TapAuthorizationFailError;
import com.tapsdk.bootstrap.exceptions.TapError;
import com.tapsdk.bootstrap.init.exceptions.UnInitializedError;
import com.tapsdk.bootstrap.wrapper.TapBootstrapServiceImpl;
import com.tapsdk.friends.IscTapFriendsService;
import com.tds.common.entities.AccessToken;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LoginTest extends BootstrapTestBase {

    @Test
    public void loginGivesTheTokenThatTheNextRunRestores() {
        IscTapFriendsService.calls.clear();
        declare("com.tapsdk.friends.loader");
        TapBootstrapImpl impl = initialized(1);
        AccessToken token = login(impl);
        // The token the listener got equals the one getCurrentToken holds.
        assertEquals(token, impl.getCurrentToken());
        assertEquals("basic_info,email", server.lastSignIn.get("scope"));
        // The friends calls follow the login asynchronously, so the test waits for one and then
        // expects the other to be present already.
        await(() -> IscTapFriendsService.calls.contains("resetPersistentConnection"));
        assertTrue(IscTapFriendsService.calls.contains("handleUnResolvedEvent"));

        // A fresh TapBootstrapImpl reading the same saved storage models the next launch.
        TapBootstrapImpl nextRun = new TapBootstrapImpl();
        LoginRecorder recorder = new LoginRecorder();
        nextRun.registerLoginResultListener(recorder);
        nextRun.init(activity, config(1));
        await(nextRun::isInitialized);
        settle();
        // Compared by kid, since the restored token is a new object parsed from storage.
        assertEquals(token.kid, nextRun.getCurrentToken().kid);
        assertTrue("a restored login is not told to the game", recorder.results.isEmpty());
    }

    @Test
    public void refusedAndCancelledSignInsFailOrCancel() throws Exception {
        TapBootstrapImpl impl = initialized(2);
        // The refusal holds for both of the sign-ins that follow, until the server is replaced
        // below.
        server.refuseSignIn("client suspended");
        impl.loginByTapTap(activity, "basic_info");
        // No listener exists yet, so completion is detected through the server's record of the
        // request.
        await(() -> server.lastSignIn != null);
        settle(); // with no listener registered the refusal is dropped, not a crash

        LoginRecorder recorder = new LoginRecorder();
        impl.registerLoginResultListener(recorder);
        impl.loginByTapTap(activity, "basic_info");
        await(() -> !recorder.results.isEmpty());
        TapError error = (TapError) recorder.results.get(0);
        assertTrue(error instanceof TapAuthorizationFailError);
        // The server's refusal reason becomes the error's detailMessage.
        assertEquals("client suspended", error.detailMessage);

        server.stop();
        // A server started with a null account answers the next sign-in with a cancel.
        server = new standin.StandInServer(null);
        server.start();
        impl.loginByTapTap(activity, "basic_info");
        await(() -> recorder.results.size() == 2);
        assertEquals("cancel", recorder.results.get(1));
        // Neither the failure nor the cancel stored a token.
        assertNull(impl.getCurrentToken());
    }

    @Test
    public void loginBeforeInitFails() {
        TapBootstrapImpl impl = new TapBootstrapImpl();
        LoginRecorder recorder = new LoginRecorder();
        impl.registerLoginResultListener(recorder);
        impl.loginByTapTap(activity, "basic_info");
        // No await is needed, because the uninitialized failure is delivered synchronously.
        assertTrue(recorder.results.get(0) instanceof UnInitializedError);
    }

    @Test
    public void logoutClearsTheTokenAndTellsTheListener() {
        TapBootstrapImpl impl = initialized(1);
        LogoutRecorder logouts = new LogoutRecorder();
        impl.registerUserStatusChangeListener(logouts);
        login(impl);
        impl.logout();
        assertNull(impl.getCurrentToken());
        // A logout the user asked for reports an error with code 0 and an empty message.
        assertEquals(0, logouts.get(0).code);
        assertEquals("", logouts.get(0).getMessage());
    }

    @Test
    public void bridgeReportsLoginTokenAndLogoutAsJson() throws Exception {
        TapBootstrap.init(activity, config(1));
        await(TapBootstrap::isInitialized);
        TapBootstrapServiceImpl bridge = new TapBootstrapServiceImpl();
        List<String> results = new CopyOnWriteArrayList<>();
        // Both bridge listeners append to one list, so the indexes record the order of the login,
        // token and logout strings.
        bridge.registerLoginResultListener(results::add);
        bridge.registerUserStatusChangedListener(results::add);
        bridge.login(activity, 0, new String[]{"basic_info", "email"});
        await(() -> !results.isEmpty());
        JSONObject login = new JSONObject(results.get(0));
        assertEquals(0, login.getInt("loginCallbackCode"));
        String tokenJson = login.getString("wrapper");
        // getCurrentToken answers synchronously with the same JSON the login result wrapped.
        bridge.getCurrentToken(results::add);
        assertEquals(tokenJson, results.get(1));

        bridge.logout();
        // The logout reports userStatusCallbackCode 1, and afterwards the token string is empty.
        assertEquals(1, new JSONObject(results.get(2)).getInt("userStatusCallbackCode"));
        bridge.getCurrentToken(results::add);
        assertEquals("", results.get(3));

        server.refuseSignIn("no");
        bridge.login(activity, 0, new String[]{"basic_info"});
        await(() -> results.size() == 5);
        // A refused sign-in through the bridge reports loginCallbackCode 2, as the fifth entry
        // after the earlier four.
        assertEquals(2, new JSONObject(results.get(4)).getInt("loginCallbackCode"));
    }
}
