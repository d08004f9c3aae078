/*
 * Builds a screen from a root layout holding a title bar and a ContentPage that switches between
 * loading, success, empty and error views. initView creates the root layout and binds titleBar,
 * then wraps the four create*View hooks in an anonymous ContentPage. It adds that page to the root
 * unless attachContentPage reports it already placed it, then sets the root as content. Page state
 * is pushed through setBnState, often as a flag sum built by getPageState. Subclasses must supply
 * createSuccessView.
 */
package com.pririfen.seller.ui.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.ui.part.ContentPage;
import com.pririfen.seller.ui.part.TitleBarHolder;

/**
 * Acitivity页面使用ContentPage以及标题栏
 */
@Deprecated
@SuppressLint("HandlerLeak")
public abstract class BranchWithTitleActivity extends BranchNormalActivity implements View.OnClickListener {

	/**
	 * ContentPage
	 * ContentPage 相应Acitivity的某一种状态都将在此完成
	 */
	private ContentPage contentPage;
	/**	 缺省标题栏 */
	protected TitleBarHolder titleBar;
	protected View errorView;
	protected TextView reloadButton;

	protected View createEmptyView() {
		return new View(getBaseContext());
	}

	protected View createErrorView() {
		// The inflated view and its reload button stay in the protected fields; clicking reload
		// calls initData again.
		errorView = View.inflate(getBaseContext(), R.layout.no_network_error_layout, null);
		reloadButton = errorView.findViewById(R.id.tv_material_status_error_reload);

		reloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initData();
			}
		});

		return errorView;
	}

	protected final View createLoadingView() {
		DVDLog.logInfo("createLoadingView.....");
		// Declared final, so every subclass shows the same loading layout.
		return View.inflate(context, R.layout.loading_default, null);
	}

	/** 按需扩展，提供 标题栏集成带标题的根布局创建 */
	protected ViewGroup createRootLayout() {
		LinearLayout rootLayout = (LinearLayout) View.inflate(getBaseContext(), R.layout.layout_headelinear, null);
		// titleBar is only assigned here, so an override of createRootLayout that skips this bind
		// leaves it null.
		titleBar = TitleBarHolder.bind(rootLayout.findViewById(R.id.fl_titlebar));
		return rootLayout;
	}

	public ContentPage getContentPage() {
		return contentPage;
	}

	/**
	 * 设置设置 数据层请求参数 用以控制独立页面
	 */
	public int getPageState(boolean isLoadingData, boolean isSucces, boolean isNeedLogin, boolean isNoData) {
		// Flags are summed: loading 2, success 1, need-login 4, no-data 8; for example loading
		// plus success gives 3. All false gives 0, which is only logged and not applied, though it
		// is still returned. contentPage is set in initView, so this must run after it.
		int integer = 0;
		if (isLoadingData) {
			integer = integer + 2;
		}
		if (isSucces) {
			integer = integer + 1;
		}
		if (isNeedLogin) {
			integer = integer + 4;
		}
		if (isNoData) {
			integer = integer + 8;
		}
		if (integer > 0) {
			contentPage.setBnState(integer);
		} else {
			DVDLog.logInfo("setPageState is Wrong:state=" + integer);
		}
		return integer;
	}

	public void setPageState(int state) {
		// Unlike getPageState and showPage, any value is forwarded here, including 0 or negatives.
		contentPage.setBnState(state);
	}

	@Override
	protected void showPage(int state) {
		// Non-positive states are ignored.
		if (state > 0) {
			contentPage.setBnState(state);
		}
	}

	public int getPageStateOnLoading(boolean isLoadingData) {
		// The success flag is always passed, so true yields 3 and false yields 1.
		return getPageState(isLoadingData, true, false, false);
	}

	public int getPageStateOnSuccess() {
		// Only the loading flag is passed, so the applied and returned state is 2.
		return getPageState(true, false, false, false);
	}



	public int resolveStateOnRequest(String url, String requestHandlerTag, int stateCode) {
		// Arguments are ignored; both resolve hooks apply state 2.
		return getPageStateOnSuccess();
	}

	protected int resolveStateOnResult(String url, String requestHandlerTag, int stateCode) {
		return getPageStateOnSuccess();
	}

	@Override
	protected void initView() {
		final ViewGroup rootLayout = createRootLayout();
		contentPage = new ContentPage(this) {
			@Override
			protected View buildLoadingView() {
				return createLoadingView();
			}

			/**
			 * 由子类指定
			 */
			@Override
			protected View buildSuccessView() {
				return createSuccessView();
			}

			@Override
			protected View buildEmptyView() {
				return createEmptyView();
			}

			@Override
			protected View buildErrorView() {
				return createErrorView();
			}

		};
		// Set RootLayout
		if (!attachContentPage(rootLayout, contentPage)) {
			// attach 不成功的话
			if (contentPage.getParent() != null) {
				// Reached when attachContentPage returned false but the page already has a parent;
				// adding it to rootLayout too would give one view two parents.
				throw new IllegalArgumentException();
			} else {
				// Default path: the page is added last and fills the root layout.
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT);
				contentPage.setLayoutParams(layoutParams);
				rootLayout.addView(contentPage);
			}
		}
		setContentView(rootLayout);
	}

	protected boolean attachContentPage(final ViewGroup rootLayout, View contentPage2) {
		// The default returns false, so initView adds the page itself.
		return false;
	}

	protected abstract View createSuccessView();


}
