/*
 * Wraps one MediaRecorder that captures the microphone and reports its input level as a number
 * from 0 to 1. startRecording builds or reuses the recorder and starts it, and getAmplitude reads
 * getMaxAmplitude from the running recorder. stopRecording resets the recorder so it can start
 * again, and releaseRecorder frees it.
 */
package com.priridex.bleled.common;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class AudioRecorder {
    /**
     * /dev/null discards whatever is written to it, so no audio file is kept.
     */
    private String outputPath="/dev/null";
    private MediaRecorder recorder;

    public double getAmplitude()
    {
        int vol = recorder.getMaxAmplitude();
        if (vol != 0)
        {
            // the pattern is parsed back below, so it must not depend on the locale's decimal separator
            DecimalFormat df=new DecimalFormat("0.00000", new DecimalFormatSymbols(Locale.US));
            // The value is divided by 127 and then by 241 and rounded to five decimals. A vol of
            // 30607 gives 1.0, and 61214 gives 2.0, which is then clamped to 1.0.
            String s = df.format(vol / 127.0 / 241.0);

            double x = Double.parseDouble(s);
            if (x > 1.0)
            {
                x = 1.0;
            }
            return x;
        }
        return 0;
    }

    /**
     * Stop and reset run only when wasRecording is true. Release always runs and the field is
     * cleared, so the next start builds a new recorder.
     */
    public void releaseRecorder(boolean wasRecording)
    {
        Log.e("closeRecord ",outputPath);
        if(recorder!=null) {
            if (wasRecording) {
                recorder.stop();
                recorder.reset();
            }
            recorder.release();
            recorder=null;
        }
    }

    public void startRecording()
    {
        Log.e("startRecord",outputPath);
        if(recorder==null) {
            recorder = new MediaRecorder();
        }
        // MediaRecorder needs the source, then the format, then the encoder and output file, all
        // set before prepare and start.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 从麦克风源进行录音
        recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);// 设置输出格式
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);// 设置编码格式
        recorder.setOutputFile(outputPath);

        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            Log.e("IOException","IOException---------------------");
            e.printStackTrace();
            Log.e("IOException","IOException****************");
            // On failure the recorder is freed and the field cleared, so the next start builds a
            // new one.
            recorder.reset();
            recorder.release();
            recorder=null;
        }
        catch (IllegalStateException e) {
            Log.e("IllegalStateException","IllegalStateException----------");
            e.printStackTrace();
            Log.e("IllegalStateException","IllegalStateException*************");
            recorder.reset();
            recorder.release();
            recorder=null;
        }

    }

    public void stopRecording()
    {
        Log.e("stopRecord ",outputPath);
        recorder.stop();
        // reset returns the kept recorder to its idle state, which lets startRecording configure
        // it again.
        recorder.reset();
    }

}
