/*
 * A FrameLayout feed item that hosts one content view, checks and stores the content/template pair
 * it is bound to, and passes events through its own FeedItemDispatcher. A subclass calls
 * setContentView first; that records the width and height from the layout, or reads positive dp
 * sizes from the layout XML root. bindContent then runs acceptContent and onContentBound and shows
 * or hides the content view. Size and top margin are kept in fields, and applyLayoutParams copies
 * them to the content view's LayoutParams whenever a setter runs. applyScaledSize stretches the
 * content to the screen width and keeps its designed proportions.
 */
package com.pririfen.service.dvdfeedlist.item.base;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemTemplate;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemTemplateChild;
import com.pririfen.service.dvdfeedlist.callback.FeedItemDispatcher;
import com.pririfen.service.dvdfeedlist.callback.FeedItemListener;

import org.xmlpull.v1.XmlPullParser;

/**
 * Description ：基类，具备内容绑定，基础事件执行器，可重写
 */

public class BaseFeedItem<T extends FeedItemTemplate<? extends FeedItemTemplateChild>> extends FrameLayout {
    /**
     * Set only when the last bindContent succeeded and cleared at the start of each bind, so after
     * a failed bind both getters return null.
     */
    private FeedItemContent checkedContent;
    private T checkedTemplate;
    /**
     * Created once in the constructor; an outside listener is attached as its primary listener
     * through setFeedExecutor.
     */
    public final FeedItemDispatcher feedExecutor;
    private View contentView;
    private Context context;
    /**
     * Defaults are -1 (MATCH_PARENT) for width and WRAP_CONTENT for height; they stay in effect
     * when the layout gives no usable size.
     */
    private int contentWith;
    private int contentHeight;
    private int marginTop;

    public BaseFeedItem(Context context) {
        super(context);

        // A 1x1 placeholder child is added before any content view, so the content view, added
        // later, is drawn over it.
        View fakeView = new View(context);
        fakeView.setLayoutParams(new LayoutParams(1, 1));
        addView(fakeView);
        this.context = context;
        this.contentWith = -1;
        this.contentHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

        this.feedExecutor = new FeedItemDispatcher();
    }

    /**
     * Returns the number in front of a "dip" or "dp" suffix, ignoring case, e.g. "48dp" gives 48.0
     * and "1.5DIP" gives 1.5; any other unit such as "48px", or a number that does not parse,
     * gives NaN.
     */
    private float parseDipValue(String sizeText) {
        String strValue;
        String loweredText = sizeText.toLowerCase();
        // 支持dp
        if (loweredText.endsWith("dip")) {
            strValue = loweredText.substring(0, loweredText.length() - 3);
        } else if (loweredText.endsWith("dp")) {
            strValue = loweredText.substring(0, loweredText.length() - 2);
        } else {
            return Float.NaN;
        }
        try {
            float lValue = Float.valueOf(strValue);
            return lValue;
        } catch (Exception e) {
            Log.d("BaseFeedItem", "parseDipValue: " + e.getMessage());
        }
        return Float.NaN;
    }

    private void applyLayoutParams() {
        if (contentView != null) {
            // The cast requires the content view to have been added to this FrameLayout, which
            // both setContentView variants do before calling this method.
            FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
            contentParams.width = contentWith;
            contentParams.height = contentHeight;
            contentParams.topMargin = marginTop;
            contentView.setLayoutParams(contentParams);
        }
    }

    private void resetChecked() {
        checkedContent = null;
        checkedTemplate = null;
    }

    /**
     * Final, so subclasses customise binding only through acceptContent and onContentBound. Null
     * content, a getTemplate that throws, or a null template all fail before acceptContent is
     * asked.
     */
    public final boolean bindContent(FeedItemContent content) {
        resetChecked();
        FeedItemTemplate<?> temp = null;
        boolean result = true;
        if (content != null) {
            try {
                temp = content.getTemplate();
            } catch (Exception e) {
                result = false;
            }
        }
        if (result && temp == null) {
            result = false;
        }
        if (result) {
            result = acceptContent(content, (T) temp);
        }
        // 绑定有效数据，这样便于重写更加灵活
        if (result) {
            checkedContent = content;
            checkedTemplate = (T) temp;
            onContentBound(content, (T) temp);
            if (contentView != null) {
                contentView.setVisibility(VISIBLE);
            }
        } else {
            // A rejected bind hides the content view with GONE, so only the 1x1 placeholder takes
            // up space.
            if (contentView != null) {
                contentView.setVisibility(GONE);
            }
        }
        return result;
    }

    protected boolean acceptContent(FeedItemContent content, T template) {
        return true;
    }

    @Deprecated
    public LayoutScale getLayoutScale() {
        // applyScaledSize uses only the width, which is the screen width in pixels.
        return new LayoutScale(ScreenUtils.getWidthPixels(), ScreenUtils.dpToPx(375));
    }

    protected void onContentBound(FeedItemContent content, T template) {

    }

    /**
     * Accepts strings of three or more characters. With a leading '#' it is parsed as is;
     * otherwise the first character is dropped and the second becomes '#', so "0xFF0000" becomes
     * "#FF0000". Null, too short or unparsable text returns the given default.
     */
    protected int parseColorOrDefault(String colorText, int value) {
        if (colorText != null && colorText.length() > 2) {
            if (colorText.startsWith("#")) {
                try {
                    return Color.parseColor(colorText);
                } catch (Exception e) {
                    Log.d("BaseFeedItem", "setContentBackgroundColor: " + e.getMessage());
                }
            } else {
                try {
                    char[] targetChars = colorText.toCharArray();
                    targetChars[1] = '#';
                    return Color.parseColor(String.copyValueOf(targetChars, 1, colorText.length() - 1));
                } catch (Exception e) {
                    Log.d("BaseFeedItem", "setContentBackgroundColor: " + e.getMessage());
                }
            }
        }
        return value;
    }

    public FeedItemDispatcher getExecutor() {
        return feedExecutor;
    }

    public FeedItemContent getCheckedContent() {
        return checkedContent;
    }

    public T getCheckedTemplate() {
        return checkedTemplate;
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public View getContentView() {
        return contentView;
    }

    public int getContentWith() {
        return contentWith;
    }

    public int getMarginTop() {
        return marginTop;
    }

    protected final void applyDefaultSize() {
        applyScaledSize(0);
    }

    /**
     * Takes the content's current LayoutParams as the design size. A width of 0 or less is treated
     * as 375dp, and a negative height such as WRAP_CONTENT cancels scaling.
     */
    protected final void applyScaledSize(float margin) {
        if (contentView != null) {
            if (contentView.getLayoutParams() == null) {
                return;
            }
            ViewGroup.LayoutParams params = contentView.getLayoutParams();

            int iWidth = params.width;
            int iHeight = params.height;

            if (iWidth <= 0) {
                iWidth = ScreenUtils.dpToPx(375);
            }

            if (iHeight < 0) {
                return;
            }

            // 适度修正
            int realMargin = ScreenUtils.dpToPx(margin);

            // The part of the height above the margin scales with the width, and the margin itself
            // does not. Example: screen 1080px, params 750x300, margin 10dp at density 2 (20px):
            // round(1080/750*280)=403, plus 20 gives 423.
            int rWidth = getLayoutScale().getWidth();
            int rHeight = (int) ((float) rWidth / iWidth * (iHeight - realMargin) + 0.5f) + realMargin;

            // Stored in the fields too, so that a later applyLayoutParams from setMarginTop or
            // setContentHeight keeps the scaled size.
            contentWith = rWidth;
            contentHeight = rHeight;

            params.width = rWidth;
            params.height = rHeight;
            contentView.setLayoutParams(params);
        }
    }

    /**
     * Requires a content view to be set already; a null contentView throws.
     */
    protected void setContentBackgroundColor(String colorText) {
        contentView.setBackgroundColor(parseColorOrDefault(colorText, Color.TRANSPARENT));
    }

    protected void setContentBackgroundColorWithDefault(String colorText, int defaultColor) {
        contentView.setBackgroundColor(parseColorOrDefault(colorText, defaultColor));
    }

    protected void setContentBackgroundColor(int color) {
        contentView.setBackgroundColor(color);
    }

    public void setContentHeight(int contentHeight) {
        this.contentHeight = contentHeight;
        applyLayoutParams();
    }

    /**
     * When the inflated view has LayoutParams, their width and height become the stored size.
     * Otherwise the root tag's android:layout_width and layout_height are read, and only positive
     * dp values replace the defaults.
     */
    protected final void setContentView(int resLayout) {
        // 规则：
        // 有参数，按照参数
        // Wrap或者不定义，自然适配
        contentView = LayoutInflater.from(getContext()).inflate(resLayout, this, false);
        ViewGroup.MarginLayoutParams contentParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        if (contentParams != null) {
            contentWith = contentParams.width;
            contentHeight = contentParams.height;
            addView(contentView);
            applyLayoutParams();
        } else {
            try {
                XmlResourceParser parser = context.getResources().getLayout(resLayout);
                int next;
                // 跳到根标签
                while ((next = parser.next()) != XmlPullParser.END_DOCUMENT && next != XmlPullParser.START_TAG) {
                }
                if (next == XmlPullParser.START_TAG) {
                    String strLayoutWith = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "layout_width");
                    String strLayoutHeight = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "layout_height");
                    if (!TextUtils.isEmpty(strLayoutWith)) {
                        float dpValue = parseDipValue(strLayoutWith);
                        if (!Float.isNaN(dpValue)) {
                            if (dpValue > 0) {
                                contentWith = ScreenUtils.dpToPx(dpValue);
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(strLayoutHeight)) {
                        float dpValue = parseDipValue(strLayoutHeight);
                        if (!Float.isNaN(dpValue)) {
                            if (dpValue > 0) {
                                contentHeight = ScreenUtils.dpToPx(dpValue);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.d("BaseFeedItem", "setContentView: " + e.getMessage());
            }
            // 单独构建
            FrameLayout.LayoutParams layoutParams = new LayoutParams(contentWith, contentHeight);
            addView(contentView, layoutParams);
            applyLayoutParams();

        }
    }

    /**
     * Replaces any earlier outside listener instead of adding to it; listeners set directly on the
     * dispatcher are kept.
     */
    public void setFeedExecutor(FeedItemListener outSideExecutor) {
        feedExecutor.setPrimaryListener(outSideExecutor);

    }

    public boolean isSelectable() {
        return false;
    }

    /***
     * 易代码实现
     *
     * @param marginTopPx 像素
     */
    public void setMarginTop(int marginTopPx) {
        this.marginTop = marginTopPx;
        applyLayoutParams();
    }

    /***
     * 耦合更大的实现
     */
    public void setMarginTop(String marginTopDp) {
        // The string is in dp, e.g. "8" becomes dpToPx(8). Null or empty resets the margin to 0,
        // and unparsable text is logged while the margin stays as it was.
        if (!TextUtils.isEmpty(marginTopDp)) {
            try {
                setMarginTop(ScreenUtils.dpToPx(Float.valueOf(marginTopDp)));
            } catch (NumberFormatException e) {
                Log.e("BaseFeedItem", "setMarginTop: ", e);
            }
        } else {
            setMarginTop(0);
        }
    }

    protected void setContentView(View contentView) {
        this.contentView = contentView;
        // default layout params for content
        final LayoutParams layoutParams = new LayoutParams(contentWith, contentHeight);
        contentView.setLayoutParams(layoutParams);
        addView(contentView);
        applyLayoutParams();
    }
}
