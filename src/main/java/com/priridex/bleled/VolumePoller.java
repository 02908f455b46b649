/*
 * While recording, asks the handler for one level update and schedules the activity's update
 * runnable again 100 ms later. Once recording is cleared, nothing is rescheduled and the loop
 * ends.
 */
package com.priridex.bleled;

class VolumePoller implements Runnable {

    final VoiceActivity activity;

    VolumePoller(VoiceActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.recording) {
            this.activity.handler.sendEmptyMessage(0);
            this.activity.handler.postDelayed(this.activity.updateRunnable, 100);
        }
    }
}
