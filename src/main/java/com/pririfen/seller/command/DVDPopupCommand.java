/*
 * Shows UI for the H5 page and answers through callH5WithCode or callH5WithResult: a loading
 * indicator, toasts, an action sheet and three kinds of modal dialog. loadingDialog is static, so
 * hideLoading on any instance can dismiss the dialog that showLoading opened on another instance.
 * The action sheet and the modals reply later, from their callbacks, with code "1" and an "index":
 * the chosen position or "0" for confirm, and "-1" for cancel or dismiss.
 */
package com.pririfen.seller.command;

import android.app.Activity;
import android.text.TextUtils;

import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.command.photo.PhotoPopupWindow;
import com.pririfen.seller.ui.dialog.ConfirmDialog;
import com.pririfen.seller.ui.dialog.ContentDialogParams;
import com.pririfen.seller.ui.dialog.PromptDialog;
import com.pririfen.seller.ui.view.LoadingDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DVDPopupCommand extends DVDCommand {

    /**
     * Shared by every instance of this command. It holds at most one dialog, because showLoading
     * dismisses the old one before replacing it.
     */
    private static LoadingDialog loadingDialog;

    /**
     * Replies with code 1 even when no dialog is showing.
     */
    public void hideLoading() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            callH5WithCode(1);
        } catch (Exception e) {
            callH5WithCode(0);
            e.printStackTrace();
        }

    }

    public void hideToast() {
        ToastUtils.cancel();
        callH5WithCode(1);
    }

    public void showActionSheet() {
        try {
            Activity activity = ActivityTracker.getInstance().getTopActivity();
            JSONObject jsonObject = new JSONObject(params);
            // "data" is read as text and parsed again, so it may arrive either as a nested object
            // or as a JSON string. Text that is not a JSON object throws and leads to code 0.
            String data = jsonObject.optString("data");
            JSONObject dataJson = new JSONObject(data);
            JSONArray jsonArray = dataJson.optJSONArray("list");
            // Without a "list" array the page gets code 0 and no popup is created.
            if (jsonArray == null) {
                callH5WithCode(0);
                return;
            }

            ArrayList<String> mStringArrayList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                mStringArrayList.add(jsonArray.optString(i));
            }
            PhotoPopupWindow photoPopupWindow = new PhotoPopupWindow(activity, mStringArrayList);
            photoPopupWindow.setListener(new PhotoPopupWindow.SelectListener() {
                @Override
                public void onSelected(int position) {
                    try {
                        JSONObject resultObject = new JSONObject();
                        resultObject.put("code", "1");
                        resultObject.put("index", "" + position);
                        callH5WithResult(resultObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onDismiss() {
                    try {
                        JSONObject resultObject = new JSONObject();
                        resultObject.put("code", "1");
                        resultObject.put("index", "" + -1);
                        callH5WithResult(resultObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            // The popup is handed to requestCameraPermission together with the page's web view.
            // The reply comes only from the listener above.
            photoPopupWindow.requestCameraPermission(webView);
        } catch (JSONException e) {
            e.printStackTrace();
            callH5WithCode(0);
        }
    }

    public void showLoading() {
        try {
            Activity activity = ActivityTracker.getInstance().getTopActivity();
            // Dismissing the old dialog first keeps two loading dialogs from stacking when
            // showLoading is called twice.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.show();
            callH5WithCode(1);
        } catch (Exception e) {
            callH5WithCode(0);
            e.printStackTrace();
        }

    }

    public void showModal() {
        try {
            final Activity activity = ActivityTracker.getInstance().getTopActivity();
            JSONObject jsonObject = new JSONObject(params);
            // A missing type gives an empty string from optString, so the switch falls to the
            // default branch and replies with code 0.
            String type = jsonObject.optString("type");
            String title = jsonObject.optString("title");
            String content = jsonObject.optString("content");
            String confirmText = jsonObject.optString("btnTitle");
            String cancelText = jsonObject.optString("cancelBtnTitle");
            switch (type) {
                // Only the prompt returns text. Confirm sends the entered content as "result" with
                // index "0", and cancel sends index "-1" without a result.
                case "prompt":
                    ContentDialogParams promptParams = new ContentDialogParams();
                    promptParams.setContent(content);
                    promptParams.setTitle(title);
                    promptParams.setRightText(confirmText);
                    PromptDialog promptDialog = new PromptDialog(activity, promptParams) {
                        @Override
                        public void cancelClickCallBack() {
                            this.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("code", String.valueOf(1));
                                jsonObject.put("index", "-1");
                                callH5WithResult(jsonObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onConfirm(String content) {
                            this.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("code", String.valueOf(1));
                                jsonObject.put("result", content);
                                jsonObject.put("index", "0");
                                callH5WithResult(jsonObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    promptDialog.show();
                    break;

                // Uses both button texts. Cancel replies with index "-1" and OK with index "0".
                case "confirm": {
                    ContentDialogParams confirmParams = new ContentDialogParams();
                    confirmParams.setContent(content);
                    confirmParams.setTitle(title);
                    confirmParams.setLeftText(cancelText);
                    confirmParams.setRightText(confirmText);
                    ConfirmDialog confirmDialog = new ConfirmDialog(activity, confirmParams) {

                        @Override
                        public void cancelClickCallBack() {
                            this.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("code", String.valueOf(1));
                                jsonObject.put("index", "-1");
                                callH5WithResult(jsonObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void okClickCallBack() {
                            this.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("code", String.valueOf(1));
                                jsonObject.put("index", "0");
                                callH5WithResult(jsonObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    confirmDialog.show();
                }
                break;

                // Same dialog class and replies as confirm, but no left-button text is set, and
                // only btnTitle is used.
                case "alert": {
                    ContentDialogParams alertParams = new ContentDialogParams();
                    alertParams.setTitle(title);
                    alertParams.setContent(content);
                    alertParams.setRightText(confirmText);
                    ConfirmDialog alertDialog = new ConfirmDialog(activity, alertParams) {
                        @Override
                        public void cancelClickCallBack() {
                            this.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("code", String.valueOf(1));
                                jsonObject.put("index", "-1");
                                callH5WithResult(jsonObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void okClickCallBack() {
                            this.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("code", String.valueOf(1));
                                jsonObject.put("index", "0");
                                callH5WithResult(jsonObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    alertDialog.show();
                }
                break;

                default:
                    callH5WithCode(0);
                    break;
            }

        } catch (JSONException e) {
            callH5WithCode(0);
            e.printStackTrace();
        }

    }

    public void showToast() {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String content = jsonObject.optString("content");
            // Empty or missing content gives code 0 and shows no toast.
            if (TextUtils.isEmpty(content)) {
                callH5WithCode(0);
                return;
            }
            ToastUtils.showShort(content);
            callH5WithCode(1);
        } catch (JSONException e) {
            callH5WithCode(0);
            e.printStackTrace();
        }

    }
}
