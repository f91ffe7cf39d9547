/*
 * Derives a home-page status code from the "homePage" object of the remote config held by a
 * ConfigManager. The constructor registers a listener; when the manager is ready, it reads that
 * object and the fetch interval, builds the section text colors, marks itself ready and tells each
 * registered HomePageListener whether the object was found. getHomePageStatus resolves the status
 * on each call, letting the first matching conditionalOverride entry replace the default, and
 * keeps a status of 0 once seen. Listeners added after readiness get the same ready or error
 * callback replayed.
 */
package app.taboola.homepage;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import callbacks.ConfigListener;

import config.ConfigKeyResolver;
import config.ConfigManager;

import com.taboola.android.ITBLImpl;
import com.taboola.android.Taboola;
import com.taboola.android.utils.f_2;
import com.taboola.android.utils.l_2;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomePageConfig {

    private static final String TAG = "e";

    private final ConfigManager configManager;

    private final String sdkVersion;
    private final String packageName;

    private final int blockedStatus = 2;

    /**
     * Notify methods iterate this while listeners may be added or removed, and the queue's weakly
     * consistent iterators do not throw ConcurrentModificationException.
     */
    private final ConcurrentLinkedQueue listeners;

    private SectionTextColors colorConfig;

    /**
     * Starts at 60; readConfig replaces it with the config value when present, and
     * setFetchInterval changes it only while it still equals 60.
     */
    private int fetchMinInterval = 60;

    private boolean configRequested = false;
    /**
     * Set once the manager's ready callback has run, so addListener can replay the outcome to late
     * listeners.
     */
    private boolean configReady = false;

    /**
     * -1 means no cached status; getHomePageStatus only ever stores 0 here, which then
     * short-circuits later calls.
     */
    private int cachedStatus = -1;

    public HomePageConfig(final ConfigManager manager, PackageInfo packageInfo) {
        this.sdkVersion = "4.0.23";
        // With no PackageInfo the package name is null, so no condition carrying an appid can
        // match, since equals(null) is false.
        this.packageName = packageInfo != null ? packageInfo.packageName : null;
        this.listeners = new ConcurrentLinkedQueue();
        this.configManager = manager;

        manager.addListener(new ConfigListener() {
            @Override
            public void onReady() {
                l_2.a(HomePageConfig.TAG, "Config manager is ready, we can retrieve config from cache.");
                // Removing itself in both callbacks keeps later manager events from reaching this
                // instance.
                manager.removeListener(this);
                HomePageConfig.this.readConfig(manager);
                // Runs after readConfig because it reads homePageJson; it yields null when there
                // is no colorConfig.
                HomePageConfig.this.colorConfig = HomePageConfig.this.parseColorConfig(homePageJson);
                configReady = true;
                notifyConfigResult();
            }

            @Override
            public void onError(String message) {
                notifyErrorListeners(message);
                manager.removeListener(this);
            }
        });
    }

    private JSONObject homePageJson;

    /**
     * A condition with both keys needs both to match, one key is compared alone, and one with
     * neither key never matches. Example: {"appid":"p"} matches only when the package name is p,
     * whatever the SDK version.
     */
    private boolean matchesCondition(JSONObject condition) {
        String conditionSdkVersion = condition.optString("sdkv");
        String conditionAppId = condition.optString("appid");
        boolean appIdEmpty = TextUtils.isEmpty(conditionAppId);
        boolean sdkVersionEmpty = TextUtils.isEmpty(conditionSdkVersion);
        if (appIdEmpty && sdkVersionEmpty) {
            return false;
        }
        if (!appIdEmpty && !sdkVersionEmpty) {
            return conditionSdkVersion.equals(this.sdkVersion) && conditionAppId.equals(this.packageName);
        }
        if (!appIdEmpty) {
            return conditionAppId.equals(this.packageName);
        }
        return conditionSdkVersion.equals(this.sdkVersion);
    }

    private SectionTextColors parseColorConfig(JSONObject homePage) {
        if (homePage != null && homePage.has("colorConfig")) {
            return new SectionTextColors(homePage.optJSONObject("colorConfig"));
        }
        return null;
    }

    /**
     * optJSONObject gives null when homePage is absent or not an object, which later surfaces as
     * the error notification.
     */
    private JSONObject getHomePage(JSONObject remoteConfig) {
        try {
            return remoteConfig.optJSONObject("homePage");
        } catch (Exception e) {
            l_2.b(TAG, "remoteConfig | " + e.getMessage());
            return null;
        }
    }

    /**
     * Requires homePageJson to be non-null. The first matching entry wins, entries that are not
     * objects throw in getJSONObject and are skipped, and with no match the top-level
     * homePageStatus is used.
     */
    private Object resolveHomePageStatus() {
        if (homePageJson.opt("conditionalOverride") != null) {
            JSONArray conditions = homePageJson.optJSONArray("conditionalOverride");
            if (conditions == null || conditions.length() == 0) {
                l_2.k(TAG, "Conditionals are empty, returning default status");
                return homePageJson.opt("homePageStatus");
            }
            for (int i = 0; i < conditions.length(); i++) {
                try {
                    JSONObject condition = conditions.getJSONObject(i);
                    if (matchesCondition(condition)) {
                        l_2.a(TAG, "Found matching condition, override default state");
                        return condition.opt("homePageStatus");
                    }
                } catch (Throwable ignored) {
                    l_2.k(TAG, "Unable to get conditional checking next one");
                }
            }
            l_2.a(TAG, "unable to get conditional, returning default status");
            return homePageJson.opt("homePageStatus");
        }
        l_2.a(TAG, "unable to get conditional, returning default status");
        return homePageJson.opt("homePageStatus");
    }

    /**
     * Maps the raw value to an int, with -1 for anything unusable: "3" gives 3, "x" gives -1, and
     * a type other than String or Integer, such as a Double 3.0, also gives -1.
     */
    private int parseStatus(Object value) {
        if (value == null) {
            return -1;
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (Throwable ignored) {
                return -1;
            }
        } else if (value instanceof Integer) {
            return ((Integer) value).intValue();
        } else {
            return -1;
        }
    }

    private boolean shouldBlockHomePage() {
        ITBLImpl tblImpl = Taboola.getTBLImpl();
        return !tblImpl.getMonitorHelper().s() && tblImpl.getDebugController().a(0);
    }

    private void notifyErrorListeners(String message) {

        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((HomePageListener) it.next()).onError(message);
        }
    }

    private void notifyConfigResult() {
        if (homePageJson != null) {
            notifyReady();
        } else {
            notifyErrorListeners("Unable to extract HomePage config");
        }
    }

    private void notifyReady() {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((HomePageListener) it.next()).onReady();
        }
    }

    private void notifyStatusChanged() {
        if (this.cachedStatus != -1) {
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                ((HomePageListener) it.next()).onStatusChanged(this.cachedStatus);
            }
        }
    }

    /**
     * A null config leaves homePageJson null so listeners get the error; a missing interval key
     * keeps the current interval.
     */
    private void readConfig(ConfigManager manager) {

        JSONObject config = manager.getConfig();
        if (config != null) {
            homePageJson = getHomePage(config);
            this.fetchMinInterval = config.optInt(ConfigKeyResolver.resolve(f_2.HP_CONFIG_FETCH_MIN_INTERVAL), this.fetchMinInterval);
        }
    }

    /**
     * Order matters: the block check runs first and returns 2 even when 0 is cached; a cached 0 is
     * returned without re-reading the config; otherwise the status is resolved anew, so a value
     * such as 1 is recomputed on every call.
     */
    public int getHomePageStatus() {
        if (shouldBlockHomePage()) {
            return 2;
        }
        int currentStatus = this.cachedStatus;
        if (currentStatus == 0) {
            return 0;
        }
        if (homePageJson == null) {
            return -1;
        }
        int status = parseStatus(resolveHomePageStatus());
        if (status == 0) {
            this.cachedStatus = status;
        }
        return status;
    }

    /**
     * A listener already present by equals is ignored rather than given duplicate callbacks; a new
     * one is caught up on readiness and on any cached status.
     */
    public void addListener(HomePageListener homePageListener) {
        if (!this.listeners.contains(homePageListener)) {
            this.listeners.add(homePageListener);
            if (this.configReady) {
                if (homePageJson != null) {
                    homePageListener.onReady();
                } else {
                    homePageListener.onError("Unable to extract HomePage config");
                }
            }
            if (this.cachedStatus != -1) {
                homePageListener.onStatusChanged(this.cachedStatus);
            }
        }
    }

    public void removeListener(HomePageListener homePageListener) {
        this.listeners.remove(homePageListener);
    }

    /**
     * Has effect only while the interval still equals 60, so a different value taken from the
     * config is not replaced.
     */
    public void setFetchInterval(int interval) {
        if (this.fetchMinInterval == 60) {
            this.fetchMinInterval = interval;
        }
    }
}
