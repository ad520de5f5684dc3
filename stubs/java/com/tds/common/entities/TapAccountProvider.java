/*
 * Stand-in for the common library's TapAccountProvider: how optional components reach the account.
 */
package com.tds.common.entities;

import com.tds.common.reactor.Observable;

import java.util.Map;

public interface TapAccountProvider {
    AccessToken getAccessToken();

    Observable<Map<String, String>> getUserInfo();
}
