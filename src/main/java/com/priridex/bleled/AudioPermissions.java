/*
 * Gates the music screen's setup behind record-audio and storage-read permissions. requestAudio
 * either starts setup at once, shows a rationale, or asks the system with request code 1, and
 * handlePermissionResult handles the result of that same request.
 */
package com.priridex.bleled;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import permission.PermissionUtils;

final class AudioPermissions {

   /**
    * Both permissions are checked and requested together, so setup runs only when every entry is
    * granted.
    */
   static final String[] audioPermissions = {
      Manifest.permission.RECORD_AUDIO,
      Manifest.permission.READ_EXTERNAL_STORAGE
   };

   static void requestAudio(MusicActivity audioTriggerActivity) {
      if (PermissionUtils.hasSelfPermissions(audioTriggerActivity, audioPermissions)) {
         audioTriggerActivity.initAll();
      } else if (PermissionUtils.shouldShowRequestPermissionRationale(audioTriggerActivity, audioPermissions)) {
         audioTriggerActivity.showPermissionRationale(new WeakPermissionCallback(audioTriggerActivity));
      } else {
         ActivityCompat.requestPermissions(audioTriggerActivity, audioPermissions, 1);
      }
   }

   /**
    * Results for any request code other than 1 are ignored. A denial with no rationale to show
    * opens the activity's permission dialog; any other denial is only logged.
    */
   static void handlePermissionResult(MusicActivity source, int requestCode, int[] grantResults) {
      if (requestCode == 1) {
         if (PermissionUtils.verifyPermissions(grantResults)) {
            source.initAll();
         } else if (!PermissionUtils.shouldShowRequestPermissionRationale(source, audioPermissions)) {
            source.showPermissionDialog();
         } else {
            source.logPermissionDenied();
         }
      }
   }

}
