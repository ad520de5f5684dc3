/*
 * Stand-in for the common library's localization: each SDK's texts per language come from a JSON
 * asset of the form {"zh_Hans": {key: text}, "en": {key: text}}. The game picks one language for
 * all SDKs; a text missing in that language, or no pick at all, gives the SDK's default language.
 */
package com.tds.common.localize;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LocalizeManager {
    public static final int LANG_ZH_HANS = 0;
    public static final int LANG_EN = 1;
    private static final String[] LANG_KEYS = {"zh_Hans", "en"};

    private static final Map<String, JSONObject> texts = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> defaultEnglish = new ConcurrentHashMap<>();
    private static volatile int selectedLanguage = -1;

    private LocalizeManager() {
    }

    public static void configSDKLocalize(String sdk, Context context, String assetFile, boolean english) {
        try (InputStream in = context.getAssets().open(assetFile)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            texts.put(sdk, new JSONObject(out.toString("UTF-8")));
            defaultEnglish.put(sdk, english);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + assetFile, e);
        }
    }

    /** Any number other than LANG_ZH_HANS and LANG_EN leaves each SDK on its default language. */
    public static void changeGameSelectedLanguage(int language) {
        selectedLanguage = language;
    }

    public static String getText(String sdk, String key) {
        JSONObject all = texts.get(sdk);
        if (all == null) {
            return key;
        }
        int language = selectedLanguage;
        if (language >= 0 && language < LANG_KEYS.length) {
            JSONObject picked = all.optJSONObject(LANG_KEYS[language]);
            if (picked != null && picked.has(key)) {
                return picked.optString(key);
            }
        }
        JSONObject fallback = all.optJSONObject(LANG_KEYS[defaultEnglish.get(sdk) ? LANG_EN : LANG_ZH_HANS]);
        return fallback == null ? key : fallback.optString(key, key);
    }
}
