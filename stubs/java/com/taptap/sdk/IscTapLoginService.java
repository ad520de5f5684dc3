/*
 * Stand-in for the sign-in SDK's in-process service "TapLogin": asks the account server whether
 * the signed-in account may join tests, and forgets the session when a server answer says
 * access_denied.
 */
package com.taptap.sdk;

import com.taptap.sdk.exceptions.ServerError;
import com.tds.common.net.TDSNetInterceptor;
import com.tds.common.net.exception.ServerException;
import com.tds.common.reactor.Observable;
import com.tds.common.reactor.Subscriber;

import org.json.JSONObject;

public final class IscTapLoginService {
    private IscTapLoginService() {
    }

    public static Observable<Boolean> getTestQualification() {
        final Observable<JSONObject> answer = TapLoginHelper.apiClient().get("/account/test-qualification");
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                answer.subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ServerException) {
                            ServerException refusal = (ServerException) e;
                            int serverCode = refusal.statusCode;
                            try {
                                serverCode = new JSONObject(refusal.responseBody).optInt("code", serverCode);
                            } catch (Exception notJson) {
                                // keep the HTTP status as the code
                            }
                            e = new ServerError(serverCode, refusal.message);
                        }
                        subscriber.onError(e);
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        subscriber.onNext(json.optBoolean("qualified"));
                    }
                });
            }
        });
    }

    public static void handleLoginError(String responseBody) {
        TDSNetInterceptor.checkAuthError(responseBody, new TDSNetInterceptor.CheckAuthCallback() {
            @Override
            public void onAuthError(String tip) {
                TapLoginHelper.logout();
            }
        }, "access_denied");
    }
}
