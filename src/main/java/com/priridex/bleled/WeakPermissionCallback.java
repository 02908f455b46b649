/*
 * PermissionRequest for the music screen that holds the activity only through a WeakReference, so
 * it does not keep a finished activity alive. Once the activity has been collected, both proceed
 * and cancel do nothing.
 */
package com.priridex.bleled;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permission.PermissionRequest;

final class WeakPermissionCallback implements PermissionRequest {
    private final WeakReference activityRef;

    WeakPermissionCallback(MusicActivity activity) {
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public void proceed() {
        MusicActivity musicActivity = (MusicActivity) this.activityRef.get();
        if (musicActivity != null) {
            // Request code 1 tags the result delivered to the activity's
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(musicActivity, AudioPermissions.audioPermissions, 1);
        }
    }

    @Override
    public void cancel() {
        MusicActivity activity = (MusicActivity) this.activityRef.get();
        if (activity != null) {
            activity.logPermissionDenied();
        }
    }
}
