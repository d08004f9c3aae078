/*
 * Feeds a list of FeedItemContent into an adapter-backed list, building each row with FeedFactory
 * by template id. A row's template comes from its body, or from its title when the body is null.
 * That template is mapped to a view type, then back to a template id when the row is built. Every
 * row shares one FeedCommandExecutor, whose touch listener logs material feed clicks.
 */
package com.pririfen.seller.material;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pririfen.seller.httpV3.model.home.FeedItemContent;
import com.pririfen.seller.log.LogUtil;
import com.pririfen.seller.template.FeedCommandExecutor;
import com.pririfen.seller.template.FeedFactory;
import com.pririfen.seller.template.item.BaseFeedItem;
import com.pririfen.seller.template.model.FeedItemCommandDataPOJO;
import com.pririfen.seller.template.model.FeedItemContentPOJO;

import java.util.List;

public class MaterialFeedItemAdapter extends BaseAdapter {

    private static final String LOG_TAG = MaterialFeedItemAdapter.class.getSimpleName();


    private Context context;
    private List<FeedItemContent> feedItemContentList;

    /**
     * A single executor is handed to every bound row; the constructor creates it with the touch
     * listener already attached.
     */
    private FeedCommandExecutor mFeedCommandExecutor;


    public MaterialFeedItemAdapter(Context context) {
        this.context = context;
        mFeedCommandExecutor = new FeedCommandExecutor(context);
        mFeedCommandExecutor.setTouchedListener(new OnCommandTouchedListener());
    }

    /**
     * Must be set before the adapter is queried, as getCount reads the list's size directly.
     */
    public void setFeedItemContentList(List<FeedItemContent> feedItemContentList) {
        this.feedItemContentList = feedItemContentList;
    }

    public List<FeedItemContent> getFeedItemContentList() {
        return feedItemContentList;
    }

    @Override
    public int getCount() {
        return feedItemContentList.size();
    }

    @Override
    public Object getItem(int i) {
        return feedItemContentList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change when items move or the list is replaced.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per template known to FeedFactory, so the list keeps separate recycling
        // pools per template.
        return FeedFactory.TEMPLATE_2_VIEW_TYPE.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The body template wins: a row with a body uses the body's tplId even if its title also
        // has one.
        return (feedItemContentList.get(position).getBody() != null ? FeedFactory.TEMPLATE_2_VIEW_TYPE.get(feedItemContentList.get(position).getBody().getTplId()) : FeedFactory.TEMPLATE_2_VIEW_TYPE.get(feedItemContentList.get(position).getTitle().getTplId()));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeedItemContent itemContent = feedItemContentList.get(position);
        // Turns the view type back into a template id so it can be compared with the tag of a
        // recycled view.
        String templateId = FeedFactory.getTplId(getItemViewType(position));

        View view = null;
        if (null == convertView) {
            view = FeedFactory.createBodyItem(context, templateId);
        } else {
            // reuse the recycled view only when it was built for the same template
            if (!templateId.equals(convertView.getTag())) {
                view = FeedFactory.createBodyItem(context, templateId);
            } else {
                view = convertView;
            }
        }


        if (null != view) {
            // This tag is what the reuse check compares on the next recycle. Data, top margin and
            // executor are rebound on every call, reused views included, with the view treated as
            // a BaseFeedItem.
            view.setTag(templateId);
            ((BaseFeedItem)view).bindData(FeedItemContentPOJO.convertFrom(itemContent));
            ((BaseFeedItem)view).setMarginTop(itemContent.getMarginTop());
            ((BaseFeedItem)view).setFeedCommandExecutor(mFeedCommandExecutor);
        }


        return view;
    }


    /**
     * Static nested class, so it holds no reference to the adapter.
     */
    private static class OnCommandTouchedListener implements FeedCommandExecutor.OnCommandTouchedListener {

        @Override
        public void onCommandTouched(FeedItemCommandDataPOJO commandDataPOJO) {
            LogUtil.logMaterialFeedItemClick(commandDataPOJO);
        }
    }

}
