/*
 * Gates device scanning behind coarse-location permission. requestLocation applies the scan state
 * at once if permission is held. Otherwise it stores a LocationPermissionRequest and either shows
 * a rationale dialog or requests permission with code 0. onLocationPermissionResult then grants
 * the stored request or reports the denial, and clears the stored request.
 */
package com.priridex.bleled;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import permission.PermissionRationale;
import permission.PermissionUtils;

final class LocationPermissions {

    static final String[] locationPermissions = {
        Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * Holds at most one outstanding request; each new requestLocation call without permission
     * replaces it.
     */
    private static PermissionRationale pendingRequest;

    static void onLocationPermissionResult(BleDevicesActivity locationTriggerActivity, int requestCode, int[] grantResults) {
        // Only code 0 is handled here, the code used by requestLocation and
        // LocationPermissionRequest.proceed.
        if (requestCode == 0) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                // A grant that arrives with no stored request leaves the scan state unchanged.
                if (LocationPermissions.pendingRequest != null) {
                    LocationPermissions.pendingRequest.grant();
                }
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(locationTriggerActivity, locationPermissions)) {
                locationTriggerActivity.showLocationPermissionDialog();
            } else {
                locationTriggerActivity.showPermissionDenied();
            }
            // Clearing the field drops its link to the activity, so a later result cannot act on
            // an old request.
            LocationPermissions.pendingRequest = null;
        }
    }

    static void requestLocation(BleDevicesActivity locationTriggerActivity, boolean enable) {
        if (PermissionUtils.hasSelfPermissions(locationTriggerActivity, locationPermissions)) {
            locationTriggerActivity.setScanning(enable);
        } else {
            LocationPermissions.pendingRequest = new LocationPermissionRequest(locationTriggerActivity,
                    enable);
            if (PermissionUtils.shouldShowRequestPermissionRationale(locationTriggerActivity, locationPermissions)) {
                locationTriggerActivity.showBleScanPermissionDialog(LocationPermissions.pendingRequest);
            } else {
                ActivityCompat.requestPermissions(locationTriggerActivity, locationPermissions, 0);
            }
        }
    }
}
