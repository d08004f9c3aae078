/*
 * Finds another user by invite code and adds them as a guest of a course. The first button sends
 * the input to the invite-list endpoint and shows the first match, which is kept in invitedUser.
 * The second button fetches the course's current guests, checks that the match is neither the
 * current user nor already a guest, and opens DVDCourseGuestListActivity with the guest list. The
 * course and room ids come from the intent and are passed on to that screen.
 */
package com.pririfen.seller.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.KeyboardUtils;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.course.bean.guest.CourseGuestListItem;
import com.pririfen.seller.course.bean.guest.CourseGuestListReceive;
import com.pririfen.seller.course.bean.guest.CourseGuestListSend;
import com.pririfen.seller.course.pojo.CourseGuestInfoPojo;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.shop.InviteListReceive;
import com.pririfen.seller.httpV3.model.shop.InviteListSend;
import com.pririfen.seller.httpV3.model.shop.ShopDetailData;
import com.pririfen.seller.ui.activity.BaseActivity;
import com.pririfen.seller.util.UserSession;

import java.util.ArrayList;
import java.util.List;

public class DVDCourseInviteUserActivity extends BaseActivity {


    /**
     * Intent extra keys read in initViews; ROOM_ID is also the key used to pass the room id on to
     * the guest list.
     */
    public static final String COURSE_ID = "COURSE_ID";
    public static final String ROOM_ID = "ROOM_ID";
    private Button inviteButton;
    private EditText inviteInput;
    private ILImageView headImageView;
    private TextView nameText;
    private Button inviteUserButton;
    private String courseId;
    private String roomId;
    /**
     * Match from the last successful lookup; null before any lookup and after one that found
     * nobody. A failed request or a non-zero code hides the row but keeps this value.
     */
    private ShopDetailData invitedUser = null;
    /**
     * Row showing the matched user's avatar and nickname; it is visible only after a lookup that
     * found someone.
     */
    private RelativeLayout itemContainer;

    /**
     * Passes result EDIT_USER on to the caller and closes, only when result data is present.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null)
            if (resultCode == DVDCourseGuestListActivity.EDIT_USER) {
                setResult(DVDCourseGuestListActivity.EDIT_USER, data);
                finish();
            }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_invite_user);
        initViews();
    }

    private void initViews() {
        // Both ids are only passed on to the guest list request and screen; they are null when the
        // intent lacks them.
        courseId = getIntent().getStringExtra(COURSE_ID);
        roomId = getIntent().getStringExtra(ROOM_ID);
        inviteInput = findViewById(R.id.et_invite_user_input);
        inviteButton = findViewById(R.id.btn_course_invite);
        headImageView = findViewById(R.id.iv_invite_user_head);
        nameText = findViewById(R.id.tv_invite_user_name);
        inviteUserButton = findViewById(R.id.btn_course_invite_user);
        itemContainer = findViewById(R.id.rl_invite_user_item_container);
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows the mobile hint and sends nothing.
                if (TextUtils.isEmpty(inviteInput.getEditableText().toString())) {
                    ToastUtils.showLong(ResourceUtils.getString(R.string.course_invite_user_mobile_hint));
                } else {
                    // The keyboard is hidden before the request so that the result row is not
                    // covered.
                    KeyboardUtils.hideSoftInput(inviteInput, DVDCourseInviteUserActivity.this);
                    InviteListSend inviteListSend = new InviteListSend("/user/inviteUserList");
                    // The typed text is sent unchanged as the invite code.
                    inviteListSend.setInvite_code(inviteInput.getEditableText().toString());
                    ApiHttpManager.sendAsync(inviteListSend, InviteListReceive.class, new ApiHttpManager.ApiCallback<InviteListReceive>() {
                        @Override
                        public void onFailure(ApiResponse api) {
                            // Any failed lookup hides the row, and an error toast appears only
                            // when the response carries data.
                            itemContainer.setVisibility(View.GONE);
                            if (api.getData() != null)
                                ToastUtils.showLong(ApiErrorHelper.getErrorMessage(api));
                        }

                        @Override
                        public void onSuccess(InviteListReceive data) {
                            if (data.getCode() == 0) {
                                List<ShopDetailData> list = data.getData().getList();
                                // Only the first match is used. An empty list clears the previous
                                // match and hides the row.
                                if (!list.isEmpty()) {
                                    invitedUser = list.get(0);
                                    headImageView.loadUrl(invitedUser.getHeadImage());
                                    nameText.setText(invitedUser.getNickname());
                                    itemContainer.setVisibility(View.VISIBLE);
                                } else {
                                    invitedUser = null;
                                    itemContainer.setVisibility(View.GONE);
                                }
                            } else {
                                // On a non-zero code the row is hidden and the server's message is
                                // shown when present.
                                itemContainer.setVisibility(View.GONE);
                                if (data.getData() != null) {
                                    ToastUtils.showShort(data.getData().getMsg());
                                }
                            }
                        }
                    });
                }

            }
        });
        inviteUserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding needs a match from an earlier lookup; without one, a failure toast is
                // shown at the end.
                if (invitedUser != null) {
                    // Matching the current user's id is refused before any request is sent.
                    if (UserSession.getInstance().getUserId().equals(invitedUser.getSellerId())) {
                        ToastUtils.showLong(ResourceUtils.getString(R.string.course_invite_guest_self_failed));
                        return;
                    }
                    // The course's current guests are fetched, using data version "0", to check
                    // for duplicates and capacity before the guest list opens.
                    CourseGuestListSend courseGuestListSend = new CourseGuestListSend("/mg/content/course/guestList");
                    courseGuestListSend.setCourseId(courseId);
                    courseGuestListSend.setData_version("0");
                    ApiHttpManager.sendAsync(courseGuestListSend, CourseGuestListReceive.class, new ApiHttpManager.ApiCallback<CourseGuestListReceive>() {
                        @Override
                        public void onFailure(ApiResponse api) {
                            if (api.getData() != null)
                                ToastUtils.showLong(ApiErrorHelper.getErrorMessage(api));
                        }

                        @Override
                        public void onSuccess(CourseGuestListReceive data) {
                            if (data.getCode() == 0) {
                                List<CourseGuestListItem> list = data.getData().getDataList();
                                // Any existing guest whose id equals the match stops the flow with
                                // a toast, and no screen is opened. Otherwise each guest is
                                // converted for the guest list screen.
                                if (!list.isEmpty()) {
                                    // The initial capacity of 2 only sizes the list; the loop adds
                                    // one entry per guest returned.
                                    ArrayList<CourseGuestInfoPojo> guests = new ArrayList<>(2);
                                    for (CourseGuestListItem guest : list) {
                                        if (guest.getGuestId().equals(invitedUser.getSellerId())) {
                                            ToastUtils.showLong(ResourceUtils.getString(R.string.course_invite_already_guest_tip));
                                            return;
                                        }
                                        CourseGuestInfoPojo courseGuestInfoPojo = new CourseGuestInfoPojo();
                                        courseGuestInfoPojo.setHeadImage(guest.getGusetAvatar());
                                        courseGuestInfoPojo.setIntro(guest.getGuestDesc());
                                        courseGuestInfoPojo.setName(guest.getGuestName());
                                        courseGuestInfoPojo.setGuestId(guest.getGuestId());
                                        guests.add(courseGuestInfoPojo);
                                    }
                                    Intent intent = new Intent(DVDCourseInviteUserActivity.this, DVDCourseGuestListActivity.class);
                                    intent.putExtra("course_id", courseId);
                                    intent.putExtra(ROOM_ID, roomId);
                                    intent.putExtra("course_guest_list", guests);
                                    // With two or more existing guests, a full toast is shown and
                                    // the invited user is not added. With fewer, the invited user
                                    // is inserted at index 0 of the list already placed in the
                                    // intent. For example, one existing guest gives [invited,
                                    // existing].
                                    if (list.size() >= 2) {
                                        ToastUtils.showShort(ResourceUtils.getString(R.string.course_invite_guest_full));
                                    } else {
                                        CourseGuestInfoPojo courseGuestInfoPojo = new CourseGuestInfoPojo();
                                        courseGuestInfoPojo.setName(invitedUser.getNickname());
                                        courseGuestInfoPojo.setIntro(invitedUser.getMsg());
                                        courseGuestInfoPojo.setHeadImage(invitedUser.getHeadImage());
                                        courseGuestInfoPojo.setGuestId(invitedUser.getSellerId());
                                        guests.add(0, courseGuestInfoPojo);
                                    }
                                    // The screen still opens when the guest list is full. Its
                                    // EDIT_USER result is forwarded by onActivityResult.
                                    startActivityForResult(intent, 1001);
                                } else {
                                    // With no existing guests, the list holds only the invited
                                    // user.
                                    Intent intent = new Intent(DVDCourseInviteUserActivity.this, DVDCourseGuestListActivity.class);
                                    intent.putExtra("course_id", courseId);
                                    intent.putExtra(ROOM_ID, roomId);
                                    ArrayList<CourseGuestInfoPojo> guests = new ArrayList<>(1);
                                    CourseGuestInfoPojo courseGuestInfoPojo = new CourseGuestInfoPojo();
                                    courseGuestInfoPojo.setName(invitedUser.getNickname());
                                    courseGuestInfoPojo.setIntro(invitedUser.getMsg());
                                    courseGuestInfoPojo.setHeadImage(invitedUser.getHeadImage());
                                    courseGuestInfoPojo.setGuestId(invitedUser.getSellerId());
                                    guests.add(courseGuestInfoPojo);
                                    intent.putExtra("course_guest_list", guests);
                                    startActivityForResult(intent, 1001);
                                }
                            } else {
                                // A non-zero code shows the server's message when present.
                                if (data.getData() != null)
                                    ToastUtils.showShort(data.getData().getMsg());
                            }
                        }
                    });
                } else {
                    ToastUtils.showShort(ResourceUtils.getString(R.string.course_invite_guest_failed));
                }
            }
        });
        ((ImageView) findViewById(R.id.iv_login_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon closes the screen without setting a result.
                finish();
            }
        });
    }
}
