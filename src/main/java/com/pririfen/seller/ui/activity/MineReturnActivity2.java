/*
 * Runs a feedback screen with a message field capped at 160 characters and a live counter, a
 * contact field, and a grid of attached images. Both text fields reject emoji by putting back the
 * text from before the edit, and they store their trimmed text in content and contacts. Tapping an
 * image cell opens either a bottom menu (camera or gallery) or an image browser. Results come back
 * through onActivityResult and the event handler getImages, which both write into the adapter's
 * image container. The title bar's OK button copies the message and images into publishContract,
 * checks them and starts CommitAdviseTask; the back button finishes the activity.
 */
package com.pririfen.seller.ui.activity;

import android.app.Activity;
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

import com.lanvovio.templibrary.Common.UI.a.b_2;
import com.lanvovio.templibrary.Widget.ContentPage;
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
import com.pririfen.seller.util.templibrary.Window.bndialog.BnDialog;
import com.pririfen.seller.util.templibrary.Window.bndialog.OnBnDialogViewClickListener;
import com.pririfen.seller.util.templibrary.Window.BnDialogGenerator;
import com.pririfen.seller.adapter.ClickableItemAdapter;
import com.pririfen.seller.adapter.ItemViewHolder;

public class MineReturnActivity2 extends b_2 implements IActivityLauncher {
    private TextView tv_titlebar_ok;
    private TextView tv_titlebar_title;
    private TextView tv_titlebar_backup;
    /**
     * Message field; stays null until initView finds it, so setListener must run after initView.
     */
    @Nullable
    private EditText editTextcommand = null;
    @Nullable
    private EditText editTextcontacts = null;
    @Nullable
    private TextView tvcount = null;
    @Nullable
    private String content=null;
    @Nullable
    private String contacts=null;
    @NonNull
    MyPublishContract publishContract = new MyPublishContract();
    private FeedImagesV2Adapter imagesV2Adapter;
    /**
     * Built on the first showMenu call and reused for every later one.
     */
    private BnDialog publishDialog;
    private ContentPage contentPage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        getTitleBarViews();
        setListener();
    }

    @Override
    protected void afterInitView() {
        super.afterInitView();
        registerEventBus();
    }
    @Subscribe
    public void getImages(@Nullable IDataContainer<String> container) {
        if(container != null && container.size() > 0) {
            IDataContainer<String> imageContainer = imagesV2Adapter.getImageContainer();
            imageContainer.clear();
            for(int i=0; i<container.size(); ++i) {
                imageContainer.add(container.get(i));
            }
            imagesV2Adapter.notifyDataSetChanged();
        }
        removeStickEvent(container);
    }
    /**
     * Builds the grid adapter over publishContract's images container and handles taps on cell
     * children; item appearance and whole-item clicks do nothing.
     */
    private void produceImages() {
        GridView gridview = (GridView)findViewById(R.id.gv_feed_images);
        ClickableItemAdapter.ItemListener listener = new ClickableItemAdapter.ItemListener() {
            @Override
            public boolean onItemAppear(ClickableItemAdapter synchrolistview, ItemViewHolder abstractItem, int position) {
                return false;
            }

            @Override
            public void onItemClicked(ClickableItemAdapter synchrolistview, ItemViewHolder abstractItem, int position) {

            }

            @Override
            public void onItemChildClicked(View view, ClickableItemAdapter synchrolistview, int position) {
                IDataContainer<String> dataContainer = imagesV2Adapter.getImageContainer();
                // The cell just after the last image, or any cell when there are no images, is the
                // add cell. With 3 images, position 3 opens the menu and positions 0 to 2 open the
                // browser.
                boolean addMode = dataContainer.size() <= 0 || dataContainer.size() == position;
                if(addMode) {
                    showMenu();
                } else {
                    showImageBrowse(position);
                }
            }
        };
        imagesV2Adapter = new FeedImagesV2Adapter(publishContract.getImagesContainer(), this, listener);
        gridview.setAdapter(imagesV2Adapter);
    }
    /**
     * Opens ImageBrowsV2Activity at the tapped position, passing the current image paths as both
     * the browsed list and the selected list. The maximum comes from the goods container's limit.
     * The result returns under request code 4000.
     */
    public void showImageBrowse(int position) {
        BLog.log("showImageBrowse...position:" + position);
        Intent intent = new Intent(this, ImageBrowsV2Activity.class);
        // The copy is needed because putStringArrayListExtra takes an ArrayList.
        ArrayList<String> selects = new ArrayList<String>(publishContract.getImagesContainer().toList());
        intent.putExtra(ImageBrowsV2Activity.IMAGE_MAX_SELECT, publishContract.getGoodsContainer().limit());
        intent.putExtra(ImageBrowsV2Activity.IMAGE_POSITION, position);
        intent.putStringArrayListExtra(ImageBrowsV2Activity.IMAGE_BROWSE, selects);
        intent.putStringArrayListExtra(ImageBrowsV2Activity.IMAGE_SELECTED, selects);
        startActivityForResult(intent, 4000);
    }
    private void showMenu() {
        if(publishDialog == null) {
            publishDialog = BnDialogGenerator.createBottomDialog(this,R.layout.pop_publish_view, new OnBnDialogViewClickListener() {
                @Override
                public boolean onClick(@NonNull View view) {
                    // Camera results return as request 1000 and gallery results as 2000; every
                    // button returns true.
                    switch(view.getId()) {
                        case R.id.id_take_photo_now:
                            ImagesGetter.takePoto(MineReturnActivity2.this, MineReturnActivity2.this, 1000);
                            break;
                        case R.id.id_share_photo_collection:
                            List<String> images = imagesV2Adapter.getImageContainer().toList();
                            // When there are no images, null is passed instead of an empty list,
                            // and the gallery allows at most 9 picks.
                            ArrayList<String> selects = (images != null && images.size() > 0) ? new ArrayList<String>(images) : null;
                            ImagesGetter.fromPhotos(MineReturnActivity2.this, MineReturnActivity2.this,
                                    2000, selects, 9);
                            break;
                        case R.id.id_cancle:
                            break;
                    }
                    return true;
                }
            }, new int[]{R.id.id_take_photo_now, R.id.id_share_photo_collection, R.id.id_cancle});
        }
        // Calling show only while the dialog is hidden keeps repeated taps from showing it twice.
        if(!publishDialog.isShowing()){
            publishDialog.show();
        }
    }
    private void initView() {
        setContentView(R.layout.activity_mine_return);
        getTitleBarViews();
        editTextcommand = (EditText)findViewById(R.id.mine_return_command);
        editTextcontacts = (EditText)findViewById(R.id.mine_return_contacts);
        tvcount = (TextView)findViewById(R.id.mine_return_count);
        contentPage = (ContentPage) findViewById(R.id.cp_above_layout);
        // produceImages must run after setContentView, because it looks up the grid by id.
        produceImages();//添加图片

    }

    @Override
    protected void initData() {
        contacts = "";
        content = "";
    }
    private void getTitleBarViews(){
        View view=findViewById(R.id.fl_titlebar);
        tv_titlebar_backup=(TextView)view.findViewById(R.id.tv_titlebar_backup);
        tv_titlebar_title=(TextView)view.findViewById(R.id.tv_titlebar_title);
        tv_titlebar_ok=(TextView)view.findViewById(R.id.tv_titlebar_ok);
        tv_titlebar_title.setText("意见反馈");
        this.setTitleVisible(View.VISIBLE);

    }
    private void setTitleVisible(int visibility) {
        tv_titlebar_backup.setVisibility(visibility);
        tv_titlebar_title.setVisibility(visibility);
        tv_titlebar_ok.setVisibility(visibility);
    }
    private void setListener() {
        // Blocks emoji in the message field and enforces the 160-character cap. The three
        // callbacks share state: beforeTextChanged saves the text as it was before each edit,
        // onTextChanged checks the inserted part and restores the saved text if it holds emoji,
        // and afterTextChanged updates the counter and trims any overflow.
        editTextcommand.addTextChangedListener(new TextWatcher() {
            private CharSequence input;
            private String inputAfterText;
            private int cursorPos;
            // Set just before this watcher calls setText on its own field. That setText re-enters
            // the callbacks at once; the flag makes the nested beforeTextChanged keep the saved
            // text, and the nested onTextChanged skips the check and clears the flag.
            private boolean resetText;
            // Length of the text last restored after an emoji; the counter shows it as n/160 when
            // a pass finds resetText set.
            private int onchangedcont;
            private int number;
            private int newcount;
            private int beforecount;
            private int emocount;
            private int selectionStart;
            private int selectionEnd;
            private CharSequence temp;
            @Override
            public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
                emocount=0;
                    temp = s;
                    Log.i("edittem", ""+s);
                if (!resetText) {
                    // Only edits that grow the text by two or more chars are checked. This covers
                    // one emoji, which is a two-char surrogate pair, and pastes, but a single
                    // typed char is never checked. For an emoji typed at position 5 with before 0
                    // and count 2, the checked range is 5 to 7.
                    if (count-before>=2){
                        int curPos=start+before;
                        int curPoi=start+count;
                        // If the range is out of bounds the exception is swallowed, and input,
                        // being a field, keeps the value it had from an earlier edit.
                        try {
                            input = temp.subSequence(curPos, curPoi);
                        } catch (Exception e){

                        }
                        if(input!=null){
                            if (containsEmoji(input.toString())){
                                emocount=count;
                                resetText = true;
                                Toast.makeText(getApplicationContext(), "不支持输入Emoji表情符号", Toast.LENGTH_SHORT).show();
                                //是表情符号就将文本还原为输入表情符号之前的内容
                                editTextcommand.setText(inputAfterText);
                                //改变计数标志
                                 onchangedcont = inputAfterText.length();
                                Log.i("edittv", ""+inputAfterText.length());
                                // Moves the cursor to the end of the restored text.
                                CharSequence text = editTextcommand.getText();
                                if (text instanceof Spannable) {
                                    Spannable spanText = (Spannable)text;
                                    Selection.setSelection(spanText, text.length());
                                }
                            }else {
                                emocount=0;
                            }
                        }
                    }
                } else {
                    resetText = false;
                    tvcount.setText(String.valueOf(onchangedcont + "/160"));
                }
            }

            @Override
            public void beforeTextChanged(@NonNull CharSequence s, int start, int count, int after) {
                // Skipped during a restore so that the nested setText cannot overwrite the saved
                // text from before the edit.
                if (!resetText) {
                    cursorPos = editTextcommand.getSelectionEnd();
                    inputAfterText = s.toString();
                }
                // Recorded on every pass, including restores, for the length comparison in
                // afterTextChanged.
                beforecount=s.length();
            }

            @Override
            public void afterTextChanged(@NonNull Editable s) {
                // When the length did not change, for example on a same-length replacement, the
                // count comes from the field's current text rather than from s.length().
                if (beforecount==s.length()){
                     number=editTextcommand.getText().length();
                }else {
                    number = s.length();
                }
                BLog.log("editbefore",""+beforecount);
                    BLog.log("editonchanged",""+onchangedcont);
                BLog.log("editnum",""+number);
                BLog.log("edits",""+s.length());
                BLog.log("editem",""+emocount);
                // The counter turns red above 160, for example 161/160, before the trim below cuts
                // the text back.
                if ((number) <= 160) {
                    tvcount.setTextColor(Color.GRAY);
                } else {
                    tvcount.setTextColor(Color.RED);
                }
                if(number>= 0) {
                    tvcount.setText((number) + "/160");
                }
                selectionStart=editTextcommand.getSelectionStart();
                selectionEnd=editTextcommand.getSelectionEnd();
                // Above 160 chars, the excess chars just before the cursor are removed. For
                // example, a cursor at 161 deletes the range 160 to 161.
                if (temp.length() > 160) {
                    // Pasting so that the text reaches 175 chars with the cursor at 100 gives
                    // max(0, 100 - 15) = 85, so chars 85 to 100 are deleted. The max keeps the
                    // start at 0 when the cursor is closer to the start than the size of the
                    // overflow.
                    int changOp=Math.max(0, selectionStart-(temp.length()-160));
                    s.delete(changOp, selectionEnd);
                    // setText re-enters this watcher with the trimmed text, which recomputes the
                    // counter; setSelection then puts the cursor where the deletion began.
                    editTextcommand.setText(s);
                    editTextcommand.setSelection(changOp);

                }
                // Emptying the field leaves content at its last non-empty value.
                if (editTextcommand.getText() != null && !TextUtils.isEmpty(editTextcommand.getText())) {
                    content = editTextcommand.getText().toString().trim();
                }

            }
            // Returns true at the first char that isEmojiCharacter rejects, such as either half of
            // a surrogate pair; an empty string returns false.
            public  boolean containsEmoji(@NonNull String source) {
                int len = source.length();
                for (int i = 0; i < len; i++) {
                    char codePoint = source.charAt(i);
                    if (!isEmojiCharacter(codePoint)) {
                        return true;
                    }
                }
                return false;
            }
            // true for ordinary text characters; surrogate halves of emoji fall outside these ranges
            private  boolean isEmojiCharacter(char codePoint) {
                return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
                        || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                        || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                        || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
            }
        });
        // Applies the same emoji restore and 160-char trim to the contact field, with no counter,
        // and stores the trimmed text in contacts.
        editTextcontacts.addTextChangedListener(new TextWatcher() {
            private CharSequence input;
            private String inputAfterText;
            private int cursorPos;
            private boolean resetText;
            private int number;
            private int selectionStart;
            private int selectionEnd;
            private CharSequence temp;
            @Override
            public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
                temp = s;
                Log.i("edit", ""+s);
                if (!resetText) {
                    // The same rule as the message field: only growth of two or more chars is
                    // inspected, so one emoji's surrogate pair is caught.
                    if (count-before>=2){
                        int curPos=start+before;
                        int curPoi=start+count;
                        try {
                            input = temp.subSequence(curPos, curPoi);
                        } catch (Exception e){

                        }
                        if(input!=null) {
                            if ( containsEmoji(input.toString())){
                                resetText = true;
                                Toast.makeText(getApplicationContext(), "不支持输入Emoji表情符号", Toast.LENGTH_SHORT).show();
                                //是表情符号就将文本还原为输入表情符号之前的内容
                                editTextcontacts.setText(inputAfterText);
                                CharSequence text = editTextcontacts.getText();
                                if (text instanceof Spannable) {
                                    Spannable spanText = (Spannable)text;
                                    Selection.setSelection(spanText, text.length());
                                }
                            }
                        }
                    }
                } else {
                    // Reached in the nested pass caused by the restore; clearing the flag lets the
                    // next edit be checked again.
                    resetText = false;
                }
            }

            @Override
            public void beforeTextChanged(@NonNull CharSequence s, int start, int count, int after) {
                if (!resetText) {
                    cursorPos = editTextcontacts.getSelectionEnd();
                    inputAfterText = s.toString();
                }

            }

            @Override
            public void afterTextChanged(@NonNull Editable s) {
                selectionStart=editTextcontacts.getSelectionStart();
                selectionEnd=editTextcontacts.getSelectionEnd();
                // The trim works as in the message watcher: a 170-char text with the cursor at 170
                // loses chars 160 to 170.
                if (temp.length() > 160) {
                    int changOp=Math.max(0, selectionStart-(temp.length()-160));
                    s.delete(changOp, selectionEnd);
                    editTextcontacts.setText(s);
                    editTextcontacts.setSelection(changOp);
                }
                // An emptied contact field leaves contacts at its last non-empty value.
                if (editTextcontacts.getText() != null && !TextUtils.isEmpty(editTextcontacts.getText())) {
                    contacts = editTextcontacts.getText().toString().trim();

                }

            }
            public  boolean containsEmoji(@NonNull String source) {
                int len = source.length();
                for (int i = 0; i < len; i++) {
                    char codePoint = source.charAt(i);
                    if (!isEmojiCharacter(codePoint)) {
                        return true;
                    }
                }
                return false;
            }
            // true for ordinary text characters; surrogate halves of emoji fall outside these ranges
            private  boolean isEmojiCharacter(char codePoint) {
                return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
                        || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                        || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                        || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
            }
        });
        // OK publishes the feedback; back finishes the activity without publishing.
        tv_titlebar_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               publishFeed();
            }
        });
        tv_titlebar_backup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * The message is taken from the field untrimmed, and the contact text is not put into
     * publishContract here. If checkBeforePublish fails, its error message is shown as a toast and
     * no loading view appears.
     */
    private void publishFeed() {
        publishContract.getPublishContent().setTextContent(editTextcommand.getText().toString());
        // Setting the adapter's container back on publishContract means the images added from
        // camera, gallery or events are the ones checked and sent.
        publishContract.setImagesContainer(imagesV2Adapter.getImageContainer());
        if(!publishContract.checkBeforePublish()) {
            ToastCommom.createToastConfig().ToastShow(getApplicationContext(), publishContract.getErrorMsg());
            return;
        }
        contentPage.showLoading();
        // Loading is shown first, then the task publishes using the application context.
        new CommitAdviseTask(getApplicationContext(), publishContract, null).publish();
    }

    /**
     * Pairs the keys "contact" and "content" with the values last stored by the text watchers, or
     * with the empty strings from initData if nothing was typed, and passes them along with the
     * feedback URL and the handler below.
     */
    private void commit() {
        com.lanvovio.templibrary.c.a.b_2<String> prams;
       final com.lanvovio.templibrary.c.a.a.a_2 responseHandler;
        prams = f.c().a("contact", contacts).a("content", content).a();

         responseHandler = new DataDispatcherImp<Bean, IFilterCodeCotainer<Bean>>(this, null) {
            @NonNull
            @Override
            public IFilterCodeCotainer<Bean> newObject(String jsonValue) {
                // Each JSON response is wrapped in a FilterCodeCotainer that parses it into a
                // Bean.
                return new FilterCodeCotainer<>(jsonValue, Bean.class);
            }
            @Override
            public boolean interceptCorrect(@NonNull IFilterCodeCotainer<Bean> filterCodeCotainer) {

                Bean bean = filterCodeCotainer.getParsedBean();
                // When no Bean is parsed, an apology message is shown, the call is ended with
                // onCallFinish(true), and true is returned so the superclass check is skipped.
                if(bean == null) {
                    crashErrorMsg("天雷滚滚,您的意见太过珍贵,请与客服电话反馈,万分感谢");
                    onCallFinish(true);
                    return true;
                }
                return super.interceptCorrect(filterCodeCotainer);
            }

            @Override
            public void afterCorrect(IFilterCodeCotainer<Bean> dataCotainerObject) {
                crashErrorMsg("提交成功，感谢您的宝贵意见");
                MineReturnActivity2.this.finish();
            }
        };
        com.lanvovio.templibrary.c.a_2.a("http://app.seller.example/api/app/feedback?format=json", responseHandler, (e_2)prams, "null");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery results redraw the grid only when the result code is 100; nothing is read from
        // data.
        if(requestCode == 2000 && resultCode == 100) {
            imagesV2Adapter.notifyDataSetChanged();
        }else if(requestCode == 1000){
            // A camera result is read from the cache file, not from data. On RESULT_OK an existing
            // file's path is added to the images; on any other result an existing file is deleted.
            File file = ImagesGetter.getCacheFile(getApplicationContext());
            if(resultCode == Activity.RESULT_OK) {
                if(file != null && file.exists()) {
                    IDataContainer<String> container = imagesV2Adapter.getImageContainer();
                    if(container != null) {
                        container.add(file.getAbsolutePath());
                        imagesV2Adapter.notifyDataSetChanged();
                    }
                }
            } else if(file != null && file.exists()) {
                file.delete();//删掉
            }
        }else if (requestCode == 4000) {
            // After browsing, the grid is redrawn so that it shows the container's current
            // contents.
            imagesV2Adapter.notifyDataSetChanged();
        }
    }
}
