/*
 * Converts course chat messages in both directions between the io.rong IM library's Message and
 * MessageContent types and the app's DVDZBMessage family, and builds new outgoing course messages
 * for the current user. Live messages go through fromRongMessage, which hands each content class
 * to toTextMessage, toImageMessage, toVoiceMessage or toVideoMessage, or decodes a named
 * CommandMessage into a course command. Stored history records take a separate path through
 * fromContentList, and toRongMessage turns app messages back into library content for sending.
 * Most paths read an IMMessageExtraInfo JSON from the message's extra string to get the uuid,
 * media size and tip or answer flags. The static role and overrideName, set with
 * setRoleAndOverrideName, are shared by every call: role is stamped on most converted and created
 * messages, and overrideName can change the sender name that currentUserInfo returns.
 */
package com.pririfen.seller.course.message;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.seller.course.DVDRcVoiceMessage;
import com.pririfen.seller.course.DVDVideoMessage;
import com.pririfen.seller.course.bean.live.IMMessageContent;
import com.pririfen.seller.course.bean.live.IMMessageContentList;
import com.pririfen.seller.course.bean.live.IMMessageExtraInfo;
import com.pririfen.seller.course.bean.live.IMMessageExtraInfoData;
import com.pririfen.seller.course.bean.live.IMMessageSpeaker;
import com.pririfen.seller.course.bean.message.DVDCourseAllContentMessage;
import com.pririfen.seller.course.bean.message.DVDCourseImageMessage;
import com.pririfen.seller.course.bean.message.DVDCourseTextMessage;
import com.pririfen.seller.course.bean.message.DVDCourseVideoMessage;
import com.pririfen.seller.course.bean.message.DVDCourseVoiceMessage;
import com.pririfen.seller.course.command.CourseCloseLiveCommand;
import com.pririfen.seller.course.command.CourseCommentCommand;
import com.pririfen.seller.course.command.CourseDeleteCommand;
import com.pririfen.seller.course.command.CourseDeleteGuestCommand;
import com.pririfen.seller.course.command.CoursePVCommand;
import com.pririfen.seller.course.util.ImageUtils;
import com.pririfen.seller.course.util.MessageIdGenerator;
import com.pririfen.seller.httpV3.upload.UploadVideoBean;
import com.pririfen.seller.global.GlobalConfig;
import com.pririfen.seller.im.group.bean.chat.IMHintMessage;
import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.util.UserSession;
import com.pririfen.seller.util.json.GsonUtil;
import com.pririfen.seller.video.model.message.DVDZBBonusMessage;
import com.pririfen.seller.video.model.message.DVDZBCommandMessage;
import com.pririfen.seller.video.model.message.DVDZBDisableSendMsg;
import com.pririfen.seller.video.model.message.DVDZBMessage;
import com.pririfen.seller.video.model.message.DVDZBRecommendGoodsMessage;
import com.pririfen.seller.video.model.message.DVDZBTextMessage;
import com.pririfen.seller.video.model.message.DVDZBUserInfo;
import com.pririfen.service.imservice.ChatManager;
import com.pririfen.service.imservice.bean.RongIMTokenData;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseMessageFactory {

    /**
     * Log tag; in this class it is used only when parseDuration fails to parse a duration string.
     */
    public static String TAG = "DVDCourseMessageFactory";
    /**
     * A text message counts as an answer when its flag matches this value exactly. For live
     * messages the flag is userAsk in the extra JSON, and for history records it is is_answer.
     * With "1", a userAsk of "1" marks an answer and "0" does not.
     */
    public static String answerFlag = "1";
    /**
     * Shared by all conversions and copied onto messages through setRole. When it equals "1",
     * currentUserInfo may replace the sender name with overrideName. It stays null until
     * setRoleAndOverrideName is called.
     */
    public static String role = null;
    /**
     * Sender name used by currentUserInfo only while role is "1" and this value is non-empty;
     * otherwise the IM token or session name is used.
     */
    public static String overrideName = null;

    /**
     * Returns null unless the content is an ImageMessage. The result's source URI is set to the
     * remote URI, so a received image points at no local file. Uuid, width and height are filled
     * only when the extra JSON has an info block, and size also needs info.imageInfo.
     */
    public static DVDCourseImageMessage toImageMessage(Message msg) {
        DVDCourseImageMessage imageMessage = null;
        if (msg != null && msg.getContent() != null && msg.getContent() instanceof ImageMessage) {
            MessageContent messageContent = msg.getContent();
            ImageMessage imgMsg = (ImageMessage) messageContent;
            UserInfo user = messageContent.getUserInfo();

            imageMessage = new DVDCourseImageMessage();
            // Every converter for received messages in this class uses send state 4. Messages
            // built by the create methods use 5, or 2 for video.
            imageMessage.setSendState(4);

            DVDZBUserInfo userInfo = rongUserToUserInfo(user);
            imageMessage.setUserInfo(userInfo);
            imageMessage.setRemoteUri(imgMsg.getRemoteUri());
            // Source and remote URI are deliberately the same value here; toRongMessage later
            // reads getSourceUri when this message is forwarded.
            imageMessage.setSourceUri(imgMsg.getRemoteUri());
            imageMessage.setThumUri(imgMsg.getThumUri());
            imageMessage.setSendTime(String.valueOf(msg.getSentTime()));

            // The nested null checks below leave uuid, width and height unset when the extra JSON
            // has no info or imageInfo block.
            IMMessageExtraInfo imMessageExtraInfo = parseExtraInfo(imgMsg.getExtra());

            if (imMessageExtraInfo != null) {
                IMMessageExtraInfoData imMessageExtraInfoData = imMessageExtraInfo.getInfo();
                if (imMessageExtraInfoData != null) {
                    imageMessage.setUuid(imMessageExtraInfoData.getUuid());
                    IMMessageExtraInfoData.ImageInfo imageInfo = imMessageExtraInfoData.getImageInfo();
                    if (imageInfo != null) {
                        imageMessage.setWidth(imageInfo.getWidth());
                        imageMessage.setHeight(imageInfo.getHeight());
                    }
                }
            }
            // Role comes from the shared static field, not from the incoming message.
            imageMessage.setRole(role);
        }

        return imageMessage;
    }

    /**
     * Declared as DVDZBMessage because a TextMessage flagged as a tip in its extra (info.isTips
     * equal to "1") becomes an IMHintMessage instead of a course text message. Any other content
     * class gives null.
     */
    public static DVDZBMessage toTextMessage(Message msg) {
        DVDCourseTextMessage textMessage = null;
        IMHintMessage imHintMessage = null;
        if (msg != null && msg.getContent() != null && msg.getContent() instanceof TextMessage) {
            MessageContent messageContent = msg.getContent();
            TextMessage txtMsg = (TextMessage) messageContent;

            UserInfo user = messageContent.getUserInfo();
            IMMessageExtraInfo imMessageExtraInfo = parseExtraInfo(txtMsg.getExtra());
            if (!TextUtils.isEmpty(txtMsg.getExtra())) {
                imMessageExtraInfo = GsonUtil.fromJson(txtMsg.getExtra(), IMMessageExtraInfo.class);
            }
            // Stays null when the extra is missing or has no info block, so the message is then
            // treated as a normal text.
            String isTips = null;
            if (imMessageExtraInfo != null && imMessageExtraInfo.getInfo() != null) {
                isTips = imMessageExtraInfo.getInfo().getIsTips();
            }
            // The message is the tips
            if (TextUtils.equals(isTips, "1")) {
                // The hint carries only content and send time; no sender, uuid or extra is copied
                // to it.
                imHintMessage = new IMHintMessage();
                imHintMessage.setContent(txtMsg.getContent());
                imHintMessage.setSendTime(String.valueOf((msg.getSentTime())));
                return imHintMessage;// Course Tips
            } else {
                textMessage = new DVDCourseTextMessage();
                textMessage.setContent(txtMsg.getContent());
                // The raw extra string is kept on the message so toRongMessage can attach it
                // unchanged when the message is sent on.
                textMessage.setExtra(txtMsg.getExtra());
                textMessage.setSendState(4);
                // The library's send time is a long in milliseconds; it is stored as its decimal
                // string.
                textMessage.setSendTime(String.valueOf(msg.getSentTime()));
                DVDZBUserInfo userInfo = rongUserToUserInfo(user);
                textMessage.setUserInfo(userInfo);
                // Answer is set to true only when userAsk matches answerFlag; otherwise the bean's
                // own default is left in place. Example: extra {"info":{"userAsk":"1"}} with
                // answerFlag "1" sets answer true.
                if (imMessageExtraInfo != null &&
                        imMessageExtraInfo.getInfo() != null &&
                        imMessageExtraInfo.getInfo().getUserAsk() != null &&
                        imMessageExtraInfo.getInfo().getUserAsk().equals(answerFlag)) {
                    textMessage.setAnswer(true);
                }
                if (imMessageExtraInfo != null && imMessageExtraInfo.getInfo() != null) {
                    textMessage.setUuid(imMessageExtraInfo.getInfo().getUuid());
                }
            }
        }

        return textMessage;
    }

    /**
     * Returns null unless the content is a DVDVideoMessage. The sender is read from the video
     * content's own user info, and cover, width and height come from info.videoInfo in the extra
     * JSON.
     */
    public static DVDCourseVideoMessage toVideoMessage(Message msg) {
        DVDCourseVideoMessage videoMessage = null;
        if (msg != null && msg.getContent() != null && msg.getContent() instanceof DVDVideoMessage) {
            MessageContent messageContent = msg.getContent();
            DVDVideoMessage videoMsg = (DVDVideoMessage) messageContent;

            UserInfo user = videoMsg.getUserInfo();

            videoMessage = new DVDCourseVideoMessage();
            videoMessage.setSendState(4);

            DVDZBUserInfo userInfo = rongUserToUserInfo(user);
            videoMessage.setUserInfo(userInfo);
            videoMessage.setDuration(videoMsg.getDuration());
            // A null or empty video URL is stored as "", so a converted message never has a null
            // video URL.
            videoMessage.setVideoURL(TextUtils.isEmpty(videoMsg.getVideoURL()) ? "" : videoMsg.getVideoURL());
            videoMessage.setSendTime(String.valueOf(msg.getSentTime()));

            IMMessageExtraInfo imMessageExtraInfo = parseExtraInfo(videoMsg.getExtra());
            if (imMessageExtraInfo != null) {
                IMMessageExtraInfoData imMessageExtraInfoData = imMessageExtraInfo.getInfo();
                if (imMessageExtraInfoData != null) {
                    videoMessage.setUuid(imMessageExtraInfoData.getUuid());
                    // The cover is stored twice, as the URL string and as a parsed Uri for
                    // display.
                    videoMessage.setCoverUrl(imMessageExtraInfo.getInfo().getVideoInfo().getCoverUrl());
                    videoMessage.setCoverUri(Uri.parse(imMessageExtraInfo.getInfo().getVideoInfo().getCoverUrl()));
                    videoMessage.setWidth(imMessageExtraInfo.getInfo().getVideoInfo().getVideoWidth());
                    videoMessage.setHeight(imMessageExtraInfo.getInfo().getVideoInfo().getVideoHeight());
                }
            }
            videoMessage.setRole(role);
        }
        return videoMessage;
    }

    /**
     * Accepts two content classes. DVDRcVoiceMessage carries an audio URL string that is parsed to
     * a Uri, or set to Uri.EMPTY when empty. VoiceMessage already carries a Uri. Both branches set
     * read state 2, send state 4, the uuid from the extra and the shared role. Any other content
     * gives null.
     */
    public static DVDCourseVoiceMessage toVoiceMessage(Message msg) {
        DVDCourseVoiceMessage voiceMessage = null;
        if (msg != null && msg.getContent() != null) {
            if (msg.getContent() instanceof DVDRcVoiceMessage) {
                DVDRcVoiceMessage voiceMsg = (DVDRcVoiceMessage) msg.getContent();
                UserInfo user = voiceMsg.getUserInfo();
                voiceMessage = new DVDCourseVoiceMessage();
                voiceMessage.setSendState(4);
                DVDZBUserInfo userInfo = rongUserToUserInfo(user);
                voiceMessage.setUserInfo(userInfo);
                voiceMessage.setReadState(2);
                voiceMessage.setDuration(voiceMsg.getDuration());
                // Uri.EMPTY rather than null keeps a non-null Uri when the audio URL is missing.
                voiceMessage.setUri(TextUtils.isEmpty(voiceMsg.getAudioURL()) ? Uri.EMPTY : Uri.parse(voiceMsg.getAudioURL()));
                voiceMessage.setSendTime(String.valueOf(msg.getSentTime()));
                IMMessageExtraInfo imMessageExtraInfo = parseExtraInfo(voiceMsg.getExtra());

                if (imMessageExtraInfo != null) {
                    IMMessageExtraInfoData imMessageExtraInfoData = imMessageExtraInfo.getInfo();
                    if (imMessageExtraInfoData != null) {
                        voiceMessage.setUuid(imMessageExtraInfoData.getUuid());
                    }
                }
                voiceMessage.setRole(role);
            } else if (msg.getContent() instanceof VoiceMessage) {
                // The library's own voice type: its Uri is copied as is, with no parsing step.
                VoiceMessage voiceMsg = (VoiceMessage) msg.getContent();
                UserInfo user = voiceMsg.getUserInfo();
                voiceMessage = new DVDCourseVoiceMessage();
                voiceMessage.setSendState(4);
                DVDZBUserInfo userInfo = rongUserToUserInfo(user);
                voiceMessage.setUserInfo(userInfo);
                voiceMessage.setReadState(2);
                voiceMessage.setDuration(voiceMsg.getDuration());
                voiceMessage.setUri(voiceMsg.getUri());
                voiceMessage.setSendTime(String.valueOf(msg.getSentTime()));

                IMMessageExtraInfo imMessageExtraInfo = parseExtraInfo(voiceMsg.getExtra());

                if (imMessageExtraInfo != null) {
                    IMMessageExtraInfoData imMessageExtraInfoData = imMessageExtraInfo.getInfo();
                    if (imMessageExtraInfoData != null) {
                        voiceMessage.setUuid(imMessageExtraInfoData.getUuid());
                    }
                }
                voiceMessage.setRole(role);
            }
        }
        return voiceMessage;

    }

    /**
     * Turns an app message into library content for sending. The four media types need a sender
     * with a non-empty userId, or null is returned, and each carries the app's extra JSON along
     * with a UserInfo built from the sender. The four supported command classes are serialized
     * with toMessageJson into a named CommandMessage. Any other type, or a null input, gives null.
     */
    public static MessageContent toRongMessage(DVDZBMessage zbMessage, boolean isOrigin) {
        if (zbMessage != null) {
            if (zbMessage instanceof DVDCourseTextMessage) {
                // TextMessage
                DVDCourseTextMessage courseTextMessage = (DVDCourseTextMessage) zbMessage;
                // The content is sent exactly as stored; text built by createTextMessage is
                // already URL-encoded at this point.
                TextMessage textMessage = TextMessage.obtain(courseTextMessage.getContent());
                DVDZBUserInfo zbUser = courseTextMessage.getUserInfo();
                // A message without a sender id is not sent; for example, a message whose user
                // info has userId "" returns null here.
                if (zbUser != null && !TextUtils.isEmpty(zbUser.getUserId())) {
                    UserInfo user = new UserInfo(zbUser.getUserId(), zbUser.getUserName(), zbUser.getHeadUri());
                    textMessage.setUserInfo(user);
                    textMessage.setExtra(courseTextMessage.getExtra());
                } else {
                    return null;
                }
                return textMessage;
            } else if (zbMessage instanceof DVDCourseVoiceMessage) {
                // VoiceMessage
                DVDCourseVoiceMessage courseVoiceMessage = (DVDCourseVoiceMessage) zbMessage;
                // Only the audio URL and duration are carried into the outgoing voice content; the
                // Uri field of the course message is not read.
                DVDRcVoiceMessage voiceMessage = DVDRcVoiceMessage.obtain(courseVoiceMessage.getAudioURL(), courseVoiceMessage.getDuration());
                DVDZBUserInfo zbUser = courseVoiceMessage.getUserInfo();
                if (zbUser != null && !TextUtils.isEmpty(zbUser.getUserId())) {
                    UserInfo user = new UserInfo(zbUser.getUserId(), zbUser.getUserName(), zbUser.getHeadUri());
                    voiceMessage.setUserInfo(user);
                    voiceMessage.setExtra(courseVoiceMessage.getExtra());
                } else {
                    return null;
                }
                return voiceMessage;
            } else if (zbMessage instanceof DVDCourseImageMessage) {
                // ImageMessage
                DVDCourseImageMessage courseImageMessage = (DVDCourseImageMessage) zbMessage;
                // Sends the thumbnail and source URIs, with isOrigin passed as the library's
                // full-image flag; isOrigin is not used by any other branch.
                ImageMessage imageMessage = ImageMessage.obtain(courseImageMessage.getThumUri(), courseImageMessage.getSourceUri(), isOrigin);
                DVDZBUserInfo zbUser = courseImageMessage.getUserInfo();
                if (zbUser != null && !TextUtils.isEmpty(zbUser.getUserId())) {
                    UserInfo user = new UserInfo(zbUser.getUserId(), zbUser.getUserName(), zbUser.getHeadUri());
                    imageMessage.setUserInfo(user);
                    imageMessage.setExtra(courseImageMessage.getExtra());
                } else {
                    return null;
                }
                return imageMessage;
            } else if (zbMessage instanceof DVDCourseVideoMessage) {
                DVDCourseVideoMessage videoMessage = (DVDCourseVideoMessage) zbMessage;
                // Builds the app's own DVDVideoMessage content from the video URL and duration,
                // then attaches the sender and extra below.
                DVDVideoMessage dvdVideoMessage = DVDVideoMessage.obtain(videoMessage.getVideoURL(), videoMessage.getDuration());
                DVDZBUserInfo zbUser = videoMessage.getUserInfo();
                if (zbUser != null && !TextUtils.isEmpty(zbUser.getUserId())) {
                    UserInfo user = new UserInfo(zbUser.getUserId(), zbUser.getUserName(), zbUser.getHeadUri());
                    dvdVideoMessage.setUserInfo(user);
                    dvdVideoMessage.setExtra(videoMessage.getExtra());
                } else {
                    return null;
                }
                return dvdVideoMessage;
            } else {// Command message
                // In every branch below, data stays null when toMessageJson returns an empty
                // object or throws JSONException, and the command is still built with null data.
                CommandMessage commandMessage = null;
                if (zbMessage instanceof CoursePVCommand) {
                    CoursePVCommand pvCommand = (CoursePVCommand) zbMessage;
                    String data = null;
                    try {
                        JSONObject jsonObject = pvCommand.toMessageJson();
                        if (jsonObject.length() > 0) {
                            data = jsonObject.toString();
                            DVDLog.e("Command data:%s", data);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The command names used here must match the names that fromRongMessage
                    // checks, or the receiver returns null for the command.
                    commandMessage = CommandMessage.obtain("RC_DVK_PV", data);
                } else if (zbMessage instanceof CourseCommentCommand) {
                    CourseCommentCommand commentCommand = (CourseCommentCommand) zbMessage;
                    String data = null;
                    try {
                        JSONObject jsonObject = commentCommand.toMessageJson();
                        if (jsonObject.length() > 0) {
                            data = jsonObject.toString();
                            DVDLog.e("Command data:%s", data);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Same serialization as the PV command; only the class and the command name
                    // differ.
                    commandMessage = CommandMessage.obtain("RC_DVK_ALLOWCOMMENT", data);
                } else if (zbMessage instanceof CourseDeleteGuestCommand) {
                    CourseDeleteGuestCommand deleteGuestCommand = (CourseDeleteGuestCommand) zbMessage;
                    String data = null;
                    try {
                        JSONObject jsonObject = deleteGuestCommand.toMessageJson();
                        if (jsonObject.length() > 0) {
                            data = jsonObject.toString();
                            DVDLog.e("Command data:%s", data);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    commandMessage = CommandMessage.obtain("RC_DVK_DELETEGUEST", data);
                } else if (zbMessage instanceof CourseCloseLiveCommand) {
                    CourseCloseLiveCommand closeLiveCommand = (CourseCloseLiveCommand) zbMessage;
                    String data = null;
                    try {
                        JSONObject jsonObject = closeLiveCommand.toMessageJson();
                        if (jsonObject.length() > 0) {
                            data = jsonObject.toString();
                            DVDLog.e("Command data:%s", data);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    commandMessage = CommandMessage.obtain("RC_DVK_CLOSELIVE", data);
                }
                // commandMessage stays null for any other DVDZBMessage subclass, which then falls
                // through to the final null.
                if (commandMessage != null) return commandMessage;
            }
        }
        return null;
    }

    /**
     * Rebuilds a message from a stored history record. The record's msg gives the type code and
     * payload, speaker gives the sender, and the record's own uuid is used. The allMsg JSON is
     * read only for the extra info that marks tips and gives media sizes. Type "0" gives text or a
     * hint, "1" an image, "2" voice and "4" video. Any other type, a null msg or an empty type
     * gives null.
     */
    public static DVDZBMessage fromContentList(IMMessageContentList imMessageContentList) {
        if (imMessageContentList == null) {
            return null;
        }
        IMMessageContent imMessageContent = imMessageContentList.getMsg();
        IMMessageSpeaker speaker = imMessageContentList.getSpeaker();
        String allMsgStr = imMessageContentList.getAllMsg();
        IMMessageExtraInfo info = null;
        if (!TextUtils.isEmpty(allMsgStr)) {
            try {
                // allMsg is an outer JSON object whose "content" string is itself JSON for
                // DVDCourseAllContentMessage, and the extra is read from that. optString returns
                // "" when "content" is absent.
                JSONObject jsonObject = new JSONObject(allMsgStr);
                String content = jsonObject.optString("content");
                DVDCourseAllContentMessage dvdCourseAllContentMessage = GsonUtil.fromJson(content, DVDCourseAllContentMessage.class);
                if (dvdCourseAllContentMessage != null) {
                    String extra = dvdCourseAllContentMessage.getExtra();
                    info = parseExtraInfo(extra);
                }
            } catch (JSONException e) {
                // On malformed allMsg, info stays null, so the record is never treated as a tip
                // and no media size or cover is set.
                e.printStackTrace();
            }
        }
        String isTips = null;
        if (info != null &&info.getInfo() != null) {
            isTips = info.getInfo().getIsTips();
        }
        if (imMessageContent != null && !TextUtils.isEmpty(imMessageContent.getType())) {
            if (TextUtils.equals(imMessageContent.getType(), "0")) {
                // textMessage
                if (TextUtils.equals(isTips, "1")) {
                    IMHintMessage hintMessage = new IMHintMessage();
                    hintMessage.setContent(imMessageContent.getContent());
                    // The record's time string is used as given, unlike the live path, which
                    // converts a millisecond long.
                    hintMessage.setSendTime(imMessageContent.getTime());
                    return hintMessage;
                } else {
                    DVDCourseTextMessage textMessage = new DVDCourseTextMessage();
                    textMessage.setContent(imMessageContent.getContent());
                    textMessage.setSendState(4);
                    textMessage.setUuid(imMessageContentList.getUuid());
                    textMessage.setSendTime(imMessageContent.getTime());
                    if (speaker != null) {
                        DVDZBUserInfo userInfo = speakerToUserInfo(speaker);
                        textMessage.setUserInfo(userInfo);
                    }
                    // The answer flag here comes from the record's is_answer field, not from
                    // userAsk in the extra. Any value other than answerFlag explicitly sets false.
                    if (imMessageContentList.getIs_answer().equals(answerFlag)) {
                        textMessage.setAnswer(true);
                    } else {
                        textMessage.setAnswer(false);
                    }
                    return textMessage;
                }
            } else
                //imagemessage
                if (TextUtils.equals(imMessageContent.getType(), "1")) {
                    DVDCourseImageMessage imageMessage = new DVDCourseImageMessage();
                    // In image records, url holds the full image and content holds the thumbnail
                    // address. Both are parsed only when url is non-null, so an image record
                    // without url has no URIs at all.
                    if (imMessageContent.getUrl() != null) {
                        Uri remoteUri = Uri.parse(imMessageContent.getUrl());
                        Uri thumUrl = Uri.parse(imMessageContent.getContent());
                        imageMessage.setSourceUri(remoteUri);
                        imageMessage.setRemoteUri(remoteUri);
                        imageMessage.setThumUri(thumUrl);
                    }
                    imageMessage.setSendState(4);
                    imageMessage.setUuid(imMessageContentList.getUuid());
                    imageMessage.setSendTime(imMessageContent.getTime());

                    if (speaker != null) {
                        DVDZBUserInfo userInfo = speakerToUserInfo(speaker);
                        imageMessage.setUserInfo(userInfo);
                    }
                    // Width and height come only from the extra info inside allMsg; without it
                    // they stay unset.
                    if (info != null && info.getInfo() != null) {
                        IMMessageExtraInfoData.ImageInfo imageInfo = info.getInfo().getImageInfo();
                        if (imageInfo != null) {
                            imageMessage.setWidth(imageInfo.getWidth());
                            imageMessage.setHeight(imageInfo.getHeight());
                        }
                    }
                    // set role
                    imageMessage.setRole(role);

                    return imageMessage;
                } else if (TextUtils.equals(imMessageContent.getType(), "2")) {
                    // Voice records get the same read state 2 and send state 4 that live voice
                    // conversion uses.
                    DVDCourseVoiceMessage voiceMessage = new DVDCourseVoiceMessage();
                    voiceMessage.setSendState(4);
                    voiceMessage.setReadState(2);
                    voiceMessage.setUuid(imMessageContentList.getUuid());
                    voiceMessage.setSendTime(imMessageContent.getTime());

                    if (imMessageContent.getUrl() != null) {
                        voiceMessage.setUri(Uri.parse(imMessageContent.getUrl()));
                    }
                    // A missing or non-numeric duration becomes 0 rather than failing the record.
                    voiceMessage.setDuration(parseDuration(imMessageContent.getDuration()));
                    if (speaker != null) {
                        DVDZBUserInfo userInfo = speakerToUserInfo(speaker);
                        voiceMessage.setUserInfo(userInfo);
                    }

                    // Set the role
                    voiceMessage.setRole(role);
                    return voiceMessage;
                } else if (TextUtils.equals(imMessageContent.getType(), "4")) {
                    // Type "4" is video; type "3" and any other code fall through to the final
                    // null.
                    DVDCourseVideoMessage videoMessage = new DVDCourseVideoMessage();
                    videoMessage.setSendState(4);
                    videoMessage.setUuid(imMessageContentList.getUuid());
                    videoMessage.setSendTime(imMessageContent.getTime());

                    if (imMessageContent.getUrl() != null) {
                        videoMessage.setVideoURL(imMessageContent.getUrl());
                    }
                    // Size and cover come from info.videoInfo in the extra; the cover URL is also
                    // parsed to a Uri for display.
                    if (info != null && info.getInfo() != null) {
                        videoMessage.setWidth(info.getInfo().getVideoInfo().getVideoWidth());
                        videoMessage.setHeight(info.getInfo().getVideoInfo().getVideoHeight());
                        videoMessage.setCoverUrl(info.getInfo().getVideoInfo().getCoverUrl());
                        videoMessage.setCoverUri(Uri.parse(info.getInfo().getVideoInfo().getCoverUrl()));
                    }
                    videoMessage.setDuration(parseDuration(imMessageContent.getDuration()));
                    if (speaker != null) {
                        DVDZBUserInfo userInfo = speakerToUserInfo(speaker);
                        videoMessage.setUserInfo(userInfo);
                    }
                    // Set role
                    videoMessage.setRole(role);
                    return videoMessage;
                } else {
                    // An unknown type code gives null, so callers must skip null entries.
                    return null;
                }
        } else {
            return null;
        }

    }

    /**
     * Dispatches on the content class to the matching converter and copies the target id onto the
     * result. Command messages are decoded by name: the data JSON is parsed with Gson into the
     * matching command class and stamped with the send time and target id. Unknown command names
     * and other content classes give null. rcMessage must be non-null, since getContent is called
     * without a check.
     */
    public static DVDZBMessage fromRongMessage(Message rcMessage) {
        if (rcMessage.getContent() instanceof TextMessage) {
            DVDZBMessage zbMessage = toTextMessage(rcMessage);
            zbMessage.setTargetId(rcMessage.getTargetId());
            return zbMessage;
        } else if (rcMessage.getContent() instanceof ImageMessage) {
            DVDZBMessage zbMessage = toImageMessage(rcMessage);
            zbMessage.setTargetId(rcMessage.getTargetId());
            return zbMessage;
        } else if (rcMessage.getContent() instanceof DVDRcVoiceMessage) {
            DVDZBMessage zbMessage = toVoiceMessage(rcMessage);
            zbMessage.setTargetId(rcMessage.getTargetId());
            return zbMessage;
        } else if (rcMessage.getContent() instanceof VoiceMessage) {
            DVDZBMessage zbMessage = toVoiceMessage(rcMessage);
            zbMessage.setTargetId(rcMessage.getTargetId());
            return zbMessage;
        } else if (rcMessage.getContent() instanceof DVDVideoMessage) {
            DVDZBMessage zbMessage = toVideoMessage(rcMessage);
            zbMessage.setTargetId(rcMessage.getTargetId());
            return zbMessage;
        } else if (rcMessage.getContent() instanceof CommandMessage) {
            CommandMessage commandMessage = (CommandMessage) rcMessage.getContent();
            String commandName = commandMessage.getName();
            // These names match those written by toRongMessage, except RC_DVK_DELETECLASS, which
            // is decoded here but is not produced by toRongMessage.
            if ("RC_DVK_DELETEGUEST".equals(commandName)) {
                // Gson builds the command straight from the command data, so its fields follow the
                // JSON written by toMessageJson on the sending side.
                DVDZBMessage zbMessage = GsonUtil.fromJson(commandMessage.getData(), CourseDeleteGuestCommand.class);
                if (zbMessage != null) {
                    zbMessage.setSendTime(String.valueOf(rcMessage.getSentTime()));
                    zbMessage.setTargetId(rcMessage.getTargetId());
                }
                return zbMessage;
            } else if ("RC_DVK_ALLOWCOMMENT".equals(commandName)) {
                DVDZBMessage zbMessage = GsonUtil.fromJson(commandMessage.getData(), CourseCommentCommand.class);
                if (zbMessage != null) {
                    zbMessage.setSendTime(String.valueOf(rcMessage.getSentTime()));
                    zbMessage.setTargetId(rcMessage.getTargetId());
                }
                return zbMessage;
            } else if ("RC_DVK_CLOSELIVE".equals(commandName)) {
                DVDZBMessage zbMessage = GsonUtil.fromJson(commandMessage.getData(), CourseCloseLiveCommand.class);
                if (zbMessage != null) {
                    zbMessage.setSendTime(String.valueOf(rcMessage.getSentTime()));
                    zbMessage.setTargetId(rcMessage.getTargetId());
                }

                return zbMessage;
            } else if ("RC_DVK_PV".equals(commandName)) {
                DVDZBMessage zbMessage = GsonUtil.fromJson(commandMessage.getData(), CoursePVCommand.class);
                if (zbMessage != null) {
                    zbMessage.setSendTime(String.valueOf(rcMessage.getSentTime()));
                    zbMessage.setTargetId(rcMessage.getTargetId());
                }
                return zbMessage;
            } else if ("RC_DVK_DELETECLASS".equals(commandName)) {
                // The delete-class command gets the target id but, unlike the other commands, no
                // send time.
                CourseDeleteCommand zbMessage = GsonUtil.fromJson(commandMessage.getData(), CourseDeleteCommand.class);
                if (zbMessage != null) {
                    zbMessage.setTargetId(rcMessage.getTargetId());
                }
                return zbMessage;
            } else {
                return null;
            }
        }

        return null;
    }

    /**
     * Maps a history record's speaker id, name and avatar into the app user type; a null speaker
     * gives null.
     */
    private static DVDZBUserInfo speakerToUserInfo(IMMessageSpeaker speaker) {
        DVDZBUserInfo userInfo = null;
        if (speaker != null) {
            String userId = speaker.getId();
            String userName = speaker.getName();
            String headImg = speaker.getAvatar();
            userInfo = new DVDZBUserInfo(userId, userName, headImg);
        }
        return userInfo;
    }

    /**
     * Maps library user info to the app user type. The portrait Uri becomes its string form, or
     * null when absent, and a null input gives null.
     */
    private static DVDZBUserInfo rongUserToUserInfo(UserInfo userInfo) {
        DVDZBUserInfo zbUserInfo = null;
        if (userInfo != null) {
            String userId = userInfo.getUserId();
            String userName = userInfo.getName();
            String headImg = null;
            if (userInfo.getPortraitUri() != null) {
                headImg = userInfo.getPortraitUri().toString();
            }
            zbUserInfo = new DVDZBUserInfo(userId, userName, headImg);
        }
        return zbUserInfo;
    }

    /**
     * Converts live-room content into the DVDZB message types. Only TextMessage and CommandMessage
     * content produce a message; any other content gives null. Commands named RC_DISABLEMSG,
     * RC_BONUS and RC_RECOMMEND_GOODS get dedicated classes, and every other name gets the generic
     * DVDZBCommandMessage.
     */
    public static DVDZBMessage toZBMessage(MessageContent messageContent, DVDZBUserInfo userInfo) {
        CommandMessage commandMessage = null;
        if (messageContent != null && messageContent instanceof CommandMessage) {
            commandMessage = (CommandMessage) messageContent;
        }
        // RC_COUPON_NOTIFY commands pass even when userInfo is null. Since that name matches none
        // of the three specific names, they end as a generic DVDZBCommandMessage.
        if (commandMessage != null && TextUtils.equals(commandMessage.getName(), "RC_COUPON_NOTIFY")) {
            DVDZBMessage zbMessage = null;
            if (messageContent instanceof TextMessage) {
                TextMessage textMessage = (TextMessage) messageContent;
                zbMessage = new DVDZBTextMessage(userInfo, textMessage.getContent());
            } else if (messageContent instanceof CommandMessage) {
                CommandMessage commandMsg = (CommandMessage) messageContent;
                String command = commandMsg.getName();
                if ("RC_DISABLEMSG".equals(command)) {
                    zbMessage = new DVDZBDisableSendMsg(userInfo, commandMsg.getName(), commandMsg.getData());
                } else if ("RC_BONUS".equals(command)) {
                    zbMessage = new DVDZBBonusMessage(userInfo, commandMsg.getName(), commandMsg.getData());
                } else if ("RC_RECOMMEND_GOODS".equals(command)) {
                    zbMessage = new DVDZBRecommendGoodsMessage(userInfo, commandMsg.getName(), commandMsg.getData());
                } else {
                    zbMessage = new DVDZBCommandMessage(userInfo, commandMsg.getName(), commandMsg.getData());
                }
                ((DVDZBCommandMessage) zbMessage).setData(commandMsg.getData());
                // Logs the command data and name at error level on every command conversion.
                DVDLog.e("CommandMessage...data:%s", commandMsg.getData());
                DVDLog.e("CommandMessage...command:%s", commandMsg.getName());
            }
            return zbMessage;
        } else if (messageContent != null && userInfo != null) {
            DVDZBMessage zbMessage = null;
            if (messageContent instanceof TextMessage) {
                TextMessage textMessage = (TextMessage) messageContent;
                zbMessage = new DVDZBTextMessage(userInfo, textMessage.getContent());
            } else if (messageContent instanceof CommandMessage) {
                CommandMessage commandMsg = (CommandMessage) messageContent;
                String command = commandMsg.getName();
                if ("RC_DISABLEMSG".equals(command)) {
                    zbMessage = new DVDZBDisableSendMsg(userInfo, commandMsg.getName(), commandMsg.getData());
                } else if ("RC_BONUS".equals(command)) {
                    zbMessage = new DVDZBBonusMessage(userInfo, commandMsg.getName(), commandMsg.getData());
                } else if ("RC_RECOMMEND_GOODS".equals(command)) {
                    zbMessage = new DVDZBRecommendGoodsMessage(userInfo, commandMsg.getName(), commandMsg.getData());
                } else {
                    zbMessage = new DVDZBCommandMessage(userInfo, commandMsg.getName(), commandMsg.getData());
                }
                ((DVDZBCommandMessage) zbMessage).setData(commandMsg.getData());
                // Same logging as the coupon branch above.
                DVDLog.e("CommandMessage...data:%s", commandMsg.getData());
                DVDLog.e("CommandMessage...command:%s", commandMsg.getName());
            }
            return zbMessage;
        } else {
            return null;
        }
    }

    /**
     * Builds an outgoing image message from a local file path, or returns null when the path is
     * null. It sends as the current user with a fresh uuid, reads the image size from the file,
     * and makes a compressed thumbnail. The extra JSON carries the uuid, course id and size so
     * receivers can read them in toImageMessage or fromContentList.
     */
    public static DVDCourseImageMessage createImageMessage(Context context, String imgSourcePath, String courseId) {
        // Image file path not allow null
        if (imgSourcePath == null) return null;


        // Generate the uuid for the image message
        String uuid = MessageIdGenerator.generateUuid();

        // Get the width and height of the image
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding bounds only fills outWidth and outHeight without loading the pixels into
        // memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgSourcePath, options);

        IMMessageExtraInfoData.ImageInfo imageInfo = new IMMessageExtraInfoData.ImageInfo();
        // The size is stored as strings in the extra. If the file cannot be decoded, BitmapFactory
        // reports -1, which is stored as "-1".
        imageInfo.setHeight(String.valueOf(options.outHeight));
        imageInfo.setWidth(String.valueOf(options.outWidth));

        DVDCourseImageMessage msg = new DVDCourseImageMessage();

        // Newly created text, image and voice messages start with send state 5; video starts with
        // 2.
        msg.setSendState(5);

        DVDZBUserInfo userInfo = currentUserInfo();
        msg.setUserInfo(userInfo);

        // The source Uri comes from ImageUtils for the path, and the thumbnail Uri is the result
        // of compressing the file.
        Uri sourceUri = ImageUtils.toImageUri(context, imgSourcePath);
        msg.setSourceUri(sourceUri);
        Uri thumUri = ImageUtils.compressImageFile(imgSourcePath);
        msg.setThumUri(thumUri);
        msg.setSendTime(String.valueOf(System.currentTimeMillis()));

        // Set the role
        msg.setRole(role);


        // Create the extra information --- Begin
        msg.setUuid(uuid);
        // The extra uses the same values as buildExtraInfo type 0 (messageType "1", userAsk "0")
        // plus the image size. The uuid is the same one set on the message.
        IMMessageExtraInfo extraInfo = new IMMessageExtraInfo();
        IMMessageExtraInfoData extraInfoData = new IMMessageExtraInfoData();
        extraInfoData.setUuid(uuid);
        extraInfoData.setMessageType("1");
        extraInfoData.setUserAsk("0");
        extraInfoData.setCourseId(courseId);
        extraInfoData.setImageInfo(imageInfo);
        extraInfo.setInfo(extraInfoData);
        // Serialized once here; toRongMessage later attaches this string unchanged to the outgoing
        // ImageMessage.
        msg.setExtra(extraInfo.toJsonString());
        // Create the extra information --- End

        msg.setCourseId(courseId);

        return msg;
    }


    /**
     * Builds an outgoing text message from content, an extra string and a uuid supplied by the
     * caller, for example an extra made with buildExtraInfo. The content is URL-encoded as UTF-8
     * before it is stored. The uuid is set as given and is not checked against any uuid inside
     * extra.
     */
    public static DVDCourseTextMessage createTextMessage(String content, String extra, String uuid) {
        DVDCourseTextMessage msg = new DVDCourseTextMessage();
        String encodeContent;
        try {
            // Encoding example: "a b&c" becomes "a+b%26c", because URLEncoder turns a space into
            // "+".
            encodeContent = URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // The fallback encodes differently, turning a space into "%20" instead of "+".
            encodeContent = Uri.encode(content); // use the system encode function
            e.printStackTrace();
        }
        msg.setContent(encodeContent);
        msg.setExtra(extra);


        msg.setSendState(5);

        DVDZBUserInfo userInfo = currentUserInfo();
        msg.setUserInfo(userInfo);
        msg.setSendTime(String.valueOf(System.currentTimeMillis()));

        // Set uuid use the uuid supplied
        msg.setUuid(uuid);

        // Set the role
        msg.setRole(role);
        return msg;
    }

    /**
     * Builds an outgoing video message from an upload result, or returns null when the bean is
     * null. It copies the file URL, cover, size and duration and generates a fresh uuid. The video
     * details are also written into the extra JSON's videoInfo so receivers can read size and
     * cover.
     */
    public static DVDCourseVideoMessage createVideoMessage(UploadVideoBean uploadVideoBean, String courseId) {
        if (uploadVideoBean == null) return null;

        String uuid = MessageIdGenerator.generateUuid(); // Get the uuid for message

        DVDCourseVideoMessage msg = new DVDCourseVideoMessage();

        IMMessageExtraInfoData.VideoInfo videoInfo = new IMMessageExtraInfoData.VideoInfo();
        videoInfo.setVideoHeight(uploadVideoBean.getVideoHeight());
        videoInfo.setVideoWidth(uploadVideoBean.getVideoWidth());
        videoInfo.setCoverUrl(uploadVideoBean.getCoverUrl());
        videoInfo.setDuration(uploadVideoBean.getDuration());

        msg.setCoverUrl(uploadVideoBean.getCoverUrl());
        // The cover URL is parsed as is; the bean's cover URL is not checked for empty.
        msg.setCoverUri(Uri.parse(uploadVideoBean.getCoverUrl()));

        msg.setVideoURL(uploadVideoBean.getFileUrl());
        msg.setWidth(uploadVideoBean.getVideoWidth());
        msg.setHeight(uploadVideoBean.getVideoHeight());

        // Video messages start at send state 2, not the 5 used by the other create methods.
        msg.setSendState(2);
        DVDZBUserInfo userInfo = currentUserInfo();
        msg.setUserInfo(userInfo);
        // The duration is parsed only when present. Unlike parseDuration, a non-numeric value
        // makes Integer.parseInt throw NumberFormatException. For example, "15" sets 15.
        if (!TextUtils.isEmpty(uploadVideoBean.getDuration())) {
            msg.setDuration(Integer.parseInt(uploadVideoBean.getDuration()));
        }

        // Here add the extra information
        // Create the extra information --- Begin
        IMMessageExtraInfo extraInfo = new IMMessageExtraInfo();
        IMMessageExtraInfoData extraInfoData = new IMMessageExtraInfoData();

        extraInfoData.setUuid(uuid);

        // The same message type and userAsk as an image message, meaning a non-answer message.
        extraInfoData.setMessageType("1");
        extraInfoData.setUserAsk("0");

        extraInfoData.setCourseId(courseId);
        extraInfoData.setVideoInfo(videoInfo);

        extraInfo.setInfo(extraInfoData);
        // The extra is serialized before the send time and uuid are set on the message; it already
        // holds the uuid through extraInfoData.
        msg.setExtra(extraInfo.toJsonString());

        msg.setSendTime(String.valueOf(System.currentTimeMillis()));

        // Set the role
        msg.setRole(role);

        // Set the uuid
        msg.setUuid(uuid);
        return msg;
    }

    /**
     * Builds an outgoing voice message from a recorded file and a caller-supplied uuid, or returns
     * null when the file is null. Read state 1 differs from the 2 given to received voice. No
     * extra JSON is set here.
     */
    public static DVDCourseVoiceMessage createVoiceMessage(int duration, File amr, String uuid) {
        if (amr == null) return null;
        DVDCourseVoiceMessage msg = new DVDCourseVoiceMessage();
        msg.setSendState(5);
        DVDZBUserInfo userInfo = currentUserInfo();
        msg.setUserInfo(userInfo);
        msg.setReadState(1);
        msg.setDuration(duration);

        // The Uri points to the local file; toRongMessage reads the audio URL rather than this
        // Uri.
        msg.setUri(Uri.fromFile(amr));
        msg.setSendTime(String.valueOf(System.currentTimeMillis()));

        // Set the role
        msg.setRole(role);


        // Set the uuid
        msg.setUuid(uuid);
        return msg;
    }

    /**
     * Single point for parsing the extra JSON through GsonUtil; every converter in this class
     * reads extra info through it.
     */
    private static IMMessageExtraInfo parseExtraInfo(String extraStr) {
        return GsonUtil.fromJson(extraStr, IMMessageExtraInfo.class);
    }

    /**
     * Resolves the sender of outgoing messages. The user id comes from the IM token data when it
     * has one, else from the session. The name is, in order, overrideName when role is "1", the
     * token username, then the session nickname. The head image always comes from the session.
     */
    public static DVDZBUserInfo currentUserInfo() {
        ChatManager chatManager = ChatManager.getInstance(CommonApplication.getApp(), GlobalConfig.getRongAppKey());
        RongIMTokenData rongIMTokenData = chatManager.getTokenData();

        String uid = UserSession.getInstance().getUserId();
        String headUrl = UserSession.getInstance().getHeadImage();

        // The IM token's user id takes priority over the session's, so outgoing messages carry the
        // id the IM connection uses.
        if (rongIMTokenData != null && !TextUtils.isEmpty(rongIMTokenData.getUserid())) {
            uid = rongIMTokenData.getUserid();
        }

        String username = null;

        // The override needs both role "1" and a non-empty overrideName; for example, role "1"
        // with overrideName "" falls through to the token name.
        if (role != null && role.equals("1") && !TextUtils.isEmpty(overrideName)) {
            username = overrideName;
        }
        else if (rongIMTokenData != null && !TextUtils.isEmpty(rongIMTokenData.getUsername())) {
            username = rongIMTokenData.getUsername();
        } else {
            username = UserSession.getInstance().getNickName();
        }
        // The name is passed through Uri.encode, so "Ann Lee" is sent as "Ann%20Lee".
        return new DVDZBUserInfo(uid,
                Uri.encode(username), headUrl);
    }

    /**
     * Parses a duration string for history records. Null or empty input returns 0, and unparseable
     * input is logged and also returns 0. For example, "12" gives 12 and "1.5" gives 0.
     */
    private static int parseDuration(String duration) {
        int time = 0;
        if (TextUtils.isEmpty(duration)) {
            return time;
        }
        try {
            time = Integer.parseInt(duration);
        } catch (Exception e) {
            Log.e(TAG, "getDuration", e);
            return time;
        }
        return time;
    }

    /**
     * Builds the extra info for a text message. Type 0 gives messageType "1" and userAsk "0". Type
     * 1 gives messageType "1" and userAsk "1", which toTextMessage reads as an answer while
     * answerFlag is "1". Type 2 gives messageType "0" and userAsk "0". Any other type leaves the
     * info empty, with no uuid or course id.
     */
    public static IMMessageExtraInfo buildExtraInfo(int type, String uuid, String courseId) {
        IMMessageExtraInfo extraInfo = new IMMessageExtraInfo();
        IMMessageExtraInfoData extraInfoData = new IMMessageExtraInfoData();
        switch (type) {
            case 0:
                extraInfoData.setMessageType("1");
                extraInfoData.setUserAsk("0");
                // Set courseId
                extraInfoData.setCourseId(courseId);
                extraInfoData.setUuid(uuid);
                break;
            case 1:
                extraInfoData.setMessageType("1");
                extraInfoData.setUserAsk("1");
                // Set courseId
                extraInfoData.setCourseId(courseId);
                extraInfoData.setUuid(uuid);
                break;
            case 2:
                extraInfoData.setMessageType("0");
                extraInfoData.setUserAsk("0");
                // Set courseId
                extraInfoData.setCourseId(courseId);
                extraInfoData.setUuid(uuid);
                break;
            default:
                break;
        }
        // The info object is attached in every case, including the default, so getInfo on the
        // result is never null.
        extraInfo.setInfo(extraInfoData);
        return extraInfo;
    }

    /**
     * Sets both shared fields together. Every later conversion and create call, and
     * currentUserInfo, reads these values until they are set again.
     */
    public static void setRoleAndOverrideName(String role, String overrideName) {
        CourseMessageFactory.role = role;
        CourseMessageFactory.overrideName = overrideName;
    }
}
