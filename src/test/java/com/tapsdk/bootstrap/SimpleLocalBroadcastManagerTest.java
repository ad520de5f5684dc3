/*
 * Checks that getBroadCastManager returns one shared instance per key, and that a second
 * registerReceiver replaces the first rather than adding to it. It also checks that channels with
 * different keys do not hear each other, and that broadcasts go nowhere after unRegisterReceiver.
 * The expected list shows that sendBroadcast without extras delivers an empty map.
 */
package com.tapsdk.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.tapsdk.bootstrap.utils.SimpleLocalBroadcastManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SimpleLocalBroadcastManagerTest {

    @Test
    public void eachKeyDeliversToItsLatestReceiverOnly() {
        SimpleLocalBroadcastManager channel = SimpleLocalBroadcastManager.getBroadCastManager("a");
        assertSame(channel, SimpleLocalBroadcastManager.getBroadCastManager("a"));
        List<String> heard = new ArrayList<>();
        channel.registerReceiver((type, extra) -> heard.add("old " + type));
        channel.registerReceiver((type, extra) -> heard.add(type + " " + extra));
        SimpleLocalBroadcastManager.getBroadCastManager("b").registerReceiver((type, extra) -> heard.add("b"));

        channel.sendBroadcast(1);
        channel.sendBroadcast(2, Collections.<String, Object>singletonMap("k", "v"));
        channel.unRegisterReceiver();
        channel.sendBroadcast(3);
        assertEquals(List.of("1 {}", "2 {k=v}"), heard);
    }
}
