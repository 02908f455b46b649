/*
 * Carries the rationale dialog's answer back to the voice activity. proceed asks the system for
 * the record-audio permission with request code 2, and cancel resets the activity. Both do nothing
 * once the activity has been collected.
 */
package com.priridex.bleled;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permission.PermissionRequest;

/**
 * Callback for a permission request
 */
final class PermissionRequestCallback implements PermissionRequest {
    /**
     * Held weakly, so a pending dialog does not keep a finished activity alive.
     */
    private final WeakReference<VoiceActivity> activityRef;

    PermissionRequestCallback(VoiceActivity activity) {
        this.activityRef = new WeakReference<VoiceActivity>(activity);
    }

    @Override
    public void proceed() {
        VoiceActivity activity = activityRef.get();
        if (activity == null) return;

        ActivityCompat.requestPermissions(activity, VoicePermission.permissions, 2);
    }

    @Override
    public void cancel() {
        VoiceActivity activity = activityRef.get();
        if (activity == null) return;

        activity.resetState();
    }
}
