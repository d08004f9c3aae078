/*
 * Plain state holder for the chat input bar. A ControllerBean holds voice, emoji and more states,
 * and a DisplayBean holds edit, voice, send and praise states; each state is a ModuleState flag
 * pair. BottomBuilder reads these groups through the getters and flips the ModuleState flags in
 * place, because neither group has a way to swap its states. The no-argument constructors leave
 * both groups null and every flag false.
 */
package com.pririfen.seller.bean.chatRoom.reafloor;

public class BottomBean {

    /**
     * Two independent flags that BottomBuilder may set differently; when text is allowed, the send
     * display gets showable true but isShow false.
     */
    public static class ModuleState {
        boolean showable;
        boolean isShow;

        public ModuleState() {

        }

        public ModuleState(boolean showable, boolean isShow) {
            this.showable = showable;
            this.isShow = isShow;
        }

        public boolean isShowable() {
            return showable;
        }

        public void setShowable(boolean showable) {
            this.showable = showable;
        }

        public boolean isShow() {
            return isShow;
        }

        public void setIsShow(boolean isShow) {
            this.isShow = isShow;
        }
    }

    public BottomBean() {

    }

    /**
     * Stores both groups by reference, so later flag changes made through either group are seen
     * through this bean.
     */
    public BottomBean(ControllerBean controllerBean, DisplayBean displayBean) {
        this.controllerBean = controllerBean;
        this.displayBean = displayBean;
    }

    /**
     * Its states are set only at construction, so the same three ModuleState objects are rewritten
     * on every rebuild.
     */
    public static class ControllerBean {
        ModuleState voice_control;
        ModuleState emoji_control;
        ModuleState more_control;

        public ControllerBean(ModuleState voice_control, ModuleState emoji_control, ModuleState more_control) {
            this.voice_control = voice_control;
            this.emoji_control = emoji_control;
            this.more_control = more_control;
        }

        public ModuleState getVoice_control() {
            return voice_control;
        }

        public ModuleState getEmoji_control() {
            return emoji_control;
        }

        public ModuleState getMore_control() {
            return more_control;
        }
    }

    /**
     * Same rule as ControllerBean: four fixed ModuleState references whose flags change in place.
     */
    public static class DisplayBean{
        ModuleState edit_display;
        ModuleState voice_display;
        ModuleState send_display;
        ModuleState praise_display;

        public DisplayBean(ModuleState edit_display, ModuleState voice_display, ModuleState send_display, ModuleState praise_display) {
            this.edit_display = edit_display;
            this.voice_display = voice_display;
            this.send_display = send_display;
            this.praise_display = praise_display;
        }

        public ModuleState getEdit_display() {
            return edit_display;
        }

        public ModuleState getVoice_display() {
            return voice_display;
        }

        public ModuleState getSend_display() {
            return send_display;
        }

        public ModuleState getPraise_display() {
            return praise_display;
        }
    }

    /**
     * Set only by the two-argument constructor and never replaced, since there are no setters.
     */
    ControllerBean controllerBean;
    DisplayBean displayBean;
    public ControllerBean getControllerBean() {
        return controllerBean;
    }

    public DisplayBean getDisplayBean() {
        return displayBean;
    }
}
