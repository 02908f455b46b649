/*
 * Runs the record-audio permission flow for VoiceActivity with request code 2. The request step
 * starts recording at once if the permission is held; otherwise it shows a rationale first or asks
 * the system directly. The result step must receive the activity's permission callback and starts
 * recording on a grant.
 */
package com.priridex.bleled;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import permission.PermissionUtils;

final class VoicePermission {

    static final String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};

    static void requestVoicePermission(VoiceActivity thisActivity) {
        if (PermissionUtils.hasSelfPermissions(thisActivity, permissions)) {
            thisActivity.startRecording();
        } else {

            if (PermissionUtils.shouldShowRequestPermissionRationale(thisActivity, permissions)) {
                thisActivity.showPermissionRationale(new PermissionRequestCallback(thisActivity));

            } else {
                ActivityCompat.requestPermissions(thisActivity, permissions, 2);
            }

        }
    }

    static void onVoicePermissionResult(VoiceActivity thisActivity, int requestCode, int[] grantResults) {
        // Code 2 must match the code used in both request calls here and in
        // PermissionRequestCallback; any other code is ignored.
        if (requestCode == 2) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                thisActivity.startRecording();
            } else {
                // After a denial, a false rationale answer leads to a dialog, while a true one
                // only resets the activity's state.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(thisActivity, permissions)) {
                    thisActivity.showRecordPermissionDialog();
                } else {
                    thisActivity.resetState();

                }
            }
        }
    }

}
