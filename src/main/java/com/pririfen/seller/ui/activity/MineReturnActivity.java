/*
 * Runs a feedback screen with a title bar (back and submit), a message box with a live length
 * counter against a 160-character cap, a contacts box, and a grid of attached images. The grid's
 * adapter is built on publishContract's image container and is refreshed from three sources: the
 * camera (request 1000), the album picker (request 2000) and EventBus events handled by getImages.
 * Each text box has a watcher that reverts an insert of two or more characters when it holds
 * characters outside a set of allowed ranges, using a flag to skip its own re-entry. On submit,
 * publishFeed copies the message and the adapter's images into publishContract, validates them and
 * hands them to CommitAdviseTask.
 */
package com.pririfen.seller.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvovio.templibrary.Common.UI.a.a_2;
import com.lanvovio.templibrary.c.a.e_2;
import com.lanvovio.templibrary.c.a.f;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.Bean;
import com.pririfen.seller.interfaces.IActivityLauncher;
import com.pririfen.seller.mvp.UtilityMVP.Data.FilterCodeCotainer;
import com.pririfen.seller.mvp.UtilityMVP.Data.IDataContainer;
import com.pririfen.seller.mvp.UtilityMVP.Data.IFilterCodeCotainer;
import com.pririfen.seller.mvp.UtilityMVP.DataDispatcherImp;
import com.pririfen.seller.mvp.UtilityMVP.Publish.CommitAdviseTask;
import com.pririfen.seller.mvp.UtilityMVP.Publish.ImagesGetter;
import com.pririfen.seller.mvp.UtilityMVP.Publish.MyPublishContract;
import com.pririfen.seller.ui.adapter.FeedImagesV2Adapter;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.ToastCommom;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import com.pririfen.seller.util.templibrary.Window.BnDialogGenerator;
import com.pririfen.seller.util.templibrary.Window.bndialog.BnDialog;
import com.pririfen.seller.util.templibrary.Window.bndialog.OnBnDialogViewClickListener;
import com.pririfen.seller.adapter.ClickableItemAdapter;
import com.pririfen.seller.adapter.ItemViewHolder;

/**
 * It is passed to ImagesGetter both as the activity and as the IActivityLauncher, so picker
 * results come back to this class's onActivityResult.
 */
public class MineReturnActivity extends a_2 implements IActivityLauncher {

    private TextView tv_titlebar_backup;
    private TextView tv_titlebar_title;
    private TextView tv_titlebar_ok;
    /**
     * Feedback message field; its watcher caps it at 160 characters and keeps tvcount current.
     */
    @Nullable
    private EditText editTextcommand = null;
    @Nullable
    private EditText editTextcontacts = null;
    /**
     * Shows the message length as "n/160", gray up to 160 and red above.
     */
    @Nullable
    private TextView tvcount = null;
    /**
     * Trimmed message text, refreshed only while the field is non-empty, so clearing the field
     * keeps the last non-empty value.
     */
    @Nullable
    private String content = null;
    /**
     * Trimmed contacts text, refreshed under the same rule as content.
     */
    @Nullable
    private String contacts = null;

    private GridView gv_feed_images;
    private FeedImagesV2Adapter imagesV2Adapter;
    /**
     * Bottom menu for camera or album, built on first use in showMenu and then reused.
     */
    private BnDialog publishDialog;
    @NonNull
    MyPublishContract publishContract = new MyPublishContract();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setListener dereferences the views assigned in createAboveView and createSuccessView
        // without null checks, so those must already have run when it is called.
        initData();
        setListener();
    }

    @Override
    public View createAboveView() {
        View view = View.inflate(getApplicationContext(), R.layout.mine_return_titlebar, null);
        tv_titlebar_backup = (TextView) view.findViewById(R.id.tv_titlebar_backup);
        tv_titlebar_title = (TextView) view.findViewById(R.id.tv_titlebar_title);
        tv_titlebar_ok = (TextView) view.findViewById(R.id.tv_titlebar_ok);
        tv_titlebar_title.setText("意见反馈");
        // Must follow the three findViewById calls, since setTitleVisible uses all three title
        // views.
        setTitleVisible(View.VISIBLE);

        return view;
    }

    @Override
    public View createSuccessView() {
        View view = View.inflate(getApplicationContext(), R.layout.layout_mine_return, null);
        editTextcommand = (EditText) view.findViewById(R.id.mine_return_command);
        editTextcontacts = (EditText) view.findViewById(R.id.mine_return_contacts);
        tvcount = (TextView) view.findViewById(R.id.mine_return_count);
        gv_feed_images = (GridView) view.findViewById(R.id.gv_feed_images);
        // Needs gv_feed_images assigned just above, because it sets the grid's adapter.
        produceImages();
        return view;
    }

    @Override
    protected void afterInitView() {
        super.afterInitView();
        // getImages reads imagesV2Adapter, so events are only handled safely once produceImages
        // has built it.
        registerEventBus();
    }

    @Subscribe
    public void getImages(@Nullable IDataContainer<String> imageContainer) {

        if (imageContainer != null && imageContainer.size() > 0) {
            IDataContainer<String> current = imagesV2Adapter.getImageContainer();
            // Replaces rather than appends: with 2 images shown and an event of 3, the grid ends
            // with exactly those 3.
            current.clear();
            for (int i = 0; i < imageContainer.size(); i++) {
                current.add(imageContainer.get(i));
            }
            imagesV2Adapter.notifyDataSetChanged();
        }
        // Runs even for a null or empty event, so the event is cleared whether or not it changed
        // the grid.
        removeStickEvent(imageContainer);
    }

    private void produceImages() {
        // Only child clicks act; appearing and whole-item clicks do nothing.
        ClickableItemAdapter.ItemListener itemListener = new ClickableItemAdapter.ItemListener() {
            @Override
            public boolean onItemAppear(ClickableItemAdapter adapter, ItemViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClicked(ClickableItemAdapter adapter, ItemViewHolder holder, int position) {

            }

            @Override
            public void onItemChildClicked(View v, ClickableItemAdapter adapter, int position) {
                IDataContainer<String> data = imagesV2Adapter.getImageContainer();
                // the slot after the last image opens the picker menu
                boolean isGift = data.size() <= 0 || data.size() == position;
                // With 3 images, positions 0 to 2 open the browser and position 3 opens the menu;
                // with no images every position opens the menu.
                if (!isGift) {
                    showImageBrowse(position);
                } else {
                    showMenu();
                }
            }
        };
        imagesV2Adapter = new FeedImagesV2Adapter(publishContract.getImagesContainer(), this, itemListener);
        gv_feed_images.setAdapter(imagesV2Adapter);
    }

    public void showImageBrowse(int position) {
        // Opens the image browser at the clicked image with the full path list.
        BLog.log("showImageBrowse...position:" + position);
        Intent intent = new Intent(this, ImageBrowsV2Activity.class);
        ArrayList<String> paths = new ArrayList(publishContract.getImagesContainer().toList());
        // The same path list is sent as both the browsed and the selected images, with the limit
        // taken from the goods container.
        intent.putExtra(ImageBrowsV2Activity.IMAGE_MAX_SELECT, publishContract.getGoodsContainer().limit());
        intent.putExtra(ImageBrowsV2Activity.IMAGE_POSITION, position);
        intent.putStringArrayListExtra(ImageBrowsV2Activity.IMAGE_BROWSE, paths);
        intent.putStringArrayListExtra(ImageBrowsV2Activity.IMAGE_SELECTED, paths);
        // The 4000 result only redraws the grid in onActivityResult.
        startActivityForResult(intent, 4000);
    }

    private void showMenu() {

        // Built once and reused, so the click listener below is created a single time.
        if (publishDialog == null) {
            publishDialog = BnDialogGenerator.createBottomDialog(this, R.layout.pop_publish_view, new OnBnDialogViewClickListener() {
                @Override
                public boolean onClick(@NonNull View v) {

                    switch (v.getId()) {
                        case R.id.id_take_photo_now: //拍照
                            // The camera result comes back under request 1000 and is read from
                            // ImagesGetter's cache file.
                            ImagesGetter.takePoto(MineReturnActivity.this, MineReturnActivity.this, 1000);
                            break;
                        case R.id.id_share_photo_collection: //相册


                            // Null when nothing is attached, otherwise a copy of the current
                            // paths, passed with request code 2000 and the number 9.
                            ArrayList<String> paths = null;
                            List<String> data = imagesV2Adapter.getImageContainer().toList();
                            if (data != null && data.size() > 0) {
                                paths = new ArrayList<String>(data);
                            }

                            ImagesGetter.fromPhotos(MineReturnActivity.this, MineReturnActivity.this, 2000, paths, 9);
                            break;
                        case R.id.id_cancle:
                            break;
                    }

                    return true;
                }
            }, new int[]{R.id.id_take_photo_now,
                    R.id.id_share_photo_collection,
                    R.id.id_cancle});
        }

        // Avoids calling show on a dialog already on screen.
        if (!publishDialog.isShowing()) {
            publishDialog.show();
        }

    }

    @Override
    protected void initData() {
        contacts = "";
        content = "";
    }

    private void setTitleVisible(int visible) {
        tv_titlebar_backup.setVisibility(visible);
        tv_titlebar_title.setVisibility(visible);
        tv_titlebar_ok.setVisibility(visible);
    }

    private void setListener() {

        // Message watcher: rejects certain inserts, keeps tvcount and its color current, and trims
        // the text back to 160 characters.
        editTextcommand.addTextChangedListener(new TextWatcher() {
            @Nullable
            CharSequence input;
            @Nullable
            String inputAfterText;// 输入前的内容
            private int number; // 输入字数
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;
            private int cursorPos;
            private boolean resetText;
            // Set to count when an insert is rejected, otherwise 0; it is only logged.
            private int emocount;
            // Length before the edit, compared against the new length in afterTextChanged.
            private int beforecount;
            private int onchangedcont;
            private int newcount;

            @Override
            public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
                emocount = 0;
                temp = s;
                Log.i("edittem", "" + temp);
                if (!resetText) {
                    if (count - before >= 2) {// 粘贴过来的emoji表情只有以这种形式接收
                        try {
                            // Typing one emoji at index 5 gives start 5, before 0, count 2, so
                            // input is characters 5 to 7, the inserted pair.
                            int indexStart = start + before;
                            int indexEnd = start + count;
                            input = temp.subSequence(indexStart, indexEnd);
                        } catch (Exception e) {
                        }
                        if (input != null) {
                            if (containsEmoji(input.toString())) {
                                emocount = count;
                                // Set before setText because setText re-enters this watcher; the
                                // nested onTextChanged sees the flag, clears it and shows the
                                // restored count.
                                resetText = true;
                                Toast.makeText(MineReturnActivity.this.getApplicationContext(), "不支持输入Emoji表情符号", Toast.LENGTH_SHORT)
                                        .show();
                                // 是表情符号就将文本还原为输入表情符号之前的内容
                                editTextcommand.setText(inputAfterText);
                                // Kept so the counter can show the restored length;
                                // afterTextChanged reads the field's current length when the length
                                // equals the one seen in beforeTextChanged.
                                onchangedcont = inputAfterText.length();
                                Log.i("edittv", "" + inputAfterText.length());
                                CharSequence text = editTextcommand.getText();
                                // Moves the cursor to the end of the restored text.
                                if (text instanceof Spannable) {
                                    Spannable spanText = (Spannable) text;
                                    Selection.setSelection(spanText, text.length());
                                }
                            } else {
                                emocount = 0;
                            }
                        }
                    }
                } else {
                    resetText = false;
                    // Runs on the revert's nested call, showing the length of the text that was
                    // put back.
                    tvcount.setText(onchangedcont + "/" + 160);
                }
            }

            @Override
            public void beforeTextChanged(@NonNull CharSequence s, int start, int count, int after) {

                if (!resetText) {
                    cursorPos = editTextcommand.getSelectionEnd();
                    // 这里用s.toString()而不直接用s是因为如果用s，
                    // 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
                    // inputAfterText也就改变了，那么表情过滤就失败了
                    inputAfterText = s.toString();
                }
                // Recorded on every call, re-entry included.
                beforecount = s.length();
            }

            @Override
            public void afterTextChanged(@NonNull Editable s) {
                // An equal length means an in-place replace or a revert, so the count shown is the
                // field's current length, not s.length().
                if (beforecount == s.length()) {
                    number = editTextcommand.getText().length();
                } else {
                    number = s.length();
                }
                BLog.log("editbefore", "" + beforecount);
                BLog.log("editonchanged", "" + onchangedcont);
                BLog.log("editnum", "" + number);
                BLog.log("edits", "" + s.length());
                BLog.log("editem", "" + emocount);
                // Exactly 160 still shows gray; 161 turns the counter red until the trim below
                // takes effect.
                if (number <= 160) {
                    tvcount.setTextColor(Color.GRAY);
                } else {
                    tvcount.setTextColor(Color.RED);
                }
                if (number >= 0) {
                    tvcount.setText(number + "/" + 160);// 显示输入的字数
                }
                // Cursor range after the edit, used to cut the excess just before the cursor.
                selectionStart = editTextcommand.getSelectionStart();
                selectionEnd = editTextcommand.getSelectionEnd();
                // Over 160 chars, the excess chars before the cursor are removed. With 161 chars and the
                // cursor at 161, chars 160..161 are deleted. setText then runs this watcher again.
                if (temp.length() > 160) {
                    // 删除已经开始位置的一个数字
                    int tempSelection = Math.max(0, selectionStart - (temp.length() - 160));
                    // Both s.delete and setText re-run this watcher; once the excess is gone the
                    // nested call sees 160 or fewer characters and skips this block.
                    s.delete(tempSelection, selectionEnd);
                    editTextcommand.setText(s);
                    editTextcommand.setSelection(tempSelection);
                }
                // Empty text is skipped, so content keeps its previous value when the field is
                // cleared.
                if (editTextcommand.getText() != null
                        && !TextUtils.isEmpty(editTextcommand.getText())) {
                    content = editTextcommand.getText().toString().trim();
                }
            }

            /**
             * 判断是否有emoji表情
             */
            public boolean containsEmoji(@NonNull String source) {
                int len = source.length();
                for (int i = 0; i < len; i++) {
                    char codePoint = source.charAt(i);
                    if (!isEmojiCharacter(codePoint)) {
                        return true;
                    }
                }
                return false;
            }

            // True for 0x0, tab, newline, carriage return and the ranges 0x20 to 0xD7FF and 0xE000
            // to 0xFFFD.
            private boolean isEmojiCharacter(char codePoint) {
                return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
                        || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                        || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                        || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
            }
        });

        // Contacts watcher: same revert check and 160-character trim as the message watcher, with
        // no counter, and it updates contacts.
        editTextcontacts.addTextChangedListener(new TextWatcher() {
            @Nullable
            CharSequence input;
            @Nullable
            String inputAfterText;// 输入前的内容
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;
            private int cursorPos;
            private boolean resetText;
            private int number;

            @Override
            public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
                temp = s;
                Log.i("edit", "" + temp);
                if (!resetText) {
                    if (count - before >= 2) {// 粘贴过来的emoji表情只有以这种形式接收
                        try {
                            int indexStart = start + before;
                            int indexEnd = start + count;
                            input = temp.subSequence(indexStart, indexEnd);
                        } catch (Exception e) {
                        }
                        if (input != null) {
                            if (containsEmoji(input.toString())) {
                                // Set before setText so the nested onTextChanged it triggers skips
                                // the check and clears the flag.
                                resetText = true;
                                Toast.makeText(MineReturnActivity.this.getApplicationContext(), "不支持输入Emoji表情符号", Toast.LENGTH_SHORT)
                                        .show();
                                // 是表情符号就将文本还原为输入表情符号之前的内容
                                editTextcontacts.setText(inputAfterText);
                                CharSequence text = editTextcontacts.getText();
                                if (text instanceof Spannable) {
                                    Spannable spanText = (Spannable) text;
                                    Selection.setSelection(spanText, text.length());
                                }
                            }
                        }
                    }
                } else {
                    // Clears the flag on the revert's nested call, so the next real edit is
                    // checked again.
                    resetText = false;
                }
            }

            @Override
            public void beforeTextChanged(@NonNull CharSequence s, int start, int count, int after) {

                if (!resetText) {
                    // The snapshot is skipped during re-entry so it still holds the text from
                    // before the rejected insert.
                    cursorPos = editTextcontacts.getSelectionEnd();
                    // 这里用s.toString()而不直接用s是因为如果用s，
                    // 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
                    // inputAfterText也就改变了，那么表情过滤就失败了
                    inputAfterText = s.toString();
                }
            }

            @Override
            public void afterTextChanged(@NonNull Editable s) {

                selectionStart = editTextcontacts.getSelectionStart();
                selectionEnd = editTextcontacts.getSelectionEnd();
                if (temp.length() > 160) {
                    // 删除已经开始位置的一个数字
                    int tempSelection = Math.max(0, selectionStart - (temp.length() - 160));
                    s.delete(tempSelection, selectionEnd);
                    editTextcontacts.setText(s);
                    editTextcontacts.setSelection(tempSelection);
                }

                if (editTextcontacts.getText() != null
                        && !TextUtils.isEmpty(editTextcontacts.getText())) {
                    // Like content, this keeps its previous value when the field is emptied.
                    contacts = editTextcontacts.getText().toString().trim();
                }
            }

            /**
             * 判断是否有emoji表情
             */
            public boolean containsEmoji(@NonNull String source) {
                int len = source.length();
                for (int i = 0; i < len; i++) {
                    char codePoint = source.charAt(i);
                    if (!isEmojiCharacter(codePoint)) {
                        return true;
                    }
                }
                return false;
            }

            private boolean isEmojiCharacter(char codePoint) {
                return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
                        || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                        || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                        || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
            }
        });

        // The submit button runs the full validate-and-send path in publishFeed.
        tv_titlebar_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                publishFeed();
            }
        });

        tv_titlebar_backup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only closes the screen; nothing typed is kept.
                finish();
            }
        });
    }


    private void publishFeed() {
        // The raw message text is sent, not the trimmed content field.
        publishContract.getPublishContent().setTextContent(editTextcommand.getText().toString());
        // Passes the adapter's container to the contract, so camera and event images are included.
        publishContract.setImagesContainer(imagesV2Adapter.getImageContainer());
        if (!publishContract.checkBeforePublish()) {
            // Shows the contract's own error message and sends nothing when validation fails.
            ToastCommom.createToastConfig().ToastShow(getApplicationContext(), publishContract.getErrorMsg());
            return;
        }
        // Loading is shown only after validation passes; the task also receives getPage().
        getPage().showLoading();
        CommitAdviseTask task = new CommitAdviseTask(getApplicationContext(), publishContract, getPage());
        task.publish();
    }


    private void commit() {
        com.lanvovio.templibrary.c.a.b_2<String> urlData = f.c().a("contact", this.contacts).a("content", this.content).a();

        com.lanvovio.templibrary.c.a_2.a("http://app.feedback.example/api/app/feedback?format=json", ((com.lanvovio.templibrary.c.a.a.a_2) (new DataDispatcherImp<Bean, IFilterCodeCotainer<Bean>>(this, null) {

            @Override
            @NonNull
            public IFilterCodeCotainer<Bean> newObject(String jsonData) {
                return new FilterCodeCotainer<Bean>(jsonData, Bean.class);
            }

            @Override
            public boolean interceptCorrect(@NonNull IFilterCodeCotainer<Bean> bean) {

                if (bean.getParsedBean() == null) {
                    crashErrorMsg("天雷滚滚,您的意见太过珍贵,请与客服电话反馈,万分感谢");
                    onCallFinish(true);
                    return true;
                }

                return super.interceptCorrect(bean);
            }

            @Override
            public void afterCorrect(IFilterCodeCotainer<Bean> bean) {
                crashErrorMsg("提交成功，感谢您的宝贵意见");
                MineReturnActivity.this.finish();
            }
        })), (e_2) urlData, "null");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Album results count only with result code 100 and just redraw the grid.
        if (requestCode == 2000 && resultCode == 100) {
            imagesV2Adapter.notifyDataSetChanged();

        } else if (requestCode == 1000) {
            // The camera writes to this cache file; on RESULT_OK its path is appended to the grid,
            // otherwise an existing file is deleted.
            File tmp = ImagesGetter.getCacheFile(getApplicationContext());
            if (resultCode == RESULT_OK) {
                if (tmp != null && tmp.exists()) {
                    IDataContainer<String> data2 = imagesV2Adapter.getImageContainer();
                    // A null container skips the append, leaving the file on disk.
                    if (data2 != null) {
                        data2.add(tmp.getAbsolutePath());
                        imagesV2Adapter.notifyDataSetChanged();
                    }
                }
            } else {
                if (tmp != null && tmp.exists()) {
                    tmp.delete();
                }
            }
        } else if (requestCode == 4000) {
            // Returning from the browser only redraws the grid with the adapter's current
            // container.
            imagesV2Adapter.notifyDataSetChanged();
        }

    }
}
