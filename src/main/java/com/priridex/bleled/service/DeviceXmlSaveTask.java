package com.priridex.bleled.service;

import android.util.Log;

import com.priridex.bleled.common.LedApplication;

import java.io.IOException;

/**
 * Task that writes device.xml through fileStore; an IOException is printed and never reaches the
 * caller.
 */
class DeviceXmlSaveTask implements Runnable {

    final BlueToothService service;


    DeviceXmlSaveTask(BlueToothService service) {
        this.service = service;
    }

    @Override
    public void run() {

        try {

            Log.e("writeDeviceXmlFile", "dev size = " + LedApplication.ledDevices.size() + " group size = " + LedApplication.groups.size());
            service.fileStore.saveDevices("device.xml");

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
