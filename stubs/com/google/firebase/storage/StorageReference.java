// Stand-in for Firebase Storage (not served here): one file under the local storage folder.
package com.google.firebase.storage;

import android.content.ContentResolver;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String name) {
        return new StorageReference(storage, path.isEmpty() ? name : path + "/" + name);
    }

    public String getPath() {
        return "/" + path;
    }

    public FirebaseStorage getStorage() {
        return storage;
    }

    private File file() {
        return new File(storage.folder(), path);
    }

    /** Copies the bytes of a file:// or content:// Uri into this file. */
    public UploadTask putFile(Uri uri) {
        // Copies on the calling thread before returning, where the library uploads in the
        // background; a failed task holds the raw IOException or RuntimeException rather than a
        // StorageException.
        try (InputStream in = open(uri); OutputStream out = new FileOutputStream(mkdirs(file()))) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot(uri)));
        } catch (IOException | RuntimeException e) {
            return new UploadTask(Tasks.<UploadTask.TaskSnapshot>forException(e));
        }
    }

    private static InputStream open(Uri uri) throws IOException {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            InputStream in = android.app.ActivityThread.currentApplication().getContentResolver().openInputStream(uri);
            if (in == null) throw new IOException("Cannot read " + uri);
            return in;
        }
        return new FileInputStream(uri.getPath());
    }

    private static File mkdirs(File file) {
        file.getParentFile().mkdirs();
        return file;
    }

    public Task<Uri> getDownloadUrl() {
        return file().exists() ? Tasks.forResult(Uri.fromFile(file()))
                : Tasks.<Uri>forException(new IOException("Object does not exist at location " + getPath()));
    }

    public Task<Void> delete() {
        return file().delete() ? Tasks.<Void>forResult(null)
                : Tasks.<Void>forException(new IOException("Object does not exist at location " + getPath()));
    }
}
