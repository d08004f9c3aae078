/*
 * A FrameLayout that shows an amount as a currency icon, integer part, decimal point and
 * fractional part, with optional left text and a divider. Construction inflates the row, binds the
 * TextViews to it, styles them from attributes read by index, then adds the row as the only child.
 * Later, setMoney splits an amount string on dots into the integer and fractional views.
 */
package com.pririfen.seller.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pririfen.seller.R;

/**
 * 图标和金额 布局
 */
public class MoneyLayout extends FrameLayout {
    @Bind(R.id.tv_rmb_icon)
    TextView tvRmbIcon;
    @Bind(R.id.tv_money_int)
    TextView tvMoneyInt;
    @Bind(R.id.tv_point)
    TextView tvPoint;
    @Bind(R.id.tv_money_small_num)
    TextView tvMoneySmallNum;
    @Bind(R.id.tv_line)
    TextView tvLine;
    @Bind(R.id.tv_left_text)
    TextView tv_left_text;

    public MoneyLayout(Context context) {
        super(context);
        initView(null);
    }

    public MoneyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public MoneyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        LayoutInflater li = LayoutInflater.from(getContext());
        // Inflated without a parent so the bind below can reach its views before the row is
        // attached. The row's own layout_ attributes are therefore ignored, and addView gives it
        // this FrameLayout's default params.
        final View rootView = li.inflate(R.layout.layout_money_layout, null);
        ButterKnife.bind(this,rootView);
        TypedArray ta = null;
        if(attrs!=null){
            ta = getContext().obtainStyledAttributes(attrs, R.styleable.MoneyLayout);
        }
        //文字大小
        if(ta!=null){
            // getDimension returns pixels, hence COMPLEX_UNIT_PX, and a missing size falls back to
            // 12 px. The left text shares index 5 with the integer part, and the point shares
            // index 1 with the fractional part.
            tvRmbIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX,ta.getDimension(8,12));
            tvMoneyInt.setTextSize(TypedValue.COMPLEX_UNIT_PX,ta.getDimension(5,12));
            tv_left_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,ta.getDimension(5,12));
            tvMoneySmallNum.setTextSize(TypedValue.COMPLEX_UNIT_PX,ta.getDimension(1,12));
            tvPoint.setTextSize(TypedValue.COMPLEX_UNIT_PX,ta.getDimension(1,12));
        }
        //文字颜色
        if (ta!=null){
            tvRmbIcon.setTextColor(ta.getColor(7,0xFFFF4A7D));
            tvMoneyInt.setTextColor(ta.getColor(4,0xFFFF4A7D));
            tv_left_text.setTextColor(ta.getColor(4,0xFFFF4A7D));
            tvMoneySmallNum.setTextColor(ta.getColor(0,0xFFFF4A7D));
            tvPoint.setTextColor(ta.getColor(0,0xFFFF4A7D));
        }
        //分割线
        if(ta!=null){
            boolean isShowLine = ta.getBoolean(2,false);
            if(isShowLine==true){
                tvLine.setVisibility(VISIBLE);
            }else{
                tvLine.setVisibility(GONE);
            }
            //设置边距
            ViewGroup.MarginLayoutParams params = (MarginLayoutParams) tvRmbIcon.getLayoutParams();
            // The cast to MarginLayoutParams holds only while the icon's parent in the inflated
            // layout supplies margin params. The default gap is 5 px.
            int padding = ta.getDimensionPixelSize(6,5);
            params.rightMargin = padding;
            tvRmbIcon.setLayoutParams(params);
            //分割线颜色
            tvLine.setBackgroundColor(ta.getColor(3,0xFF999999));
        }
        if(ta!=null){
            ta.recycle();
        }
        this.addView(rootView);
    }
    public void setLeftText(String str){
        if(tv_left_text!=null){
            tv_left_text.setText(str);
        }
    }
    /**
     * 设置金额
     */
    public void setMoney(String money){
        // If any of the three views is null, as after the binder's unbind, this does nothing.
        if(tvMoneyInt==null){
            return;
        }
        if(tvMoneySmallNum==null){
            return;
        }
        if(tvPoint==null){
            return;
        }

        if(TextUtils.isEmpty(money) == false){
            try{
                // Splits on a literal dot. "12.50" gives 12 and 50 with the point shown. "12"
                // gives one part, so the whole string goes to the integer view and the point is
                // hidden. ".5" gives an empty integer part and 5. "5." loses its trailing empty
                // part and is shown whole. "1.2.3" shows 1 and 2 and drops the rest.
                String[] monyes = money.split("\\.");
                if(monyes!=null && monyes.length>1){
                    tvMoneyInt.setText(monyes[0]);
                    tvMoneySmallNum.setText(monyes[1]);
                    tvPoint.setVisibility(View.VISIBLE);
                }else{
                    tvPoint.setVisibility(GONE);
                    tvMoneyInt.setText(money);
                    tvMoneySmallNum.setText("");
                }
            }catch (Exception e){
                // On failure only the point is hidden; the number views keep their previous text.
                tvPoint.setVisibility(GONE);
                e.printStackTrace();
            }
        }else{
            tvPoint.setVisibility(GONE);
            tvMoneyInt.setText("");
            tvMoneySmallNum.setText("");
        }
    }
}
