/*
 * Hosts three goods list pages in a ViewPager, each with its own presenter, and collects the goods
 * the user checks into a list shared through the ConnectGoodsListContent singleton. Pages report
 * check changes through goodsOnChange. That call adds or removes the goods by goods ID, stores the
 * list back in the singleton and refreshes the count label. The list is reloaded from the
 * singleton when the view is built and on every resume. The bottom bar stores the list and
 * finishes with RESULT_OK, and a RESULT_OK from the search screen closes this screen too.
 */
package com.pririfen.seller.feed.connectgoods;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.GoodsListBean;
import com.pririfen.seller.interfaces.connectgoods.IGoodsOnChange;
import com.pririfen.seller.ui.activity.BaseFrameWorkFragmentActivity;
import com.pririfen.seller.ui.activity.ConnectGoodsSearchActivity;
import com.pririfen.seller.ui.content.ConnectGoodsListContent;

import java.util.ArrayList;
import java.util.List;

public class ConnectGoodsActivity extends BaseFrameWorkFragmentActivity implements IGoodsOnChange {

    private ImageView mBackImageView;

    //三个标签对应的RelativeLayout
    private RelativeLayout  mRecomment, mMyCollect, mMyShopCart;
    private LinearLayout line;
    //viewpager的容器
    private ViewPager mViewPager;
    //viewpager数据的容器
    private ArrayList<Fragment> fragments;

    private TextView mCountTextView;
    private int line_width;

    /**
     * Replaced in setDefaltData with the list from ConnectGoodsListContent, or with a new empty
     * list when that returns null.
     */
    @NonNull
    private List<GoodsListBean> goodsListBeans=new ArrayList<>();

    private RelativeLayout mSearchRly;


    /**
     * 管理全局数据对象
     */
    private ConnectGoodsListContent connectGoodsListContent=ConnectGoodsListContent.getInstance();

    @Override
    public View createSuccessView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_connect_goods, null);
        //viewpager对象
        mViewPager= (ViewPager) findChildViewById(view, R.id.id_connect_goods_viewPager);
        line= (LinearLayout) findChildViewById(view,R.id.connect_goods_line);
        View lineview= (View) findChildViewById(view,R.id.connect_goods_line_view);
        mRecomment = (RelativeLayout) findChildViewById(view, R.id.id_my_recomment_rly);
        mRecomment.setOnClickListener(this);
        mMyCollect= (RelativeLayout) findChildViewById(view, R.id.id_my_collect_rly);
        mMyCollect.setOnClickListener(this);
        mMyShopCart= (RelativeLayout) findChildViewById(view, R.id.id_my_shop_cart_rly);
        mMyShopCart.setOnClickListener(this);
        mCountTextView= (TextView) findChildViewById(view,R.id.id_connect_goods_count);
        RelativeLayout buttom_rly= (RelativeLayout) findChildViewById(view,R.id.id_connect_goods_buttom);
        buttom_rly.setOnClickListener(this);
        //初始化fragment 对象
        fragments=new ArrayList<>();
        // Each fragment gets this activity as its IGoodsOnChange, so check toggles on any page
        // reach goodsOnChange.
        ConnectGoodsFragment collectFragment = ConnectGoodsFragment.newInstance(this);
        ConnectGoodsFragment recommendFragment= ConnectGoodsFragment.newInstance(this);
        ConnectGoodsFragment shopCartFragment= ConnectGoodsFragment.newInstance(this);
        fragments.add(collectFragment);
        fragments.add(recommendFragment);
        fragments.add(shopCartFragment);
        // 创建presenter
        ConnectGoodsUtil.createCollectPresenter(collectFragment);
        ConnectGoodsUtil.createRecommendPresenter(recommendFragment);
        ConnectGoodsUtil.createShopCartPresenter(shopCartFragment);
        //初始化动画下方的横线
        line_width=getWindowManager().getDefaultDisplay().getWidth()/fragments.size();
        line.getLayoutParams().width=line_width;
        lineview.getLayoutParams().width=line_width*2/3;
        lineview.requestLayout();
        line.requestLayout();
        //FragmentStatePagerAdapter是专门用来处理多个Fragment的
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
        //给viewpager设置滑动事件的监听
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            //页面被选中时调用
            @Override
            public void onPageSelected(int position) {
            }

            /**  滑动过程中调用
             *
             * @param position  当position=0 时，条动画从开始到结束，position=1的时候条动画结束，因为每滑完一个页面position会加一
             * @param positionOffset 滑过的百分比
             * @param positionOffsetPixel 滑过的像素
             */

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixel) {
                // Moves the indicator by whole pages plus the drag distance divided by the page
                // count. With line_width 360 and 3 pages, page 1 dragged 540 px gives 360 + 540/3
                // = 540. The division is between ints, so any remainder is dropped.
                float translationX=line_width*position+positionOffsetPixel/fragments.size();
                // A zero duration makes the indicator follow the finger with no delay.
                ViewPropertyAnimator.animate(line).translationX(translationX).setDuration(0L) ;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Fills the count label now that it exists; mCountTextView is still null before this
        // point, which setDefaltData checks for.
        setDefaltData();

        return view;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads the selection on every resume, so the page shows what is currently stored in
        // ConnectGoodsListContent.
        setDefaltData();
    }

    /**
     * 加载数据 和记录选中 对象
     */
    private void setDefaltData(){
        //连接商品
        if (connectGoodsListContent.getGoodsListBeans()==null)
        {
            goodsListBeans=new ArrayList<>();
        }else
            {
                goodsListBeans=connectGoodsListContent.getGoodsListBeans();
            }

        // When the singleton held null, it is given the new empty list here.
        connectGoodsListContent.updata(goodsListBeans);

        // The label reads like (0/1) or (1/1), where the 1 is the one-item limit that the adapter
        // enforces.
        if (mCountTextView!=null)
        {mCountTextView.setText("("+goodsListBeans.size()+"/1"+")");}
    }

    @Override
    public View createAboveView() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_connect_title, null);
        mBackImageView = (ImageView) findChildViewById(view, R.id.img_connect_goods_backup);
        mSearchRly= (RelativeLayout) findChildViewById(view,R.id.connect_goods_search_rly);

        view.setOnClickListener(this);
        mBackImageView.setOnClickListener(this);

        mSearchRly.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);
        // These are separate ifs, not else-ifs; each clickable view matches at most one of them.
        if (v==mSearchRly)
        {
            // Request code 1 is checked again in onActivityResult.
            startActivityForResult(new Intent(ConnectGoodsActivity.this,ConnectGoodsSearchActivity.class),1);
        }

        if (v==mBackImageView)
        {
            finish();
        }
        if (v==mRecomment)
        {
            mViewPager.setCurrentItem(0);
        }
        if (v==mMyCollect)
        {
            mViewPager.setCurrentItem(1);
        }
        if (v == mMyShopCart)
        {
            mViewPager.setCurrentItem(2);
        }

        // The bottom bar is matched by id because no field holds it; it saves the selection and
        // returns RESULT_OK with an empty Intent.
        if (v.getId()==R.id.id_connect_goods_buttom)
        {
            connectGoodsListContent.updata(goodsListBeans);
            setResult(RESULT_OK,new Intent());
            finish();
        }

    }

    @Override
    public View createLoadingView() {
        return LayoutInflater.from(this).inflate(R.layout.loading_default, null);
    }

    /**
     * IGoodsOnChange 接口的实现
     * @param goodsListBean
     */
    @Override
    public void goodsOnChange(@Nullable GoodsListBean goodsListBean) {
        // Null updates from a page are ignored.
        if (goodsListBean!=null)
        {jugeBean(goodsListBean);}
    }

    /**
     *记录三个页面的选中与不选中过程的类
     * @param goodsListBean
     */
    private void jugeBean(@NonNull GoodsListBean goodsListBean)
    {

        // A checked bean is added once, matched by goods ID through isContainer. An unchecked bean
        // is removed wherever its goods ID appears. In both cases the singleton and the label are
        // updated afterwards, so mCountTextView must already exist.
        if (goodsListBean.isCheck())
        {
            if (!isContainer(goodsListBean))
            {goodsListBeans.add(goodsListBean);}
        }
        else
            {
                //不选中的时候 如果goodsListBeans中包含则remove掉 ，不包含不作任何操作
                if (goodsListBeans.size()>0)
                {
                    for (int i=0;i<goodsListBeans.size();i++)
                    {
                        GoodsListBean bean=goodsListBeans.get(i);
                        if (goodsListBean!=null&&bean!=null)
                        {
                            if ( goodsListBean.getGoodsID()==bean.getGoodsID())
                            {
                                goodsListBeans.remove(bean);
                            }
                        }

                    }
                }
            }
        //更新存储内容
        connectGoodsListContent.updata(goodsListBeans);
        //设置数量
        mCountTextView.setText("("+goodsListBeans.size()+"/1"+")");
    }


    /**
     * 得到actitity 存储的格式bean数据结构是否包含当前bean
     * @param goodsListBean
     * @return true 代表包含 false 代表不包含
     */
    private boolean isContainer(@Nullable GoodsListBean goodsListBean)
    {
        // Linear scan that compares goods IDs with ==, so two different bean objects with the same
        // ID count as the same goods; null entries are skipped, and a null argument gives false.
        boolean isc=false;
        if (goodsListBeans.size()>0)
        {
            for (int i=0;i<goodsListBeans.size();i++)
            {  GoodsListBean bean=goodsListBeans.get(i);
                if (goodsListBean!=null&&bean!=null)
                {
                if ( goodsListBean.getGoodsID()==bean.getGoodsID())
                {
                    return true;
                }}
            }
        }
        return isc;
    }



    @Override
    public View createErrorView() {
       return super.createErrorView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful search result closes this screen as well.
        if ( requestCode==1&&resultCode==RESULT_OK)
        {
            finish();
        }
    }

}
