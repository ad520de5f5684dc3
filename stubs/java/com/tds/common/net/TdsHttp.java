/*
 * Stand-in for the common library's HTTP client: interceptors run in the order added, the last
 * step sends the request with HttpURLConnection and tells the event listeners how it went.
 *
 * One setting points it at this machine: when the system property "tds.http.redirect" holds a
 * scheme, host and port (e.g. http://127.0.0.1:8080), every request goes there instead, keeping
 * its path and query.
 */
package com.tds.common.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TdsHttp {
    public static final String REDIRECT_PROPERTY = "tds.http.redirect";

    private TdsHttp() {
    }

    public static Client.Builder newClientBuilder() {
        return new Client.Builder();
    }

    public interface Interceptor {
        Response intercept(Chain chain) throws IOException;

        interface Chain {
            Request request();

            Response proceed(Request request) throws IOException;
        }
    }

    public interface EventListener {
        /** Called once a request has been sent: with its response, or with the error. */
        void onRequestEnd(Request request, Response response, IOException error, long tookMillis);
    }

    public static final class Request {
        public final String url;
        public final String method;
        public final String body;
        public final Map<String, String> headers;

        private Request(Builder builder) {
            url = builder.url;
            method = builder.method;
            body = builder.body;
            headers = new LinkedHashMap<>(builder.headers);
        }

        public String url() {
            return url;
        }

        public String method() {
            return method;
        }

        public Builder newBuilder() {
            Builder builder = new Builder().url(url).method(method, body);
            builder.headers.putAll(headers);
            return builder;
        }

        public static final class Builder {
            private String url;
            private String method = "GET";
            private String body;
            private final Map<String, String> headers = new LinkedHashMap<>();

            public Builder url(String url) {
                this.url = url;
                return this;
            }

            public Builder method(String method, String body) {
                this.method = method;
                this.body = body;
                return this;
            }

            public Builder header(String name, String value) {
                headers.put(name, value);
                return this;
            }

            public Request build() {
                return new Request(this);
            }
        }
    }

    public static final class Response {
        public final int code;
        public final String body;

        Response(int code, String body) {
            this.code = code;
            this.body = body;
        }

        public boolean isSuccessful() {
            return code >= 200 && code < 300;
        }
    }

    public static final class Client {
        private final List<Interceptor> interceptors;
        private final List<EventListener> listeners;

        private Client(Builder builder) {
            interceptors = new ArrayList<>(builder.interceptors);
            listeners = new ArrayList<>(builder.listeners);
        }

        public Response execute(Request request) throws IOException {
            return new RealChain(0, request).proceed(request);
        }

        private final class RealChain implements Interceptor.Chain {
            private final int index;
            private final Request request;

            RealChain(int index, Request request) {
                this.index = index;
                this.request = request;
            }

            @Override
            public Request request() {
                return request;
            }

            @Override
            public Response proceed(Request request) throws IOException {
                if (index < interceptors.size()) {
                    return interceptors.get(index).intercept(new RealChain(index + 1, request));
                }
                long start = System.currentTimeMillis();
                try {
                    Response response = send(request);
                    for (EventListener listener : listeners) {
                        listener.onRequestEnd(request, response, null, System.currentTimeMillis() - start);
                    }
                    return response;
                } catch (IOException e) {
                    for (EventListener listener : listeners) {
                        listener.onRequestEnd(request, null, e, System.currentTimeMillis() - start);
                    }
                    throw e;
                }
            }
        }

        private static Response send(Request request) throws IOException {
            URL url = new URL(request.url);
            String redirect = System.getProperty(REDIRECT_PROPERTY);
            if (redirect != null && !redirect.isEmpty()) {
                url = new URL(new URL(redirect), url.getFile());
            }
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setRequestMethod(request.method);
                for (Map.Entry<String, String> header : request.headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                if (request.body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(request.body.getBytes("UTF-8"));
                    }
                }
                int code = connection.getResponseCode();
                InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                if (in != null) {
                    try (InputStream stream = in) {
                        byte[] buffer = new byte[4096];
                        for (int n; (n = stream.read(buffer)) != -1; ) {
                            body.write(buffer, 0, n);
                        }
                    }
                }
                return new Response(code, body.toString("UTF-8"));
            } finally {
                connection.disconnect();
            }
        }

        public static final class Builder {
            private final List<Interceptor> interceptors = new ArrayList<>();
            private final List<EventListener> listeners = new ArrayList<>();

            /** Only false, the platform's own certificate checks, is supported. */
            public Builder trustAllCerts(boolean trustAll) {
                if (trustAll) {
                    throw new UnsupportedOperationException("trustAllCerts(true)");
                }
                return this;
            }

            public Builder addInterceptor(Interceptor interceptor) {
                interceptors.add(interceptor);
                return this;
            }

            public Builder addEventListener(EventListener listener) {
                listeners.add(listener);
                return this;
            }

            public Client build() {
                return new Client(this);
            }
        }
    }
}
