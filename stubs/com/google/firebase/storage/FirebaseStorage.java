// Stand-in for Firebase Storage (not served here): files kept in a local folder, the system
// temporary folder's "firebase-storage" unless the "firebase.storage.dir" property names another.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    private static final FirebaseStorage instance = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return instance;
    }

    File folder() {
        return new File(System.getProperty("firebase.storage.dir",
                new File(System.getProperty("java.io.tmpdir"), "firebase-storage").getPath()));
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    /** Maps a download URL given by StorageReference.getDownloadUrl back to its reference. */
    public StorageReference getReferenceFromUrl(String url) {
        String prefix = android.net.Uri.fromFile(folder()).toString() + "/";
        if (url == null || !url.startsWith(prefix)) {
            throw new IllegalArgumentException("Not a storage URL: " + url);
        }
        return new StorageReference(this, url.substring(prefix.length()));
    }
}
