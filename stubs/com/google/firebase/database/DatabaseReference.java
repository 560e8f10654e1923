// Stand-in for the Firebase realtime database (not served here): a path in the in-process tree.
// Beans are turned into maps by their getters and back by their setters, through Jackson.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference extends Query {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static long lastPushTime;
    private static long pushCounter;

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    DatabaseReference(FirebaseDatabase db, String path) {
        super(db, path, null, null);
    }

    /**
     * Keys holding '.', '#', '$', '[' or ']' pass unchecked here, unlike the library, which throws
     * DatabaseException; repeated slashes collapse to one and a leading or trailing slash is
     * trimmed.
     */
    public DatabaseReference child(String child) {
        String joined = path.isEmpty() ? child : path + "/" + child;
        return new DatabaseReference(db, joined.replaceAll("/+", "/").replaceAll("^/|/$", ""));
    }

    public String getKey() {
        return key();
    }

    /** A new child with a unique key; keys made later sort after keys made earlier. */
    public DatabaseReference push() {
        synchronized (DatabaseReference.class) {
            long now = System.currentTimeMillis();
            pushCounter = now == lastPushTime ? pushCounter + 1 : 0;
            lastPushTime = now;
            // Eight timestamp characters then twelve from a per-millisecond counter, where the
            // library fills the last twelve randomly; two pushes in one millisecond end in twelve
            // '-' then eleven '-' and '0'.
            return child(encode(now, 8) + encode(pushCounter, 12));
        }
    }

    private static String encode(long value, int length) {
        char[] chars = new char[length];
        for (int i = length - 1; i >= 0; i--) {
            chars[i] = PUSH_CHARS.charAt((int) (value % 64));
            value /= 64;
        }
        return new String(chars);
    }

    /**
     * Returns nothing and applies the write at once, where the library returns a Task<Void> for a
     * write that completes later.
     */
    public void setValue(Object value) {
        setValue(value, null);
    }

    public void setValue(Object value, final CompletionListener listener) {
        Object plain = value == null ? null : DataSnapshot.MAPPER.convertValue(value, Object.class);
        synchronized (db) {
            write(db.root, path, copy(plain));
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(null, DatabaseReference.this);
                }
            });
        }
    }

    public void removeValue() {
        setValue(null);
    }

    static Object lookup(Object node, String path) {
        if (path.isEmpty()) return node;
        for (String part : path.split("/")) {
            if (node instanceof Map) node = ((Map<?, ?>) node).get(part);
            else if (node instanceof List && part.matches("\\d+") && Integer.parseInt(part) < ((List<?>) node).size())
                node = ((List<?>) node).get(Integer.parseInt(part));
            else return null;
        }
        return node;
    }

    /** Writes value at path, making the parents it needs and dropping parents left empty. */
    private static void write(TreeMap<String, Object> root, String path, Object value) {
        if (path.isEmpty()) {
            root.clear();
            if (value instanceof Map) root.putAll((Map<String, Object>) value);
            return;
        }
        String[] parts = path.split("/");
        TreeMap<String, Object>[] chain = new TreeMap[parts.length];
        TreeMap<String, Object> node = root;
        for (int i = 0; i < parts.length - 1; i++) {
            chain[i] = node;
            Object next = node.get(parts[i]);
            if (!(next instanceof TreeMap)) {
                next = new TreeMap<String, Object>();
                node.put(parts[i], next);
            }
            node = (TreeMap<String, Object>) next;
        }
        if (value == null) node.remove(parts[parts.length - 1]);
        else node.put(parts[parts.length - 1], value);
        for (int i = parts.length - 2; i >= 0 && node.isEmpty(); i--) {
            chain[i].remove(parts[i]);
            node = chain[i];
        }
    }

    /** A deep copy in which every map is a TreeMap (children in key order), lists stay lists and empty maps go. */
    static Object copy(Object value) {
        if (value instanceof Map) {
            TreeMap<String, Object> map = new TreeMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (e.getValue() != null) map.put(String.valueOf(e.getKey()), copy(e.getValue()));
            }
            return map.isEmpty() ? null : map;
        }
        if (value instanceof List) {
            ArrayList<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) list.add(copy(item));
            return list;
        }
        return value;
    }
}
