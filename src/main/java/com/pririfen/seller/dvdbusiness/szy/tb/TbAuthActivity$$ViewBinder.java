/*
 * Binds the wvTb WebView field of TbAuthActivity after the AbstractTitleActivity binder's own
 * binding, and clears it again on unbind.
 */
package com.pririfen.seller.dvdbusiness.szy.tb;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.pririfen.seller.R;
import com.pririfen.seller.dvdbusiness.base.AbstractTitleActivity$$ViewBinder;

public class TbAuthActivity$$ViewBinder<T extends TbAuthActivity> extends AbstractTitleActivity$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails, naming the field in its message, if the layout has no wv_tb view.
    view = finder.findRequiredView(source, R.id.wv_tb, "field 'wvTb'");
    target.wvTb = finder.castView(view, R.id.wv_tb, "field 'wvTb'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    
    // Nulling the field drops the activity's reference to the WebView after unbind.
    target.wvTb = null;
  }
}
