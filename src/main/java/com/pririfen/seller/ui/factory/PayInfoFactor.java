/*
 * Builds a single text from the payment fields of an AlipayDetail. For each field that is non-null
 * and non-empty, in a fixed order from partner to sign, it appends a label read from string
 * resources followed by the value. getString reads those labels through ResourcesUtil. When detail
 * or its data is null, no text is built and null is returned.
 */
package com.pririfen.seller.ui.factory;

import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.pririfen.seller.R;
import com.pririfen.seller.bean.AlipayDetail;
import com.pririfen.seller.util.ResourcesUtil;

/**
 * 支付信息格式化小工厂
 *
 */
public class PayInfoFactor {

    /**
     * 获取到支付详细信息
     * @param detail 支付详情
     * @return 支付详细信息
     */
    @Nullable
    public static String getPayInfo(@Nullable AlipayDetail detail) {
		// Stays null unless both detail and detail.data are present.
		String infos = null;
        if (detail != null && detail.data != null) {
			// No separator is added between fields here, so each appended piece is just its label
			// directly followed by its value.
			StringBuffer buffer = new StringBuffer();
			AlipayDetail.PayInfo payInfo = detail.data;
			if (payInfo.partner != null && payInfo.partner.length() > 0) {
				buffer.append(getString(R.string.pay_partner) + payInfo.partner);
			}
			if (payInfo.seller_id != null && payInfo.seller_id.length() > 0) {
				buffer.append(getString(R.string.pay_seller_id) + payInfo.seller_id);
			}
			if (payInfo.out_trade_no != null && payInfo.out_trade_no.length() > 0) {
				buffer.append(getString(R.string.pay_out_trade_no) + payInfo.out_trade_no);
			}
			if (payInfo.subject != null && payInfo.subject.length() > 0) {
				buffer.append(getString(R.string.pay_subject) + payInfo.subject);
			}
			if (payInfo.body != null && payInfo.body.length() > 0) {
				buffer.append(getString(R.string.pay_body) + payInfo.body);
			}
			if (payInfo.total_fee != null && payInfo.total_fee.length() > 0) {
				buffer.append(getString(R.string.pay_total_fee) + payInfo.total_fee);
			}
			if (payInfo.notify_url != null && payInfo.notify_url.length() > 0) {
				buffer.append(getString(R.string.pay_notify_url) + payInfo.notify_url);
			}
			if (payInfo.service != null && payInfo.service.length() > 0) {
				buffer.append(getString(R.string.pay_service) + payInfo.service);
			}
			if (payInfo.payment_type != null && payInfo.payment_type.length() > 0) {
				buffer.append(getString(R.string.pay_payment_type) + payInfo.payment_type);
			}
			if (payInfo._input_charset != null && payInfo._input_charset.length() > 0) {
				buffer.append(getString(R.string.pay_input_charset) + payInfo._input_charset);
			}
			if (payInfo.sign_type != null && payInfo.sign_type.length() > 0) {
				buffer.append(getString(R.string.pay_sign_type) + payInfo.sign_type);
			}
			if (payInfo.sign != null && payInfo.sign.length() > 0) {
				buffer.append(getString(R.string.pay_sign) + payInfo.sign);
			}
			// Removes the first character of the joined text, which is the first character of the
			// first label appended; for example, if only subject is set, it is the first character
			// of the pay_subject string.
			int forDel = 0;
			buffer.deleteCharAt(forDel);
			infos = buffer.toString();
		}
        return infos;
    }

    /**
     * Public and static, so the label lookup can be used without an instance of this class.
     */
    public static String getString(@StringRes int stringRes){
		return ResourcesUtil.getString(stringRes);
    }
}
