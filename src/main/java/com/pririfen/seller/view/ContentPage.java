/*
 * A FrameLayout that stacks one child per page state (success, empty, error, loading) and shows
 * them by a bit mask. attachProducer must be called first: it asks the StateViewProducer for each
 * view once, adds each one to fill the page, then applies the current mask. The show and hide
 * methods only compute a new mask. setBnState stores it, and updateViewVisibility makes each view
 * whose bit is set VISIBLE and the rest GONE. Several bits can be set at once, so the loading view
 * can cover the content.
 */
package com.pririfen.seller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 一个内容页（布局）,
 * <li> 出现加载错误时，显示{@link StateViewProducer}接口的{@link StateViewProducer#createErrorView()}方法创建的错误视图；
 * <li> 出现没有内容时，显示{@link StateViewProducer}接口的{@link StateViewProducer#createEmptyView()}方法创建的无内容视图；
 * <li> 正在加载时，显示{@link StateViewProducer}接口的{@link StateViewProducer#createLoadingView()}方法创建的加载中视图；
 */
public class ContentPage extends FrameLayout implements LayoutStateListener, ContentPageContact.IPage {
	public View errorView;
	public View emptyView;
	public View loadingView;
	public View successView;

	private StateViewProducer producer;

	// state of the view
	final static int BNSTATE_SUCCESS = 1 << 1;
	/**
	 * Each state is its own bit so states combine: SUCCESS | LOADING is 2 | 1 = 3, which shows the
	 * content under the loading view.
	 */
	public final static int BNSTATE_ERROR_LOAD_FAILED = 1 << 2;
	final static int BNSTATE_ERROR_EMPTY = 1 << 3;
	public final static int BNSTATE_ERROR_LOADING = 1 << 0;

	/** The state of the view. */
	private int bnState = BNSTATE_SUCCESS;


	/**
	 * Creates the views shown for each page state.
	 */
	public interface StateViewProducer {
		View createSuccessView();

		View createLoadingView();

		View createErrorView();

		View createEmptyView();
	}

	public ContentPage(Context context) {
		super(context);
	}

	/**
	 * Views that already exist are kept and only missing ones are requested, so a repeat call adds
	 * no duplicate children. The success view is required; a null empty, error or loading view
	 * leaves that state showing nothing. Children are added in this order, so the loading view is
	 * drawn on top.
	 */
	private void addStateViews() {
		FrameLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		if (producer == null) throw new NullPointerException("mContentPageProducer is null");
		if (successView == null) successView = producer.createSuccessView();
		if (successView == null) throw new IllegalArgumentException("The method createSuccessView() can not return null!");
		if (successView.getParent() == null) addView(successView, new ViewGroup.LayoutParams(lp));
		if (emptyView == null) {
			emptyView = producer.createEmptyView();
			if (emptyView != null) addView(emptyView, new ViewGroup.LayoutParams(lp));
		}
		if (errorView == null) {
			errorView = producer.createErrorView();
			if (errorView != null) addView(errorView, new ViewGroup.LayoutParams(lp));
		}
		if (loadingView == null) {
			loadingView = producer.createLoadingView();
			if (loadingView != null) addView(loadingView, new ViewGroup.LayoutParams(lp));
		}

		// Dropped once the views exist; a later attachProducer call must supply a producer again.
		producer = null;
		updateViewVisibility();
	}

	private void setViewVisibility(View view, int visibility) {
		if (view != null) view.setVisibility(visibility);
	}

	private void updateViewVisibility() {
		int loadFailedVisibility = (bnState & BNSTATE_ERROR_LOAD_FAILED) != 0 ? VISIBLE
				: GONE;
		setViewVisibility(errorView, loadFailedVisibility);

		int emptyVisibility = (bnState & BNSTATE_ERROR_EMPTY) != 0 ? VISIBLE
				: GONE;
		setViewVisibility(emptyView, emptyVisibility);

		int loadingVisibility = (bnState & BNSTATE_ERROR_LOADING) != 0 ? VISIBLE
				: GONE;
		setViewVisibility(loadingView, loadingVisibility);

		int successVisibility = (bnState & BNSTATE_SUCCESS) != 0 ? VISIBLE : GONE;
		setViewVisibility(successView, successVisibility);
	}

	public void setPresenter(ContentPageContact.IPresenter presenter) {
		setPresenter((Marker) presenter);
	}

	public void setPresenter(Marker presenter){
	}

	@Override
	public void showLoading() {
		// The loading view is shown over whatever is showing.
		setBnState(getBnState() | BNSTATE_ERROR_LOADING);
	}

	@Override
	public void hiddenloading() {
		setBnState(getBnState() & ~BNSTATE_ERROR_LOADING);
	}

	@Override
	public void showError() {
		// Replaces the whole mask, so the loading, content and empty views are all hidden.
		setBnState(BNSTATE_ERROR_LOAD_FAILED);
	}

	@Override
	public void showEmpty() {
		// Keeps the success view visible beneath the empty view.
		setBnState(BNSTATE_SUCCESS | BNSTATE_ERROR_EMPTY);
	}

	@Override
	public void showSuccess() {
		// Carries over a pending loading bit: from state 1 the result is 2 | 1 = 3, while from
		// state 4 it is just 2.
		int oldState = getBnState();
		int loading = oldState & BNSTATE_ERROR_LOADING;
		int targetState = BNSTATE_SUCCESS;
		if(loading == BNSTATE_ERROR_LOADING){
			targetState |= loading;
		}
		setBnState(targetState);
	}
	public void attachProducer(StateViewProducer producer){
		this.producer = producer;
		addStateViews();
	}

	public int getBnState() {
		return bnState;
	}

	public void setBnState(int bnState) {
		// An equal mask is ignored, so repeated calls do no work.
		if (bnState != this.bnState) {
			this.bnState = bnState;
			updateViewVisibility();
		}
	}

	public ContentPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ContentPage(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
