// Stand-in for the Firebase Realtime Database client (not served by any registry here): one
// in-memory tree of maps addressed by path, with no server behind it.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    // Beans become maps of their properties; properties a class lacks are skipped when read back.
    static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private static FirebaseDatabase instance;

    /**
     * Data lives only in this process's memory here, unlike Firebase, which syncs with a server.
     */
    private final Map<String, Object> root = new TreeMap<>();
    private final List<Map.Entry<String, ValueEventListener>> listeners = new ArrayList<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    @SuppressWarnings("unchecked")
    synchronized void set(String path, Object value) {
        Map<String, Object> node = root;
        String[] keys = path.split("/");
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(node.get(keys[i]) instanceof Map)) {
                node.put(keys[i], new TreeMap<String, Object>());
            }
            node = (Map<String, Object>) node.get(keys[i]);
        }
        Object data = MAPPER.convertValue(value, Object.class);
        if (data == null) {
            node.remove(keys[keys.length - 1]);
        } else {
            node.put(keys[keys.length - 1], data);
        }
        for (Map.Entry<String, ValueEventListener> listener : new ArrayList<>(listeners)) {
            String other = listener.getKey();
            if (other.equals(path) || other.startsWith(path + "/") || path.startsWith(other + "/")) {
                fire(other, listener.getValue());
            }
        }
    }

    synchronized void listen(String path, ValueEventListener listener) {
        listeners.add(new AbstractMap.SimpleEntry<>(path, listener));
        fire(path, listener);
    }

    synchronized void unlisten(ValueEventListener listener) {
        listeners.removeIf(entry -> entry.getValue() == listener);
    }

    // Listeners are called on the main looper, with the data as it is when they run.
    void fire(final String path, final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot(path)));
    }

    @SuppressWarnings("unchecked")
    private synchronized DataSnapshot snapshot(String path) {
        Object node = root;
        for (String key : path.split("/")) {
            node = node instanceof Map ? ((Map<String, Object>) node).get(key) : null;
        }
        // Numbers come back as Jackson's types, such as Integer, unlike Firebase, which gives Long
        // or Double.
        return new DataSnapshot(path.substring(path.lastIndexOf('/') + 1), MAPPER.convertValue(node, Object.class));
    }
}
