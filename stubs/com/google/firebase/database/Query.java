// Stand-in for the Firebase realtime database (not served here): a read of one path, optionally
// keeping only the children whose child field equals a value. Listeners run later on the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class Query {
    final FirebaseDatabase db;
    final String path;
    private final String orderBy;
    private final Object equalTo;

    Query(FirebaseDatabase db, String path, String orderBy, Object equalTo) {
        this.db = db;
        this.path = path;
        this.orderBy = orderBy;
        this.equalTo = equalTo;
    }

    public Query orderByChild(String field) {
        return new Query(db, path, field, null);
    }

    public Query equalTo(String value) {
        return new Query(db, path, orderBy, value);
    }

    public void keepSynced(boolean keep) {
        // the whole tree is local: nothing to keep in sync
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(key(), read()));
            }
        });
    }

    String key() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** A deep copy of the value at this path, filtered by equalTo when it is set. */
    Object read() {
        synchronized (db) {
            Object value = DatabaseReference.copy(DatabaseReference.lookup(db.root, path));
            if (equalTo == null || !(value instanceof Map)) return value;
            TreeMap<String, Object> kept = new TreeMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                Object child = e.getValue() instanceof Map ? ((Map<?, ?>) e.getValue()).get(orderBy) : null;
                if (Objects.equals(equalTo, child)) kept.put(e.getKey(), e.getValue());
            }
            return kept;
        }
    }
}
