/*
 * Two GET calls on a client looked up by name, each mapping the JSON body into a user object. The
 * client is fetched when the method is called, but the observables pick no scheduler, so
 * subscribers choose the threads.
 */
package com.tapsdk.bootstrap.net;

import com.tapsdk.bootstrap.account.entities.TapUser;
import com.tapsdk.bootstrap.account.entities.TapUserDetails;
import com.tds.common.net.Skynet;
import com.tds.common.reactor.Observable;
import com.tds.common.reactor.functions.Func1;

import org.json.JSONObject;

/**
 * The game API server's requests, sent through the client that init registered as "TapSDK".
 */
public class TapBootStrapService {

    public Observable<TapUser> getUserInfo() {
        return Skynet.getInstance().getTdsClient("TapSDK").get("/user/info")
                .map(new Func1<JSONObject, TapUser>() {
                    @Override
                    public TapUser call(JSONObject json) {
                        return new TapUser(json);
                    }
                });
    }

    public Observable<TapUserDetails> getUserDetailInfo() {
        // Same as getUserInfo but on the detail path, whose answer also yields an email.
        return Skynet.getInstance().getTdsClient("TapSDK").get("/user/detail")
                .map(new Func1<JSONObject, TapUserDetails>() {
                    @Override
                    public TapUserDetails call(JSONObject json) {
                        return new TapUserDetails(json);
                    }
                });
    }
}
