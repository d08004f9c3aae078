/*
 * Lazily created singleton around MediaRecorder that records microphone audio to AMR-NB files.
 * prepareAudio builds and starts a recorder for a file, then passes its path to the listener.
 * getVoiceLevel scales the current amplitude while prepared. release stops and frees the recorder,
 * and cancel also deletes the file. isPrepared is not reset by release, so after release the level
 * call fails inside its try and returns 1.
 */
package com.pririfen.seller.manager;

import android.media.MediaRecorder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pririfen.seller.interfaces.live.IRecordStageListener;
import com.pririfen.seller.util.BLog;

import java.io.File;
import java.io.IOException;

public class RecordManager
{
    private boolean isPrepared;
    private static RecordManager mInstance;
    @Nullable
    private MediaRecorder mRecorder;
    @Nullable
    private String mCurrentFilePathString;

    public IRecordStageListener mIRecordStageListener;

    private RecordManager()
    {
    }

    public static RecordManager getInstance()
    {
        if (mInstance == null)
        {
            synchronized (RecordManager.class)
            {
                if (mInstance == null)
                {
                    mInstance = new RecordManager();
                }
            }

        }
        return mInstance;
    }

    public void setIRecordStageListener(IRecordStageListener mIRecordStageListener) {
        this.mIRecordStageListener = mIRecordStageListener;
    }

    public void prepareAudio(@NonNull File file)
    {
        try
        {
            // Cleared first so a failed prepare or start leaves isPrepared false.
            isPrepared = false;

            // The path is kept before setup, so cancel can delete the file even when recording
            // failed to start.
            mCurrentFilePathString = file.getAbsolutePath();

            mRecorder = new MediaRecorder();
            //设置输出文件
            mRecorder.setOutputFile(file.getAbsolutePath());
            //设置录音格式
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // Format and encoder must be set after the audio source and before prepare, as
            // MediaRecorder requires.
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.prepare();
            mRecorder.start();
            isPrepared = true;
            if (mIRecordStageListener != null)
                mIRecordStageListener.wellPreparing("" + mCurrentFilePathString);
        } catch (IllegalStateException e)
        {
            BLog.log("RongIM", "RecordManager :" + e.getMessage());
            e.printStackTrace();
        } catch (IOException e)
        {
            BLog.log("RongIM", "RecordManager :" + e.getMessage());
            e.printStackTrace();
        } catch (Exception e)
        {
            BLog.log("RongIM", "RecordManager :" + e.getMessage());
            e.printStackTrace();
        }
    }

    public int getVoiceLevel(int maxLevel)
    {
        if (isPrepared)

        {
            try
            {
                // The multiplication runs before the division in integer arithmetic. With maxLevel
                // 7 and amplitude 16384, 7*16384/32768+1 gives 4. Amplitudes up to 32767 keep the
                // result between 1 and maxLevel.
                return maxLevel * mRecorder.getMaxAmplitude() / 32768 + 1;
            } catch (Exception e)
            {

            }
        }
        // Returned when not prepared or when reading the amplitude fails.
        return 1;
    }

    public void release()
    {
        try
        {
            if (mRecorder != null)
            {
                try
                {
                    // stop can throw, for example when too little has been recorded; the exception
                    // is ignored so release still runs.
                    mRecorder.stop();
                } catch (Exception e)
                {

                }
                mRecorder.release();
                // Cleared so a second release does nothing.
                mRecorder = null;
            }
        } catch (Exception e)
        {

        }
    }

    public void cancel()
    {
        release();
        if (mCurrentFilePathString != null)
        {
            new File(mCurrentFilePathString).delete();
            // Cleared so a second cancel deletes nothing.
            mCurrentFilePathString = null;
        }
    }

    @Nullable
    public String getCurrentFilePath()
    {
        return mCurrentFilePathString;
    }

}
