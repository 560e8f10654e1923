// Stand-in for Firebase Storage (not served here): the result of putFile, with the listener calls
// the app makes; the listeners run later on the main looper, as a gms Task's do.
package com.google.firebase.storage;

import android.app.Activity;
import android.net.Uri;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class UploadTask {
    private final Task<TaskSnapshot> task;

    UploadTask(Task<TaskSnapshot> task) {
        this.task = task;
    }

    public Task<TaskSnapshot> addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        return task.addOnSuccessListener(listener);
    }

    public Task<TaskSnapshot> addOnSuccessListener(Activity activity, OnSuccessListener<? super TaskSnapshot> listener) {
        return task.addOnSuccessListener(activity, listener);
    }

    public static class TaskSnapshot {
        private final Uri uploaded;

        TaskSnapshot(Uri uploaded) {
            this.uploaded = uploaded;
        }

        /** The Uri whose bytes were uploaded. */
        public Uri getUploadSessionUri() {
            return uploaded;
        }
    }
}
