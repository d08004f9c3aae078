/*
 * Shows a full-screen bottom popup with two linked wheels, province and city, filled from an XML
 * asset that is parsed with SAX into maps keyed by name. The constructor inflates the layout,
 * finds the views, attaches the listeners and loads the data, in that order. When the province
 * wheel changes, updateCities rebuilds the city wheel and then updateAreas refreshes the current
 * city name. The check action reports "province city" to the registered IAddressOnChange. Showing
 * the popup dims the activity window, and the dismiss override undoes that dimming.
 */
package com.pririfen.seller.ui.wheel;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.bean.wheelbean.CityModel;
import com.pririfen.seller.bean.wheelbean.DistrictModel;
import com.pririfen.seller.bean.wheelbean.ProvinceModel;
import com.pririfen.seller.interfaces.IAddressOnChange;
import com.pririfen.seller.ui.wheel.adapters.ArrayWheelAdapter;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * description : 省市地址选择PopupWindow
 */

public class WheelPopupWindow extends PopupWindow implements View.OnClickListener, OnWheelChangedListener {

    /**
     * Maps a province name to its city names in wheel order; because the key is a name, a repeated
     * province name keeps only the last parsed list.
     */
    @NonNull
    protected Map<String, String[]> mCitisDatasMap = new HashMap<>();
    /**
     * Maps a city name to its district names; cities with the same name in different provinces
     * share one entry, and the last one parsed wins.
     */
    @NonNull
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<>();
    /**
     * Maps a district name to its zipcode, so a district name that repeats keeps the zipcode
     * parsed last.
     */
    @NonNull
    protected Map<String, String> mZipcodeDatasMap = new HashMap<>();
    protected String mCurrentDistrictName = "";
    protected String mCurrentZipCode = "";
    /**
     * Province names in wheel order; the province wheel index is used directly as an index into
     * this array.
     */
    protected String[] mProvinceDatas;
    protected String mCurrentCityName;
    protected String mCurrentProviceName;
    private Activity activity;
    private View contentView;
    private WheelView mViewProvince;
    private WheelView mViewCity;
    private Button mBtnConfirm;
    private IAddressOnChange iAddressOnChange;
    private LinearLayout subLinearLayout;

    public WheelPopupWindow(@NonNull Activity mActivity) {
        super();
        activity = mActivity;
        contentView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_wheel, null);
        // setUpViews must run before setUpListener and setUpData, because both of those
        // dereference the wheel fields it assigns.
        initView();
        setUpViews();
        setUpListener();
        setUpData();
        setContentView(contentView);
        // Matching the parent's size lets contentView receive taps above the sheet, which the
        // touch listener from initView turns into a dismiss.
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        update();
        setAnimationStyle(R.style.address_pop_animation);
    }

    private void initView() {
        TextView tvCancle = (TextView) contentView.findViewById(R.id.id_address_cancle);
        TextView tvCheck = (TextView) contentView.findViewById(R.id.id_address_check);
        tvCancle.setOnClickListener(this);
        tvCheck.setOnClickListener(this);
        subLinearLayout = (LinearLayout) contentView.findViewById(R.id.id_sub_ly);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, @NonNull MotionEvent event) {
                // Any touch whose Y lies outside the sub layout's top and bottom edges closes the
                // popup; returning false lets the event continue to the children.
                if (event.getY() < subLinearLayout.getTop() || event.getY() > subLinearLayout.getBottom()) {
                    dismiss();
                }
                return false;
            }
        });
    }

    /**
     * Acts as a toggle: the first call shows the popup at the bottom and dims the activity to
     * alpha 0.3, and a call while it is showing closes it and restores alpha 1.
     */
    public void showPopupWindow(View view) {
        if (!isShowing()) {
            showAtLocation(view, Gravity.BOTTOM, 0, 0);
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = 0.3f;
            activity.getWindow().setAttributes(params);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            dismiss();
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = 1f;
            activity.getWindow().setAttributes(params);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        // Only the cancel and check views have cases here; a click from any other view registered
        // with this listener, such as mBtnConfirm, matches no case and does nothing.
        switch (v.getId()) {
            case R.id.id_address_cancle:
                dismiss();
                break;
            case R.id.id_address_check:
                if (iAddressOnChange != null) {
                    // Sends only province and city, separated by a space (province "A" and city
                    // "B" give "A B"); the district is not included.
                    iAddressOnChange.addressOnChange(mCurrentProviceName + " " + mCurrentCityName);
                }
                dismiss();
                break;
        }
    }

    /**
     * Parses the asset into a list of provinces, picks the first province, city and district as
     * the current selection, and then flattens the whole tree into the three maps; any Throwable
     * is printed and swallowed, which leaves the remaining fields as they were.
     */
    protected void initProvinceDatas() {
        List<ProvinceModel> provinceList;
        AssetManager asset = activity.getAssets();// 获得assets资源管理器
        try {
            InputStream input = asset.open("province_data.xml");
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser parser = spf.newSAXParser();// 使用SAX方式解析xml文档
            XmlParserHandler handler = new XmlParserHandler();
            parser.parse(input, handler);// 解析输入流
            input.close();
            provinceList = handler.getDataList();
            if (provinceList != null && !provinceList.isEmpty()) {
                mCurrentProviceName = provinceList.get(0).getName();
                List<CityModel> cityList = provinceList.get(0).getCityList();
                if (cityList != null && !cityList.isEmpty()) {
                    mCurrentCityName = cityList.get(0).getName();
                    List<DistrictModel> districtList = cityList.get(0).getDistrictList();
                    // Reading the first entry requires the first city to have a non-empty district
                    // list; otherwise the exception lands in the catch block below.
                    mCurrentDistrictName = districtList.get(0).getName();
                    mCurrentZipCode = districtList.get(0).getZipcode();
                }
            }
            // If provinceList is null this throws inside the try, so mProvinceDatas stays unset.
            mProvinceDatas = new String[provinceList.size()];
            for (int i = 0; i < provinceList.size(); i++) {
                mProvinceDatas[i] = provinceList.get(i).getName();
                List<CityModel> cityList = provinceList.get(i).getCityList();
                String[] cityNames = new String[cityList.size()];
                for (int j = 0; j < cityList.size(); j++) {
                    cityNames[j] = cityList.get(j).getName();
                    List<DistrictModel> districtList = cityList.get(j).getDistrictList();
                    String[] distrinctNameArray = new String[districtList.size()];
                    DistrictModel[] districtArray = new DistrictModel[districtList.size()];
                    for (int k = 0; k < districtList.size(); k++) {
                        DistrictModel districtModel = new DistrictModel(districtList.get(k).getName(), districtList.get(k).getZipcode());
                        mZipcodeDatasMap.put(districtList.get(k).getName(), districtList.get(k).getZipcode());
                        districtArray[k] = districtModel;
                        distrinctNameArray[k] = districtModel.getName();
                    }
                    // Keyed by city name, so a later city with the same name replaces this
                    // district list.
                    mDistrictDatasMap.put(cityNames[j], distrinctNameArray);
                }
                mCitisDatasMap.put(provinceList.get(i).getName(), cityNames);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void setUpViews() {
        mViewProvince = (WheelView) contentView.findViewById(R.id.id_province);
        mViewCity = (WheelView) contentView.findViewById(R.id.id_city);
        mBtnConfirm = (Button) contentView.findViewById(R.id.btn_confirm);
    }

    private void setUpListener() {
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        mBtnConfirm.setOnClickListener(this);
    }

    private void setUpData() {
        initProvinceDatas();
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(activity, mProvinceDatas));
        // Both wheels show seven rows.
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        // updateCities already ends by calling updateAreas, so this second call works out the same
        // city name again.
        updateCities();
        updateAreas();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // The wheels are told apart by identity: a province change cascades down to the cities,
        // and a city change only refreshes the current city name.
        if (wheel == mViewProvince) {
            updateCities();
        } else if (wheel == mViewCity) {
            updateAreas();
        }
    }

    private void updateAreas() {
        // Reads the city wheel index against the current province's city array, so
        // mCurrentProviceName must already be set, as updateCities does first.
        int pCurrent = mViewCity.getCurrentItem();
        mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
        String[] areas = mDistrictDatasMap.get(mCurrentCityName);
        if (areas == null) {
            areas = new String[]{""};
        }
    }

    private void updateCities() {
        int pCurrent = mViewProvince.getCurrentItem();
        mCurrentProviceName = mProvinceDatas[pCurrent];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        // A province with no city entry gets a single blank item, so the city wheel still has one
        // row.
        if (cities == null) {
            cities = new String[]{""};
        }
        mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(activity, cities));
        // Resetting to the first item keeps the city index in range when the new city list is
        // shorter than the old one.
        mViewCity.setCurrentItem(0);
        updateAreas();
    }

    public void setAddressOnChange(IAddressOnChange iAddressOnChange) {
        this.iAddressOnChange = iAddressOnChange;
    }

    @Override
    public void dismiss() {
        // Restoring alpha here means every way of closing the popup (cancel, check, a tap outside,
        // or the toggle) undoes the dimming before the window goes away.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1f;
        activity.getWindow().setAttributes(params);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        super.dismiss();
    }
}
