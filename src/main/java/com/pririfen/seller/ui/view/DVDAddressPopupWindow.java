/*
 * Presents a full-screen popup with linked province, city and district wheels built from a tree of
 * DVDAddrNote nodes, and dims the activity window while shown. The constructor first normalizes
 * the tree with checkNoteList so each kept province has cities and each city has at least one
 * district, then seeds each wheel from the first entry of its parent. Turning a wheel replaces the
 * adapters below it and resets them to their first item, so the three adapter fields follow the
 * current selection chain. Confirming passes the three current nodes to IOnSelectListener, and
 * dismiss restores the window alpha.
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
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pririfen.seller.R;
import com.pririfen.seller.httpV3.model.address.DVDAddrNote;
import com.pririfen.seller.ui.wheel.OnWheelChangedListener;
import com.pririfen.seller.ui.wheel.WheelView;
import com.pririfen.seller.ui.wheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

public class DVDAddressPopupWindow extends PopupWindow {

    private WheelView mProvinceView;
    private WheelView mCityView;
    private WheelView mDistrictView;
    private Activity activity;
    private MyWheelAdapter provinceWheelAdapter;
    private MyWheelAdapter cityWheelAdapter;
    private MyWheelAdapter districtWheelAdapter;
    private IOnSelectListener mOnSelectListener;
    private LinearLayout subLinearLayout;

    /**
     * Hides only the district wheel. Its adapter is still kept in step, so onSelect still receives
     * a district node, which may be the id -1 placeholder.
     */
    public static DVDAddressPopupWindow getProvinceCitySelector(Activity activity,List<DVDAddrNote> addrNoteList) {
        DVDAddressPopupWindow dvdAddressPopupWindow = new DVDAddressPopupWindow(activity, addrNoteList);
        dvdAddressPopupWindow.mDistrictView.setVisibility(View.GONE);
        return dvdAddressPopupWindow;
    }


    public static DVDAddressPopupWindow getProvinceCityDistrictSelector(Activity activity,List<DVDAddrNote> addrNoteList) {
        return new DVDAddressPopupWindow(activity, addrNoteList);
    }

    /**
     * After checkNoteList, addrNoteList must still hold at least one province, since the first
     * province and its first city are read with get(0). The list passed in is edited in place.
     */
    public DVDAddressPopupWindow(@NonNull  Activity activity,List<DVDAddrNote> addrNoteList) {
        List<DVDAddrNote> dvdAddrNotes = checkNoteList(addrNoteList);
        this.activity=activity;
        View conentView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_address, null);

        mProvinceView= (WheelView) conentView.findViewById(R.id.id_address_province);
        mCityView= (WheelView) conentView.findViewById(R.id.id_address_city);
        mDistrictView= (WheelView) conentView.findViewById(R.id.id_address_district);

        provinceWheelAdapter=new MyWheelAdapter(this.activity,dvdAddrNotes);
        cityWheelAdapter=new MyWheelAdapter(this.activity,dvdAddrNotes.get(0).getChildNoteList());
        districtWheelAdapter=new MyWheelAdapter(this.activity,cityWheelAdapter.getAddrNoteList().get(0).getChildNoteList());

        mProvinceView.setViewAdapter(provinceWheelAdapter);
        mCityView.setViewAdapter(cityWheelAdapter);
        mDistrictView.setViewAdapter(districtWheelAdapter);

        mProvinceView.setVisibleItems(7);
        mCityView.setVisibleItems(7);
        mDistrictView.setVisibleItems(7);

        mProvinceView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                List<DVDAddrNote> childNoteList = provinceWheelAdapter.getDVDAddrNote(newValue).getChildNoteList();
                cityWheelAdapter =new MyWheelAdapter(DVDAddressPopupWindow.this.activity,childNoteList);
                mCityView.setViewAdapter(cityWheelAdapter);
                mCityView.setCurrentItem(0);
                // onCityWheelChanged(0) is called directly so the district wheel is rebuilt for
                // the new first city right away.
                onCityWheelChanged(0);
            }
        });
        mCityView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                onCityWheelChanged(newValue);
            }
        });

        subLinearLayout=(LinearLayout) conentView.findViewById(R.id.id_address_sub_ly);
        conentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, @NonNull MotionEvent motionEvent) {
                // A touch above or below the wheel panel closes the popup; returning false leaves
                // the event unconsumed.
                if (motionEvent.getY()<subLinearLayout.getTop()||motionEvent.getY()>subLinearLayout.getBottom()){
                    dismiss();
                }
                return false;
            }
        });

        conentView.findViewById(R.id.id_net_address_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        conentView.findViewById(R.id.id_net_address_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSelectListener!=null){
                    // Each node is read from its adapter at the wheel's current item, so the
                    // adapters must match the wheels, which the change listeners keep in step.
                    mOnSelectListener.onSelect(provinceWheelAdapter.getDVDAddrNote(mProvinceView.getCurrentItem()), cityWheelAdapter.getDVDAddrNote(mCityView.getCurrentItem()), districtWheelAdapter.getDVDAddrNote(mDistrictView.getCurrentItem()));
                }
                dismiss();
            }
        });

        this.setContentView(conentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.update();
        // A transparent background means the popup draws no backdrop of its own; the dimming comes
        // from the activity window alpha set in showPopupWindow.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setAnimationStyle(R.style.address_pop_animation);
    }

    /**
     * Rebuilds the district wheel from the chosen city's children and selects its first entry.
     * checkNoteList makes sure that list is non-empty.
     */
    private void onCityWheelChanged(int newValue) {
        List<DVDAddrNote> childNoteList = cityWheelAdapter.getDVDAddrNote(newValue).getChildNoteList();
        districtWheelAdapter = new MyWheelAdapter(activity, childNoteList);
        mDistrictView.setViewAdapter(districtWheelAdapter);
        mDistrictView.setCurrentItem(0);
    }

    public void setOnSelectListener(IOnSelectListener iOnSelectListener) {
        this.mOnSelectListener = iOnSelectListener;
    }

    public interface IOnSelectListener{
        void onSelect(DVDAddrNote province,DVDAddrNote City,DVDAddrNote District);
    }

    /**
     * Inner class, so each adapter holds a reference to the popup. getItemsCount treats a null
     * list as empty, while getItemText and getDVDAddrNote index the list directly.
     */
    public class MyWheelAdapter extends AbstractWheelTextAdapter{

        private List<DVDAddrNote> addrNoteList;

        public MyWheelAdapter(Context context,List<DVDAddrNote> addrNoteList) {
            super(context);
          this.addrNoteList=addrNoteList;
        }

        public List<DVDAddrNote> getAddrNoteList() {
            return addrNoteList;
        }

        @Nullable
        @Override
        public CharSequence getItemText(int position) {
            return addrNoteList.get(position).getAddrName();
        }

        @Override
        public int getItemsCount() {
            return addrNoteList==null?0:addrNoteList.size();
        }

        public DVDAddrNote getDVDAddrNote(int pos){
            return addrNoteList.get(pos);
        }
    }

    //移除没有市级的省；没有区级的市补一个id为-1、与市同名的区

    private List<DVDAddrNote> checkNoteList(List<DVDAddrNote> dvdAddrNotes) {
        // Example: for [A with no cities, B with city X whose children are null], A is removed and
        // i steps back to -1, so B, now at index 0, is checked next. X then gets a new list
        // holding one node with id -1 named X.
        for (int i = 0; i < dvdAddrNotes.size(); i++) {//第一级---省
            DVDAddrNote dvdAddrNote = dvdAddrNotes.get(i);
            List<DVDAddrNote> childNoteList = dvdAddrNote.getChildNoteList();
            if (childNoteList == null || childNoteList.size() == 0) {//若省级的子级集合为null或者size为0时---移除该省级
                //保证集合的数据不为空
                dvdAddrNotes.remove(i);
                i--;
                continue;
            } else {
                // Cities are patched, never removed, so a province kept here keeps at least one
                // city.
                for (DVDAddrNote dvdSubAddrNote : childNoteList) {//市级
                    List<DVDAddrNote> subAddrNotes = dvdSubAddrNote.getChildNoteList();
                    if (subAddrNotes == null) {
                        subAddrNotes = new ArrayList<>();
                        dvdSubAddrNote.setChildNoteList(subAddrNotes);
                    }
                    if (subAddrNotes.size() == 0) {
                        DVDAddrNote dvdAddrNote1 = new DVDAddrNote();
                        dvdAddrNote1.setId(-1);
                        dvdAddrNote1.setAddrName(dvdSubAddrNote.getAddrName());
                        subAddrNotes.add(dvdAddrNote1);
                    }
                }
            }
        }
        return dvdAddrNotes;
    }

    /**
     * Toggles. A call while hidden shows the popup at the bottom of the parent's window and drops
     * the activity window alpha to 0.3 to dim it. A call while showing closes it and sets alpha
     * back to 1.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 0.3f;
            activity.getWindow().setAttributes(lp);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            this.dismiss();
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1f;
            activity.getWindow().setAttributes(lp);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    public void dismiss() {
        // Alpha is restored here so every close path undoes the dimming: outside touches, cancel,
        // confirm and the toggle all call dismiss.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        super.dismiss();
    }
}
