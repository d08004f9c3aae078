/*
 * Shows a single video inside the config screen, with a progress bar, a play/pause button, a
 * background cover and a loading layout that follow the player's callbacks. The view tree is built
 * once and kept in rootView, so later onCreateView calls return the same views and player instead
 * of inflating new ones. Playback starts in onResume, pauses in onPause and is released in
 * onDestroy, while the button's selected state decides whether a tap starts or pauses.
 */
package com.pririfen.seller.global.config

import com.pririfen.common.dvdhttp.ServerSetting
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import com.pririfen.common.dvdutils.removeFromParent
import com.pririfen.seller.R
import com.pririfen.seller.util.templibrary.Window.SimpleLoadingLayout
import com.pririfen.seller.view.video.DVDVideoView

internal class DVDConfigVideoFragment : AbstractConfigFragment() {

    private var rootView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflating and wiring listeners happen only on the first call, so the player and its
        // state survive when the fragment's view is recreated.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.config_video_fragment, container, false)
            rootView!!.findViewById<DVDVideoView>(R.id.vv_config_video).apply {
                scaleType = DVDVideoView.ScaleType.CENTER_INSIDE
                // The fixed address is passed through ServerSetting.url before it is parsed into a
                // Uri.
                setVideoUri(Uri.parse(ServerSetting.url("http://203.0.113.10/1/f/t/t/p/fttporvecmckswhibqdjxaugkzslto/he.yinyuetai.com/B0010164201CBD5AEB217BE444E56186.mp4")))
                // max is set before progress so that a ProgressBar, which clamps progress to its
                // max, does not cut off current against an old max.
                onPercentUpdateListener = { current, max ->
                    with(rootView?.findViewById<ProgressBar>(R.id.pb_config_video)) {
                        this?.max = max
                    }
                    with(rootView?.findViewById<ProgressBar>(R.id
                            .pb_config_video))
                    {
                        this?.progress = current
                    }

                }


                // status 3: playing
                onStatusChangeListener = { index, status ->
                    with(rootView?.findViewById<ImageView>(R.id
                            .iv_config_video_play)) {
                        // The button is selected only while status is 3, and the click handler
                        // below reads that flag to choose between pause and start.
                        this?.isSelected = status == 3
                    }
                    if (status == 3) {
                        // The cover and the loader are hidden once playback starts; nothing in
                        // this class shows the cover again.
                        rootView?.findViewById<View>(R.id.v_config_video_bg)?.visibility = View.GONE
                        rootView?.findViewById<SimpleLoadingLayout>(R.id.ll_config_video_loading)?.visibility = View.GONE
                    }
                }


                // status 1: buffering started, 2: buffering finished
                onBufferStatusChangeListener = { index, status ->
                    if (status == 1) {
                        // Any buffer status other than 1 or 2 leaves the loader as it is.
                        rootView?.findViewById<SimpleLoadingLayout>(R.id.ll_config_video_loading)?.visibility = View.VISIBLE
                    } else if (status == 2) {
                        rootView?.findViewById<SimpleLoadingLayout>(R.id.ll_config_video_loading)?.visibility = View.GONE
                    }
                }

            }
            // An unselected button means the player is not in status 3, so a tap starts it;
            // otherwise it pauses.
            rootView!!.findViewById<ImageView>(R.id.iv_config_video_play).setOnClickListener { v ->
                if (!v.isSelected) {
                    rootView?.findViewById<DVDVideoView>(R.id.vv_config_video)?.start()
                    // If start() has not already reached status 3, the loader is shown until the
                    // status listener hides it on playback.
                    if (rootView?.findViewById<DVDVideoView>(R.id.vv_config_video)?.currentStatus != 3) {
                        rootView?.findViewById<SimpleLoadingLayout>(R.id.ll_config_video_loading)?.visibility = View.VISIBLE
                    }
                } else {
                    rootView?.findViewById<DVDVideoView>(R.id.vv_config_video)?.pause()
                }
            }
        } else {
            // The cached view may still be attached to an earlier container, and a View can have
            // only one parent, so it is detached before it is returned.
            rootView!!.removeFromParent()
        }
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released here rather than when the view is destroyed, because the view
        // itself is kept for the fragment's whole life.
        rootView?.findViewById<DVDVideoView>(R.id.vv_config_video)?.release()
    }

    override fun onPause() {
        super.onPause()
        rootView?.findViewById<DVDVideoView>(R.id.vv_config_video)?.pause()
    }

    override fun onResume() {
        super.onResume()
        // The video starts on every resume, including the first one right after the view is
        // created.
        rootView?.findViewById<DVDVideoView>(R.id.vv_config_video)?.start()
    }

    override fun getTitle(): String? {
        return "video"
    }

    override fun handleBackPressed(): Boolean {
        // Returning false leaves the back press to be handled elsewhere.
        return false
    }
}
