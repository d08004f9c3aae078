/*
 * Base for presenters that also serve as message controllers and take progress from a bound
 * PresenterHandle. bindStream links the handle so dispatchProgress reaches onProgressUpdate, which
 * does nothing unless overridden. onDestroy disconnects, unlinks the handle and passes null to
 * addListener.
 */
package com.pririfen.seller.live.player;

import com.pririfen.seller.live.message.MessageController;

public abstract class VideoPresenter extends BasePresenter implements MessageController
{

    private PresenterHandle streamInfo;

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if(streamInfo != null)
        {
            streamInfo.detach();
        }
        addListener(null);
    }

    public void bindStream(PresenterHandle streamInfo)
    {
        this.streamInfo = streamInfo;
        streamInfo.attach(this);
    }

    protected void onProgressUpdate(long current, long total, boolean changed){};

    public static class PresenterHandle{
        private VideoPresenter presenter;
        public void dispatchProgress(final long current, final long total, final boolean change){
            if(presenter != null)
            {
                presenter.onProgressUpdate(current, total, change);
            }
        }

        protected void detach(){
            if(presenter != null)
            {
                presenter = null;
            }
        }

        protected void attach(VideoPresenter presenter){
            this.presenter = presenter;
        }
    }

}
