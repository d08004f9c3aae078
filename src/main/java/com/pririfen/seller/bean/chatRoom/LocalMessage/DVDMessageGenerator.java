/*
 * Static factories build each kind of local chat-room message and put the matching Type code into
 * the DVDMessage base, so a consumer can branch on getType() and cast to the right subclass. Text
 * messages come in plain, script and callback-carrying forms. Voice, image, send-page notice and
 * praise messages each have their own factory. The image factories that take paths return null for
 * null or empty input instead of building anything.
 */
package com.pririfen.seller.bean.chatRoom.LocalMessage;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pririfen.seller.images.imageloader.LocalImageSet;
import com.pririfen.seller.ui.fragment.lesson.ChartRoomReafloorFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * DVD消息产生器
 */

public class DVDMessageGenerator {

    /**
     * Codes handed to the DVDMessage base, and each factory uses one of them: voice messages get
     * 2, praise messages get 5, and both image factories get 3.
     */
    public interface Type{
        int  TYPE_TEXT = 1;         //正常文本
        int  TYPE_VOICE = 2;        //语音
        int  TYPE_IMAGE = 3;        //图片
        int  TYPE_SENDPAGE_CALLBACK = 4;        //通知控制台，什么时候再发一页 和 为什么不能再发 消息
        int  TYPE_PRAISE = 5;       //发送点赞消息
    }

    @NonNull
    public static TextDVDMessage createNormalTextDVDMessage(String text){
        // Uses the two-argument constructor, so the message carries no callback and its public
        // textType stays 0.
        return new TextDVDMessage(Type.TYPE_TEXT,text);
    }

    @NonNull
    public static TextDVDMessage createTextDVDMessage(boolean isScrip,String text, DVDMessage.ICallBack callBack){
        // true maps to TextType.TYPE_SCRIP (2) and false maps to TYPE_NORMAL (1).
        int scriptType = isScrip ? TextDVDMessage.TextType.TYPE_SCRIP : TextDVDMessage.TextType.TYPE_NORMAL;
        return new TextDVDMessage(Type.TYPE_TEXT,text,scriptType,callBack);
    }

    @NonNull
    public static TextDVDMessage createScripTextDVDMessage(String text, ChartRoomReafloorFragment.IOnSendPageCallBack callBack){
        return new TextDVDMessage(Type.TYPE_TEXT,text,TextDVDMessage.TextType.TYPE_SCRIP,callBack);
    }

    @NonNull
    public static VoiceDVDMessage createVoiceDVDMessage(String filename,float second){
        return new VoiceDVDMessage(Type.TYPE_VOICE, filename,second);
    }

    @NonNull
    public static ImageDVDMessage createImageDVDMessage(LocalImageSet localImageSet){
        return new ImageDVDMessage(Type.TYPE_IMAGE,localImageSet);
    }

    @Nullable
    public static ImageDVDMessage createImageDVDMessage(@Nullable  List<String> pathList){
        // A null or empty list short-circuits to null, so callers must null-check the result.
        if(pathList == null || pathList.size() == 0){
            return null;
        }
        return new ImageDVDMessage(Type.TYPE_IMAGE,pathList);
    }

    @Nullable
    public static ImageDVDMessage createImageDVDMessage(@Nullable String path){
        if(path == null || path.length() ==0){
            return null;
        }
        // A single non-empty path is wrapped in a one-element list and sent through the list
        // overload, which runs its emptiness check again.
        List<String> list = new ArrayList<>();
        list.add(path);
        return createImageDVDMessage(list);
    }

    @NonNull
    public static SendPageCallBackDVDMessage getSendPageCallBackDVDMessage(int remainderSecond, String notifyString){
        return new SendPageCallBackDVDMessage(Type.TYPE_SENDPAGE_CALLBACK,remainderSecond,notifyString);
    }

    @NonNull
    public static DVDMessage createPraiseDVDMessage(){
        // Praise needs no payload, so the plain base class carries only type code 5.
        return new DVDMessage(Type.TYPE_PRAISE);
    }
}
