package com.priridex.bleled.service;

import android.util.Log;

import com.priridex.bleled.common.LedApplication;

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

        Log.i("write ledModeDatas", "size = " + LedApplication.ledModes.size());
        // Writes the whole ledModes list to mode.xml, the file ModeLoadTask reads back.
        service.fileStore.saveModeSettings("mode.xml", LedApplication.ledModes);

    }

}
