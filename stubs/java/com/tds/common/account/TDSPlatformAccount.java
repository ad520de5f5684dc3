/*
 * Stand-in for the common library's TDSPlatformAccount: signs requests with the token's MAC key
 * (id, ts, nonce, and an HMAC over them, the method, the path and query, the host and the port).
 */
package com.tds.common.account;

import com.tds.common.entities.AccessToken;

import org.json.JSONException;

import java.net.URL;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class TDSPlatformAccount extends TdsAccount<AccessToken> {
    private static final SecureRandom RANDOM = new SecureRandom();

    public TDSPlatformAccount(String tokenJson) {
        super(parse(tokenJson));
    }

    private static AccessToken parse(String tokenJson) {
        try {
            return new AccessToken(tokenJson);
        } catch (JSONException e) {
            throw new IllegalArgumentException("not a token: " + e.getMessage(), e);
        }
    }

    @Override
    public String authorization(String method, String url) {
        try {
            URL u = new URL(url);
            int port = u.getPort() == -1 ? u.getDefaultPort() : u.getPort();
            String uri = u.getFile().isEmpty() ? "/" : u.getFile();
            String ts = String.valueOf(System.currentTimeMillis() / 1000);
            String nonce = Long.toHexString(RANDOM.nextLong());
            String normalized = ts + "\n" + nonce + "\n" + method + "\n" + uri + "\n"
                    + u.getHost() + "\n" + port + "\n\n";
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(token.mac_key.getBytes("UTF-8"), "HmacSHA1"));
            String signature = Base64.getEncoder().encodeToString(mac.doFinal(normalized.getBytes("UTF-8")));
            return String.format("MAC id=\"%s\",ts=\"%s\",nonce=\"%s\",mac=\"%s\"",
                    token.kid, ts, nonce, signature);
        } catch (Exception e) {
            throw new IllegalStateException("cannot sign " + url, e);
        }
    }
}
