/*
 * Shows a full-screen popup with three linked wheels for picking a province, a city and a
 * district. The wheels are filled from either a ProvinceBean list or a BaseAddressBean tree. Each
 * constructor first builds the views, then flattens its tree into name arrays and name-keyed maps,
 * and then seeds the wheels. Turning a wheel refreshes only the levels below it, and the current
 * names and codes are kept in fields. Confirm passes the six values to IAddressOnEdit, and cancel
 * notifies IConnectGoodsAddressOnChange. The host activity window is dimmed while the popup shows
 * and restored in dismiss.
 */
package com.pririfen.seller.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.bean.BaseAddressBean;
import com.pririfen.seller.bean.CitysBean;
import com.pririfen.seller.bean.DistrictBean;
import com.pririfen.seller.bean.ProvinceBean;
import com.pririfen.seller.interfaces.IAddressOnEdit;
import com.pririfen.seller.interfaces.IConnectGoodsAddressOnChange;
import com.pririfen.seller.ui.wheel.OnWheelChangedListener;
import com.pririfen.seller.ui.wheel.WheelView;
import com.pririfen.seller.ui.wheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网单地址联动
 */
public class AddressPopupWindow extends PopupWindow implements View.OnClickListener, OnWheelChangedListener {

	private static final int SUCCEED = 1;
	private static final int FAIL = 0;

	// 当前省的名称
	protected String mCurrentProviceName;
	// 当前省的编号
	protected String mCurrentProviceCode;
	// 当前市的名称
	protected String mCurrentCityName;
	// 当前市的编号
	protected String mCurrentCityCode;
	// 当前区的名称
	protected String mCurrentDistrictName = "";
	// 当前区的编号
	protected String mCurrentDistrictCode;
	/**
	 * Province name to province code; read by updateCities when a province is selected.
	 */
	@NonNull
    protected Map<String, String> mProvinceCode = new HashMap<>();
	/**
	 * Province name to its city names in wheel order, so a city wheel index maps straight into the
	 * array.
	 */
	@NonNull
    protected Map<String, String[]> mCitisDatasMap = new HashMap<>();
	/**
	 * Province name to city codes, index-aligned with the names in mCitisDatasMap.
	 */
	@NonNull
    protected Map<String, String[]> mCitisCode = new HashMap<>();
	/**
	 * City name to its district names. The key is the city name alone, so two cities with the same
	 * name in different provinces share one entry, and the one written last wins.
	 */
	@NonNull
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<>();
	/**
	 * City name to district codes, index-aligned with mDistrictDatasMap.
	 */
	@NonNull
    protected Map<String, String[]> mDistrictCode = new HashMap<>();
	/**
	 * Province names in wheel order; this stays null when the constructor got a null or empty
	 * list.
	 */
	protected String[] mProvinceDatas;


	private Activity activity;
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;
	private IAddressOnEdit iAddressOnEdit;
	private IConnectGoodsAddressOnChange mIConnectGoodsAddressOnChange;
	private LinearLayout subLinearLayout;
	private TextView cansleImageView;
	private TextView checkImageView;

	private Window window; //所在Activity的window
	private View contentView; //弹出窗内容

	/**
	 * init runs before the data load because initProvinceDatas ends in setUpData, which needs the
	 * wheels that init looks up.
	 */
	public AddressPopupWindow(@NonNull Activity context, ArrayList<ProvinceBean> dataList) {
		init(context);
		initProvinceDatas(dataList);
	}

	public AddressPopupWindow(@NonNull Activity context, List<BaseAddressBean> mBaseAddressBeens) {
		init(context);
		initAddressDatas(mBaseAddressBeens);
	}

	/**
	 * setUpListener uses the wheels that setUpViews finds, so their order matters; both need
	 * contentView inflated first.
	 */
	private void init(@NonNull Activity context) {

		this.activity = context;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popupwindow_address, null);
		window = context.getWindow();


		initView();
		setUpViews();
		setUpListener();
		setContentView(contentView);
		/*设置宽度及高度*/
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		//设置弹出窗体可点击
		setFocusable(true);
		// The transparent background set next lets the dimmed activity show around the sheet
		// inside the full-screen content.
		update();


		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		setBackgroundDrawable(dw);
		//设置弹出窗体动画效果
		this.setAnimationStyle(R.style.address_pop_animation);

	}

	private void initView() {

		cansleImageView = (TextView) contentView.findViewById(R.id.id_net_address_cancle);
		checkImageView = (TextView) contentView.findViewById(R.id.id_net_address_check);
		cansleImageView.setOnClickListener(this);
		checkImageView.setOnClickListener(this);
		subLinearLayout = (LinearLayout) contentView.findViewById(R.id.id_address_sub_ly);

		// 点击选择区域以外时关闭弹窗
		contentView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, @NonNull MotionEvent event) {
				// A touch above or below the sheet that holds the wheels and buttons closes the
				// popup; returning false leaves the event unconsumed.
				if (event.getY() < subLinearLayout.getTop() || event.getY() > subLinearLayout.getBottom()) {
					dismiss();
				}
				return false;
			}
		});
	}

	/**
	 * 显示popupWindow
	 */
	public void showPopupWindow(View parent) {
		// Acts as a toggle. A first call shows the popup at the bottom and sets the activity
		// window alpha to 0.3 with FLAG_DIM_BEHIND; a call while it is showing dismisses it and
		// restores alpha 1.0.
		if (!this.isShowing()) {
			// 从底部显示popupwindow
			this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
			lp.alpha = 0.3f;
			activity.getWindow().setAttributes(lp);
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else {
			this.dismiss();
			WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
			lp.alpha = 1.0f;
			activity.getWindow().setAttributes(lp);
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
	}

	@Override
	public void onClick(@NonNull View v) {
		switch (v.getId()) {
			case R.id.id_net_address_cancle:
				if (mIConnectGoodsAddressOnChange != null) {
					mIConnectGoodsAddressOnChange.addressOnCancel();
				}
				dismiss();
				break;
			// Confirm reports the selection held in the mCurrent* fields, which the wheel
			// callbacks keep current. With no listener set, the popup still closes.
			case R.id.id_net_address_check:
				if (iAddressOnEdit != null) {
					iAddressOnEdit.addressOnEdit(mCurrentProviceName, mCurrentProviceCode, mCurrentCityName, mCurrentCityCode, mCurrentDistrictName, mCurrentDistrictCode);
				}
				dismiss();
				break;
			default:
				break;
		}
	}


	/**
	 * 初始化地址码表数据
	 */
	protected void initAddressDatas(@Nullable List<BaseAddressBean> list) {
		// A null or empty list leaves every map empty, mProvinceDatas null and the wheels without
		// data. Example: province A with cities B and C gives mProvinceDatas [A], mCitisDatasMap
		// A→[B, C], and mDistrictDatasMap entries for B and C.
		if (list != null && list.size() > 0) {
			mProvinceDatas = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				// 遍历所有省的数据
				mProvinceDatas[i] = list.get(i).getName();
				mProvinceCode.put(list.get(i).getName(), list.get(i).getCode());
				// Every province and city must carry a non-null child list, since its size is read
				// directly.
				ArrayList<BaseAddressBean> cityList = list.get(i).getChildList();
				String[] cityNames = new String[cityList.size()];
				String[] cityCode = new String[cityList.size()];

				for (int j = 0; j < cityList.size(); j++) {
					// 遍历省下面的所有市的数据
					cityNames[j] = cityList.get(j).getName();
					cityCode[j] = cityList.get(j).getCode();
					ArrayList<BaseAddressBean> districtList = cityList.get(j).getChildList();
					String[] distrinctDatas = new String[districtList.size()];
					String[] distrinctCode = new String[districtList.size()];

					for (int k = 0; k < districtList.size(); k++) {
						// 遍历市下面所有区/县的数据
						distrinctDatas[k] = districtList.get(k).getName();
						distrinctCode[k] = districtList.get(k).getCode();
					}

					mDistrictDatasMap.put(cityList.get(j).getName(), distrinctDatas);
					mDistrictCode.put(cityList.get(j).getName(), distrinctCode);
				}

				mCitisDatasMap.put(list.get(i).getName(), cityNames);
				mCitisCode.put(list.get(i).getName(), cityCode);
			}

			setUpData(mProvinceDatas);
		}
	}

	/**
	 * 初始化地址码表数据
	 */
	protected void initProvinceDatas(@Nullable ArrayList<ProvinceBean> list) {
		// Does the same flattening as initAddressDatas, reading cities from getCitysArrayList and
		// districts from getDistrictArraylist.
		if (list != null && list.size() > 0) {
			mProvinceDatas = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				// 遍历所有省的数据
				mProvinceDatas[i] = list.get(i).getName();
				mProvinceCode.put(list.get(i).getName(), list.get(i).getCode());
				ArrayList<CitysBean> cityList = list.get(i).getCitysArrayList();
				String[] cityNames = new String[cityList.size()];
				String[] cityCode = new String[cityList.size()];

				for (int j = 0; j < cityList.size(); j++) {
					// 遍历省下面的所有市的数据
					cityNames[j] = cityList.get(j).getName();
					cityCode[j] = cityList.get(j).getCode();
					ArrayList<DistrictBean> districtList = cityList.get(j).getDistrictArraylist();
					String[] distrinctDatas = new String[districtList.size()];
					String[] distrinctCode = new String[districtList.size()];

					for (int k = 0; k < districtList.size(); k++) {
						// 遍历市下面所有区/县的数据
						distrinctDatas[k] = districtList.get(k).getName();
						distrinctCode[k] = districtList.get(k).getCode();
					}

					mDistrictDatasMap.put(cityList.get(j).getName(), distrinctDatas);
					mDistrictCode.put(cityList.get(j).getName(), distrinctCode);
				}

				mCitisDatasMap.put(list.get(i).getName(), cityNames);
				mCitisCode.put(list.get(i).getName(), cityCode);
			}

			setUpData(mProvinceDatas);
		}
	}

	/**
	 * 设置界面
	 */
	private void setUpViews() {
		mViewProvince = (WheelView) contentView.findViewById(R.id.id_address_province);
		mViewCity = (WheelView) contentView.findViewById(R.id.id_address_city);
		mViewDistrict = (WheelView) contentView.findViewById(R.id.id_address_district);
	}

	/**
	 * 设置界面事件
	 */
	private void setUpListener() {
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		mViewDistrict.addChangingListener(this);
	}

	/**
	 * Only the province wheel gets its adapter here. updateCities builds the city wheel and,
	 * through updateAreas, the district wheel, so afterwards all three hold data for their first
	 * entries.
	 */
	private void setUpData(String[] provinceDatas) {
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<>(activity, provinceDatas));
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		updateCities();
		updateAreas();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// A province change resets the city and district wheels to index 0, and a city change
		// resets the district wheel.
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
			updateAreas();
		} else if (wheel == mViewDistrict) {
			// updateDistrict sets both the district name and code; the name is then set again from
			// the current city's array at newValue.
			if (mDistrictDatasMap != null) {
				updateDistrict();
				mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[newValue];
			}
		}
	}

	/**
	 * 根据当前的市，更新区WheelView的信息
	 */
	private void updateAreas() {
		// Takes the city name and code at the city wheel's index from the current province's
		// arrays. If the province has no cities, mCurrentCityName keeps its previous value.
		int pCurrent = mViewCity.getCurrentItem();
		if (mCitisDatasMap != null && mCurrentProviceName != null && mDistrictDatasMap != null && mCitisCode != null) {
			if (mCitisDatasMap.get(mCurrentProviceName) != null && mCitisDatasMap.get(mCurrentProviceName).length > 0) {
				if (pCurrent < mCitisDatasMap.get(mCurrentProviceName).length || pCurrent == mCitisDatasMap.get(mCurrentProviceName).length)
					mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
			}
			if (mCitisCode.get(mCurrentProviceName) != null && mCitisCode.get(mCurrentProviceName).length > 0) {
				if (pCurrent < mCitisCode.get(mCurrentProviceName).length || pCurrent == mCitisCode.get(mCurrentProviceName).length)
					mCurrentCityCode = mCitisCode.get(mCurrentProviceName)[pCurrent];
			}
			String[] areas = mDistrictDatasMap.get(mCurrentCityName);
			// A city without districts shows a single blank entry. updateDistrict then finds no
			// name array and sets the district name to "" and the code to null.
			if (areas == null) {
				areas = new String[]{""};
			}
			mViewDistrict.setViewAdapter(new ArrayWheelAdapter<>(activity, areas));
			mViewDistrict.setCurrentItem(0);
			updateDistrict();
		}
	}

	/**
	 * 根据当前的省，更新市WheelView的信息
	 */
	private void updateCities() {
		// mProvinceDatas must be non-null here, which holds only after a non-empty list was
		// loaded.
		int pCurrent = mViewProvince.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		if (mCurrentProviceName != null && mCitisDatasMap != null && mProvinceCode != null) {
			mCurrentProviceCode = mProvinceCode.get(mCurrentProviceName);
			String[] cities = mCitisDatasMap.get(mCurrentProviceName);
			if (cities == null) {
				cities = new String[]{""};
			}
			mViewCity.setViewAdapter(new ArrayWheelAdapter<>(activity, cities));
			mViewCity.setCurrentItem(0);
			updateAreas();
		}
	}

	/**
	 * Copies the district name and code at the district wheel's index for the current city. If
	 * either array is missing or the index is past either array's end, the name becomes "" and the
	 * code null.
	 */
	private void updateDistrict() {
		int pCurrent = mViewDistrict.getCurrentItem();
		if (mDistrictDatasMap != null && mDistrictCode != null) {
			String[] names = mDistrictDatasMap.get(mCurrentCityName);
			String[] codes = mDistrictCode.get(mCurrentCityName);
			if (names != null && codes != null && pCurrent < names.length && pCurrent < codes.length) {
				mCurrentDistrictName = names[pCurrent];
				mCurrentDistrictCode = codes[pCurrent];
			} else {
				mCurrentDistrictName = "";
				mCurrentDistrictCode = null;
			}
		}
	}

	/**
	 * This listener receives the province, city and district names and codes, in that order, on
	 * confirm.
	 */
	public void setAddressOnChange(IAddressOnEdit addressOnEdit) {
		iAddressOnEdit = addressOnEdit;
	}

	public void setIConnectGoodsAddressOnChange(IConnectGoodsAddressOnChange mIConnectGoodsAddressOnChange) {
		this.mIConnectGoodsAddressOnChange = mIConnectGoodsAddressOnChange;
	}

	/**
	 * Any call to dismiss, including the confirm, cancel and outside-touch paths, restores alpha
	 * 1.0 and clears FLAG_DIM_BEHIND before closing.
	 */
	@Override
	public void dismiss(){
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 1.0f;
		activity.getWindow().setAttributes(lp);
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		super.dismiss();
	}
}
