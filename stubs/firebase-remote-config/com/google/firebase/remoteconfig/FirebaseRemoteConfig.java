// Stand-in for Firebase Remote Config: one instance per FirebaseApp. fetchAndActivate fetches the
// app's project template over HTTP from the backend named by the system property
// firebase.remoteconfig.url (GET <url>/<projectId>, answering {"entries": {key: value}}; the config
// server stand-in serves it), at most once per minimum fetch interval, and activates it. With no
// backend set, or an unreachable one, the fetch task fails and the active values stay as they were.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseRemoteConfig {
    private static final Map<FirebaseApp, FirebaseRemoteConfig> instances = new HashMap<>();
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "remote-config-fetch");
        thread.setDaemon(true);
        return thread;
    });

    private final FirebaseApp app;
    private volatile long minimumFetchIntervalSeconds = 43200L;
    private Map<String, String> fetched;
    private long lastFetchMillis;
    private volatile Map<String, String> active = new LinkedHashMap<>();

    private FirebaseRemoteConfig(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseRemoteConfig getInstance(FirebaseApp app) {
        FirebaseRemoteConfig config = instances.get(app);
        if (config == null) {
            config = new FirebaseRemoteConfig(app);
            instances.put(app, config);
        }
        return config;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        minimumFetchIntervalSeconds = settings.getMinimumFetchIntervalInSeconds();
        source.setResult(null);
        return source.getTask();
    }

    /** Completes with true when the fetched values were activated, false when they were active already. */
    public Task<Boolean> fetchAndActivate() {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        executor.execute(() -> {
            try {
                Map<String, String> template;
                synchronized (this) {
                    boolean cached = fetched != null
                            && System.currentTimeMillis() - lastFetchMillis < minimumFetchIntervalSeconds * 1000L;
                    template = cached ? fetched : null;
                }
                if (template == null) {
                    template = fetchTemplate();
                    synchronized (this) {
                        fetched = template;
                        lastFetchMillis = System.currentTimeMillis();
                    }
                }
                boolean changed = !template.equals(active);
                active = new LinkedHashMap<>(template);
                source.setResult(changed);
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    /** The active value, or "" when the key has none. */
    public String getString(String key) {
        String value = active.get(key);
        return value != null ? value : "";
    }

    public Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : active.entrySet()) {
            all.put(entry.getKey(), new FirebaseRemoteConfigValue(entry.getValue()));
        }
        return all;
    }

    private Map<String, String> fetchTemplate() throws Exception {
        String base = System.getProperty("firebase.remoteconfig.url");
        if (base == null || base.isEmpty()) {
            throw new IllegalStateException("No Remote Config backend: the system property firebase.remoteconfig.url is not set");
        }
        String projectId = app.getOptions() != null ? app.getOptions().getProjectId() : null;
        HttpURLConnection connection = (HttpURLConnection) new URL(base + "/" + projectId).openConnection();
        try {
            connection.setRequestMethod("GET");
            if (app.getOptions() != null && app.getOptions().getApiKey() != null) {
                connection.setRequestProperty("X-Goog-Api-Key", app.getOptions().getApiKey());
            }
            int code = connection.getResponseCode();
            if (code != 200) {
                throw new IllegalStateException("Remote Config fetch failed: HTTP " + code);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            JSONObject entries = new JSONObject(out.toString(StandardCharsets.UTF_8.name())).optJSONObject("entries");
            Map<String, String> template = new LinkedHashMap<>();
            if (entries != null) {
                for (Iterator<String> keys = entries.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    template.put(key, entries.getString(key));
                }
            }
            return template;
        } finally {
            connection.disconnect();
        }
    }
}
