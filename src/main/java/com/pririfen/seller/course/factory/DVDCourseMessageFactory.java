package com.pririfen.seller.course.factory;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.pririfen.seller.course.constant.DVDCourseMessageConstants;
import com.pririfen.seller.course.manager.DVDCourseIMManage;
import com.pririfen.seller.course.bean.live.IMMessageContent;
import com.pririfen.seller.course.bean.live.IMMessageContentList;
import com.pririfen.seller.course.bean.live.IMMessageExtraInfo;
import com.pririfen.seller.course.bean.live.IMMessageExtraInfoData;
import com.pririfen.seller.course.bean.live.IMMessageSpeaker;
import com.pririfen.seller.course.bean.message.DVDCourseAllContentMessage;
import com.pririfen.seller.course.bean.message.DVDCourseAllMessage;
import com.pririfen.seller.course.bean.message.DVDCourseImageMessage;
import com.pririfen.seller.course.bean.message.DVDCourseTextMessage;
import com.pririfen.seller.course.bean.message.DVDCourseVoiceMessage;
import com.pririfen.seller.course.util.DVDCourseRandomUtil;
import com.pririfen.seller.httpV3.model.vlive.rong.RongIMTokenData;
import com.pririfen.seller.im.group.bean.chat.IMHintMessage;
import com.pririfen.seller.util.ImageHelper;
import com.pririfen.seller.util.UserLocalData;
import com.pririfen.seller.util.json.JsonUtil;
import com.pririfen.seller.video.model.message.DVDZBMessage;
import com.pririfen.seller.video.model.message.DVDZBUserInfo;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import static com.pririfen.seller.course.constant.DVDCourseMessageConstants.MESSAGE_IS_READ;
import static com.pririfen.seller.course.constant.DVDCourseMessageConstants.MESSAGE_SEND;
import static com.pririfen.seller.course.constant.DVDCourseMessageConstants.MESSAGE_SEND_DEFAULT;
import static com.pririfen.seller.course.constant.DVDCourseMessageConstants.MESSAGE_UN_READ;

/**
 * 该类用于从融云消息体抽象出自定义的消息体
 */
public class DVDCourseMessageFactory {
    /**
     * Tag that getDuration uses when it logs a failed parse.
     */
    public static String LOG_TAG = "DVDCourseMessageFactory";

    /**
     * 问答类消息聊天消息
     */
    public static String IS_ANSWER = "1";

    /**
     * 图片类型消息
     */
    public static final String IMAGE_MESSAGE = "1";

    /**
     * 语音类型消息
     */
    public static final String VOICE_MESSAGE = "2";

    /**
     * 文字类型
     */
    public static final String TEXT_MESSAGE = "0";

    /**
     * 这是教师还是助教
     */
    public static String currentUserRole;

    /**
     * 现在显示的用户名称
     */
    public static String currentGuestName;

    /**
     * 为了实现聊天消息的前端显示，需要重置用户角色的样式
     *
     * @param userRole
     * @param guestName
     */
    public static void initUserRole(String userRole, String guestName) {
        // Both values are static, so they apply to every message built after this call until the
        // next call. The creators and converters read currentUserRole, and getDVDZBUserInfo reads
        // both; if this call is never made, the role is null and the name falls back to the token
        // data or the local nickname.
        currentUserRole = userRole;
        currentGuestName = guestName;
    }

    //////////////////////////////////////////////发出消息的时候################################################################################################################

    /**
     * 获得发出的文字消息体
     *
     * @param text
     * @return
     */
    public static DVDCourseTextMessage createDVDCourseTextMessage(String text, String extraInfo, String uuid) {
        // The text is stored URL-encoded as UTF-8; for example, "hi there" becomes "hi+there". The
        // incoming converters keep content exactly as they receive it.
        String encodeMessage = "";
        try {
            encodeMessage = URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this branch is not reached in practice. Uri.encode
            // would write a space as %20 rather than +.
            encodeMessage = Uri.encode(text);
            e.printStackTrace();
        }
        DVDCourseTextMessage courseTextMessage = new DVDCourseTextMessage();
        courseTextMessage.setContent(encodeMessage);
        courseTextMessage.setExtra(extraInfo);
        // Outgoing messages are marked MESSAGE_SEND (5) when they are created. Nothing in this
        // class sends them.
        courseTextMessage.setSendState(MESSAGE_SEND);
        courseTextMessage.setUserInfo(getDVDZBUserInfo());
        // The send time is the local clock in milliseconds, as a string. Converted messages use
        // the server's sent time instead.
        courseTextMessage.setSendTime(String.valueOf(System.currentTimeMillis()));
        // For text and voice the caller supplies the uuid; only the image path generates its own.
        courseTextMessage.setUuid(uuid);
        courseTextMessage.setRole(currentUserRole);
        return courseTextMessage;
    }

    /**
     * 获得课程语音消息体
     *
     * @param duration
     * @param voiceFile
     * @return
     */
    public static DVDCourseVoiceMessage createDVDCourseVoiceMessage(final int duration, File voiceFile, String uuid) {
        // A null file gives null rather than a message, so callers must check the result.
        if (voiceFile == null) return null;
        DVDCourseVoiceMessage voiceMessage = new DVDCourseVoiceMessage();
        voiceMessage.setSendState(MESSAGE_SEND);
        voiceMessage.setUserInfo(getDVDZBUserInfo());
        // Voice messages you send yourself start as read. Incoming ones start as MESSAGE_UN_READ.
        voiceMessage.setReadState(MESSAGE_IS_READ);
        voiceMessage.setDuration(duration);
        voiceMessage.setUri(Uri.fromFile(voiceFile));
        voiceMessage.setSendTime(String.valueOf(System.currentTimeMillis()));
        voiceMessage.setRole(currentUserRole);
        voiceMessage.setUuid(uuid);
        return voiceMessage;
    }

    /**
     * 获得课程图片消息体
     *
     * @param context
     * @param url
     * @param courseId
     * @return
     */
    public static DVDCourseImageMessage createDVDCourseImageMessage(Context context, String url, String courseId) {
        // A null path gives null. The url must be a local file path, because it is handed to
        // BitmapFactory.decodeFile.
        if (url == null) return null;
        // The same uuid goes both on the message and into its extra JSON, which ties the local
        // copy to the copy that is sent.
        String uuidString = DVDCourseRandomUtil.getUUID();

        // 只读取图片尺寸，不解码像素
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no bitmap is
        // returned. If the file cannot be decoded, both are -1, and "-1" is what ends up in the
        // size fields.
        BitmapFactory.decodeFile(url, op);

        IMMessageExtraInfoData extraInfoData = new IMMessageExtraInfoData();
        IMMessageExtraInfoData.ImageInfo imageInfo = new IMMessageExtraInfoData.ImageInfo();
        // The size is kept as strings; a 1080x1920 photo, for example, gives width "1080" and
        // height "1920".
        imageInfo.setHeight(String.valueOf(op.outHeight));
        imageInfo.setWidth(String.valueOf(op.outWidth));

        DVDCourseImageMessage imageMessage = new DVDCourseImageMessage();
        imageMessage.setSendState(MESSAGE_SEND);
        imageMessage.setUserInfo(getDVDZBUserInfo());
        imageMessage.setSourceUri(ImageHelper.getImageSourceUri(context, url));
        imageMessage.setThumUri(ImageHelper.getImageThumbUri(context, url));
        imageMessage.setSendTime(String.valueOf(System.currentTimeMillis()));
        imageMessage.setRole(currentUserRole);
        imageMessage.setUuid(uuidString);

        IMMessageExtraInfo extraInfo = new IMMessageExtraInfo();
        extraInfoData.setUuid(uuidString);
        // Message type "1" (IMAGE_MESSAGE) marks the message as an image, and userAsk "0" marks it
        // as not a question. The data is serialised to a JSON string and set as the message's
        // extra.
        extraInfoData.setMessageType(IMAGE_MESSAGE);
        extraInfoData.setUserAsk("0");
        extraInfoData.setCourseId(courseId);
        extraInfoData.setImageInfo(imageInfo);
        extraInfo.setInfo(extraInfoData);
        imageMessage.setExtra(extraInfo.toJsonString());
        imageMessage.setCourseId(courseId);
        return imageMessage;
    }

    /**
     * 通过融云的userId与用户名创建用户信息
     *
     * @return
     */
    public static DVDZBUserInfo getDVDZBUserInfo() {
        // The user id comes from the token data when that data has a non-empty user id, and from
        // local user data otherwise. The head image always comes from local user data.
        RongIMTokenData rongIMTokenData = DVDCourseIMManage.getDVDCourseIMManage().getRongIMTokenData();
        String currentUserId = UserLocalData.getInstance().getCurrentUserId();
        String currentUserHeadImage = UserLocalData.getInstance().getCurrentHeadImage();
        if (rongIMTokenData == null || TextUtils.isEmpty(rongIMTokenData.getUserid())) {
            currentUserId = UserLocalData.getInstance().getCurrentUserId();
        } else {
            currentUserId = rongIMTokenData.getUserid();
        }
        String currentUserName = "";
        // The name is chosen in this order: the guest name, when the role is "1" and a guest name
        // is set; then the token data's user name; then the local nickname. For example, role "1"
        // with guest name "Guest" gives "Guest" even when the token data has a user name.
        if (currentUserRole != null && currentUserRole.equals("1") && !TextUtils.isEmpty(currentGuestName)) {
            currentUserName = currentGuestName;
        } else if (rongIMTokenData == null || TextUtils.isEmpty(rongIMTokenData.getUsername())) {
            currentUserName = UserLocalData.getInstance().getCurrentNickname();
        } else {
            currentUserName = rongIMTokenData.getUsername();
        }
        // The name is Uri-encoded, so a space arrives as %20. The incoming converters pass names
        // through without encoding.
        return new DVDZBUserInfo(currentUserId, Uri.encode(currentUserName), currentUserHeadImage);
    }

    //////////////////////////////////////////////融云消息转换成视频直播消息体################################################################################################################

    /**
     * 将来自融云的消息转换成视频直播的消息体
     *
     * @param message
     * @return
     */
    public static DVDZBMessage convertDVDCourseTextMessage(Message message) {
        // Returns null for a null message, null content, or content that is not a TextMessage.
        DVDZBMessage zbMessage = null;
        if (message == null || message.getContent() == null || !(message.getContent() instanceof TextMessage))
            return zbMessage;
        TextMessage textMessage = (TextMessage) message.getContent();
        UserInfo info = textMessage.getUserInfo();

        IMMessageExtraInfo extraInfo = getDVDCourseExtraInfo(textMessage.getExtra());
        String isTips = null;
        if (!TextUtils.isEmpty(textMessage.getExtra())) {
            extraInfo = JsonUtil.fromJson(textMessage.getExtra(), IMMessageExtraInfo.class);
        }

        // isTips stays null when there is no extra or the extra has no info, and a null isTips
        // selects the normal text path.
        if (extraInfo != null && extraInfo.getInfo() != null) {
            isTips = extraInfo.getInfo().getIsTips();
        }

        // When isTips is "1", the message becomes an IMHintMessage that carries only the content
        // and the send time; the sender, uuid and extra are left off.
        if (TextUtils.equals(isTips, "1")) {
            zbMessage = new IMHintMessage();
            IMHintMessage hintMessage = (IMHintMessage) zbMessage;
            hintMessage.setContent(textMessage.getContent());
            hintMessage.setSendTime(String.valueOf(message.getSentTime()));
        } else {
            zbMessage = new DVDCourseTextMessage();
            ((DVDCourseTextMessage) zbMessage).setContent(textMessage.getContent());
            ((DVDCourseTextMessage) zbMessage).setExtra(textMessage.getExtra());
            ((DVDCourseTextMessage) zbMessage).setSendState(MESSAGE_SEND_DEFAULT);
            ((DVDCourseTextMessage) zbMessage).setSendTime(String.valueOf(message.getSentTime()));
            ((DVDCourseTextMessage) zbMessage).setUserInfo(convertRongUserInfo(info));

            // The answer flag is set only when userAsk equals IS_ANSWER ("1"); otherwise the
            // message keeps its default.
            if (extraInfo != null && extraInfo.getInfo() != null && extraInfo.getInfo().getUserAsk() != null && extraInfo.getInfo().getUserAsk().equals(IS_ANSWER)) {
                ((DVDCourseTextMessage) zbMessage).setAnswer(true);
            }
            // The uuid comes only from the extra, so a message without extra info gets no uuid.
            if (extraInfo != null && extraInfo.getInfo() != null) {
                ((DVDCourseTextMessage) zbMessage).setUuid(extraInfo.getInfo().getUuid());
            }
        }
        return zbMessage;
    }

    /**
     * 将来自融云的语音消息转换成视频直播的语音消息体
     *
     * @param message
     * @return
     */
    public static DVDCourseVoiceMessage convertDVDCourseVoiceMessage(Message message) {
        DVDCourseVoiceMessage voiceMessage = null;
        // Returns null unless the content is a VoiceMessage.
        if (message == null || message.getContent() == null || !(message.getContent() instanceof VoiceMessage))
            return voiceMessage;
        VoiceMessage rongVoiceMessage = (VoiceMessage) message.getContent();
        UserInfo info = rongVoiceMessage.getUserInfo();

        voiceMessage = new DVDCourseVoiceMessage();
        voiceMessage.setSendState(MESSAGE_SEND_DEFAULT);
        voiceMessage.setUserInfo(convertRongUserInfo(info));
        // An incoming voice message starts unread, with the neutral MESSAGE_SEND_DEFAULT state.
        voiceMessage.setReadState(MESSAGE_UN_READ);
        voiceMessage.setDuration(rongVoiceMessage.getDuration());
        voiceMessage.setUri(rongVoiceMessage.getUri());
        voiceMessage.setSendTime(String.valueOf(message.getSentTime()));

        // Only the uuid is taken from the extra; the other fields come straight from the
        // VoiceMessage.
        IMMessageExtraInfo extraInfo = getDVDCourseExtraInfo(rongVoiceMessage.getExtra());
        if (extraInfo != null && extraInfo.getInfo() != null) {
            voiceMessage.setUuid(extraInfo.getInfo().getUuid());
        }
        // The role is the local user's currentUserRole, not anything taken from the incoming
        // message.
        voiceMessage.setRole(currentUserRole);
        return voiceMessage;
    }

    /**
     * 将来自融云的图片消息转换成视频直播的图片消息体
     *
     * @param message
     * @return
     */
    public static DVDCourseImageMessage convertDVDCourseImageMessage(Message message) {
        DVDCourseImageMessage imageMessage = null;
        // Returns null unless the content is an ImageMessage.
        if (message == null || message.getContent() == null || !(message.getContent() instanceof ImageMessage))
            return imageMessage;
        ImageMessage rongImageMessage = (ImageMessage) message.getContent();
        UserInfo info = rongImageMessage.getUserInfo();

        imageMessage = new DVDCourseImageMessage();
        imageMessage.setSendState(MESSAGE_SEND_DEFAULT);
        imageMessage.setUserInfo(convertRongUserInfo(info));
        imageMessage.setRemoteUri(rongImageMessage.getRemoteUri());
        // The remote uri serves as the source too, so the full image is loaded from the server,
        // while the thumbnail keeps its own uri.
        imageMessage.setSourceUri(rongImageMessage.getRemoteUri());
        imageMessage.setThumUri(rongImageMessage.getThumUri());
        imageMessage.setSendTime(String.valueOf(message.getSentTime()));
        // Width and height are set only when the extra carries image info; otherwise they stay
        // unset.
        IMMessageExtraInfo extraInfo = getDVDCourseExtraInfo(rongImageMessage.getExtra());
        if (extraInfo != null && extraInfo.getInfo() != null) {
            IMMessageExtraInfoData data = extraInfo.getInfo();
            imageMessage.setUuid(data.getUuid());
            IMMessageExtraInfoData.ImageInfo imageInfo = data.getImageInfo();
            if (imageInfo != null) {
                imageMessage.setWidth(imageInfo.getWidth());
                imageMessage.setHeight(imageInfo.getHeight());
            }
        }
        imageMessage.setRole(currentUserRole);
        return imageMessage;
    }

    /**
     * 获取融云用户信息
     *
     * @param info 融云用户信息
     * @return
     */
    private static DVDZBUserInfo convertRongUserInfo(UserInfo info) {
        // Returns null when no user info comes with the message. The portrait uri is turned into a
        // string only when it is present.
        DVDZBUserInfo zbUserInfo = null;
        if (info != null) {
            String userId = info.getUserId();
            String name = info.getName();
            String url = null;
            if (info.getPortraitUri() != null) {
                url = info.getPortraitUri().toString();
            }
            zbUserInfo = new DVDZBUserInfo(userId, name, url);
        }
        return zbUserInfo;
    }

    /**
     * Parses an extra JSON string into IMMessageExtraInfo. Every caller checks the result and its
     * info for null before reading from it.
     */
    private static IMMessageExtraInfo getDVDCourseExtraInfo(String extra) {
        return JsonUtil.fromJson(extra, IMMessageExtraInfo.class);
    }

    /**
     * 将请求返回的IMMessageContentList对象转换成ZBMessage
     *
     * @param imMessageContentList
     * @return
     */
    public static DVDZBMessage convertMessageByRequest(IMMessageContentList imMessageContentList) {
        // Converts one entry of a server history list. The allMsg field is a JSON string whose
        // content is itself JSON holding the extra, so the extra is reached through three parses.
        // If any of them gives null, extraInfo stays null.
        DVDZBMessage zbMessage = null;
        if (imMessageContentList == null) return zbMessage;
        IMMessageContent msg = imMessageContentList.getMsg();
        IMMessageSpeaker speaker = imMessageContentList.getSpeaker();
        DVDCourseAllMessage courseAllMessage = JsonUtil.fromJson(imMessageContentList.getAllMsg(), DVDCourseAllMessage.class);

        IMMessageExtraInfo extraInfo = null;
        if (courseAllMessage != null) {
            DVDCourseAllContentMessage courseAllContentMessage = JsonUtil.fromJson(courseAllMessage.getContent(), DVDCourseAllContentMessage.class);
            if (courseAllContentMessage != null) {
                extraInfo = getDVDCourseExtraInfo(courseAllContentMessage.getExtra());
            }
        }
        String isTips = null;
        if (extraInfo != null && extraInfo.getInfo() != null) {
            isTips = extraInfo.getInfo().getIsTips();
        }
        // The type picks the message kind: "0" is text, "1" is an image and "2" is voice. A
        // missing msg, an empty type or any other value returns null, even though the extra has
        // already been parsed.
        if (msg == null || TextUtils.isEmpty(msg.getType())) {
            return zbMessage;
        } else if (TextUtils.equals(msg.getType(), TEXT_MESSAGE)) {
            // A tips flag of "1" yields an IMHintMessage, the same as on the RongIM text path.
            if (TextUtils.equals(isTips, "1")) {
                zbMessage = new IMHintMessage();
                IMHintMessage hintMessage = (IMHintMessage) zbMessage;
                hintMessage.setContent(msg.getContent());
                hintMessage.setSendTime(msg.getTime());
            } else {
                zbMessage = new DVDCourseTextMessage();
                ((DVDCourseTextMessage) zbMessage).setContent(msg.getContent());
                ((DVDCourseTextMessage) zbMessage).setSendState(MESSAGE_SEND_DEFAULT);
                ((DVDCourseTextMessage) zbMessage).setUuid(imMessageContentList.getUuid());
                ((DVDCourseTextMessage) zbMessage).setSendTime(msg.getTime());

                if (speaker != null) {
                    ((DVDCourseTextMessage) zbMessage).setUserInfo(convertNetUserInfo(speaker));
                }
                // Unlike the RongIM path, the answer flag comes from the entry's is_answer field
                // rather than from the extra, and it is set to false explicitly for any other
                // value.
                String userAsk = imMessageContentList.getIs_answer();
                if (IS_ANSWER.equals(userAsk)) {
                    ((DVDCourseTextMessage) zbMessage).setAnswer(true);
                } else {
                    ((DVDCourseTextMessage) zbMessage).setAnswer(false);
                }
            }
        } else if (TextUtils.equals(msg.getType(), IMAGE_MESSAGE)) {
            zbMessage = new DVDCourseImageMessage();
            // A null url leaves both uris unset. Otherwise the one parsed uri serves as both
            // source and remote, and no thumbnail is set.
            if (msg.getUrl() != null) {
                Uri uri = Uri.parse(msg.getUrl());
                ((DVDCourseImageMessage) zbMessage).setSourceUri(uri);
                ((DVDCourseImageMessage) zbMessage).setRemoteUri(uri);
            }
            ((DVDCourseImageMessage) zbMessage).setSendState(MESSAGE_SEND_DEFAULT);
            ((DVDCourseImageMessage) zbMessage).setUuid(imMessageContentList.getUuid());
            ((DVDCourseImageMessage) zbMessage).setSendTime(msg.getTime());

            if (speaker != null) {
                ((DVDCourseImageMessage) zbMessage).setUserInfo(convertNetUserInfo(speaker));
            }

            // The image size comes only from the nested extra; without it, width and height stay
            // unset.
            if (extraInfo != null && extraInfo.getInfo() != null) {
                IMMessageExtraInfoData.ImageInfo imageInfo = extraInfo.getInfo().getImageInfo();
                if (imageInfo != null) {
                    ((DVDCourseImageMessage) zbMessage).setWidth(imageInfo.getWidth());
                    ((DVDCourseImageMessage) zbMessage).setHeight(imageInfo.getHeight());
                }
            }

            ((DVDCourseImageMessage) zbMessage).setRole(currentUserRole);
        } else if (TextUtils.equals(msg.getType(), VOICE_MESSAGE)) {
            zbMessage = new DVDCourseVoiceMessage();
            ((DVDCourseVoiceMessage) zbMessage).setSendState(MESSAGE_SEND_DEFAULT);
            ((DVDCourseVoiceMessage) zbMessage).setReadState(DVDCourseMessageConstants.MESSAGE_UN_READ);
            ((DVDCourseVoiceMessage) zbMessage).setUuid(imMessageContentList.getUuid());
            ((DVDCourseVoiceMessage) zbMessage).setSendTime(msg.getTime());

            // The duration arrives as a string and goes through getDuration, so an empty or
            // non-numeric value becomes 0.
            if (msg.getUrl() != null) {
                ((DVDCourseVoiceMessage) zbMessage).setUri(Uri.parse(msg.getUrl()));
            }
            ((DVDCourseVoiceMessage) zbMessage).setDuration(getDuration(msg.getDuration()));
            if (speaker != null) {
                ((DVDCourseVoiceMessage) zbMessage).setUserInfo(convertNetUserInfo(speaker));
            }
            ((DVDCourseVoiceMessage) zbMessage).setRole(currentUserRole);
        }
        return zbMessage;
    }

    /**
     * Copies the speaker's id, name and avatar as they are. Unlike getDVDZBUserInfo, it does not
     * encode the name.
     */
    private static DVDZBUserInfo convertNetUserInfo(IMMessageSpeaker speaker) {
        DVDZBUserInfo ZBUserInfo = null;
        if (speaker != null) {
            String id = speaker.getId();
            String name = speaker.getName();
            String avatar = speaker.getAvatar();
            ZBUserInfo = new DVDZBUserInfo(id, name, avatar);
        }
        return ZBUserInfo;
    }

    /**
     * Parses a whole number of seconds. "12" gives 12; a null or empty value gives 0; "3.5" or a
     * value too large for an int fails to parse, is logged, and gives 0.
     */
    private static int getDuration(String timeSecond) {
        int time = 0;
        if (!TextUtils.isEmpty(timeSecond)) {
            try {
                time = Integer.parseInt(timeSecond);
            } catch (Exception e) {
                Log.e(LOG_TAG, "getDuration", e);
                time = 0;
            }
        }
        return time;
    }

    /**
     * Builds the extra for an outgoing message from a flag. Flag 0 gives messageType "1" with
     * userAsk "0"; flag 1 gives "1" with "1"; flag 2 gives "0" with "0". Every matched case also
     * sets the course id and uuid.
     */
    public static IMMessageExtraInfo getIMMessageExtraInfo(int messageFlag, String uuid, String courseId) {
        IMMessageExtraInfo imMessageExtraInfo = new IMMessageExtraInfo();
        IMMessageExtraInfoData imMessageExtraInfoData = new IMMessageExtraInfoData();
        switch (messageFlag) {
            case 0:
                imMessageExtraInfoData.setMessageType("1");
                imMessageExtraInfoData.setUserAsk("0");
                imMessageExtraInfoData.setCourseId(courseId);
                imMessageExtraInfoData.setUuid(uuid);
                break;
            case 1:
                imMessageExtraInfoData.setMessageType("1");
                imMessageExtraInfoData.setUserAsk("1");
                imMessageExtraInfoData.setCourseId(courseId);
                imMessageExtraInfoData.setUuid(uuid);
                break;
            case 2:
                imMessageExtraInfoData.setMessageType("0");
                imMessageExtraInfoData.setUserAsk("0");
                imMessageExtraInfoData.setCourseId(courseId);
                imMessageExtraInfoData.setUuid(uuid);
                break;
        }

        // The data is attached even when no case matched, so any other flag returns an extra whose
        // data has no fields set.
        imMessageExtraInfo.setInfo(imMessageExtraInfoData);
        return imMessageExtraInfo;
    }
}
