package com.priridex.bleled.service;

import android.util.Log;

import com.priridex.bleled.common.LedApplication;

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

        // ledModes is replaced only if mode.xml loads; when it does not (null), the previous
        // list stays.
        LedApplication.setLedModes(service.fileStore.loadModes("mode.xml"));
        Log.i("read ledModeDatas", "size = " + LedApplication.ledModes.size());

    }

}
