/*
 * Lets the seller pick a public, paid or password course type, checks the extra input the chosen
 * type needs, then starts DVDCourseInfoActivity with the type, price, income, password and teacher
 * introduce text as extras. onCreate inflates the layout, hides the content children and shows the
 * error page. loadIntent then calls initView only when the allowPay extra is non-empty, so the
 * view fields below stay unbound otherwise. onClick highlights one type and stores it in
 * courseType. The text watchers toggle the next-step button and clear error styling, and
 * onNextStep validates by courseType before startNextActivity.
 */
package com.pririfen.seller.course.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.activityManager.ManageableActivity;
import com.pririfen.seller.R;
import com.pririfen.seller.view.TriangleView;
import com.pririfen.seller.web.H5BrowserActivity;
import com.pririfen.seller.web.util.WebUrlUtil;

public class DVDCourseTypeActivity extends ManageableActivity implements View.OnClickListener {

    /**
     * These values are sent as the "type" extra and select the branch in onClick, onNextStep and
     * startNextActivity.
     */
    public static final int PUBLIC_COURSE = 1;
    public static final int PAY_COURSE = 2;
    public static final int PASSWORD_COURSE = 3;
    public static final String TEACHER_INTRODUCE = "teacherIntroduce";
    /**
     * ALLOW_PAY is the value compared with allowPayFlag in initView; ALLOW_PAY1 is the intent
     * extra key it is read from.
     */
    public static final String ALLOW_PAY = "1";
    public static final String ALLOW_PAY1 = "allowPay";
    /**
     * The password must be exactly this many characters: onClick, the pswEdit watcher and
     * checkPassword all test it.
     */
    public static final int PASSWORD_LENGTH = 6;
    /**
     * Bound in initTitleBar; the views from publicRadio down are bound only in initView.
     */
    View titleBar;
    private ViewGroup rootView2;
    ImageView backButton;
    TextView titleText;
    ImageView publicRadio;
    ImageView payRadio;
    ImageView pswRadio;
    TextView publicText;
    TextView payText;
    TextView pswText;
    TriangleView publicTriangle;
    TriangleView payTriangle;
    TriangleView pswTriangle;
    TextView publicIntroduce;
    RelativeLayout payIntroduce;
    RelativeLayout pswIntroduce;
    EditText pswEdit;
    View payArea;
    EditText priceEdit;
    EditText shareEdit;
    TextView nextStepButton;
    LinearLayout payPriceErrorLayout;
    LinearLayout sharePriceErrorLayout;
    ImageView agreeImage;
    LinearLayout pswWarningLayout;

    /**
     * The default matches initView, which highlights the public radio at start.
     */
    LinearLayout pswTipLayout;
    /** 课程类型 */
    private int courseType = PUBLIC_COURSE;
    /**
     * Filled by onNextStep (price, income) and checkPassword (password), then blanked per type in
     * startNextActivity before being sent.
     */
    private String price = "";
    private String income = "";
    private String password = "";
    private String teacherIntroduceText = "";
    /**
     * Stays null when the extra is missing.
     */
    private String allowPayFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView2 = (ViewGroup) LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.layout_course_create_type, null);
        setContentView(rootView2);
        initTitleBar();
        // Starts in the hidden state so the error page shows until loadIntent finds a usable
        // allowPay flag.
        setChildrenVisible(false);
        // Must run after setContentView and initTitleBar, because it calls setChildrenVisible on
        // rootView2 and initView uses findViewById.
        loadIntent();
    }

    @Override
    public void onClick(View v) {
        // Each type branch first resets all three types through reductionOther, then highlights
        // only its own radio, text, triangle and introduce panel.
        switch (v.getId()) {
            case R.id.course_create_public_iv:  //选中 公开课，重置其他 iconImage ，触发 nextStep 回调
                reductionOther();
                publicRadio.setImageResource(R.drawable.oval_course_create);
                publicText.setTextColor(Color.WHITE);
                publicTriangle.setVisibility(View.VISIBLE);
                publicIntroduce.setVisibility(View.VISIBLE);
                courseType = PUBLIC_COURSE;
                // Public needs no input, and the pay branch enables the button unconditionally
                // too, since price checks run only in checkInput on next step.
                enableNextStep();
                break;
            case R.id.course_create_pay_iv:  //选中 卖货课
                reductionOther();
                payRadio.setImageResource(R.drawable.oval_course_create);
                payText.setTextColor(Color.WHITE);
                payTriangle.setVisibility(View.VISIBLE);
                payIntroduce.setVisibility(View.VISIBLE);
                courseType = PAY_COURSE;
                enableNextStep();
                break;
            case R.id.course_create_psw_iv:
                reductionOther();   //口令课
                pswRadio.setImageResource(R.drawable.oval_course_create);
                pswText.setTextColor(Color.WHITE);
                pswTriangle.setVisibility(View.VISIBLE);
                pswIntroduce.setVisibility(View.VISIBLE);
                courseType = PASSWORD_COURSE;
                // Reflects text already typed: if the user typed 6 characters, switched away and
                // came back, the button is enabled again at once.
                if (pswEdit.getText().toString().length() == PASSWORD_LENGTH) {
                    enableNextStep();
                } else {
                    disableNextStep();
                }
                break;
            case R.id.course_create_next_step:
                onNextStep();
                break;
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        //付费课和口令课
        RelativeLayout mPay = findViewById(R.id.course_create_pay_rl);
        RelativeLayout mPsw = findViewById(R.id.course_create_psw_rl);
        //课程介绍
        publicIntroduce = findViewById(R.id.course_create_public_introduce);
        payIntroduce = findViewById(R.id.course_create_pay_introduce);
        pswIntroduce = findViewById(R.id.course_create_psw_introduce);
        //            课程类型
        publicRadio = findViewById(R.id.course_create_public_iv);
        payRadio = findViewById(R.id.course_create_pay_iv);
        pswRadio = findViewById(R.id.course_create_psw_iv);
        publicRadio.setOnClickListener(this);
        payRadio.setOnClickListener(this);
        pswRadio.setOnClickListener(this);
        //           课程类型文字
        publicText = findViewById(R.id.course_create_public_tv);
        payText = findViewById(R.id.course_create_pay_tv);
        pswText = findViewById(R.id.course_create_psw_tv);
        //            三角形标志
        publicTriangle = findViewById(R.id.course_create_public_triangle);
        payTriangle = findViewById(R.id.course_create_pay_triangle);
        pswTriangle = findViewById(R.id.course_create_psw_triangle);
        //             初始化状态
        publicRadio.setImageResource(R.drawable.oval_course_create);
        publicText.setTextColor(Color.WHITE);

        //下一步
        nextStepButton = findViewById(R.id.course_create_next_step);
        nextStepButton.setOnClickListener(this);

        //价格
        payArea = findViewById(R.id.course_create_pay_introduce);
        payPriceErrorLayout = payArea.findViewById(R.id.course_create_pay_price_error);
        sharePriceErrorLayout = payArea.findViewById(R.id.course_create_pay_shareprice_error);

        //口令
        pswEdit = findViewById(R.id.course_create_psw_edit);
        pswTipLayout = findViewById(R.id.course_psw_tip);
        pswWarningLayout = findViewById(R.id.course_psw_warming_l);

        // Every edit recomputes the button state from the length alone. It also undoes the warning
        // styling that checkPassword applies, so the error clears as soon as the user types.
        pswEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s1, int pos, int bef, int now) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                if (text.length() == PASSWORD_LENGTH) {
                    enableNextStep();
                } else {
                    disableNextStep();
                }
                pswTipLayout.setVisibility(View.VISIBLE);
                pswWarningLayout.setVisibility(View.GONE);
                pswEdit.setTextColor(
                        ResourceUtils.getColor(R.color.course_text_default_color));
                pswEdit.setBackgroundDrawable(
                        ResourceUtils.getDrawable(R.drawable.course_edit));
            }
        });

        // Needs payArea to be assigned first, since it looks up both price fields inside it.
        initPriceWatchers();
        agreeImage = findViewById(R.id.course_create_type_agree);
        agreeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement page in H5BrowserActivity, passing the full URL built from a
                // relative path under the "cururl" extra.
                Intent intent = new Intent(DVDCourseTypeActivity.this, H5BrowserActivity.class);
                intent.putExtra("cururl",
                        WebUrlUtil.buildFullUrl("/class_detail.html?pageId=7557"));
                startActivity(intent);
            }
        });

        // Paid and password types are offered only when the flag equals "1" or is the empty
        // string; any other value leaves only the public type visible.
        if (ALLOW_PAY.equals(allowPayFlag) || "".equals(allowPayFlag)) {
            mPay.setVisibility(View.VISIBLE);
            mPsw.setVisibility(View.VISIBLE);
        } else {
            mPay.setVisibility(View.GONE);
            mPsw.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        titleBar = findViewById(R.id.course_create_titlebar);
        backButton = titleBar.findViewById(R.id.course_create_back);
        titleText = titleBar.findViewById(R.id.course_create_title);
        titleText.setText(ResourceUtils.getString(R.string.course_create_type));
        // Back simply finishes this activity, so nothing chosen here is kept.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Both watchers cap input at two decimal places and reset their field's error styling on every
     * change.
     */
    private void initPriceWatchers() {
        priceEdit = payArea.findViewById(R.id.course_create_pay_price);
        shareEdit = payArea.findViewById(R.id.course_create_pay_shareprice);
        priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                if (text.contains(".")) {
                    // Truncates to two decimals, e.g. "12.345": indexOf('.') is 2, so index is 5,
                    // which is below length 6, and the text becomes "12.34". setText fires this
                    // watcher again, but then index 5 equals length 5 and nothing changes, so it
                    // does not loop.
                    int index = text.indexOf(".") + 3;
                    if (index < text.length()) {
                        String newText = text.substring(0, index);
                        priceEdit.setText(newText);
                        // Puts the cursor back at the end, which setText would otherwise reset.
                        priceEdit.setSelection(newText.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables the button whatever the content is; emptiness and range are left to
                // checkInput.
                enableNextStep();
                payPriceErrorLayout.setVisibility(View.GONE);
                priceEdit.setTextColor(
                        ResourceUtils.getColor(R.color.course_text_default_color));
                priceEdit.setBackgroundDrawable(
                        ResourceUtils.getDrawable(R.drawable.course_edit));
            }
        });
        shareEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int a, int b, int c) {
                String text = s.toString();
                if (text.contains(".")) {
                    int index = text.indexOf(".") + 3;
                    if (index < text.length()) {
                        String newText = text.substring(0, index);
                        shareEdit.setText(newText);
                        shareEdit.setSelection(newText.length());
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                enableNextStep();
                sharePriceErrorLayout.setVisibility(View.GONE);
                shareEdit.setTextColor(
                        ResourceUtils.getColor(R.color.course_text_default_color));
                shareEdit.setBackgroundDrawable(
                        ResourceUtils.getDrawable(R.drawable.course_edit));
            }
        });
    }

    /**
     * 验证输入价格 可用?
     *
     * @return true表示可用 false不可用
     */
    private boolean checkInput() {
        // Checks run in order: price empty, income empty, pad missing decimals, price in (0,
        // 9999], income not negative, income not above price. The first failure applies error
        // styling and returns false.
        String price = priceEdit.getText().toString().trim();
        String income = shareEdit.getText().toString().trim();
        float priceFloat;
        if ("".equals(price)) {
            ToastUtils.showShort("请输入课程价格");
            payPriceErrorLayout.setVisibility(View.VISIBLE);
            priceEdit.setTextColor(
                    ResourceUtils.getColor(R.color.course_text_color));
            priceEdit.setBackgroundDrawable(
                    ResourceUtils.getDrawable(R.drawable.course_edit_error));
            return false;
        }
        if ("".equals(income)) {
            ToastUtils.showShort("请输入分享奖金");
            sharePriceErrorLayout.setVisibility(View.VISIBLE);
            shareEdit.setTextColor(
                    ResourceUtils.getColor(R.color.course_text_color));
            shareEdit.setBackgroundDrawable(
                    ResourceUtils.getDrawable(R.drawable.course_edit_error));
            return false;
        }
        // 为输入框补充小数点
        if (!priceEdit.getText().toString().trim().contains(".")) {
            priceEdit.setText(ResourceUtils.getFormattedString(R.string.course_create_price,
                    priceEdit.getText().toString().trim()));
            priceEdit.setSelection(priceEdit.getText().toString().trim().length());
        }
        if (!shareEdit.getText().toString().trim().contains(".")) {
            shareEdit.setText(ResourceUtils.getFormattedString(R.string.course_create_price,
                    shareEdit.getText().toString().trim()));
            shareEdit.setSelection(shareEdit.getText().toString().trim().length());
        }

        // 判断是否大于0,和小于上限
        try {
            // Parses the possibly reformatted text. Any parse failure falls into the catch below,
            // which styles the field without a toast.
            priceFloat = Float.parseFloat(priceEdit.getText().toString().trim());
            if (priceFloat <= 0) {
                // 提示价格需要大于0
                payPriceErrorLayout.setVisibility(View.VISIBLE);
                priceEdit.setTextColor(ResourceUtils.getColor(R.color.course_text_color));
                priceEdit.setBackgroundDrawable(
                        ResourceUtils.getDrawable(R.drawable.course_edit_error));
                ToastUtils.showShort(
                        ResourceUtils.getString(R.string.course_create_price_lower_limit));
                return false;
            } else if (priceFloat > 9999) {
                // 提示价格最大限制9999
                priceEdit.setTextColor(ResourceUtils.getColor(R.color.course_text_color));
                priceEdit.setBackgroundDrawable(
                        ResourceUtils.getDrawable(R.drawable.course_edit_error));
                ToastUtils.showShort(
                        ResourceUtils.getString(R.string.course_create_price_upper_limit));
                return false;
            }
        } catch (Exception e) {
            payPriceErrorLayout.setVisibility(View.VISIBLE);
            priceEdit.setTextColor(ResourceUtils.getColor(R.color.course_text_color));
            priceEdit.setBackgroundDrawable(
                    ResourceUtils.getDrawable(R.drawable.course_edit_error));
            return false;
        }

        // 判断分享奖金小于或等于销售价格
        float fl;
        try {
            fl = Float.parseFloat(shareEdit.getText().toString().trim());
            if (fl < 0) {
                sharePriceErrorLayout.setVisibility(View.VISIBLE);
                shareEdit.setTextColor(ResourceUtils.getColor(R.color.course_text_color));
                shareEdit.setBackgroundDrawable(
                        ResourceUtils.getDrawable(R.drawable.course_edit_error));
                return false;
            }
        } catch (Exception e) {
            sharePriceErrorLayout.setVisibility(View.VISIBLE);
            shareEdit.setTextColor(ResourceUtils.getColor(R.color.course_text_color));
            shareEdit.setBackgroundDrawable(
                    ResourceUtils.getDrawable(R.drawable.course_edit_error));
            return false;
        }

        // Equality passes: a price of 10.00 with income 10.00 is accepted, while income 10.01 is
        // rejected.
        if (fl > priceFloat) {
            // 提示奖金不能大于价格
            sharePriceErrorLayout.setVisibility(View.VISIBLE);
            shareEdit.setTextColor(ResourceUtils.getColor(R.color.course_text_color));
            shareEdit.setBackgroundDrawable(
                    ResourceUtils.getDrawable(R.drawable.course_edit_error));
            ToastUtils.showShort(
                    ResourceUtils.getString(R.string.course_create_share_price_limit));
            return false;
        }
        return true;
    }

    /**
     * 校验口令
     */
    private boolean checkPassword() {
        // Stores the trimmed text in the password field even when it fails, so startNextActivity
        // sends what was checked.
        password = pswEdit.getText().toString().trim();
        // A wrong length swaps the tip for the warning. Non-digits only restyle the field. In both
        // cases onNextStep shows the toast.
        if (password.length() != PASSWORD_LENGTH) {
            pswTipLayout.setVisibility(View.GONE);
            pswWarningLayout.setVisibility(View.VISIBLE);
            pswEdit.setTextColor(ResourceUtils.getColor(R.color.course_text_color));
            pswEdit.setBackgroundDrawable(
                    ResourceUtils.getDrawable(R.drawable.course_edit_error));
            return false;
        } else if (!TextUtils.isDigitsOnly(password)) {
            pswEdit.setTextColor(ResourceUtils.getColor(R.color.course_text_color));
            pswEdit.setBackgroundDrawable(
                    ResourceUtils.getDrawable(R.drawable.course_edit_error));
            return false;
        }
        return true;
    }

    /**
     * 加载Intent
     */
    private void loadIntent() {
        // Without a non-empty allowPay extra the content stays hidden, the error page stays
        // visible and initView never runs. teacherIntroduceText becomes null if that extra is
        // absent.
        if (getIntent() != null) {
            allowPayFlag = getIntent().getStringExtra(ALLOW_PAY1);
            teacherIntroduceText = getIntent().getStringExtra(TEACHER_INTRODUCE);
            if (!TextUtils.isEmpty(allowPayFlag)) {
                setChildrenVisible(true);
                initView();
            }
        }
    }

    /**
     * 点击下一步的逻辑，根据课程类型的不同使用不同的检验逻辑
     */
    private void onNextStep() {
        // Public goes straight on. Paid copies the trimmed fields only after checkInput, which may
        // have reformatted them. A failure disables the button until the next edit re-enables it,
        // and the final else handles the password type.
        if (courseType == PUBLIC_COURSE) {
            startNextActivity(courseType);
        } else if (courseType == PAY_COURSE) {
            if (checkInput()) {
                price = priceEdit.getText().toString().trim();
                income = shareEdit.getText().toString().trim();
                startNextActivity(courseType);
            } else {
                disableNextStep();
            }
        } else {
            if (checkPassword()) {
                startNextActivity(courseType);
            } else {
                ToastUtils.showShort(ResourceUtils.getString(R.string.course_create_password_limit));
                disableNextStep();
            }
        }
    }

    /**
     * 重设所有课程类型的选中状态
     */
    public void reductionOther() {
        publicRadio.setImageResource(R.drawable.ova_normal);
        payRadio.setImageResource(R.drawable.ova_normal);
        pswRadio.setImageResource(R.drawable.ova_normal);
        //radiobutton上面的文字
        publicText.setTextColor(
                ResourceUtils.getColor(R.color.course_recording_default_title_color));
        payText.setTextColor(
                ResourceUtils.getColor(R.color.course_recording_default_title_color));
        pswText.setTextColor(
                ResourceUtils.getColor(R.color.course_recording_default_title_color));
        //三角形指示
        publicTriangle.setVisibility(View.INVISIBLE);
        payTriangle.setVisibility(View.INVISIBLE);
        pswTriangle.setVisibility(View.INVISIBLE);
        //文字部分
        publicIntroduce.setVisibility(View.GONE);
        payIntroduce.setVisibility(View.GONE);
        pswIntroduce.setVisibility(View.GONE);
    }

    /**
     * next step按钮不可点击
     */
    private void disableNextStep() {
        // Paired with enableNextStep; the two swap the enabled flag, background and text color
        // together.
        nextStepButton.setEnabled(false);
        nextStepButton.setBackgroundDrawable(
                ResourceUtils.getDrawable(R.drawable.course_next_step_error));
        nextStepButton.setTextColor(ResourceUtils.getColor(R.color.course_next_error_color));
    }

    /**
     * next step按钮可点击
     */
    private void enableNextStep() {
        nextStepButton.setEnabled(true);
        nextStepButton.setBackgroundDrawable(
                ResourceUtils.getDrawable(R.drawable.course_next_step));
        nextStepButton.setTextColor(ResourceUtils.getColor(R.color.course_text_color));
    }

    /**
     * visible 子view状态 是否显示
     */
    private void setChildrenVisible(boolean visible) {
        // Walks only the root's direct children. The introduce panels and the title bar are
        // skipped, so their visibility is set elsewhere. The error page always gets the opposite
        // visibility to the rest.
        int count = rootView2.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = rootView2.getChildAt(i);
            int viewId = view.getId();
            if (viewId == R.id.course_create_pay_introduce
                    || viewId == R.id.course_create_psw_introduce) {
                continue;
            } else if (viewId == R.id.course_create_titlebar) {
                continue;
            } else if (viewId == R.id.fl_error_page_course_create) {
                if (visible) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
                continue;
            }
            if (visible) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Blanks values that do not belong to the chosen type, so stale input is not sent. For
     * example, a password typed before switching to paid is cleared, and a price typed before
     * switching to password is cleared.
     */
    public void startNextActivity(int courseType) {
        Intent intent = new Intent(this, DVDCourseInfoActivity.class);
        intent.putExtra("type", courseType);
        if (courseType == PUBLIC_COURSE) { // 公开课
            // 清空卖货课等不需要的信息
            price = "";
            income = "";
            password = "";
        } else if (courseType == PAY_COURSE) { // 卖货课
            // 清空口令课不需要的信息
            password = "";
        } else {  //口令课
            price = "";
            income = "";
        }
        intent.putExtra("price", price);
        intent.putExtra("income", income);
        intent.putExtra("password", password);
        intent.putExtra("teacherIntroduce", teacherIntroduceText);
        startActivity(intent);
    }
}
