/*
 * Stand-in for the common library's XUAParams: the X-UA value that names the SDK, the OS, the
 * device and the installation.
 */
package com.tds.common.net;

import android.os.Build;

import com.tds.common.net.util.HttpUtil;
import com.tds.common.utils.GUIDHelper;

import java.util.LinkedHashMap;
import java.util.Map;

public class XUAParams {
    private final Map<String, String> params = new LinkedHashMap<>();

    public static XUAParams getCommonXUAParams(String sdkName, int versionCode, String versionName) {
        XUAParams xua = new XUAParams();
        xua.params.put("SDK", sdkName);
        xua.params.put("SDK_VERSION", versionName);
        xua.params.put("SDK_VERSION_CODE", String.valueOf(versionCode));
        xua.params.put("OS", "Android");
        xua.params.put("OS_VERSION", Build.VERSION.RELEASE);
        xua.params.put("DEVICE", Build.MODEL);
        xua.params.put("UUID", GUIDHelper.INSTANCE.getUID());
        return xua;
    }

    public String getXUAValue() {
        return HttpUtil.buildUrl("", params).substring(1);
    }
}
