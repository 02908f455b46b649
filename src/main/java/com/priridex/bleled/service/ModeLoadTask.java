package com.priridex.bleled.service;

import android.util.Log;

import com.priridex.bleled.common.LedApplication;

import java.io.IOException;

/**
 * 加载效果列表任务
 */
class ModeLoadTask implements Runnable {

    final BlueToothService service;

    ModeLoadTask(BlueToothService service) {
        this.service = service;
    }

    @Override
    public void run() {

        try {
            // scannedDevices is replaced only if mode.xml loads; on IOException the previous list
            // stays.
            LedApplication.setScannedDevices(service.fileStore.load("mode.xml"));
            Log.i("read ledModeDatas", "size = " + LedApplication.scannedDevices.size());
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
