/*
 * Binds the views of a MineEditIndexFragment layout to that fragment's fields and sends taps on
 * seven rows to its single onViewClicked handler. ButterKnife.bind in the fragment drives bind and
 * ButterKnife.unbind drives unbind. Every lookup is made against source, so bind can only run
 * after the fragment's root view exists. unbind clears the seven field references again. It does
 * not touch the click listeners set on the row views.
 */
package com.pririfen.seller.profile.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;

public class MineEditIndexFragment$$ViewBinder<T extends MineEditIndexFragment>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    // findRequiredView throws an error naming the quoted field when the id is missing from source,
    // and castView checks that the view has the declared type. The quoted text only labels that
    // error message.
    target.mIvMineEditHeadShow = ((ILImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_mine_edit_head_show, "field 'mIvMineEditHeadShow'"), R.id.iv_mine_edit_head_show, "field 'mIvMineEditHeadShow'"));
    target.mTvMineEditNicknameShow = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_mine_edit_nickname_show, "field 'mTvMineEditNicknameShow'"), R.id.tv_mine_edit_nickname_show, "field 'mTvMineEditNicknameShow'"));
    target.mTvMineEditShopNameShow = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_mine_edit_shop_name_show, "field 'mTvMineEditShopNameShow'"), R.id.tv_mine_edit_shop_name_show, "field 'mTvMineEditShopNameShow'"));
    target.mTvMineEditShopIntroShow = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_mine_edit_shop_intro_show, "field 'mTvMineEditShopIntroShow'"), R.id.tv_mine_edit_shop_intro_show, "field 'mTvMineEditShopIntroShow'"));
    target.mTvMineEditShopUrlShow = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_mine_edit_shop_url_show, "field 'mTvMineEditShopUrlShow'"), R.id.tv_mine_edit_shop_url_show, "field 'mTvMineEditShopUrlShow'"));
    target.mIvMineEditShopBgShow = ((ILImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_mine_edit_shop_bg_show, "field 'mIvMineEditShopBgShow'"), R.id.iv_mine_edit_shop_bg_show, "field 'mIvMineEditShopBgShow'"));
    // mLlMineEditShop is declared as a plain View, so no castView step is needed here.
    target.mLlMineEditShop = ((View)finder.findRequiredView(source, R.id.ll_mine_edit_shop, "field 'mLlMineEditShop'"));
    ((View)finder.findRequiredView(source, R.id.ll_mine_edit_head, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        // target is declared final in bind so that each anonymous listener can capture it.
        target.onViewClicked(view);
      }
    });
    ((View)finder.findRequiredView(source, R.id.ll_mine_edit_shop_bg, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onViewClicked(view);
      }
    });
    ((View)finder.findRequiredView(source, R.id.ll_mine_edit_nickname, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onViewClicked(view);
      }
    });
    ((View)finder.findRequiredView(source, R.id.ll_mine_edit_shop_name, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onViewClicked(view);
      }
    });
    ((View)finder.findRequiredView(source, R.id.ll_mine_edit_shop_intro, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onViewClicked(view);
      }
    });
    ((View)finder.findRequiredView(source, R.id.ll_mine_edit_shop_url, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onViewClicked(view);
      }
    });
    ((View)finder.findRequiredView(source, R.id.ll_mine_edit_personal_info, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onViewClicked(view);
      }
    });
  }
  
  @Override
  public void unbind(T target)
  {
    // Only the field references are nulled here. Each row view keeps its listener, which still
    // points at target for as long as that view lives.
    target.mIvMineEditHeadShow = null;
    target.mTvMineEditNicknameShow = null;
    target.mTvMineEditShopNameShow = null;
    target.mTvMineEditShopIntroShow = null;
    target.mTvMineEditShopUrlShow = null;
    target.mIvMineEditShopBgShow = null;
    target.mLlMineEditShop = null;
  }
}
