/*
 * Wraps the feed dispatcher so that a visitor account cannot act on feed items. For a visitor,
 * onCommand and onBind both show a single-button dialog and skip the superclass. Any other account
 * has its command logged and then handled by the FeedCommandHandler-backed superclass as usual.
 */
package com.pririfen.seller.index.Fragment;

import android.app.Activity;

import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.feed.command.FeedCommandHandler;
import com.pririfen.seller.home.AdviserDialog;
import com.pririfen.seller.log.LogUtil;
import com.pririfen.service.dvdaccount.AccountManager;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemCommand;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemTemplate;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemTemplateChild;
import com.pririfen.service.dvdfeedlist.callback.FeedItemDispatcher;

class LoginGuardAdapter extends FeedItemDispatcher {

  LoginGuardAdapter() {
    super(new FeedCommandHandler());
  }

  private void openAccountPage() {
    Activity top =ActivityTracker.getInstance().getTopActivity();
    // The dialog needs a live activity; if none is tracked or the top one is finishing, the
    // visitor's action is dropped without feedback.
    if ((top != null) && !top.isFinishing()) {
        AdviserDialog.showSingleButton(top);
    }
  }

  @Override
  public void onCommand(FeedItemCommand command) {
    if (AccountManager.getInstance().isVisitor()) {
      openAccountPage();
    } else {
      LogUtil.logCommand(command);
      super.onCommand(command);
    }
  }

  @Override
  public void onBind(FeedItemContent entity, FeedItemTemplate template, FeedItemTemplateChild child) {
    if (AccountManager.getInstance().isVisitor()) {
      openAccountPage();
    } else {
      super.onBind(entity, template, child);
    }
  }
}
