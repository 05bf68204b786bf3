/*
 * Records microphone audio to a file with MediaRecorder and, while recording, samples the peak
 * amplitude every 100 ms and reports it to clib in decibels together with the elapsed time.
 * startRecord starts both the recording and the sampling loop; stopRecord either keeps the file or
 * cancels through cancelRecord, which deletes it. The loop keeps going by re-posting itself on
 * mHandler and ends once mMediaRecorder is set to null.
 */
package com.example.nativeactivity;

import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class MediaRecoderUtils {

    //自动停止
    public static final int MAX_LENGTH = 1000 * 600;// 最大录音时长

    private final String TAG = "MediaRecoderUtils";

    private MediaRecorder mMediaRecorder;

    private long startTime;
    private long endTime;

    private String filePath;

    /**
     * Bound to the looper of the thread that creates this object, and the sampling loop runs
     * there.
     */
    private final Handler mHandler = new Handler();

    private Runnable mUpdateMicStatusTimer = new Runnable() {
        @Override
        public void run() {
            updateMicStatus();
        }
    };

    /**
     * Amplitude divisor for the decibel value; with 1, the raw amplitude is used as it is.
     */
    private int BASE = 1;
    private int SPACE = 1 * 100;// 间隔取样时间

    /**
     * 开始录音
     */
    public int startRecord(String filePath) {
        // Returns 1 on success and 0 on failure; any failure releases the recorder and sets it to
        // null, so the next call starts with a new instance.
        this.filePath = filePath;
        // 开始录音
        /* ①Initial：实例化MediaRecorder对象 */
        if (mMediaRecorder == null)
            mMediaRecorder = new MediaRecorder();

        // The setter order (source, output format, encoder, file) follows the MediaRecorder state
        // machine; a different order makes a setter throw IllegalStateException, which is caught
        // below.
        try {
            /* ②setAudioSource/setVedioSource */
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 设置麦克风
            /* ③设置输出格式 */
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            /* ④设置编码格式 */
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            /* ⑤设置输出文件的路径 */
            mMediaRecorder.setOutputFile(this.filePath);
            mMediaRecorder.setMaxDuration(MAX_LENGTH);

            /* ⑥准备、开始 */
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            /* 获取开始时间* */

            startTime = System.currentTimeMillis();
            updateMicStatus();

            Log.i(TAG, "startRecord() startTime " + startTime + " " + this.filePath);

            return 1;
        } catch (IOException e) {
            Log.e(TAG, "startRecord() failed! " + e.getMessage());
            mMediaRecorder.release();
            mMediaRecorder = null;
            return 0;
        } catch (RuntimeException e) {
            Log.e(TAG, "startRecord() failed! " + e.getMessage());
            mMediaRecorder.release();
            mMediaRecorder = null;
            return 0;
        }
    }

    /**
     * 停止录音
     * <p>
     * 如果录音进行中 则停止
     *
     * @param endtype 0 取消 !0 发送
     * @return 成功返回1，否则返回0
     */
    public int stopRecord(int endtype) {
        // Returns 0 when no recording is active.
        if (mMediaRecorder == null){
            return 0;
        }
        if (endtype == 0) {
            cancelRecord();
            return 0;
        } else {

            endTime = System.currentTimeMillis();
            try {
                mMediaRecorder.stop();
                mMediaRecorder.reset();
                mMediaRecorder.release();
                mMediaRecorder = null;
                Log.i(TAG, "stopRecord() ");
                return 1;
            } catch (RuntimeException e) {
                Log.e(TAG, "stopRecord failed! " + e.getMessage());
                if (mMediaRecorder != null) {
                    mMediaRecorder.release();
                    mMediaRecorder = null;
                }
                return 0;
            }
        }
    }

    /**
     * 取消录音并删除录音文件
     */
    public void cancelRecord() {
        try {
            mMediaRecorder.stop();
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        } catch (RuntimeException e) {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }

        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        filePath = "";
    }

    private void updateMicStatus() {
        if (mMediaRecorder != null) {
            // getMaxAmplitude gives the peak since the previous sample; with BASE 1, a peak of
            // 1000 gives 20*log10(1000) = 60 dB. Peaks of 0 or 1 send nothing, but the loop still
            // continues.
            double ratio = (double) mMediaRecorder.getMaxAmplitude()
                    / BASE;
            if (ratio > 1) {
                clib.onUpdateRecordVoice((20 * Math.log10(ratio)), System.currentTimeMillis()-startTime);
                // 外界监听分贝大小
            }
            mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
        }
    }
}
