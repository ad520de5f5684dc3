/*
 * Rewrites the URL of each outgoing request so it targets the host of the base URL from
 * `HostManager.getInstance().poll()`, keeping the original protocol, path and query. `intercept`
 * builds a new request with that URL plus the original method and body and passes it down the
 * chain. Any failure while getting the host or rebuilding the URL falls back to the original URL.
 */
package com.tapsdk.bootstrap.net.interceptors;

import com.tapsdk.bootstrap.net.HostManager;
import com.tds.common.net.TdsHttp;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class ChangeHostInterceptor implements TdsHttp.Interceptor {

    private static String replaceHostInUrl(String originalUrl, String newHost) {
        if ((originalUrl == null) || (newHost == null)) {
            return originalUrl;
        }
        try {
            URL url = new URL(originalUrl);

            // 脚本中没有端口号时使用默认端口
            int port = -1;
            if (newHost.indexOf(":") != -1) {
                // 设置脚本中带有端口号
                URL temp = new URL("http://" + newHost);
                newHost = temp.getHost();
                port = temp.getPort();
            }

            boolean isHttps = url.getProtocol().equals("https");

            // 如果是默认端口 -1
            boolean isDefaultPort = (port == 443 && isHttps) || (port == 80 && !isHttps);

            // 构建新url
            url = new URL(url.getProtocol(), newHost, isDefaultPort ? -1 : port, url.getFile());
            return url.toString();
        } catch (MalformedURLException e) {
            // A malformed URL surfaces as an unchecked exception, which `intercept` catches to
            // keep the old URL.
            throw new RuntimeException("Couldnt replace host in url, originalUrl=" + originalUrl
                    + ", newHost=" + newHost);
        }
    }

    @Override
    public TdsHttp.Response intercept(Chain chain) throws IOException {
        TdsHttp.Request req = chain.request();
        TdsHttp.Request.Builder builder = new TdsHttp.Request.Builder();

        String newUrl;
        try {
            // Only the host of the polled base URL is used. Any exception here, including the
            // `RuntimeException` from `replaceHostInUrl`, leaves `newUrl` as the request's
            // original URL.
            newUrl = replaceHostInUrl(req.url, new URL(HostManager.getInstance().poll().baseUrl).getHost());
        } catch (Exception e) {
            newUrl = req.url;
        }

        builder.url(newUrl);
        builder.method(req.method, req.body);
        return chain.proceed(builder.build());
    }
}
