/*
 * Works out which parts of the chat input bar may be used, from a permission list, the live state
 * and a script flag, and packs the result together with the edit hint into a BottomBuilder.
 * Callers chain the bind methods on a Builder and then call build(). build() either fills a fresh
 * BottomBean or rewrites, in place, the bean of an older BottomBuilder passed to
 * bindOldBottomBuilder. The script flag is first narrowed by the SEND_SCRIP permission, and then
 * allows text even without a text permission. request() only asks a registered IResetAble to reset
 * its view.
 */
package com.pririfen.seller.bean.chatRoom.reafloor;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;

import com.pririfen.seller.bean.chatRoom.BottomPermission;

import java.util.List;

public class BottomBuilder {

    public static class Builder {
        List<Integer> pList;
        boolean isLiving;
        boolean isScip;

        @Nullable
        String defaultEditHint;
        @Nullable
        SpannableString spannableEditHint;

        BottomBean bottomBean;
        @Nullable
        BottomBuilder oldBottomBuilder;

        public Builder(BottomBean bottomBean) {
            this.bottomBean = bottomBean;
        }

        /**
         * Only this constructor starts with script requested; the bean constructor leaves isScip
         * false until bindIsScrip is called.
         */
        public Builder() {
            this.isScip = true;
        }

        @NonNull
        public Builder bindPermissionList(List<Integer> pList) {
            this.pList = pList;
            return this;
        }

        @NonNull
        public Builder bindLiveState(boolean isLiving) {
            this.isLiving = isLiving;
            return this;
        }

        /**
         * Passing the same non-null hint again changes nothing and keeps the cached spannable. A
         * null hint or a different hint drops the spannable, and it is rebuilt only for non-empty
         * text.
         */
        @NonNull
        public Builder bindDefaultEditHint(@Nullable String defaultEditHint) {
            //注释1：使判定不会引起NPE：defaultEditHint null
            if (defaultEditHint == null || !defaultEditHint.equals(this.defaultEditHint)) {
                this.spannableEditHint = null;//spannableEditHint天然对应defaultEditHint
                if(!TextUtils.isEmpty(defaultEditHint)) {
                    // One span covers the full text, so for a 6-character hint it spans indices 0
                    // to 6.
                    this.spannableEditHint = new SpannableString(defaultEditHint);
                    //RelativeSizeSpan(float proportion)  ---> 也就文本的相对大小
                    spannableEditHint.setSpan(new RelativeSizeSpan(0.8f), 0, defaultEditHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Stored last, because the comparison above still needs the previous value.
                this.defaultEditHint = defaultEditHint;
            }
            return this;
        }

        @NonNull
        public Builder bindOldBottomBuilder(BottomBuilder bd) {
            this.oldBottomBuilder = bd;
            return this;
        }

        @NonNull
        public Builder bindIsScrip(boolean isScip) {
            this.isScip = isScip;
            return this;
        }

        /**
         * Both branches end by overwriting the returned builder's script flag and both hints from
         * this Builder, so a reused builder loses its previous hint.
         */
        @Nullable
        public BottomBuilder build() {
            BottomBuilder bd;
            boolean isScip = isScrip();
            // Reuse path: the old builder's own Builder supplies the BottomBean, and this Builder
            // now points at it too. produceBottomBean then overwrites its flags in place, so
            // anything already holding that bean sees the new flags.
            if (oldBottomBuilder != null) {
                bd = oldBottomBuilder;
                bottomBean = bd.getBuilder().getBottomBean();
                produceBottomBean(bottomBean, isLiving, isScip);
                // Cleared so that a second build() on this Builder makes a new bean instead of
                // rewriting the old one again.
                oldBottomBuilder = null;
            } else {
                // Fresh path: produceBottomBean replaces every default right away, and the new
                // BottomBuilder keeps a reference to this Builder.
                bottomBean = createBottomBean();
                produceBottomBean(bottomBean, isLiving, isScip);
                bd = new BottomBuilder(this);
            }
            bd.isScrip = isScip;
            bd.defaultEditHint = defaultEditHint;
            bd.spannableEditHint = spannableEditHint;
            return bd;
        }

        /**
         * Can only narrow the request. With a list bound, script survives only if the list holds
         * SEND_SCRIP for the current phase, so an empty list gives false; with a null list the
         * request is kept.
         */
        private boolean isScrip() {
            boolean isScip = this.isScip;
            if (isScip) {
                if (pList != null) {
                    if (isLiving) {
                        isScip = containsPermission(BottomPermission.Living.SEND_SCRIP);
                    } else {
                        isScip = containsPermission(BottomPermission.PreLive.SEND_SCRIP);
                    }
                }
            }
            return isScip;
        }

        /**
         * 默认产生的BottomBean置0逻辑
         *
         * @return BottomBean对象
         */
        private BottomBean createBottomBean() {
            // Every flag set here is overwritten by produceBottomBean, which sets both flags on
            // all seven states.
            BottomBean.ModuleState voice_control = new BottomBean.ModuleState(false, true);
            BottomBean.ModuleState emoji_control = new BottomBean.ModuleState(false, true);
            BottomBean.ModuleState more_control = new BottomBean.ModuleState(false, true);
            BottomBean.ModuleState edit_display = new BottomBean.ModuleState(false, true);
            BottomBean.ModuleState voice_display = new BottomBean.ModuleState(false, false);
            BottomBean.ModuleState send_display = new BottomBean.ModuleState(false, false);
            BottomBean.ModuleState praise_display = new BottomBean.ModuleState(false, true);

            BottomBean.ControllerBean controllerBean = new BottomBean.ControllerBean(voice_control, emoji_control, more_control);
            BottomBean.DisplayBean displayBean = new BottomBean.DisplayBean(edit_display, voice_display, send_display, praise_display);
            return new BottomBean(controllerBean, displayBean);
        }

        /**
         * Each state follows one capability: edit, emoji and send follow text, both voice states
         * follow voice, more follows img, and praise follows praise. The edit display stays
         * showable even when text is off, and the send and voice displays start hidden. For
         * example, isScip false with a null list makes every capability false, leaving only the
         * edit display showable and nothing shown.
         */
        private void produceBottomBean(@NonNull BottomBean bottomBean, boolean isLiving, boolean isScip) {
            BottomBean.ControllerBean controllerBean = bottomBean.getControllerBean();
            BottomBean.DisplayBean displayBean = bottomBean.getDisplayBean();

            BottomBean.ModuleState voiceControl = controllerBean.getVoice_control();
            BottomBean.ModuleState emojControl = controllerBean.getEmoji_control();
            BottomBean.ModuleState moreControl = controllerBean.getMore_control();

            BottomBean.ModuleState editDisplay = displayBean.getEdit_display();
            BottomBean.ModuleState voiceDisplay = displayBean.getVoice_display();
            BottomBean.ModuleState sendDisplay = displayBean.getSend_display();
            BottomBean.ModuleState praiseDisplay = displayBean.getPraise_display();

            boolean text;
            boolean voice;
            boolean img;
            boolean praise;
            if(isLiving) {
                text = isScip || containsPermission(BottomPermission.Living.SEND_TEXT);
                voice = containsPermission(BottomPermission.Living.SEND_VOICE);
                img = containsPermission(BottomPermission.Living.SEND_IMG);
                praise = containsPermission(BottomPermission.Living.SEND_PRAISE);
            }else{
                text = isScip || containsPermission(BottomPermission.PreLive.SEND_TEXT);
                voice =containsPermission(BottomPermission.PreLive.SEND_VOICE);
                img = containsPermission(BottomPermission.PreLive.SEND_IMG);
                praise = containsPermission(BottomPermission.PreLive.SEND_PRAISE);
            }

            editDisplay.setShowable(true);
            editDisplay.setIsShow(text);

            emojControl.setShowable(text);
            emojControl.setIsShow(text);

            sendDisplay.setShowable(text);
            sendDisplay.setIsShow(false);

            voiceControl.setShowable(voice);
            voiceControl.setIsShow(voice);

            voiceDisplay.setShowable(voice);
            voiceDisplay.setIsShow(false);

            moreControl.setShowable(img);
            moreControl.setIsShow(img);

            praiseDisplay.setShowable(praise);
            praiseDisplay.setIsShow(praise);
        }

        /**
         * Compares int values rather than Integer references, so boxed values outside the
         * small-integer cache still match; a null list counts as holding no permission.
         */
        private boolean containsPermission(@NonNull Integer permission) {
            boolean isContains = false;
            if (pList != null) {
                for(Integer t : pList){
                    if(t.intValue() == permission.intValue()){
                        isContains = true;
                        break;
                    }
                }
            }
            return isContains;
        }

        public BottomBean getBottomBean() {
            return bottomBean;
        }
    }


    public interface IResetAble {
        void resetView();
    }

    /**
     * Optional listener; request() does nothing while it is null.
     */
    IResetAble IResetAble;

    public void setIResetAble(BottomBuilder.IResetAble IResetAble) {
        this.IResetAble = IResetAble;
    }

    Builder builder;

    /**
     * Null maps to an empty string so the result can be used directly, whereas
     * getSpannableEditHint has no fallback and can return null.
     */
    @NonNull
    public String getDefaultEditHint(){
        //同注释1：使判定不会引发NPE
        return defaultEditHint == null ? "" : defaultEditHint;
    }

    @Nullable
    public SpannableString getSpannableEditHint() {
        return spannableEditHint;
    }

    public boolean isScrip() {
        return isScrip;
    }

    /**
     * These three are copied from the Builder on each build(), not at construction.
     */
    @Nullable
    String defaultEditHint;
    @Nullable
    SpannableString spannableEditHint;
    boolean isScrip;

    /**
     * Only keeps the Builder; the hint and script fields keep their defaults until build() fills
     * them.
     */
    public BottomBuilder(Builder builder) {
        this.builder = builder;
    }

    public Builder getBuilder() {
        return builder;
    }

    public void request() {
        if (IResetAble != null) {
            IResetAble.resetView();
        }
    }
}
