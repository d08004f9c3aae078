/*
 * Shows the course's current guests as editable rows and sends changes to the server. initViews
 * builds one row per guest from the serialized list in the launching intent, storing the guest id
 * and the unmasked name as view tags. saveGuests later reads the rows back into a JSON array and
 * sends it as a single guestUpdate request. Each row's delete button removes that guest at once
 * through a separate request and, on success, sends a delete command to the chat room. Each
 * success path, including a result forwarded from the invite screen, finishes with result code
 * EDIT_USER so the caller can refresh.
 */
package com.pririfen.seller.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.course.DVDRcVoiceMessage;
import com.pririfen.seller.course.bean.guest.CourseGuestAddSend;
import com.pririfen.seller.course.bean.guest.CourseGuestDeleteSend;
import com.pririfen.seller.course.command.CourseDeleteGuestCommand;
import com.pririfen.seller.course.message.CourseMessageFactory;
import com.pririfen.seller.course.pojo.CourseGuestInfoPojo;
import com.pririfen.seller.global.GlobalConfig;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.FinalApiResponse;
import com.pririfen.seller.ui.activity.BaseActivity;
import com.pririfen.seller.ui.view.LoadingDialog;
import com.pririfen.seller.util.templibrary.Window.DialogHelper;
import com.pririfen.service.imservice.ChatManager;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DVDCourseGuestListActivity extends BaseActivity {

    /**
     * Intent extra keys this screen reads: the guest list as a serializable ArrayList, the course
     * id and the chat room id.
     */
    public static final String COURSE_GUEST_LIST = "course_guest_list";
    public static final String COURSE_ID = "course_id";
    public static final String ROOM_ID = "ROOM_ID";
    /**
     * Result code returned to the caller after a successful save, delete or invite;
     * onActivityResult also matches it against the invite screen's result code.
     */
    public static final int EDIT_USER = 1118465;
    /**
     * Guest cap that the add button checks against the size of the list passed in at launch, not
     * against rows added later.
     */
    public static final int GUEST_MAX_SIZE = 2;
    private LinearLayout guestContainer;
    private String courseId;
    /**
     * One inflated row per guest, in list order; it stays null when the intent carried no guests,
     * and then saveGuests does nothing.
     */
    private LinkedList<View> guestItemViews;
    private TextView saveButton;
    private LinearLayout addUserButton;
    private String roomId;

    /**
     * Gates the save button and the toolbar back prompt; it starts true, and the text watchers
     * attached in saveGuests set it to true again.
     */
    private boolean modified = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_guest);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (guestItemViews != null) {
            guestItemViews.clear();
        }
    }

    private void initViews() {
        courseId = getIntent().getStringExtra(COURSE_ID);
        roomId = getIntent().getStringExtra(ROOM_ID);
        guestContainer = findViewById(R.id.ll_course_guest_item_container);
        // The cast is unchecked, so the caller must put an ArrayList of CourseGuestInfoPojo under
        // COURSE_GUEST_LIST; a missing or empty list leaves the container empty and guestItemViews
        // null.
        final ArrayList<CourseGuestInfoPojo> guestList = (ArrayList<CourseGuestInfoPojo>) getIntent().getSerializableExtra(COURSE_GUEST_LIST);
        if (guestList != null && !guestList.isEmpty()) {
            guestItemViews = new LinkedList<View>();
            for (final CourseGuestInfoPojo guest : guestList) {
                View guestItem = View.inflate(guestContainer.getContext(), R.layout.activity_course_invite_user_content, null);
                EditText et_invite_guest_name = guestItem.findViewById(R.id.et_invite_guest_name);
                // The field shows a masked name, while its tag keeps the guest id that saveGuests
                // sends as userId.
                et_invite_guest_name.setText(StringUtilsKt.maskPhoneNumber(guest.getName()));
                et_invite_guest_name.setTag(guest.getGuestId());
                EditText et_course_invite_user_intro = guestItem.findViewById(R.id.et_course_invite_user_intro);
                et_course_invite_user_intro.setText(guest.getIntro());
                // The intro field's tag carries the unmasked name so that saveGuests can tell
                // whether the name field was edited.
                et_course_invite_user_intro.setTag(guest.getName());
                ILImageView headImageView = guestItem.findViewById(R.id.iv_course_cur_invite_user_head);
                Button delBtn = guestItem.findViewById(R.id.btn_course_guest_del);
                delBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deleting reaches the server right away, apart from the save button; on
                        // success the screen finishes, so unsaved edits in other rows are dropped.
                        CourseGuestDeleteSend deleteSend = new CourseGuestDeleteSend("/mg/content/course/guestDelete");
                        deleteSend.setCourseId(courseId);
                        deleteSend.setGuestUserId(guest.getGuestId());
                        deleteSend.setData_version("0");
                        ApiHttpManager.sendAsync(deleteSend, FinalApiResponse.class, new ApiHttpManager.ApiCallback<FinalApiResponse>() {
                            @Override
                            public void onFailure(ApiResponse response) {
                                // Toasts only when the failure carries data; otherwise the click
                                // gives no feedback and the screen stays open.
                                if (response.getData() != null) {
                                    ToastUtils.showLong(ApiErrorHelper.getErrorMessage(response));
                                }
                            }

                            @Override
                            public void onSuccess(FinalApiResponse response) {
                                if (response.getCode() == 0) {
                                    if (response.getData() != null) ToastUtils.showShort(response.getData().getMsg());
                                    // 发送根据嘉宾id删除嘉宾的消息命令
                                    CourseDeleteGuestCommand command = new CourseDeleteGuestCommand();
                                    CourseDeleteGuestCommand.DeleteGuestInfo info = new CourseDeleteGuestCommand.DeleteGuestInfo();
                                    info.setUserId(guest.getGuestId());
                                    command.setGuestInfo(info);
                                    command.setSendRoomId(roomId);
                                    // Runs before the command is turned into a chat message and
                                    // sent to the room id from the launching intent; the send
                                    // passes no callback, so its outcome is not checked before the
                                    // screen finishes.
                                    DVDRcVoiceMessage.registerRc();
                                    ChatManager.getInstance(CommonApplication.getApp(), GlobalConfig.getRongAppKey()).sendMessage(
                                            command.getSendRoomId(), CourseMessageFactory.toRongMessage(command, false), null);

                                    // Finishes with EDIT_USER so the caller reloads the guest
                                    // list, now without this guest.
                                    setResult(EDIT_USER, new Intent());
                                    finish();
                                } else {
                                    // A non-zero code only shows the message; the row stays on
                                    // screen.
                                    if (response.getData() != null) ToastUtils.showShort(response.getData().getMsg());
                                }
                            }
                        });
                    }
                });

                headImageView.loadUrl(guest.getHeadImage());

                guestItemViews.add(guestItem);
                guestContainer.addView(guestItem);
            }
        }
        saveButton = findViewById(R.id.tv_course_edit_save_btn);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (modified) {
                    saveGuests();
                } else {
                    ToastUtils.showShort(ResourceUtils.getString(R.string.course_edit_save_info));
                }
            }
        });

        findViewById(R.id.iv_course_edit_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (modified) {
                    DialogHelper.createConfirmDialog(DVDCourseGuestListActivity.this,
                            ResourceUtils.getString(R.string.title_dialog_tip),
                            ResourceUtils.getString(R.string.course_save_guest_info),
                            ResourceUtils.getString(R.string.default_cancel),
                            ResourceUtils.getString(R.string.default_confirm),
                            new DialogHelper.DialogCallback() {
                                @Override
                                public void onConfirm() {
                                    saveGuests();
                                }

                                @Override
                                public void onCancel() {
                                    finish();
                                }
                            }).build().show();
                } else {
                    finish();
                }
            }
        });

        addUserButton = findViewById(R.id.ll_course_add_user_btn);
        addUserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With two or more guests at launch the toast blocks adding; with zero or one
                // guest, or no list at all, the invite screen opens.
                if (guestList != null && guestList.size() >= GUEST_MAX_SIZE) {
                    ToastUtils.showShort(ResourceUtils.getString(R.string.course_guest_too_many));
                } else {
                    Intent intent = new Intent(DVDCourseGuestListActivity.this, DVDCourseInviteUserActivity.class);
                    // The invite screen gets the literal keys "COURSE_ID" and "ROOM_ID"; the first
                    // differs in case from the value of this class's COURSE_ID key.
                    intent.putExtra("COURSE_ID", courseId);
                    intent.putExtra("ROOM_ID", roomId);
                    // The result arrives in onActivityResult, which does not check this request
                    // code.
                    startActivityForResult(intent, 1001);
                }
            }
        });
    }

    /**
     * Builds the complete guest list from the rows and sends it in one request; with no rows it
     * does nothing, so save gives no feedback and a confirmed back prompt does not close the
     * screen.
     */
    private void saveGuests() {
        if (guestItemViews != null && !guestItemViews.isEmpty()) {
            final LoadingDialog dialog = new LoadingDialog(this);
            dialog.showDelayed();
            JSONArray guestsArray = new JSONArray();
            for (View guestItem : guestItemViews) {
                EditText et_invite_guest_name = guestItem.findViewById(R.id.et_invite_guest_name);
                EditText et_course_invite_user_intro = guestItem.findViewById(R.id.et_course_invite_user_intro);
                JSONObject itemObj = new JSONObject();
                try {
                    // String.valueOf turns a null guest id into the text "null" instead of
                    // throwing.
                    itemObj.put("userId", String.valueOf(et_invite_guest_name.getTag()));
                    String name = et_invite_guest_name.getEditableText().toString();
                    // An unedited field still shows the masked text, so send the name as passed in.
                    if (et_course_invite_user_intro.getTag() instanceof String
                            && name.equals(String.valueOf(StringUtilsKt.maskPhoneNumber((String) et_course_invite_user_intro.getTag())))) {
                        name = (String) et_course_invite_user_intro.getTag();
                    }
                    itemObj.put("name", String.valueOf(name));
                    itemObj.put("desc", et_course_invite_user_intro.getEditableText().toString());
                    guestsArray.put(itemObj);
                } catch (JSONException e) {
                    Log.e("CourseGuestListActivity", "", e);
                }
                // These watchers only set modified; each call of saveGuests attaches one more to
                // each field.
                et_invite_guest_name.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        modified = true;
                    }
                });
                et_course_invite_user_intro.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        modified = true;
                    }
                });
            }

            final CourseGuestAddSend guestAdd = new CourseGuestAddSend("/mg/content/course/guestUpdate");
            guestAdd.setCourseId(courseId);
            // The array is sent as one JSON string inside the request, with each guest as userId,
            // name and desc.
            guestAdd.setGuestData(guestsArray.toString());
            guestAdd.setData_version("0");
            ApiHttpManager.sendAsync(guestAdd, FinalApiResponse.class, new ApiHttpManager.ApiCallback<FinalApiResponse>() {
                @Override
                public void onFailure(ApiResponse response) {
                    // Both callbacks dismiss the loading dialog started above before doing
                    // anything else.
                    dialog.dismiss();
                    if (response.getData() != null) {
                        ToastUtils.showLong(ApiErrorHelper.getErrorMessage(response));
                    }
                }

                @Override
                public void onSuccess(FinalApiResponse response) {
                    dialog.dismiss();
                    if (response.getData() != null) {
                        ToastUtils.showShort(response.getData().getMsg());
                    }
                    // Only code 0 finishes with EDIT_USER; any other code leaves the rows as typed
                    // so the user can try again.
                    if (response.getCode() == 0) {
                        setResult(EDIT_USER, new Intent());
                        finish();
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted; a null Intent or another result code keeps this screen
        // open.
        if (data != null && resultCode == EDIT_USER) {
            // Passes the invite screen's data on unchanged, so the caller gets the same result
            // code as after a save.
            setResult(EDIT_USER, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Unlike the toolbar back, the system back always prompts, whatever modified holds, and
        // uses a different message; confirm saves and closes only on server success, while cancel
        // closes without saving.
        DialogHelper.createConfirmDialog(this,
                ResourceUtils.getString(R.string.title_dialog_tip),
                ResourceUtils.getString(R.string.course_save_guest_tip),
                ResourceUtils.getString(R.string.default_cancel),
                ResourceUtils.getString(R.string.default_confirm),
                new DialogHelper.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        saveGuests();
                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }
                }).build().show();
    }
}
