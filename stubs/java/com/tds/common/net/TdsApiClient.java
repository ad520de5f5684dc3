/*
 * Stand-in for the common library's API client: a base URL and an HTTP client. A request answers
 * with the JSON body; a non-2xx answer goes to the ErrorHandler registered under this client's name
 * and fails with ServerException.
 */
package com.tds.common.net;

import com.tds.common.net.error.ErrorHandler;
import com.tds.common.net.exception.ServerException;
import com.tds.common.reactor.Observable;
import com.tds.common.reactor.Subscriber;

import org.json.JSONObject;

public class TdsApiClient {
    volatile String name;
    private final String baseUrl;
    private final TdsHttp.Client client;

    private TdsApiClient(Builder builder) {
        baseUrl = builder.baseUrl;
        client = builder.client;
    }

    public Observable<JSONObject> get(String path) {
        return call("GET", path, null);
    }

    public Observable<JSONObject> post(String path, String formBody) {
        return call("POST", path, formBody);
    }

    private Observable<JSONObject> call(final String method, final String path, final String body) {
        return Observable.create(new Observable.OnSubscribe<JSONObject>() {
            @Override
            public void call(Subscriber<? super JSONObject> subscriber) {
                TdsHttp.Request request = new TdsHttp.Request.Builder()
                        .url(baseUrl + path).method(method, body).build();
                try {
                    TdsHttp.Response response = client.execute(request);
                    if (response.isSuccessful()) {
                        subscriber.onNext(new JSONObject(response.body.isEmpty() ? "{}" : response.body));
                        subscriber.onCompleted();
                        return;
                    }
                    ErrorHandler handler = TDSNetInterceptor.handler(name);
                    if (handler != null) {
                        handler.invoke(response.code, request.url, response.body);
                    }
                    subscriber.onError(new ServerException(response.code, response.body));
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    public static class Builder {
        private String baseUrl;
        private TdsHttp.Client client;

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder tdsClient(TdsHttp.Client client) {
            this.client = client;
            return this;
        }

        public TdsApiClient build() {
            return new TdsApiClient(this);
        }
    }
}
