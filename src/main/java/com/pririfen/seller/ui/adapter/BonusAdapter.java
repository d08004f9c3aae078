/*
 * Lists bonus (red packet) entries in two modes. When a VerifyOrderBean is set, each row shows
 * whether its bonus is the chosen one and whether the order amount meets the bonus minimum.
 * Otherwise the row background and labels follow each entry's state code. None of the setters
 * calls notifyDataSetChanged.
 */
package com.pririfen.seller.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.bean.BonusListEntity;
import com.pririfen.seller.bean.VerifyOrderBean;

import java.util.ArrayList;
import java.util.List;

public class BonusAdapter extends BaseAdapter{
	private List<BonusListEntity> bonlist;
	private BonusListEntity bonusListEntity;
	private Context context;
	private VerifyOrderBean verifyOrderBean;
	private String bonusid;
	/**
	 * The order amount compared against each bonus minimum in order mode; it starts at 0.0.
	 */
	private Double thePrice = 0.0;
    
	public BonusAdapter(Context thecontext){
		context = thecontext;
		bonlist = new ArrayList<BonusListEntity>();
	}

	public void setList(List<BonusListEntity> list)
	{
		bonlist = list;
	}
	public void setVerifyOrderBean(VerifyOrderBean verifyOrderBean)
	{
		this.verifyOrderBean = verifyOrderBean;
	}
	public void setBonusListEntity(BonusListEntity bonusListEntity)
	{
		this.bonusListEntity = bonusListEntity;
	}
	public void setBonusId(String bonusId){
		this.bonusid = bonusId;
	}
	public void setThePrice(Double thePrice){
		this.thePrice = thePrice;
	}
	@Override
	public int getCount() {
		// A null list set through setList counts as empty.
		return bonlist!=null?bonlist.size():0;
	}

	@Override
	public Object getItem(int position) {
		return bonlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Nullable
	@Override
	public View getView(int position, @Nullable View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bon_list, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.textName = (TextView) convertView.findViewById(R.id.bon_name);
			viewHolder.textNum = (TextView) convertView.findViewById(R.id.bon_maxnum);
			viewHolder.textCondition = (TextView) convertView.findViewById(R.id.bon_conditions);
			viewHolder.textTime = (TextView) convertView.findViewById(R.id.bon_time);
			convertView.setTag(viewHolder);
		}
		//这里区分活动和订单使用红包的状态
		convertView.findViewById(R.id.bon_img_on).setVisibility(View.GONE);
		if(verifyOrderBean != null) {
			//订单里再次修改红包，这里有选择红包时的状态，和能不能点击的背景
			try {
				if(!bonusid.equals("")){
					if(Integer.parseInt(bonusid) == bonlist.get(position).getBonusId()){
						convertView.findViewById(R.id.bon_img_on).setVisibility(View.VISIBLE);
						Log.i("testnow",bonusid);
					}
					
				}
			} catch (Exception e) {
			}
			// The minimum is parsed as an integer and compared with the price: a price of 100.0
			// against a minimum of "99" gives the available background, against "150" the unusable
			// one.
			if(thePrice >= Integer.parseInt(bonlist.get(position).getMinGoodsAmount().toString())){
            	convertView.findViewById(R.id.it_bon_back).setBackgroundResource(R.drawable.available_red_packet);
            }else{
            	convertView.findViewById(R.id.it_bon_back).setBackgroundResource(R.drawable.can_not_use);
            }
		}else {
			// States 0 and 3 use the available background with both labels hidden; state 1 shows
			// the used label and state 2 the expired label, each on the unavailable background.
			switch (bonlist.get(position).getState()){
				//活动中的红包状态
				case 0://领取
					convertView.findViewById(R.id.it_bon_back).setBackgroundResource(R.drawable.available_red_packet);
					convertView.findViewById(R.id.bon_used).setVisibility(View.GONE);
					convertView.findViewById(R.id.bon_out_date).setVisibility(View.GONE);
					break;
				case 1://已领取
					convertView.findViewById(R.id.it_bon_back).setBackgroundResource(R.drawable.unavailable_red_packet);
					convertView.findViewById(R.id.bon_used).setVisibility(View.VISIBLE);
					convertView.findViewById(R.id.bon_out_date).setVisibility(View.GONE);
					break;
				case 2://已过期
					convertView.findViewById(R.id.it_bon_back).setBackgroundResource(R.drawable.unavailable_red_packet);
					convertView.findViewById(R.id.bon_used).setVisibility(View.GONE);
					convertView.findViewById(R.id.bon_out_date).setVisibility(View.VISIBLE);
					break;
				case 3://能领取
					convertView.findViewById(R.id.it_bon_back).setBackgroundResource(R.drawable.available_red_packet);
					convertView.findViewById(R.id.bon_used).setVisibility(View.GONE);
					convertView.findViewById(R.id.bon_out_date).setVisibility(View.GONE);
					break;
			}
		}

		//下面设置红包的文字
		if(bonlist.get(position).getBonusName() != null&& bonlist.get(position).getBonusName().length()>0){
			viewHolder.textName.setText(bonlist.get(position).getBonusName());
			viewHolder.textName.setVisibility(View.VISIBLE);
		}else{
			viewHolder.textName.setVisibility(View.GONE);
		}

		viewHolder.textNum.setText(bonlist.get(position).getBonusMoney());
		// E.g. a minimum of 50 gives "满50元使用"; the validity line joins the start and end dates
		// with a double dash.
		viewHolder.textCondition.setText("满"+bonlist.get(position).getMinGoodsAmount()+"元使用");
		viewHolder.textTime.setText("有效期："+bonlist.get(position).getUseStartDate()+"——"+bonlist.get(position).getUseEndDate());
		
		
		return convertView;
	}
	class ViewHolder {
		TextView textName;
		TextView textNum;
		TextView textCondition;
		TextView textTime;

	}
}
