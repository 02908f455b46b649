/*
 * Picks one of six volume icons for a level and sets it on the voice screen's image view. The
 * range is split into twenty steps of 0.05, and the six icons repeat in order across them.
 */
package com.priridex.bleled;

class VolumeIconUpdater implements Runnable {

    final VoiceActivity activity;

    /**
     * Captured at construction, so the icon shows the level from the moment this runnable was
     * created.
     */
    final double level;

    VolumeIconUpdater(VoiceActivity context, double inputLevel) {
        super();
        this.activity = context;
        this.level = inputLevel;
    }

    /**
     * This changes a view, so it must run on the UI thread.
     */
    @Override
    public void run() {
        // Each band includes its upper bound: a level of exactly 0.05 takes icon 1, and so does
        // any level at or below 0.05, including zero or a negative value. A NaN level matches no
        // branch and leaves the image unchanged.
        if (this.level <= 0.05D) {
            activity.showImage.setImageResource(R.drawable.fx_audio_mode_1);
        } else if (this.level > 0.05D && this.level <= 0.1D) {
            activity.showImage.setImageResource(R.drawable.fx_audio_mode_2);
        } else if (this.level > 0.1D && this.level <= 0.15D) {
            activity.showImage.setImageResource(R.drawable.fx_audio_mode_3);
        } else if (this.level > 0.15D && this.level <= 0.2D) {
            activity.showImage.setImageResource(R.drawable.fx_audio_mode_4);
        } else if (this.level > 0.2D && this.level <= 0.25D) {
            activity.showImage.setImageResource(R.drawable.fx_audio_mode_5);
        } else if (this.level > 0.25D && this.level <= 0.3D) {
            activity.showImage.setImageResource(R.drawable.fx_audio_mode_6);
        } else if (this.level > 0.3D && this.level <= 0.35D) {
            // The cycle starts over here, so bands seven to twelve reuse icons one to six.
            // Example: 0.33 fails every test up to 0.3, lands in the band above 0.3 up to 0.35,
            // and shows icon 1, the same as 0.02.
            activity.showImage.setImageResource(R.drawable.fx_audio_mode_1);
        } else if (this.level > 0.35D && this.level <= 0.4D) {
            activity.showImage.setImageResource(R.drawable.fx_audio_mode_2);
        } else if (this.level > 0.4D && this.level <= 0.45D) {
            activity.showImage.setImageResource(R.drawable.fx_audio_mode_3);
        } else if (this.level > 0.45D && this.level <= 0.5D) {
            activity.showImage.setImageResource(R.drawable.fx_audio_mode_4);
        } else if (this.level > 0.5D && this.level <= 0.55D) {
            activity.showImage.setImageResource(R.drawable.fx_audio_mode_5);
        } else if (this.level > 0.55D && this.level <= 0.6D) {
            activity.showImage.setImageResource(R.drawable.fx_audio_mode_6);
        } else if (this.level > 0.6D && this.level <= 0.65D) {
            // The third cycle starts over again: 0.62 shows icon 1 and 0.74 shows icon 3.
            activity.showImage.setImageResource(R.drawable.fx_audio_mode_1);
        } else if (this.level > 0.65D && this.level <= 0.7D) {
            activity.showImage.setImageResource(R.drawable.fx_audio_mode_2);
        } else if (this.level > 0.7D && this.level <= 0.75D) {
            activity.showImage.setImageResource(R.drawable.fx_audio_mode_3);
        } else if (this.level > 0.75D && this.level <= 0.8D) {
            activity.showImage.setImageResource(R.drawable.fx_audio_mode_4);
        } else if (this.level > 0.8D && this.level <= 0.85D) {
            activity.showImage.setImageResource(R.drawable.fx_audio_mode_5);
        } else if (this.level > 0.85D && this.level <= 0.9D) {
            activity.showImage.setImageResource(R.drawable.fx_audio_mode_6);
        } else if (this.level > 0.9D && this.level <= 0.95D) {
            activity.showImage.setImageResource(R.drawable.fx_audio_mode_1);
        } else if (this.level > 0.95D) {
            activity.showImage.setImageResource(R.drawable.fx_audio_mode_2);
        }
    }
}
