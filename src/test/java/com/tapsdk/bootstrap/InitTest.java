/*
 * Checks init through the facade, the JSON bridge and TapBootstrapImpl. The tests cover a refused
 * second init, recovery after a bad config, TapDB defaults and the login config override.
 * Component hooks are observed through the static call log and fields of IscTapFriendsService and
 * IscTapDBService, which declare() switches on through manifest meta-data.
 */
package com.tapsdk.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tapsdk.bootstrap.wrapper.TapBootstrapServiceImpl;
import com.tapsdk.friends.IscTapFriendsService;
import com.taptap.sdk.LoginSdkConfig;
import com.taptap.sdk.RegionType;
import com.tds.common.entities.TapConfig;
import com.tds.common.entities.TapDBConfig;
import com.tds.tapdb.IscTapDBService;

import org.junit.Test;

import java.util.Arrays;

public class InitTest extends BootstrapTestBase {

    @Test
    public void facadeAndBridgeInitMakeTheSdkInitialized() {
        TapBootstrap.init(activity, config(2));
        await(TapBootstrap::isInitialized);

        // the bridge's JSON init reaches the same facade, whose second init is refused
        new TapBootstrapServiceImpl().init(activity,
                "{\"clientID\":\"client-1\",\"clientSecret\":\"secret-1\",\"isCN\":false}");
        // Uses settle, not await, because the refused init should change nothing; the test waits
        // and then checks that the state still holds.
        settle();
        assertTrue(TapBootstrap.isInitialized());
    }

    @Test
    public void secondInitIsRefusedAndChangesNothing() {
        IscTapFriendsService.calls.clear();
        declare("com.tapsdk.friends.loader", "com.tapsdk.moment.loader");
        TapBootstrapImpl impl = initialized(2);
        // The friends component saw exactly one init and was given an account provider.
        assertEquals(Arrays.asList("init"), IscTapFriendsService.calls);
        assertNotNull(IscTapFriendsService.accountProvider);

        // The second call uses a different region; the unchanged call log shows it never reached
        // the components.
        impl.init(activity, config(1));
        settle();
        assertTrue(impl.isInitialized());
        assertEquals(Arrays.asList("init"), IscTapFriendsService.calls);
    }

    @Test
    public void badConfigLeavesSdkUninitializedAndAGoodInitStillWorks() {
        TapBootstrapImpl impl = new TapBootstrapImpl();
        // An empty client secret, like the null config below, must leave the SDK uninitialized.
        impl.init(activity, new TapConfig.Builder().withAppContext(activity).withClientId("client-1")
                .withClientSecret("").withRegionType(2).build());
        settle();
        assertFalse(impl.isInitialized());
        impl.init(activity, null);
        settle();
        assertFalse(impl.isInitialized());

        // The same instance still accepts a valid config after two failed attempts.
        impl.init(activity, config(2));
        await(impl::isInitialized);
    }

    @Test
    public void tapDbGetsEmptyStringsForMissingChannelAndVersion() {
        declare("com.tapsdk.tapdb.loader");
        TapDBConfig dbConfig = new TapDBConfig();
        dbConfig.setEnable(true);
        TapConfig config = config(2);
        config.tapDBConfig = dbConfig;
        new TapBootstrapImpl().init(activity, config);
        // An identity check: the very config object reached TapDB, so its TapDBConfig can be
        // inspected once init has filled the blanks.
        await(() -> IscTapDBService.initConfig == config);
        assertEquals("", config.tapDBConfig.getChannel());
        assertEquals("", config.tapDBConfig.getGameVersion());
    }

    @Test
    public void updateLoginConfigIsUsedByTheNextSignInAndNullIsIgnored() {
        TapBootstrapImpl impl = initialized(1);
        LoginSdkConfig io = new LoginSdkConfig();
        io.regionType = RegionType.IO;
        TapBootstrap.updateLoginConfig(io);
        // The null call must leave the IO setting in place, and the server then reports region
        // "IO".
        TapBootstrap.updateLoginConfig(null);
        login(impl);
        assertEquals("IO", server.lastSignIn.get("region"));
        // The two permissions arrive joined by a comma with no space.
        assertEquals("basic_info,email", server.lastSignIn.get("scope"));
    }
}
