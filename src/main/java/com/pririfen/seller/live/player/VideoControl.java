/*
 * Base for video controls that adds a prepare and release cycle, a paused flag, and onVideo hooks
 * to the presenter lifecycle. setPresenter links a ControlDispatcher, whose dispatch calls reach
 * the hooks until release detaches it. When DVDDebugToggle.DEBUGD is set, prepare creates a
 * TextView that showDebugText updates through a handler.
 */
package com.pririfen.seller.live.player;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.log.DVDLog;

public abstract class VideoControl extends BasePresenter
{
    protected ControlDispatcher presenter;
    protected boolean prepared;
    protected PushFlowParams streamConfig;
    protected ProgressListener progressListener;
    private TextView debugView;
    private String debugFormat;
    /**
     * Starts true; resume clears it and pause sets it again.
     */
    protected boolean paused = true;
    /**
     * The no-argument Handler binds to the looper of the creating thread, so the control must be
     * built on a thread with a looper, and debug text is set there.
     */
    private Handler debugHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // The text is formatted into debugFormat, which puts the class's simple name above it
            // after a blank line.
            if(msg.what == 100 && debugView != null){
                debugView.setText(String.format(debugFormat, msg.obj));
            }
        }
    };
    private View videoView;

    protected void onVideoPause(){
        DVDLog.logDebugWithClass(getClass(), "onControlVideoPause:");}

    protected void onVideoRestart(){
        DVDLog.logDebugWithClass(getClass(), "onControlVideoRestart:");}

    protected void onVideoResume(){
        DVDLog.logDebugWithClass(getClass(), "onControlVideoResume:");}

    protected void onVideoStart(){}

    protected void onVideoSeekTo(final long progress){
        DVDLog.logDebugWithClass(getClass(),"onControlVideoSeekTo:progress="+progress);
    }

    public void onBufferingChanged(final boolean start){}

    protected void onVideoStop(){
        DVDLog.logDebugWithClass(getClass(), "onControlVideoStop:");}

    protected void onVideoSwitchCamera(){
        DVDLog.logDebugWithClass(getClass(), "onControlVideoSwitchCamera:");}
    public void onVideoFinished(){}

    public View getVideoView(){
        return videoView;}

    /**
     * 准备视频解码
     */
    public void prepare(Activity context, PushFlowParams streamConfig)
    {
        // Clears the disconnected flag so a control disconnected earlier can be prepared again.
        DVDLog.logInfo("DVDZBVideoAdapter...prepare");
        setDisconnected(false);
        this.streamConfig = streamConfig;
        if(DVDDebugToggle.DEBUGD)
        {
            debugView = new TextView(context);
            debugFormat = getClass().getSimpleName() + "\n\n%s";
            debugView.setText(String.format(debugFormat, "loading..."));
        }
    }

    /**
     * Detaches the dispatcher so its later dispatch calls do nothing, then drops the video view; a
     * second call finds both null.
     */
    public void release(){
        if(presenter != null)
        {
            presenter.detach();
            presenter = null;
        }
        if(videoView != null)
        {
            videoView = null;
        }
    }

    protected final void showDebugText(String debug){
        // Drops the text while an update is queued and shows a queued one after 50 ms, so three
        // calls within 50 ms show only the first text.
        if(debugView != null && !debugHandler.hasMessages(100))
        {
            Message msg = Message.obtain(debugHandler, 100);
            msg.obj = debug;
            debugHandler.sendMessageDelayed(msg, 50);
        }
    }

    public void setProgressListener(ProgressListener progressListener)
    {
        this.progressListener = progressListener;
    }

    /**
     * presenter must be non-null; attach points it at this control so its dispatch calls reach the
     * onVideo hooks.
     */
    public void setPresenter(ControlDispatcher presenter)
    {
        this.presenter = presenter;
        presenter.attach(this);
    }

    public void setVideoView(View videoView)
    {
        this.videoView = videoView;
    }

    /**
     * Releases only after a disconnect, so a plain stop keeps the dispatcher for a later resume.
     */
    @Override
    public void onStop()
    {
        super.onStop();
        if(isDisconnected()){
            release();
        }
    }

    @Override
    public void onDestroy()
    {
        // The super call disconnects unless already disconnected, and then release frees the
        // dispatcher and view.
        super.onDestroy();
        release();
    }

    @Override
    public void pause()
    {
        super.pause();
        paused = true;
    }

    @Override
    public void resume()
    {
        super.resume();
        paused = false;
    }

    public TextView getDebugView()
    {
        return debugView;
    }

    public interface ProgressListener{
        void onVideoProgressChange(int current, int total);
    }

    /**
     * Each dispatch call forwards to the matching protected hook of the attached control and does
     * nothing when no control is attached.
     */
    public static class ControlDispatcher{

        private VideoControl control;

        public void dispatchPause(){
            if(control != null)
            {
                control.onVideoPause();
            }
        }

        public void dispatchRestart(){
            if(control != null)
            {
                control.onVideoRestart();
            }
        }

        public void dispatchResume(){
            if(control != null)
            {
                control.onVideoResume();
            }
        }

        public void dispatchStart(){
            if(control != null)
            {
                control.onVideoStart();
            }
        }

        public void dispatchSeekTo(long progress){
            if(control != null)
            {
                control.onVideoSeekTo(progress);
            }
        }

        public void dispatchStop(){
            if(control != null)
            {
                control.onVideoStop();
            }
        }

        public void dispatchSwitchCamera(){
            if(control != null)
            {
                control.onVideoSwitchCamera();
            }
        }

        protected void detach(){
            if(control != null)
            {
                control = null;
            }
        }

        protected void attach(VideoControl control){
            this.control = control;
        }

    }
}
