/*
 * Shows a group chat's cover page from a community bean passed in the intent. A role of 1 makes
 * the viewer the owner, which shows the edit arrows and the welcome row and wires the editors for
 * name, intro and welcome. initData renders everything from communityData and runs again whenever
 * an edit result comes back. finish hands the possibly edited bean back to the caller as an OK
 * result.
 */
package com.pririfen.seller.im.group.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.common.dvdutils.activityManager.ManageableActivity;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.im.group.bean.cover.GroupChatCommandBean;
import com.pririfen.seller.im.group.bean.cover.GroupChatCommunityDataBean;
import com.pririfen.seller.im.group.bean.cover.GroupChatCommunityHeaderBean;
import com.pririfen.seller.im.group.bean.cover.GroupChatCommunityMemberBean;
import com.pririfen.seller.im.group.bean.cover.GroupChatMomGrowUpBean;
import com.pririfen.seller.web.util.WebUrlUtil;

import java.util.List;

public class GroupChatCoverActivity extends ManageableActivity{
    /**
     * The same key is used to read the incoming bean in onCreate and to return it in finish.
     */
    public static final String EXTRA_COMMUNITY_DATA = "COMMUNITY_DATA";
    public static final String EXTRA_COMMUNITY_ID = "COMMUNITY_ID";
    public static final int STATUS_GUEST = 0;
    public static final int STATUS_OWNER = 1;
    /**
     * Caps the avatars drawn in the members row. For example, a list of 12 members shows the first
     * 8.
     */
    public static final int MAX_MEMBER_COUNT = 8;

    private GroupChatCommunityDataBean communityData;
    private int status = STATUS_GUEST;
    private String communityId;

    /**
     * Request codes passed to the name editor. onActivityResult uses them to decide which field to
     * update.
     */
    public static final int REQUEST_TITLE = 100;
    public static final int REQUEST_INTRO = 101;

    private TextView ownerNameView;
    private ILImageView ownerHeadView;
    private TextView nameView;
    private View nameAdvanceView;
    private LinearLayout membersLayout;
    private TextView introNeedSetView;
    private View introAdvanceView;
    private TextView introView;
    private View welcomeView;

    /**
     * The back button also calls this, so every exit returns the current bean. With no bean, no
     * result is set and Android's default canceled result stays.
     */
    @Override
    public void finish() {
        if (communityData != null) {
            setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_COMMUNITY_DATA, communityData));
        }
        super.finish();
    }

    /**
     * Can be called again: member views are removed before new ones are added, so repeated calls
     * after edits do not stack avatars.
     */
    protected void initData() {
        if (communityData == null) {
            return;
        }
        //设置群主头像和名称
        ownerNameView.setText(communityData.getCommunityHolderName());
        ownerHeadView.loadUrl(communityData.getCommunityHolderImage());
        //设置群昵称
        String name = communityData.getCommunityTitle();
        if (TextUtils.isEmpty(name)) {
            // An empty name shows the not-set text to guests and the need-set text to the owner.
            nameView.setText(status == STATUS_GUEST ?
                    R.string.dvd_group_chat_cover_not_set : R.string.dvd_group_chat_cover_need_set);
        } else {
            nameView.setText(name);
        }
        // The advance arrow only appears for the owner, matching the click listeners that are
        // wired only in the owner case.
        nameAdvanceView.setVisibility(status == STATUS_GUEST ? View.GONE : View.VISIBLE);
        //设置群成员
        membersLayout.removeAllViews();
        //设置群成员头像
        GroupChatCommunityMemberBean member = communityData.getCommunityMember();
        // Both a missing member bean and a missing list lead to an empty members row.
        List<GroupChatCommunityHeaderBean> list = member == null ? null : member.getList();
        if (!CollectionUtils.isEmpty(list)) {
            // Each avatar is 30dp square with a 10dp left margin.
            int w = ScreenUtils.dpToPx(30f);
            int p = ScreenUtils.dpToPx(10f);
            int count = 0;
            for (GroupChatCommunityHeaderBean bean : list) {
                count++;
                // The counter is incremented before the check, so the ninth entry breaks the loop
                // and exactly MAX_MEMBER_COUNT avatars are drawn.
                if (count > MAX_MEMBER_COUNT) {
                    break;
                }
                String url = bean.getAvatar();
                ILImageView imageView = new ILImageView(GroupChatCoverActivity.this.getApplicationContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w);
                params.leftMargin = p;
                imageView.setLayoutParams(params);
                imageView.setMaxHeight(w);
                imageView.setMaxWidth(w);
                imageView.setRoundAsCircle(true);
                // The default head stays visible until loadUrl replaces it, and also when the url
                // is empty or fails.
                imageView.setImageResource(R.drawable.ic_head_default);
                // Set after setLayoutParams but on the same params object, so it still applies
                // when the view is added.
                params.gravity = Gravity.CENTER_VERTICAL;
                membersLayout.addView(imageView);
                imageView.loadUrl(url);
            }
        }
        //设置群简介
        String intro = communityData.getCommunityIntro();
        // The intro text is set even when it is empty; the need-set label is then shown alongside
        // it.
        introView.setText(intro);
        if (TextUtils.isEmpty(intro)) {
            introNeedSetView.setVisibility(View.VISIBLE);
            introNeedSetView.setText(status == STATUS_GUEST ?
                    R.string.dvd_group_chat_cover_not_set : R.string.dvd_group_chat_cover_need_set);
        } else {
            introNeedSetView.setVisibility(View.GONE);
        }
        introAdvanceView.setVisibility(status == STATUS_GUEST ? View.GONE : View.VISIBLE);
        // The welcome row is shown only to the owner, who alone has its click listener.
        welcomeView.setVisibility(status == STATUS_GUEST ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only this exact result code, with data present, is applied; any other result leaves the
        // bean unchanged. The editors are opened only in the owner case, which is set only when
        // communityData is non-null.
        if (resultCode == 269488401&&data!=null) {
            if (requestCode == REQUEST_INTRO) {
                communityData
                        .setCommunityIntro(data.getStringExtra("extra_intro"));
                initData();
            } else if (requestCode == REQUEST_TITLE) {
                communityData
                        .setCommunityTitle(data.getStringExtra("extra_title"));
                initData();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_cover);
        //初始化群资料
        communityData = (GroupChatCommunityDataBean) getIntent().getSerializableExtra(EXTRA_COMMUNITY_DATA);
        communityId = getIntent().getStringExtra(EXTRA_COMMUNITY_ID);
        if (communityData != null) {
            String roleText = communityData.getRole();
            // A missing or non-numeric role falls back to -1, which yields guest status.
            Integer role = StringUtilsKt.parseIntOrDefault(roleText, -1);
            status = role == 1 ? STATUS_OWNER : STATUS_GUEST;
        }
        ownerNameView = findViewById(R.id.tv_group_chat_owner_name_text);
        ownerHeadView = findViewById(R.id.iv_group_chat_cover_owner_head);
        nameView = findViewById(R.id.tv_group_chat_cover_name_text);
        nameAdvanceView = findViewById(R.id.iv_group_chat_cover_name_advance);
        welcomeView = findViewById(R.id.rl_group_chat_cover_welcome);
        membersLayout = findViewById(R.id.ll_group_chat_cover_members);
        introNeedSetView = findViewById(R.id.tv_group_chat_cover_intro_need_set);
        introAdvanceView = findViewById(R.id.iv_group_chat_cover_intro_advance);
        introView = findViewById(R.id.tv_group_chat_cover_intro_text);

        // Edit entry points are wired only for the owner. Guests can still tap them, but nothing
        // happens.
        if (status == STATUS_OWNER) {
            findViewById(R.id.ll_group_chat_cover_name).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GroupChatCoverActivity.this, GroupChatNameActivity.class);
                    intent.putExtra("GroupChatNameActivity_chatId", communityId);
                    // The type extra tells the editor which field it edits: "name" for the title,
                    // an empty string for the intro.
                    intent.putExtra("GroupChatNameActivity_type", "name");
                    intent.putExtra("extra_title", communityData.getCommunityTitle());
                    startActivityForResult(intent, REQUEST_TITLE);
                }
            });
            welcomeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), GroupChatCoverWelcomeActivity.class);
                    intent.putExtra(EXTRA_COMMUNITY_ID, communityId);
                    // The intent is built from the application context rather than the activity,
                    // so FLAG_ACTIVITY_NEW_TASK is added. No result is awaited from the welcome
                    // screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
            findViewById(R.id.rl_group_chat_cover_intro).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GroupChatCoverActivity.this, GroupChatNameActivity.class);
                    intent.putExtra("GroupChatNameActivity_chatId", communityId);
                    intent.putExtra("GroupChatNameActivity_type", "");
                    intent.putExtra("extra_intro", communityData.getCommunityIntro());
                    startActivityForResult(intent, REQUEST_INTRO);
                }
            });
            // The intro text itself opens the same intro editor with REQUEST_INTRO as the intro
            // row, so both paths update the intro the same way.
            introView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GroupChatCoverActivity.this, GroupChatNameActivity.class);
                    intent.putExtra("GroupChatNameActivity_chatId", communityId);
                    intent.putExtra("GroupChatNameActivity_type", "");
                    intent.putExtra("extra_intro", communityData.getCommunityIntro());
                    startActivityForResult(intent, REQUEST_INTRO);
                }
            });
        }
        // Available to every viewer. A link opens only when the bean, member, command and a
        // non-empty content string are all present; otherwise the tap is ignored.
        findViewById(R.id.rl_group_chat_cover_members).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (communityData != null) {
                    GroupChatCommunityMemberBean member = communityData.getCommunityMember();
                    if (member != null) {
                        GroupChatCommandBean command = member.getCommand();
                        if (command != null) {
                            String string = command.getContent();
                            if (!TextUtils.isEmpty(string)) {
                                WebUrlUtil.openLink(GroupChatCoverActivity.this, string);
                            }
                        }
                    }
                }
            }
        });
        // Same guarded chain as the members row, but it reads the command from the momGrowUp bean.
        findViewById(R.id.rl_group_chat_cover_beautiful).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (communityData != null) {
                    GroupChatMomGrowUpBean bean = communityData.getMomGrowUp();
                    if (bean != null) {
                        GroupChatCommandBean command = bean.getCommand();
                        if (command != null) {
                            String string = command.getContent();
                            if (!TextUtils.isEmpty(string)) {
                                WebUrlUtil.openLink(GroupChatCoverActivity.this, string);
                            }
                        }
                    }
                }
            }
        });
        findViewById(R.id.iv_group_chat_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs after every view is looked up, because initData writes to all of them.
        initData();
    }


}
