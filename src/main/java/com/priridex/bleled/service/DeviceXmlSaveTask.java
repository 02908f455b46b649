package com.priridex.bleled.service;

import android.util.Log;

import com.priridex.bleled.common.LedApplication;

/**
 * Task that writes device.xml through fileStore, which prints any error and never passes it to
 * the caller.
 */
class DeviceXmlSaveTask implements Runnable {

    final BlueToothService service;


    DeviceXmlSaveTask(BlueToothService service) {
        this.service = service;
    }

    @Override
    public void run() {

        Log.e("writeDeviceXmlFile", "dev size = " + LedApplication.ledDevices.size() + " group size = " + LedApplication.groups.size());
        service.fileStore.saveDevicesAndGroups("device.xml");

    }

}
