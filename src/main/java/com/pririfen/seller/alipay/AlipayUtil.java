/*
 * Turns the payment parameters of an AlipayDetail into one string. Each non-empty field of its
 * data is appended after a localized label from the string resources, in a fixed order, and then
 * the first character of the joined text is dropped. getString only forwards to ResourceUtils.
 */
package com.pririfen.seller.alipay;

import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.AlipayDetail;

public class AlipayUtil {

    public static String buildPayInfoString(AlipayDetail alipayDetail) {
        // A null detail or null data yields null instead of a string, so callers must handle that.
        if (alipayDetail != null && alipayDetail.data != null) {
            StringBuffer sb = new StringBuffer();
            AlipayDetail.PayInfo data = alipayDetail.data;
            String timestamp = data.timestamp;
            // A field that is null or empty is skipped along with its label. The result follows
            // the order of the checks below: timestamp, version, app_id, method, format,
            // biz_content, notify_url, charset, sign_type, sign.
            if(timestamp != null && timestamp.length() > 0){
                sb.append(getString(R.string.pay_timestamp) + data.timestamp);
            }

            String version = data.version;
            if(version != null && version.length() > 0){
                sb.append(getString(R.string.pay_version) + data.version);
            }

            String app_id = data.app_id;
            if(app_id != null && app_id.length() > 0){
                sb.append(getString(R.string.pay_app_id) + data.app_id);
            }

            String method = data.method;
            if(method != null && method.length() > 0){
                sb.append(getString(R.string.pay_method) + data.method);
            }

            String format = data.format;
            if(format != null && format.length() > 0){
                sb.append(getString(R.string.pay_format) + data.format);
            }

            String biz_content = data.biz_content;
            if(biz_content != null && biz_content.length() > 0){
                sb.append(getString(R.string.pay_biz_content) + data.biz_content);
            }

            String notify_url = data.notify_url;
            if(notify_url != null && notify_url.length() > 0){
                sb.append(getString(R.string.pay_notify_url) + data.notify_url);
            }

            String charset = data.charset;
            if(charset != null && charset.length() > 0){
                sb.append(getString(R.string.pay_input_charset) + data.charset);
            }

            String sign_type = data.sign_type;
            if(sign_type != null && sign_type.length() > 0){
                sb.append(getString(R.string.pay_sign_type) + data.sign_type);
            }

            String sign = data.sign;
            if(sign != null && sign.length() > 0){
                sb.append(getString(R.string.pay_sign) + data.sign);
            }
            // Removes the leading character of whichever label was appended first. For example,
            // with only app_id and sign set, the result is the app_id label minus its first
            // character, then the app_id value, then the sign label and the sign.
            return sb.deleteCharAt(0).toString();
        } else {
            return null;
        }
    }

    public static String getString(int stringResId) {
        return ResourceUtils.getString(stringResId);
    }
}
