package com.pririfen.seller.bean.chatRoom.reafloor;

import android.support.annotation.Nullable;

public class DefaultBottomBuilder {
    //全部默认能力打开
    @Nullable
    public static BottomBuilder getAll(){
        // Voice and send displays are showable but start hidden. Every other state is showable and
        // shown.
        BottomBean.ModuleState voice_control = new BottomBean.ModuleState(true, true);
        BottomBean.ModuleState emoji_control = new BottomBean.ModuleState(true, true);
        BottomBean.ModuleState more_control = new BottomBean.ModuleState(true, true);
        BottomBean.ModuleState edit_display = new BottomBean.ModuleState(true, true);
        BottomBean.ModuleState voice_display = new BottomBean.ModuleState(true, false);
        BottomBean.ModuleState send_display = new BottomBean.ModuleState(true, false);
        BottomBean.ModuleState praise_display = new BottomBean.ModuleState(true, true);

        BottomBean.ControllerBean controllerBean = new BottomBean.ControllerBean(voice_control, emoji_control, more_control);
        BottomBean.DisplayBean displayBean = new BottomBean.DisplayBean(edit_display, voice_display, send_display, praise_display);
        BottomBean bottomBean = new BottomBean(controllerBean, displayBean);
        // Wrapped as is: build() would recompute every state from the permission list, and with
        // none bound it would turn them all off. Script stays off.
        return new BottomBuilder(new BottomBuilder.Builder(bottomBean));
    }
}
