/*
 * Checks that region 2 sends requests through host rewriting and records them in the tracker, and
 * that region 1 records none. It reads the global list from TdsTrackerManager.tracked() as the
 * record of what was sent. Entries from earlier tests stay in that shared list, so each test
 * compares counts or sublists taken before and after its own calls. The last test drives
 * ChangeHostInterceptor directly with a hand-built chain to see the URL it passes on.
 */
package com.tapsdk.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tapsdk.bootstrap.account.entities.TapUser;
import com.tapsdk.bootstrap.net.HostManager;
import com.tapsdk.bootstrap.net.interceptors.ChangeHostInterceptor;
import com.tds.common.net.TdsHttp;
import com.tds.common.tracker.TdsTrackerManager;

import org.junit.Test;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class RegionTwoNetworkTest extends BootstrapTestBase {

    /**
     * Counts tracked entries whose "event" value equals the argument. An entry with no "event" key
     * never matches, because event is the receiver of equals and equals(null) is false.
     */
    private static int countEvents(String event) {
        int count = 0;
        for (Map<String, String> entry : TdsTrackerManager.tracked()) {
            count += event.equals(entry.get("event")) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void regionTwoRequestsAndLoginsAreTracked() {
        int checks = countEvents("network_check");
        TapBootstrapImpl impl = initialized(2);
        int before = TdsTrackerManager.tracked().size();
        login(impl);
        ServerTest.Results<TapUser> user = new ServerTest.Results<>();
        impl.getUserInfo(user);
        // Waits for two things: the user callback, and a network_check event newer than the count
        // taken at the start. An event left by an earlier test therefore cannot satisfy the wait.
        await(() -> !user.isEmpty() && countEvents("network_check") > checks);
        assertEquals("Ada", ((TapUser) user.get(0)).name);
        List<Map<String, String>> tracked = TdsTrackerManager.tracked();
        Map<String, String> request = null;
        // Only entries added after the login are searched, and the last one matching /user/info
        // wins. If none matches, request stays null and the test fails with a NullPointerException
        // on the next assertion.
        for (Map<String, String> entry : tracked.subList(before, tracked.size())) {
            if (entry.get("url") != null && entry.get("url").contains("/user/info")) {
                request = entry;
            }
        }
        assertEquals("200", request.get("status"));
        assertTrue(request.get("url").startsWith("https://sdk-intl.gameapi.example/user/info?"));
    }

    @Test
    public void regionOneTracksNothing() {
        TapBootstrapImpl impl = initialized(1);
        int before = countEvents("http_request");
        ServerTest.Results<TapUser> user = new ServerTest.Results<>();
        impl.getUserInfo(user);
        await(() -> !user.isEmpty());
        assertEquals(before, countEvents("http_request"));
    }

    @Test
    public void changeHostKeepsPathAndQueryAndDropsADefaultPort() throws Exception {
        HostManager.getInstance().init("https://sdk-intl.gameapi.example");
        List<String> sent = new CopyOnWriteArrayList<>();
        // The chain's request() supplies a URL with an explicit :443 port and a query. Its
        // proceed() records the URL that the interceptor passes on and returns null, since the
        // test never looks at a response.
        new ChangeHostInterceptor().intercept(new TdsHttp.Interceptor.Chain() {
            @Override
            public TdsHttp.Request request() {
                return new TdsHttp.Request.Builder().url("https://old.example:443/user/info?a=1&b=2").build();
            }

            @Override
            public TdsHttp.Response proceed(TdsHttp.Request request) {
                sent.add(request.url);
                return null;
            }
        });
        // The expected URL has the host given to HostManager, no :443 (the https default port),
        // and the path /user/info with the query a=1&b=2 unchanged.
        assertEquals("https://sdk-intl.gameapi.example/user/info?a=1&b=2", sent.get(0));
    }
}
