/*
 * Stand-in for the common library's AuthInterceptor: signs each request for the current account,
 * if there is one.
 */
package com.tds.common.net.intercerptor;

import com.tds.common.account.TdsAccount;
import com.tds.common.net.TdsHttp;

import java.io.IOException;

public class AuthInterceptor implements TdsHttp.Interceptor {
    private final TDSAccountProvider provider;

    public interface TDSAccountProvider {
        TdsAccount<?> getTdsAccount();
    }

    public AuthInterceptor(TDSAccountProvider provider) {
        this.provider = provider;
    }

    @Override
    public TdsHttp.Response intercept(Chain chain) throws IOException {
        TdsHttp.Request request = chain.request();
        TdsAccount<?> account = provider.getTdsAccount();
        if (account == null) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder()
                .header("Authorization", account.authorization(request.method, request.url)).build());
    }
}
