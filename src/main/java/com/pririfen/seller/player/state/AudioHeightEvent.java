package com.pririfen.seller.player.state;

/**
 * Sent by a page to the floating audio player: whether to show it (1) and whether it sits
 * collapsed against the page (1) or at the bottom.
 */
public class AudioHeightEvent {
    private int showAudio;
    private int audioAbsorb;

    public int getShowAudio() {
        return showAudio;
    }

    public void setShowAudio(int showAudio) {
        this.showAudio = showAudio;
    }

    public int getAudioAbsorb() {
        return audioAbsorb;
    }

    public void setAudioAbsorb(int audioAbsorb) {
        this.audioAbsorb = audioAbsorb;
    }
}
