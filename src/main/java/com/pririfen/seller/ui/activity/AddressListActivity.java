/*
 * Shows the user's saved shipping addresses in a sliding list loaded from the /address/list
 * endpoint, and lets each row be edited or deleted; rows that are not the default can also be made
 * the default. onCreate wires the views, reads the launch extras, starts the first load and shows
 * a one-time guide overlay. Unless the caller says otherwise, it also registers a row tap that
 * returns the tapped address to the caller. Delete and set-default requests, and results coming
 * back from EditAddressActivity under request code 1, all end in loadAddressList, which builds a
 * fresh AddressAdapter from the response. The adapter picks one of two row layouts by comparing
 * each address id with the response's default address id.
 */
package com.pririfen.seller.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.ListEntity;
import com.pririfen.seller.bean.VerifyOrderBean;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiRequest;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.FinalApiResponse;
import com.pririfen.seller.httpV3.model.address.AddressDefaultSetReceive;
import com.pririfen.seller.httpV3.model.address.AddressDefaultSetSend;
import com.pririfen.seller.httpV3.model.address.AddressDeleteSend;
import com.pririfen.seller.httpV3.model.address.AddressItem;
import com.pririfen.seller.httpV3.model.address.AddressReceive;
import com.pririfen.seller.ui.view.LoadingDialog;
import com.pririfen.seller.ui.view.SlideListView;
import com.pririfen.seller.util.PreferenceUtil;
import com.pririfen.seller.util.StatusBarUtil;

import java.util.List;

/**
 * 地址列表界面
 */
public class AddressListActivity extends BaseActivity
        implements View.OnClickListener {
    /**
     * Swipeable list set to MODE_RIGHT in initView; each successful load replaces its adapter
     * rather than updating the old one.
     */
    private SlideListView listView;
    private ImageView guideView;
    private LoadingDialog loadingDialog;
    private TextView emptyView;
    /**
     * Id of the address the caller has already chosen, as a decimal string from the "addressId"
     * extra; null or empty means none, and any other value is parsed with Integer.parseInt
     * wherever rows compare against it.
     */
    private String selectedAddressId;
    /**
     * Sent back to the caller under the "resultFlag" extra when the back icon is pressed.
     */
    private int resultFlag = 0; // 编辑过已选中地址时为1，否则为0
    /**
     * Read from the "guideFlag" preference before showGuide runs; showGuide writes true to that
     * preference, so the overlay appears only until it has been shown once.
     */
    private boolean guideShown = false;
    /**
     * Forwarded unchanged to EditAddressActivity as the "verifyOrderBean" entry of the address
     * bundle.
     */
    private VerifyOrderBean verifyOrderBean;
    /**
     * Captured once in onCreate; rows derive their negative right padding from it.
     */
    private int screenWidth;
    /**
     * Set from the "onItemFlag" extra in initData; true suppresses the row-tap listener, so
     * setListener has to run after initData.
     */
    private boolean fromItemClick = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one openEditAddress uses, so a successful add or edit triggers a
        // full reload, while a cancelled edit leaves the list as it is.
        if(requestCode == 1 && resultCode == RESULT_OK) {
            loadAddressList();
        }
    }

    @Override
    public void onClick(View v) {
        // The back icon finishes with RESULT_OK plus resultFlag, so the caller can tell whether
        // the selected address was edited; the add label opens the editor with no address, tag 0,
        // isDefault 0 and id 0.
        switch (v.getId()) {
            case R.id.id_addresslist_title_back_iv:
                Intent it = new Intent();
                it.putExtra("resultFlag", resultFlag);
                setResult(RESULT_OK, it);
                finish();
                break;
            case R.id.id_addresslist_title_add_tv:
                openEditAddress(null, 0, 0, 0);
                break;
            default:
                break;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void showGuide() {
        // The overlay is made opaque and visible only when the preference says it has not been
        // shown, and the preference is written at once; the touch listener hides it on the first
        // press and consumes every event it receives.
        guideView.setAlpha(1);
        if (!guideShown) {
            guideView.setVisibility(View.VISIBLE);
            PreferenceUtil.putBooleanFlag(this, true, "guideFlag");
        } else {
            guideView.setVisibility(View.GONE);
        }
        guideView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        guideView.setVisibility(View.GONE);
                        break;
                }
                return true;
            }
        });
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_address_list);
        StatusBarUtil.setStatusBarColor(getWindow(), 0x95FFFFFF, true);
        guideShown = PreferenceUtil.getBooleanFlag(this, false,
                "guideFlag");
        // 获取屏幕宽度
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        // Order matters here: initData reads the extras that setListener depends on, and
        // guideShown has already been loaded for showGuide.
        initView();
        initData();
        showGuide();
        setListener();
    }

    private void setListener() {
        // When registered, a tap ends this screen with RESULT_OK and the tapped item serialized
        // into a Bundle entry "addressBean", stored under the "address" extra.
        if (!fromItemClick) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Adapter adapter = parent.getAdapter();
                    ListEntity bean = (ListEntity) adapter.getItem(position);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("addressBean", bean);
                    intent.putExtra("address", bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    private void initData() {
        Intent intent = this.getIntent();
        selectedAddressId = intent.getStringExtra("addressId");
        // Requires the launching intent to carry extras; the bean itself may be absent, in which
        // case null is forwarded to the editor.
        verifyOrderBean = (VerifyOrderBean)intent.getExtras().get("verifyOrderBean");
        fromItemClick = intent.getBooleanExtra("onItemFlag", false);
        loadAddressList();

    }

    private void initView() {
        loadingDialog = new LoadingDialog(this);
        emptyView = findViewById(R.id.id_address_list_null);
        ImageView backIv = findViewById(R.id.id_addresslist_title_back_iv);
        backIv.setOnClickListener(this);
        TextView addIv = findViewById(R.id.id_addresslist_title_add_tv);
        addIv.setOnClickListener(this);
        listView = findViewById(R.id.id_address_listview);
        listView.setSlideMode(SlideListView.MODE_RIGHT);
        guideView = findViewById(R.id.id_address_guide);
    }

    /**
     * Every add and edit goes through request code 1, which onActivityResult listens for; tag is 0
     * for a new address and 1 for an edit, isDefault is 1 only from the default-address row, and
     * addressId is 0 when adding.
     */
    private void openEditAddress(AddressItem listEntity, int tag, int isDefault, int addressId) {
        Intent intent = new Intent(this, EditAddressActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("addressBean", listEntity);
        bundle.putSerializable("verifyOrderBean", verifyOrderBean);
        intent.putExtra("addressBundle", bundle);
        intent.putExtra("isDefault", isDefault);
        intent.putExtra("tag", tag);
        intent.putExtra("addressId", addressId);
        startActivityForResult(intent, 1);
    }

    private void loadAddressList() {
        // The dialog is dismissed on both the failure and success paths, so each show is matched
        // by one dismiss.
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        ApiHttpManager.sendAsync(new ApiRequest("/address/list"), AddressReceive.class, new ApiHttpManager.ApiCallback<AddressReceive>() {
            @Override
            public void onFailure(ApiResponse response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

            }

            @Override
            public void onSuccess(AddressReceive addressReceive) {
                // A zero code with data installs an adapter over the returned response. The empty
                // hint is toggled here only when the list itself is non-null.
                if (addressReceive.getCode() == 0) {
                    if(addressReceive.getData() != null) {
                        List<AddressItem> bean = addressReceive.getData().getList();
                        if (bean != null) {
                            if(bean.size() > 0) {
                                emptyView.setVisibility(View.GONE);
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }
                        AddressAdapter addressAdapter = new AddressAdapter(addressReceive);
                        listView.setAdapter(addressAdapter);
                        listView.deferNotifyDataSetChanged();

                    } else {
                        // A null receive gives the adapter a count of 0, so the list shows no
                        // rows.
                        AddressAdapter addressAdapter = new AddressAdapter(null);
                        listView.setAdapter(addressAdapter);
                        listView.deferNotifyDataSetChanged();
                    }
                } else {
                   // A non-zero code keeps whatever adapter is already installed and only updates
                   // the empty hint from the list carried in the response.
                   if(addressReceive.getData() != null && addressReceive.getData().getList() != null
                           && addressReceive.getData().getList().size() > 0) {
                       emptyView.setVisibility(View.GONE);
                   } else {
                       emptyView.setVisibility(View.VISIBLE);
                   }
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Callers pass String.valueOf of an int id, so the parse round-trips. A success with code 0
     * reloads the list, and a non-zero code shows the server message. A failure shows a message
     * only when the response carries data.
     */
    private void deleteAddress(String addressId) {
        AddressDeleteSend send = new AddressDeleteSend("/address/delete");
        send.setAddressId(Integer.parseInt(addressId));
        ApiHttpManager.sendAsync(send, FinalApiResponse.class, new ApiHttpManager.ApiCallback<FinalApiResponse>() {
            @Override
            public void onFailure(ApiResponse response) {
                if (response.getData() != null)
                    ToastUtils.showLong(ApiErrorHelper.getErrorMessage(response));
            }

            @Override
            public void onSuccess(FinalApiResponse finalApiResponse) {
                if (finalApiResponse.getCode() == 0) {
                    loadAddressList();
                } else {
                    if (finalApiResponse.getData() != null) {
                        ToastUtils.showLong(finalApiResponse.getData().getMsg());
                    }
                }
            }
        });
    }

    /**
     * Unlike deleteAddress, any successful response reloads the list without checking its code, so
     * the adapter re-evaluates which row is the default.
     */
    private void setDefaultAddress(String addressId) {
        AddressDefaultSetSend addressDefaultSet = new AddressDefaultSetSend("/address/default");
        addressDefaultSet.setAddressId(Integer.parseInt(addressId));
        ApiHttpManager.sendAsync(addressDefaultSet, AddressDefaultSetReceive.class, new ApiHttpManager.ApiCallback<AddressDefaultSetReceive>() {
            @Override
            public void onFailure(ApiResponse response) {
                if (response.getData() != null)
                    ToastUtils.showLong(ApiErrorHelper.getErrorMessage(response));
            }

            @Override
            public void onSuccess(AddressDefaultSetReceive addressDefaultReceive) {
                loadAddressList();
            }
        });
    }

    /**
     * Cached as the tag of rows inflated from address_list_item_only_delete, the layout used for
     * the default address; it holds edit and delete actions but no set-default action.
     */
    private static class OnlyDeleteViewHolder {
        public TextView nameView;
        public TextView telView;
        public TextView addressView;
        public ImageView selectedIcon;
        public RelativeLayout deleteLayout;
        private RelativeLayout editLayout;
        public AddressItem addressItem;
    }

    /**
     * Cached as the tag of rows inflated from address_list_item, used for every non-default
     * address, with edit, delete and set-default actions.
     */
    private static class EditViewHolder {
        public TextView nameView;
        public TextView telView;
        public TextView addressView;
        public RelativeLayout deleteLayout;
        private RelativeLayout editLayout;
        public RelativeLayout setDefaultLayout;
        public ImageView selectedIcon;
        public AddressItem addressItem;
    }

    /**
     * Wraps one AddressReceive response; a new adapter is built on each load, and it never adds or
     * removes items itself.
     */
    private class AddressAdapter extends BaseAdapter {
        private List<AddressItem> addressList;
        /**
         * Both ids are scratch values overwritten on every getItemViewType call, and
         * clickedAddressId also by edit clicks; getView relies on clickedAddressId holding the
         * current row's id right after computing the type.
         */
        int defaultAddressId;
        int clickedAddressId;
        private AddressReceive receive;

        /**
         * A non-null receive must have non-null data, which loadAddressList checks before passing
         * it in.
         */
        AddressAdapter(AddressReceive receive) {
            if(receive == null) {
                addressList = null;
            } else {
                this.receive = receive;
                addressList = receive.getData().getList();
            }
        }

        @Override
        public int getCount() {
            return addressList == null ? 0 : addressList.size();
        }

        @Override
        public Object getItem(int position) {
            if (addressList == null)
                return null;
            // Positions past the end return null rather than throwing.
            return position <= (addressList.size() - 1) ? addressList
                    .get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two types make the list recycle a row only into a row of the same type, so the tag
            // cast in getView always matches the holder class.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Example: with default id 7, the row whose address id is 7 gets type 0 and every
            // other row gets type 1; a null item also falls back to type 1.
            AddressItem addressItem = addressList.get(position);
            if(addressItem != null) {
                defaultAddressId = receive.getData().getDefaultAddressId();
                clickedAddressId = addressItem.getAddressId();
                if(defaultAddressId == clickedAddressId) {
                    return 0; // 默认地址，只可删除
                } else {
                    return 1; // 普通地址类型
                }
            }
            return 1;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Computing the type first also sets clickedAddressId to this row's id, which the
            // selected-icon checks below compare against.
            final int viewType = getItemViewType(position);
            EditViewHolder editHolder = null;
            OnlyDeleteViewHolder onlyDeleteHolder = null;
            if(convertView == null) {
                switch (viewType) {
                    case 0:
                        onlyDeleteHolder = new OnlyDeleteViewHolder();
                        convertView = getLayoutInflater().inflate(R.layout.address_list_item_only_delete, null);
                        // A negative right padding of a quarter of the screen width, -270 on a
                        // 1080-pixel screen, extends the row past the right edge. Ordinary rows,
                        // which add a set-default action, use half the width, -540.
                        convertView.setPadding(0, 0, -(screenWidth / 4), 0);
                        onlyDeleteHolder.nameView = (TextView) convertView.findViewById(R.id.id_address_list_only_name);
                        onlyDeleteHolder.telView = (TextView) convertView.findViewById(R.id.id_address_list_only_tel);
                        onlyDeleteHolder.addressView = (TextView) convertView.findViewById(R.id.id_address_list_only_dizhi);
                        ImageView editIcon = convertView.findViewById(R.id.id_address_list_edit_only_iv);
                        onlyDeleteHolder.editLayout = (RelativeLayout) convertView.findViewById(R.id.rl_edit);
                        onlyDeleteHolder.selectedIcon = (ImageView) convertView.findViewById(R.id.id_address_list_only_iv);
                        onlyDeleteHolder.deleteLayout = (RelativeLayout) convertView.findViewById(R.id.id_address_only_delete);
                        convertView.setTag(onlyDeleteHolder);
                        break;
                    case 1:
                        editHolder = new EditViewHolder();
                        convertView = getLayoutInflater().inflate(R.layout.address_list_item, null);
                        convertView.setPadding(0, 0, -(screenWidth / 2), 0);
                        editHolder.nameView = (TextView) convertView.findViewById(R.id.id_address_list_name);
                        editHolder.telView = (TextView) convertView.findViewById(R.id.id_address_list_tel);
                        editHolder.addressView = (TextView) convertView.findViewById(R.id.id_address_list_dizhi);
                        ImageView editImageView = convertView.findViewById(R.id.id_address_list_edit_iv);
                        editHolder.editLayout = (RelativeLayout) convertView.findViewById(R.id.rl_edit);
                        editHolder.selectedIcon = (ImageView) convertView.findViewById(R.id.id_address_list_iv);
                        editHolder.deleteLayout = (RelativeLayout) convertView.findViewById(R.id.id_address_delete);
                        editHolder.setDefaultLayout = (RelativeLayout) convertView.findViewById(R.id.id_address_defaul);
                        convertView.setTag(editHolder);
                        break;
                    default:
                        break;
                }
            } else {
                switch (viewType) {
                    case 0:
                        onlyDeleteHolder = (OnlyDeleteViewHolder)convertView.getTag();
                        break;
                    case 1:
                        editHolder = (EditViewHolder)convertView.getTag();
                        break;
                    default:
                        break;
                }
            }
            int addressId = addressList.get(position).getAddressId();
            // Cleared first because a recycled view may still carry the blocking listener from the
            // selected row it last showed.
            convertView.setOnTouchListener(null);
            if (selectedAddressId != null && !selectedAddressId.equals("")) {
                // The row matching the selected id gets a listener that consumes every touch event
                // sent to it.
                if (Integer.parseInt(selectedAddressId) == addressId) {
                    if (convertView != null) {
                        // 已选中的地址不响应触摸
                        convertView.setOnTouchListener(new View.OnTouchListener() {
                            @SuppressLint("ClickableViewAccessibility")
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                return true;
                            }
                        });
                    }
                }
            }
            switch (viewType) {
                case 0:
                    final AddressItem onlyDeleteItem = addressList.get(position);
                    onlyDeleteHolder.addressItem = onlyDeleteItem;
                    // The check mark shows only when a selected id was given and equals this row's
                    // id, held in clickedAddressId since getItemViewType.
                    if(selectedAddressId != null) {
                        if (selectedAddressId.equals("")) {
                            onlyDeleteHolder.selectedIcon.setVisibility(View.GONE);
                        } else {
                            int parseInt = Integer.parseInt(selectedAddressId);
                            if (parseInt == clickedAddressId) {
                                onlyDeleteHolder.selectedIcon.setVisibility(View.VISIBLE);
                            } else {
                                onlyDeleteHolder.selectedIcon.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        onlyDeleteHolder.selectedIcon.setVisibility(View.GONE);
                    }
                    onlyDeleteHolder.nameView.setText(onlyDeleteItem.getConsignee());
                    onlyDeleteHolder.telView.setText(onlyDeleteItem.getMobile());
                    // The town is included only when non-empty; the parts are joined by single
                    // spaces in the order province, city, district, town, street line.
                    if(!TextUtils.isEmpty(onlyDeleteItem.getTownName())){
                        onlyDeleteHolder.addressView.setText(
                                onlyDeleteItem.getProvinceName() + " "
                                        + onlyDeleteItem.getCityName() + " "
                                        + onlyDeleteItem.getDistrictName() + " "
                                        + onlyDeleteItem.getTownName() + " "
                                        + onlyDeleteItem.getAddress());
                    } else {
                        onlyDeleteHolder.addressView.setText(
                                onlyDeleteItem.getProvinceName() + " "
                                        + onlyDeleteItem.getCityName() + " "
                                        + onlyDeleteItem.getDistrictName() + " "
                                + onlyDeleteItem.getAddress());
                    }
                    onlyDeleteHolder.editLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the list at the captured position when the click fires.
                            // Editing the selected address sets resultFlag to 1. With a selected
                            // id present, editing any other address leaves the flag as it was.
                            AddressItem addressListEntity = addressList.get(position);
                            clickedAddressId = addressListEntity.getAddressId();
                            if (selectedAddressId != null) {
                                if (selectedAddressId.equals("")) {
                                    resultFlag = 0;
                                } else {
                                    int parseInt = Integer.parseInt(selectedAddressId);
                                    if (parseInt == clickedAddressId) {
                                        resultFlag = 1;
                                    }
                                }
                            } else {
                                resultFlag = 0;
                            }
                            openEditAddress(addressListEntity, 1, 1, clickedAddressId);
                        }
                    });
                    onlyDeleteHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AddressItem addressListEntity = addressList.get(position);
                            // The row collapses right away; the list content changes only when the
                            // delete reply triggers a reload.
                            deleteAddress(String.valueOf(addressListEntity.getAddressId()));
                            listView.collapse();
                        }
                    });
                    break;
                case 1:
                    final AddressItem editItem =  addressList.get(position);
                    editHolder.addressItem = editItem;

                    if(selectedAddressId != null) {
                        if (selectedAddressId.equals("")) {
                            editHolder.selectedIcon.setVisibility(View.GONE);
                        } else {
                            int parseInt = Integer.parseInt(selectedAddressId);
                            if (parseInt == clickedAddressId) {
                                editHolder.selectedIcon.setVisibility(View.VISIBLE);
                            } else {
                                editHolder.selectedIcon.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        editHolder.selectedIcon.setVisibility(View.GONE);
                    }
                    editHolder.nameView.setText(editItem.getConsignee());
                    editHolder.telView.setText(editItem.getMobile());
                    if(!TextUtils.isEmpty(editItem.getTownName())) {
                        editHolder.addressView.setText(editItem.getProvinceName() + " "
                                + editItem.getCityName() + " "
                                + editItem.getDistrictName() + " "
                                + editItem.getTownName() + " "
                                + editItem.getAddress());
                    } else {
                        editHolder.addressView.setText(editItem.getProvinceName() + " "
                                + editItem.getCityName() + " "
                                + editItem.getDistrictName() + " " + editItem.getAddress());
                    }
                    editHolder.editLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AddressItem addressListEntity = addressList.get(position);
                            clickedAddressId = addressListEntity.getAddressId();
                            if (selectedAddressId != null) {
                                if (selectedAddressId.equals("")) {
                                    resultFlag = 0;
                                } else {
                                    int parseInt = Integer.parseInt(selectedAddressId);
                                    if (parseInt == clickedAddressId) {
                                        resultFlag = 1;
                                    }
                                }
                            } else {
                                resultFlag = 0;
                            }
                            // isDefault is 0 here because this row type is used only for
                            // non-default addresses.
                            openEditAddress(addressListEntity, 1, 0, clickedAddressId);
                        }
                    });
                    editHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AddressItem addressListEntity= addressList.get(position);
                            deleteAddress(String.valueOf(addressListEntity.getAddressId()));
                            listView.collapse();
                        }
                    });
                    editHolder.setDefaultLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AddressItem addressListEntity= addressList.get(position);
                            // After the request succeeds the list reloads, so the next response
                            // can place this address in the type 0 layout.
                            setDefaultAddress(String.valueOf(addressListEntity.getAddressId()));
                            listView.collapse();
                        }
                    });
                    break;
                default:
                    break;
            }
            return convertView;
        }
    }
}
