/*
 * Carries a pending location-permission outcome back to the device screen. grant applies the
 * requested scan state, proceed asks the system for location permission with request code 0, and
 * cancel shows the denial message.
 */
package com.priridex.bleled;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permission.PermissionRationale;

final class LocationPermissionRequest implements PermissionRationale {

   /**
    * The weak reference lets the activity be collected while LocationPermissions holds this object
    * in a static field. Each method does nothing once the activity is gone.
    */
   private final WeakReference activityRef;
   /**
    * The scan state to apply once permission is granted.
    */
   private final boolean enable;

   LocationPermissionRequest(BleDevicesActivity activity, boolean enable) {
      this.activityRef = new WeakReference(activity);
      this.enable = enable;
   }

   @Override
   public void grant() {
      BleDevicesActivity activity = (BleDevicesActivity) this.activityRef.get();
      if (activity != null) {
         activity.setScanning(this.enable);
      }
   }

   @Override
   public void proceed() {
      BleDevicesActivity activity = (BleDevicesActivity) this.activityRef.get();
      if (activity != null) {
         ActivityCompat.requestPermissions(activity, LocationPermissions.locationPermissions, 0);
      }
   }

   @Override
   public void cancel() {
      BleDevicesActivity activity = (BleDevicesActivity) this.activityRef.get();
      if (activity != null) {
         activity.showPermissionDenied();
      }
   }

}
