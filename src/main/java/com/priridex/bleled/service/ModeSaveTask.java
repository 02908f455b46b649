package com.priridex.bleled.service;

import android.util.Log;

import com.priridex.bleled.common.LedApplication;

import java.io.IOException;

/**
 * 效果列表写到文件任务
 */
class ModeSaveTask implements Runnable {

    final BlueToothService service;

    ModeSaveTask(BlueToothService service) {
        this.service = service;
    }

    @Override
    public void run() {

        try {
            Log.i("write ledModeDatas", "size = " + LedApplication.scannedDevices.size());
            // Writes the whole scannedDevices list to mode.xml, the file ModeLoadTask reads back.
            service.fileStore.save("mode.xml", LedApplication.scannedDevices);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
