/*
 * Loads past live-room messages from the server as a MessageSource. loadMessages shifts the
 * requested range by the stored start time and fetches records through LiveApi. Each record is
 * converted into a text or command message carrying sender info and a timestamp. Records that
 * cannot be converted are logged and left out, and the converted list is passed to the callback.
 */
package com.pririfen.seller.video.model.message;

import android.content.Context;

import com.pririfen.seller.live.adapter.LiveApi;
import com.pririfen.seller.callback2.ResultCallback;
import com.pririfen.seller.live.message.MessageSource;
import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.util.exception.MessageException;
import com.pririfen.seller.video.model.bean.VLiveMessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求历史消息
 */
public class HistoryMessageCaller implements MessageSource {

    Context context;
    /**
     * Base added to every offset passed to loadMessages; setStartTime can change it later.
     */
    long startTime;

    public HistoryMessageCaller(Context context, long startTime) {
        this.context = context;
        this.startTime = startTime;
    }

    /**
     * Only object names 1 and 6 are converted. Any other value throws a MessageException, which
     * the caller logs and skips.
     */
    private DVDZBMessage convertMessage(VLiveMessageInfo vm) throws MessageException {
        DVDZBMessage message;
        switch (vm.getObjectName()) {
            // 1: text message
            case 1:
                message = DVDZBTextMessage.fromContent(vm.getContent());
                break;
            // 6: command message
            case 6:
                // The command name comes from the record, and the record content becomes the
                // command's data string.
                DVDZBCommandMessage commandMessage = DVDZBCommandMessage.createCommand(vm.getCmdName());
                commandMessage.setData(vm.getContent());
                message = commandMessage;
                break;
            default:
                throw MessageException.of(String.format("message object name is %d", vm.getObjectName()));
        }
        message.setUserInfo(new DVDZBUserInfo(String.valueOf(vm.getUserId()), vm.getUserName(), vm.getHeadImage()));
        // The record timestamp is divided by 1000 with integer division, so 5999 becomes 5.
        message.setTimestamp(vm.getTimestamp() / 1000);
        return message;
    }


    @Override
    public void loadMessages(String liveId, long offset, long loadCount, final LoadCallback callback) {
        // After the shift, the range sent runs from offset to offset + loadCount. For example,
        // startTime 1000, offset 20 and loadCount 10 request 1020 to 1030.
        offset += startTime;
        LiveApi.getInstance().getMessageList(liveId, offset, offset + loadCount, new ResultCallback<List<VLiveMessageInfo>>() {
            @Override
            public void onLoading(boolean b) {
                // A loading report of true is passed on to the callback as a failure.
                if (b) callback.onFailure();
            }

            @Override
            public void onResult(List<VLiveMessageInfo> vLiveMessageInfos) {
                if (vLiveMessageInfos != null && vLiveMessageInfos.size() > 0) {
                    List<DVDZBMessage> dvdzbMessageList = new ArrayList<>();
                    for (VLiveMessageInfo vm : vLiveMessageInfos) {
                        try {
                            dvdzbMessageList.add(convertMessage(vm));
                        } catch (MessageException me) {
                            DVDLog.logWithClass(getClass(), me.getMessage());
                        }
                    }
                    // If every record fails to convert, this list is empty rather than null.
                    callback.onMessagesLoaded(dvdzbMessageList);
                } else {
                    // A null or empty server result is reported as null.
                    callback.onMessagesLoaded(null);
                }
            }
        });

    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
