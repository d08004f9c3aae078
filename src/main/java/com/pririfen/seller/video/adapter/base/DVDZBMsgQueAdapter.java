/*
 * A StateAdapter that is also a message queue. Outside code drives restart and seek through a
 * MsgQueController, which forwards each call to overridable no-op hooks on the adapter attached to
 * it. Destroying the adapter detaches the controller and clears the message observer.
 */
package com.pririfen.seller.video.adapter.base;

import android.support.annotation.CallSuper;

import com.pririfen.seller.video.adapter.message.IMessageQue;

public abstract class DVDZBMsgQueAdapter extends StateAdapter implements IMessageQue {
    private MsgQueController msgQueController;

    protected void onControlMsgRestart() {
    }

    protected void onControlMsgSeekTo(long progress, long max, boolean fromUser) {
    }

    /**
     * Links both ways; a null controller fails here on the setAdapter call.
     */
    public void setMsgQueController(MsgQueController msgQueController) {
        this.msgQueController = msgQueController;
        msgQueController.setAdapter(this);
    }

    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (msgQueController != null) {
            msgQueController.onDestroy();
        }
        // Runs after the controller is detached, so no restart or seek can reach this adapter
        // afterwards.
        setMessageObserver(null);
    }

    public static class MsgQueController {
        private DVDZBMsgQueAdapter adapter;

        protected void setAdapter(DVDZBMsgQueAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * Once detached, control calls are silently dropped.
         */
        public void controlMsgRestart() {
            if (adapter != null) {
                adapter.onControlMsgRestart();
            }
        }

        public void controlMsgSeekTo(long progress, long max, boolean fromUser) {
            if (adapter != null) {
                adapter.onControlMsgSeekTo(progress, max, fromUser);
            }
        }

        protected void onDestroy() {
            if (adapter != null) {
                adapter = null;
            }
        }
    }

}
