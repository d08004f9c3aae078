/*
 * A FrameLayout that puts an optional head view at the start of the first row and an optional
 * control view at the right end of that row, then flows text tabs into rows that wrap at the
 * layout's width. onMeasure and onLayout walk the same visible tabs with the same offsets and
 * spacing, so they wrap at the same tabs. onMeasure also stores the head and control sizes and the
 * height of the first row, and onLayout reuses them, so layout depends on a measure having run
 * first. Tabs are TextViews made by addTab, styled through IModify or the defaults and tagged; a
 * click on one is forwarded with its list index to IOnTabClickedListener.
 */
package com.pririfen.seller.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pririfen.seller.util.CommonUtil;
import com.pririfen.seller.util.DrawableHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * * FlowLayout
 *
 * ==============================================================================
 * 第一个View = 可以是HeadView，也可以是普通的Tab/Label
 * 第二个View = 只可以是右上角的ControlView
 * ==============================================================================
 * 随后的View = 可以普通的Tab/Label
 * ==============================================================================
 */
public class FlowLayout extends FrameLayout {

    /**
     * Bit flags tested with &: STYLE_TOPONLY (0x1) and STYLE_TOPNONE (0x10) can be combined, and 0
     * means neither.
     */
    private int mFlowStyle = 0;// 默认样式
    //  控除第一根首部划线后继续排版，请注意设置WRAP方式为AT_MOST，功能类似ListView按item排版一样（必须,显然会超过屏幕高度）
    public static final int STYLE_NORMAL = 0;
    // （可选）会在第一根首部划线处终止排版，请注意设置WRAP方式为AT_MOST
    public static final int STYLE_TOPONLY = 0x1;
    // （可选）会把第一根划线去掉后再排版，高度为最后一根线的底部
    public static final int STYLE_TOPNONE = 0x10;

    /**
     * Tabs in the order they were added; this index is the one used by click callbacks, getTabView
     * and pullTabOut. The head and control views are not in it.
     */
    @NonNull
    private ArrayList<View> tabViewList = new ArrayList<>();

    /**
     * Spacing is in pixels. Adding a float to the int offsets truncates, so 4.5 adds 4 or 5
     * depending on the fraction already there.
     */
    private float mHorizontalSpacing;
    private float mVerticalSpacing;
    private int headViewHeight;
    private int headViewWidth;
    private int controlHeight;
    private int controlWidth;
    /**
     * Height of the first row plus the vertical spacing, rounded. onMeasure sets it at the first
     * wrap and onLayout uses it for STYLE_TOPNONE; it stays 0 when there is only one row.
     */
    private int topLineHeight;
    private int drafTop;
    /**
     * The last specs passed to onMeasure, kept so freshLayout can measure again.
     */
    private int mWidthSpec,mHeightSpec;
    /**
     * Becomes true once the top-line listener returns true, and after that the listener is not
     * called again; nothing sets it back.
     */
    private boolean mTopLinePrivate;
    private View headView;
    private View controlView;
    /**
     * The one tab currently hidden by pullTabOut.
     */
    private View outTab;
    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only the style is kept; the spacing and top values passed on are ignored, so spacing must be
     * set through the setters.
     */
    public FlowLayout(Context context, int flowStyle) {
        this(context, flowStyle, 0, 0, 0);
    }

    /**
     * 用宏定义的TopLine方式
     *
     * @param context
     * @param flowStyle 可选STYLE_NORMAL，STYLE_TOPONLY，STYLE_TOPNONE
     * @param horizontalSpacingDP 未使用
     * @param verticalSpacingDP 未使用
     * @param drawTopDP 未使用
     */
    public FlowLayout(Context context, int flowStyle, int horizontalSpacingDP,
                      int verticalSpacingDP, int drawTopDP) {
        this(context, null);
        mFlowStyle = flowStyle;
    }

    public View getHeadView() {
        return headView;
    }

    public View getControlView() {
        return controlView;
    }

    /**
     * The previous control view is removed first. The new one gets WRAP_CONTENT FrameLayout params
     * so that the cast in onMeasure works.
     */
    public void setControlView(@NonNull View controlView) {
        // 移除CONTROL_VIEW
        removeView(this.controlView);
        this.controlView = controlView;
        controlView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(controlView);
    }

    public void setHeadView(View headView) {
        removeView(this.headView);// 移除HEAD_VIEW
        this.headView = headView;
        // Removing the new view from this layout first keeps addView from failing if it is already
        // a child here.
        removeView(headView);
        addView(headView);
    }

    public void setHeadView(String tabText) {
        setHeadView(tabText, (IModify) null);
    }

    /**
     * If the head is already a TextView, only its text and tag change, and modify is not applied.
     * Otherwise any other head is replaced by a new styled TextView.
     */
    public void setHeadView(String tabText, String tabTag, @Nullable IModify modify) {
        if (headView != null && headView instanceof TextView) {
            ((TextView)headView).setText(tabText);
            headView.setTag(tabTag);
        } else {
            if (headView != null) {
                removeView(headView);
            }
            TextView textView = new TextView(getContext());
            // 用新标签替换
            textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            textView.setText(tabText);
            if(modify!=null) {// 修改HeadView
                modify.modifyHeadView(textView);
            } else {
                modifyHeadView(textView);
            }
            textView.setTag(tabTag);
            this.headView=textView;
            addView(headView);
        }
    }

    public void setHeadView(String tabText, IModify modify) {
        setHeadView(tabText, "", modify);
    }

    public void addTabList(@NonNull List<String> tabList) {
        removeAllTabs();
        for(String tabText : tabList) {// 新增标签
            TextView newTabView = new TextView(getContext());
            newTabView.setText(tabText);
            modifyTabView(newTabView);
            newTabView.setOnClickListener(mOnClickListener);
            addView(newTabView);
            tabViewList.add(newTabView);
        }
        throw new RuntimeException("暂时不支持addTabList( List<String> tabList )方法");
    }

    public void addTab(String tabText, String tabTag) {
        addTab(tabText, tabTag, null);
    }

    /**
     * Null or blank text adds nothing, so tab indices count only real tabs. The tag is what
     * getTabView(String) matches and what pullTabToHead copies into the head.
     */
    public void addTab(@Nullable String tabText, String tabTag, @Nullable IModify modify) {
        if(!(tabText ==null || tabText.trim().length()<=0)) { // 若非空
            TextView newTabView = new TextView(getContext());
            newTabView.setText(tabText);
            newTabView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            if(modify!=null) { // 修改TabView
                modify.modifyTabView(newTabView);
            } else {
                modifyTabView(newTabView);
            }
            newTabView.setTag(tabTag);
            newTabView.setOnClickListener(mOnClickListener);
            tabViewList.add(newTabView);
            addView(newTabView);
        }
    }

    @Nullable
    public View getTabView(int index){
        if(index>=0 && index<tabViewList.size()) {
            return tabViewList.get(index);
        } else {
            return null;
        }
    }

    @Nullable
    public View getTabView(String tabKey){
        // The key is turned into a String, so null looks for the tag "null", and a tab whose tag
        // is not a String never matches.
        String tabTag = ""+tabKey;
        for(View tabView : tabViewList) {
            if(tabTag.equals(tabView.getTag())){
                return tabView;
            }
        }
        return null;
    }

    /**
     * Only the tabs are removed; the head and control views stay in the layout.
     */
    public void removeAllTabs(){
        if(tabViewList!=null && tabViewList.size()>0){// 移除全部标签
            for(View tabView : tabViewList) {
                removeView(tabView);
            }
            tabViewList=new ArrayList<>();
        } else if(tabViewList==null){
            tabViewList=new ArrayList<>();
        }
    }

    /**
     * 隐藏其中一个Tab/Label
     * @param index Tab/Label的顺位
     */
    public void pullTabOut(int index) {
        // The tab hidden before is shown again, so at most one tab is hidden at a time. GONE tabs
        // are skipped by both measure and layout, so the others close the gap. An index outside
        // the list throws from ArrayList.get.
        if(outTab!=null){
            outTab.setVisibility(View.VISIBLE);
        }
        outTab = tabViewList.get(index);
        outTab.setVisibility(View.GONE);
    }

    /**
     * Copies the tab's text and tag (as a String) into the head and hides the tab. Returns false,
     * changing nothing, when either view is not a TextView; with no head set, that is always the
     * case.
     */
    public boolean pullTabToHead(int index) {
        View tabView = tabViewList.get(index);
        if(tabView!=null && tabView instanceof TextView
                && headView!=null && headView instanceof TextView) {
            TextView tabText = (TextView)tabView;
            TextView textHead = (TextView)headView;
            textHead.setText(tabText.getText());
            textHead.setTag(""+tabText.getTag());// 修改HEAD的TAG信息
            pullTabOut(index);// 隐藏当前标签
            return true;
        } else {
            return false;
        }
    }

    /**
     * dp is the pixel count for one dp, so padding is 6dp across and 3dp down at any density; the
     * tab style below is the same apart from colours and the border value.
     */
    public void modifyHeadView(@NonNull TextView textView) {
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(12);
        int dp = CommonUtil.getPxFromSingledp();
        textView.setBackgroundDrawable(DrawableHelper.getRoundRectDrable(
                3 * dp, 3 * dp, 0, 0xffd73c6b));
        textView.setPadding(6*dp, 3*dp, 6*dp, 3*dp);
    }

    public void modifyTabView(@NonNull TextView textView) {
        textView.setTextColor(0xff333333);
        textView.setTextSize(12);
        int dp = CommonUtil.getPxFromSingledp();
        textView.setBackgroundDrawable(DrawableHelper.getRoundRectDrable(
                3*dp, 3*dp, dp, 0xff999999));
        textView.setPadding(6*dp, 3*dp, 6*dp, 3*dp);
    }

    /**
     * Lets callers style the new head and tab TextViews in place of this class's own
     * modifyHeadView and modifyTabView.
     */
    public interface IModify{
        /**
         * 修改第一个View
         * @param textView
         */
        void modifyHeadView(TextView textView);
        /**
         * 修改普通Tab View
         * @param textView
         */
        void modifyTabView(TextView textView);
    }

    public interface IOnTabClickedListener{
        /**
         * 点击监听
         * @param view 点击到的View
         * @param index 点击到的Index位置
         */
        void onTabClicked(View view, int index);
    }

    /**
     * Sets the shared click listener on every existing tab again. It reads mOntabClickListener at
     * click time, so tabs added later report to the new listener as well.
     */
    public void setOntabClickListener(IOnTabClickedListener ontabClickListener) {
        this.mOntabClickListener = ontabClickListener;
        for (View view : tabViewList){
            view.setOnClickListener(mOnClickListener);
        }
    }
    private IOnTabClickedListener mOntabClickListener;

    /**
     * 把Tab的点击连同其位置转发给IOnTabClickedListener
     */
    @NonNull
    public OnClickListener mOnClickListener = new OnClickListener(){
        @Override
        public void onClick(View view) {
            if(null != mOntabClickListener){
                // The index is the tab's place in tabViewList, counting hidden tabs too.
                int index = tabViewList.indexOf(view);
                mOntabClickListener.onTabClicked(view,index);
            }
        }
    };

    /**
     * 测量时遇到换行的回调
     */
    public interface ITopLineListener {
        /**
         * 顶线回调方法
         * @param tabHeight 标签区域的高度（不包括上下padding）
         * @param totalHeight 总的高度（包括上下padding）
         * @return 为true时不再回调
         */
        boolean measuredTopLine(int tabHeight, int totalHeight);
    }

    private ITopLineListener mTopLineListener;

    /**
     * A replacement listener is never called if an earlier one already returned true, because
     * mTopLinePrivate stays set.
     */
    public void setmTopLineListener(ITopLineListener mTopLineListener) {
        this.mTopLineListener = mTopLineListener;
    }

    // /////////////////////////////////////////////////////////////////////////
    //                                FlowLayout
    // /////////////////////////////////////////////////////////////////////////
    public void setHorizontalSpacing(float mHorizontalSpacing) {
        this.mHorizontalSpacing = mHorizontalSpacing;
    }

    public void setVerticalSpacing(float mVerticalSpacing) {
        this.mVerticalSpacing = mVerticalSpacing;
    }

    /**
     * Like the spacing setters, this only takes effect on the next measure; it does not request a
     * layout by itself.
     */
    public void setmFlowStyle(int mFlowStyle) {
        this.mFlowStyle = mFlowStyle;
    }

    /**
     * Measures again with the last stored specs. Before the first onMeasure they are 0, which is
     * UNSPECIFIED with size 0.
     */
    public void freshLayout() {
        measure(mWidthSpec, mHeightSpec);
        requestLayout();
    }

    /**
     * resolveSize(0, spec) returns the given width only for EXACTLY; AT_MOST and UNSPECIFIED give
     * 0, so this layout needs an exact width such as match_parent.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { // 测量方法
        mWidthSpec = widthMeasureSpec;
        mHeightSpec = heightMeasureSpec;
        int widthSize = resolveSize(0, widthMeasureSpec);
        int maxWidth = widthSize;
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        int horizontalOffset = paddingLeft; // 初始位置Left
        int verticalOffset = paddingTop-drafTop; // 初始位置Top
        int currentLineHeight = 0;
        boolean hasLine = false;
        topLineHeight=0;
        // =====================================================================
        // Pass1.测量HeadView & ControlView的宽高
        // =====================================================================
        // 测量HEAD_VIEW
        if(headView!=null){
            FlowLayout.LayoutParams layoutParams = (LayoutParams)headView.getLayoutParams();
            headView.measure(getChildMeasureSpec(widthMeasureSpec, paddingLeft+paddingRight, layoutParams.width),
                    getChildMeasureSpec(heightMeasureSpec, paddingTop+paddingBottom, layoutParams.height));
            headViewWidth = headView.getMeasuredWidth();
            headViewHeight = headView.getMeasuredHeight();
            // The head's width and the control's width are both taken off the first row here, even
            // though the control is drawn at the right edge; onLayout reserves the same space
            // through leftSpace.
            horizontalOffset += headViewWidth + mHorizontalSpacing;
        }
        // 测量CONTROL_VIEW
        if(controlView!=null) {
            FlowLayout.LayoutParams layoutParams = (LayoutParams)controlView.getLayoutParams();
            controlView.measure(getChildMeasureSpec(widthMeasureSpec, paddingLeft+paddingRight, layoutParams.width),
                    getChildMeasureSpec(heightMeasureSpec, paddingTop+paddingBottom, layoutParams.height));
            controlWidth = controlView.getMeasuredWidth();
            controlHeight = controlView.getMeasuredHeight();
            horizontalOffset += controlWidth + mHorizontalSpacing;
        }
        // The first row starts as tall as the taller of the head and the control, or 0 when
        // neither is set.
        currentLineHeight=Math.max(Math.max(0, controlHeight), headViewHeight);
        // =====================================================================
        // Pass2.测量TabViewList的宽高
        // =====================================================================
        // 测量TabList
        for (int index = 0; index < tabViewList.size(); index++) {
            View view = tabViewList.get(index);
            if (view.getVisibility()==View.GONE) {
                continue;
            }
            FlowLayout.LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
            view.measure(getChildMeasureSpec(widthMeasureSpec, paddingLeft+paddingRight, layoutParams.width),
                    getChildMeasureSpec(heightMeasureSpec, paddingTop + paddingBottom, layoutParams.height));
            int childWidth = view.getMeasuredWidth();
            int childHeight = view.getMeasuredHeight();
            // Wraps when the tab does not fit before the right padding. Example: maxWidth 300,
            // paddingRight 10, offset 250 and a tab 60 wide give 320 > 300, so the tab starts a
            // new row.
            if (horizontalOffset + paddingRight + childWidth > maxWidth) {// 换行
                if (!hasLine) {// 第一根首部划线
                    // Only at the first wrap: with a first row 40 high and spacing 8, this gives
                    // (int)(48.5), which is 48.
                    topLineHeight = (int)(currentLineHeight+ mVerticalSpacing + 0.5);
                }
                hasLine = true;
                if (mTopLineListener != null && !mTopLinePrivate) { // 回调测量方法
                    // The listener gets the first row's height alone, and that height plus the top
                    // and bottom padding.
                    mTopLinePrivate = mTopLineListener.measuredTopLine(currentLineHeight, paddingTop+paddingBottom+currentLineHeight);
                }
                // With STYLE_TOPONLY, measuring stops at the first wrap, so the height covers only
                // the first row and the padding.
                if (((mFlowStyle & STYLE_TOPONLY)==STYLE_TOPONLY)) {// 若只测量首行，结束测量
                    break;
                }
                horizontalOffset = paddingLeft;
                verticalOffset += currentLineHeight + mVerticalSpacing;
                // The wrapping tab opens the new row, so the row height and the offset start from
                // that tab alone.
                currentLineHeight = childHeight;// 重置行高度
                horizontalOffset+= childWidth + mHorizontalSpacing;// 换下一行
            } else {// 继续排版
                currentLineHeight = Math.max(childHeight, currentLineHeight);// 刷新行高度
                horizontalOffset += childWidth + mHorizontalSpacing;
                if (horizontalOffset+ paddingRight>maxWidth) {
                    Log.i("lanvovio","发生了什么，居然出现了这么长的标签");
                }
            }
        }
        // =====================================================================
        // Pass3.计算总排版高度
        // =====================================================================
        int contentHeight = verticalOffset + currentLineHeight + paddingBottom;
        // STYLE_TOPNONE takes off the first row: 108 - 48 gives 60, and with only one row the
        // height becomes 0.
        if((mFlowStyle & STYLE_TOPNONE)==STYLE_TOPNONE){// 再去掉第一根首部划线的高度（不去掉已测量的宽高，确保右侧View和TabView不紧贴右侧）
            if (hasLine) {
                contentHeight -= topLineHeight;
            } else { // 无第二行时
                contentHeight = 0;
            }
        }
        if (contentHeight <= 0) {// 防止出现负高度
            contentHeight = 0;
        }
        // EXACTLY returns the spec's size, and AT_MOST caps the content height at it.
        int heightSize = resolveSize(contentHeight, heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {//排版方法
        // maxWidth is this view's own width, and every child is placed relative to its left edge.
        int maxWidth = r-l;
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int horizontalOffset = paddingLeft; // 初始位置Left
        int verticalOffset = paddingTop - drafTop; // 初始位置Top
        // The head, control and topLineHeight values come from the last onMeasure, which must have
        // run first.
        int currentLineHeight = Math.max(Math.max(0, controlHeight), headViewHeight);
        if((mFlowStyle & STYLE_TOPNONE)==STYLE_TOPNONE){// 再去掉第一根首部划线的高度
            // STYLE_TOPNONE moves everything up by the first row, so the head, control and first
            // row end up above the top edge.
            verticalOffset -= topLineHeight;
        }
        // =====================================================================
        // Pass2.排版控除View
        // =====================================================================
        float leftSpace = 0f;//当前行右侧预留空间
        // 排版控除View
        if(controlWidth>0){
            // Space kept for the control on the first row only; it is cleared at the first wrap,
            // matching the offset added in onMeasure.
            leftSpace = controlWidth+ mHorizontalSpacing;
        }
        // 排版CONTROL_VIEW和HEAD_VIEW
        if(controlView!=null) {
            // The control sits against the right padding, at the top of the first row.
            controlView.layout(
                    maxWidth-paddingRight-controlWidth,
                    verticalOffset,
                    maxWidth-paddingRight,
                    verticalOffset+controlHeight);
        }
        if(headView!=null){
            headView.layout(
                    horizontalOffset,
                    verticalOffset,
                    horizontalOffset+headViewWidth,
                    verticalOffset+headViewHeight);
            horizontalOffset += headViewWidth + mHorizontalSpacing;
        }
        // =====================================================================
        // Pass3.排版TabViewList
        // =====================================================================
        for (int index = 0; index < tabViewList.size(); index++) {
            View child = tabViewList.get(index);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // This must give the same wrap points as the test in onMeasure, or the drawn rows will
            // not fit the measured height.
            if (horizontalOffset + childWidth + paddingRight + leftSpace > maxWidth) { // 换行
                verticalOffset += currentLineHeight + mVerticalSpacing;
                leftSpace = 0f;// 重置预留
                currentLineHeight = childHeight;//刷成child就行了
                horizontalOffset = paddingLeft;
            }
            // Row height is the tallest tab in the row; after a wrap it starts from the wrapping
            // tab.
            currentLineHeight = Math.max(childHeight, currentLineHeight);// 刷新行高度
            child.layout(horizontalOffset, verticalOffset,
                    horizontalOffset + childWidth, verticalOffset + childHeight);
            horizontalOffset += childWidth + mHorizontalSpacing;
        }
    }

}
