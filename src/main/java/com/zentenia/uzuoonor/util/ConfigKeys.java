package com.zentenia.uzuoonor.util;

import com.zentenia.uzuoonor.UzuooNormalApp;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * App settings. load() reads them from assets/config.properties; a Java system property
 * "uzuoo.&lt;key&gt;" overrides the file's value of the same key. A URL value that starts with "/" is
 * taken relative to the backend, http://host:port.
 */
public class ConfigKeys {

    /**
     * Name of the settings file in the app's assets.
     */
    public static final String SETTINGS_FILE = "config.properties";

    /** Backend host name or address. */
    public static String host;
    /** Backend port; the REST calls and the WebSocket share it. */
    public static int port;
    public static String clientId;
    public static String clientSecret;
    public static int version;
    /** Prefix of avatar and merchandise image keys. */
    public static String BASE_IMAGE_URL;
    /** Prefix of building-log and decoration-case photo keys. */
    public static String photoBaseUrl;
    /** host:port the avatar upload goes to. */
    public static String uploadHost;
    public static String OLD_HOUSE_DECORATION_URL;
    public static String NEW_HOUSE_DECORATION_URL;

    /**
     * CacheManager keys of the three switches on the settings screen. Each holds "1" (on) or "0"
     * (off). The new-message popup reads the private-message switch, the notifications the
     * message-notification switch.
     */
    public static final String PRIVATE_MESSAGE_KEY = "setting_private_message";
    public static final String NOTIFY_MESSAGE_KEY = "setting_notify_message";
    public static final String CLEAN_CACHE_KEY = "setting_clean_cache";

    public static void load() {
        Properties settings = new Properties();
        InputStream in = null;
        try {
            in = UzuooNormalApp.instance.getAssets().open(SETTINGS_FILE);
            settings.load(new InputStreamReader(in, "UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        host = get(settings, "host");
        port = getInt(settings, "port");
        clientId = get(settings, "clientId");
        clientSecret = get(settings, "clientSecret");
        version = getInt(settings, "version");
        BASE_IMAGE_URL = getUrl(settings, "imageBaseUrl");
        photoBaseUrl = getUrl(settings, "photoBaseUrl");
        uploadHost = get(settings, "uploadHost");
        if (StringUtils.isEmpty(uploadHost)) {
            uploadHost = host + ":" + port;
        }
        OLD_HOUSE_DECORATION_URL = getUrl(settings, "oldHouseDecorationUrl");
        NEW_HOUSE_DECORATION_URL = getUrl(settings, "newHouseDecorationUrl");
    }

    private static String get(Properties settings, String key) {
        return System.getProperty("uzuoo." + key, settings.getProperty(key, "")).trim();
    }

    /**
     * A missing or non-numeric value gives 0.
     */
    private static int getInt(Properties settings, String key) {
        try {
            return Integer.parseInt(get(settings, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String getUrl(Properties settings, String key) {
        String url = get(settings, key);
        if (url.startsWith("/")) {
            url = "http://" + host + ":" + port + url;
        }
        return url;
    }
}
