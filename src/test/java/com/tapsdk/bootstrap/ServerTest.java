/*
 * Runs the bootstrap calls against the local server that BootstrapTestBase provides and checks
 * both success and failure paths. The cases are user info and details, calls made before init, a
 * token the server has revoked, and the test-qualification query. Results collects whatever a
 * Callback receives, data or TapError, so each test waits with await until the list fills and then
 * casts the first element. Two tests also query TapBootstrapServiceImpl, whose answers arrive as
 * JSON strings, after a TapBootstrap.init and a wait for isInitialized.
 */
package com.tapsdk.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tapsdk.bootstrap.account.entities.TapUser;
import com.tapsdk.bootstrap.account.entities.TapUserDetails;
import com.tapsdk.bootstrap.exceptions.InvalidAccountError;
import com.tapsdk.bootstrap.exceptions.TapError;
import com.tapsdk.bootstrap.wrapper.TapBootstrapServiceImpl;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer;

public class ServerTest extends BootstrapTestBase {

    /** Records what a callback gets: the data, or the TapError. */
    static class Results<T> extends CopyOnWriteArrayList<Object> implements Callback<T> {
        @Override
        public void onSuccess(T data) {
            add(data);
        }

        @Override
        public void onFail(TapError error) {
            add(error);
        }
    }

    @Test
    public void userAndDetailsComeFromTheServer() throws Exception {
        TapBootstrapImpl impl = initialized(1);
        login(impl);
        Results<TapUser> user = new Results<>();
        Results<TapUserDetails> details = new Results<>();
        impl.getUserInfo(user);
        impl.getUserDetailInfo(details);
        await(() -> user.size() == 1 && details.size() == 1);
        assertEquals("Ada", ((TapUser) user.get(0)).name);
        assertEquals("open-Ada", ((TapUser) user.get(0)).openid);
        assertEquals("ada@mail.example", ((TapUserDetails) details.get(0)).email);

        // The bridge part needs the static TapBootstrap initialized as well, so init runs again
        // with region 1 and the test waits for isInitialized first.
        TapBootstrap.init(activity, config(1));
        await(TapBootstrap::isInitialized);
        List<String> bridge = new CopyOnWriteArrayList<>();
        new TapBootstrapServiceImpl().getUserDetails(bridge::add);
        await(() -> !bridge.isEmpty());
        JSONObject answer = new JSONObject(bridge.get(0));
        assertEquals(0, answer.getInt("getUserDetailInfoCode"));
        // The bridge nests the user as a JSON string under "wrapper", so that string is parsed a
        // second time to read the name.
        assertEquals("Ada", new JSONObject(answer.getString("wrapper")).getString("name"));
    }

    @Test
    public void userBeforeInitFailsWithCodeOne() {
        Results<TapUser> user = new Results<>();
        // A TapBootstrapImpl that was never initialized; its request must fail through the
        // callback with code 1 rather than throw.
        new TapBootstrapImpl().getUserInfo(user);
        await(() -> !user.isEmpty());
        assertEquals(1, ((TapError) user.get(0)).code);
    }

    @Test
    public void aRevokedTokenFailsTheRequestAndLogsOut() {
        TapBootstrapImpl impl = initialized(1);
        LogoutRecorder logouts = new LogoutRecorder();
        impl.registerUserStatusChangeListener(logouts);
        login(impl);
        // Revoked after login, so the token is still saved locally when getUserInfo sends it and
        // only the server refuses it.
        server.revokeTokens();
        Results<TapUser> user = new Results<>();
        impl.getUserInfo(user);
        // Waits for both outcomes, the failed request and the logout notice. Both must carry the
        // server's expired-token tip as detailMessage, and the saved token must be gone.
        await(() -> !user.isEmpty() && !logouts.isEmpty());
        assertEquals(1, ((TapError) user.get(0)).code);
        assertEquals(StandInServer.EXPIRED_TIP, ((TapError) user.get(0)).detailMessage);
        assertTrue(logouts.get(0) instanceof InvalidAccountError);
        assertEquals(StandInServer.EXPIRED_TIP, logouts.get(0).detailMessage);
        assertNull(impl.getCurrentToken());
    }

    @Test
    public void initChecksASavedTokenThatTheServerNoLongerAccepts() {
        login(initialized(1));
        server.revokeTokens();
        // A second initialized impl plays the next app start: it finds the saved token, which the
        // server no longer accepts, and must clear it. The clearing happens asynchronously, so the
        // test waits for null instead of asserting at once.
        TapBootstrapImpl nextRun = initialized(1);
        await(() -> nextRun.getCurrentToken() == null);
    }

    @Test
    public void testQualificationComesFromTheServer() throws Exception {
        TapBootstrapImpl impl = initialized(1);
        Results<Boolean> loggedOut = new Results<>();
        // Called before any login, so no token exists and the callback must get an error whose
        // code is checked below.
        impl.getTestQualification(loggedOut);
        await(() -> !loggedOut.isEmpty());
        assertEquals(40101, ((TapError) loggedOut.get(0)).code);

        login(impl);
        Results<Boolean> qualified = new Results<>();
        impl.getTestQualification(qualified);
        await(() -> !qualified.isEmpty());
        assertEquals(true, qualified.get(0));

        TapBootstrap.init(activity, config(1));
        await(TapBootstrap::isInitialized);
        List<String> bridge = new CopyOnWriteArrayList<>();
        new TapBootstrapServiceImpl().getTestQualification(bridge::add);
        await(() -> !bridge.isEmpty());
        // The bridge reports the boolean as the integer 1 under userTestQualification, not as
        // true.
        assertEquals(1, new JSONObject(bridge.get(0)).getInt("userTestQualification"));

        // Stopping the server makes the request fail without any reply. server.start() afterwards
        // brings it back for later tests, but it runs only if the assertion before it passes.
        server.stop();
        Results<Boolean> unreachable = new Results<>();
        impl.getTestQualification(unreachable);
        await(() -> !unreachable.isEmpty());
        assertEquals(80000, ((TapError) unreachable.get(0)).code);
        server.start();
    }
}
