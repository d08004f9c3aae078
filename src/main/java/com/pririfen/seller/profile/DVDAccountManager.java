/*
 * Sends shop and invite requests as POSTs through HttpApiManager and routes each result to an
 * IApiReceiver. Switching shop and looking up invites go through SimpleApiListener, where a
 * response code of 0 is success and a non-zero code or a failed request goes to onFailure. Shop
 * details go through a requester object that keeps its receiver only until the first reply or a
 * cancel, so a cancelled receiver gets no callback.
 */
package com.pririfen.seller.profile;

import com.pririfen.seller.httpV3.HttpApiManager;
import com.pririfen.seller.httpV3.model.ApiRequest;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.shop.InviteListReceive;
import com.pririfen.seller.httpV3.model.shop.InviteListSend;
import com.pririfen.seller.httpV3.model.shop.ShopDetailReceive;

public class DVDAccountManager {

    /**
     * Created eagerly and shared; getInstance just returns it.
     */
    public static DVDAccountManager instance = new DVDAccountManager();

    public static DVDAccountManager getInstance() {
        return instance;
    }

    public IShopDetailRequester getShopDetailRequester() {
        // A new requester per call, so each caller holds its own receiver and cancel state.
        return new MyShopDetailRequester();
    }

    public void chooseInviteStory(final String inviteCode, final IApiReceiver<ShopDetailReceive> receiver) {
        InviteListSend send = new InviteListSend("/user/updateShop");
        send.setInvite_code(inviteCode);
        HttpApiManager.sendPostRequest(send, ShopDetailReceive.class, new SimpleApiListener<>(receiver));
    }

    public void checkingInviteList(String telephone, final IApiReceiver<InviteListReceive> receiver) {
        InviteListSend send = new InviteListSend("/user/inviteUserList");
        // The telephone number is sent in the invite-code field of the request.
        send.setInvite_code(telephone);
        HttpApiManager.sendPostRequest(send, InviteListReceive.class, new SimpleApiListener<>(receiver));
    }

    private class MyShopDetailRequester implements IShopDetailRequester {

        private IApiReceiver<ShopDetailReceive> shopDetailReceiver;

        @Override
        public void cancel() {
            shopDetailReceiver = null;
        }

        @Override
        public void requestShopDetail(IApiReceiver<ShopDetailReceive> shopDetailReceiver) {
            // This field is shared by every request from this requester, so calling again before a
            // reply replaces the receiver that reply will reach.
            this.shopDetailReceiver = shopDetailReceiver;
            getShopDetailFromNet();
        }

        protected void getShopDetailFromNet() {
            HttpApiManager.sendPostRequest(new ApiRequest("/shop/detail"), ShopDetailReceive.class,
                    new HttpApiManager.HttpApiListener() {
                        @Override
                        public void onApiRequestSuccess(ApiResponse response) {
                            // Code 0 means success; the cast relies on the response type
                            // ShopDetailReceive.class passed above.
                            if (response.getCode() == 0) {
                                if (shopDetailReceiver != null) {
                                    shopDetailReceiver.onReceive((ShopDetailReceive) response);
                                    // Cleared after delivery so the receiver gets at most one
                                    // callback; cancel clears it the same way to stop delivery.
                                    shopDetailReceiver = null;
                                }
                            } else {
                                onFailure(response);
                            }
                        }

                        @Override
                        public void onApiRequestFailed(ApiResponse response) {
                            onFailure(response);
                        }

                        public void onFailure(ApiResponse response) {
                            if (shopDetailReceiver != null) {
                                shopDetailReceiver.onFailure(response);
                                shopDetailReceiver = null;
                            }
                        }
                    });
        }
    }

    /**
     * Forwards every result to its receiver without a null check, so callers pass a non-null
     * receiver.
     */
    private class SimpleApiListener<T extends ApiResponse> implements HttpApiManager.HttpApiListener {

        private IApiReceiver<T> apiReceiver;

        public SimpleApiListener(IApiReceiver<T> apiReceiver) {
            this.apiReceiver = apiReceiver;
        }

        @Override
        public void onApiRequestSuccess(ApiResponse response) {
            if (response.getCode() == 0) {
                // Unchecked cast: T must match the response class given to sendPostRequest.
                apiReceiver.onReceive((T) response);
            } else {
                onFailure(response);
            }
        }

        @Override
        public void onApiRequestFailed(ApiResponse response) {
            onFailure(response);
        }

        private void onFailure(ApiResponse response) {
            apiReceiver.onFailure(response);
        }
    }
}
