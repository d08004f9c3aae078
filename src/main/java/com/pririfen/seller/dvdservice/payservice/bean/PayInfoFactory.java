/*
 * Builds one payment order string from an AliPayDetail. It appends each non-empty PayInfo field,
 * in a fixed order, after its own localized string-resource prefix, then drops the result's first
 * character.
 */
package com.pririfen.seller.dvdservice.payservice.bean;

import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.seller.R;

public class PayInfoFactory {

	public static String formatPayInfo(AliPayDetail aliPayDetail) {

		// 组装
		if (aliPayDetail == null || aliPayDetail.data == null) {
			// A null bean or null data yields null, not an empty string.
			return null;
		}

		StringBuffer sb = new StringBuffer();
		AliPayDetail.PayInfo payinfo = aliPayDetail.data;
		String partner = payinfo.partner;
		// Null or empty fields are skipped entirely, so their prefix never appears either.
		if (partner != null && partner.length() > 0) {
			sb.append(getString(R.string.pay_partner)
					+ payinfo.partner);
		}
		String seller_id = payinfo.seller_id;
		if (seller_id != null && seller_id.length() > 0) {
			sb.append(getString(R.string.pay_seller_id)
					+ payinfo.seller_id);
		}
		String out_trade_no = payinfo.out_trade_no;
		if (out_trade_no != null && out_trade_no.length() > 0) {
			sb.append(getString(R.string.pay_out_trade_no) + payinfo.out_trade_no);
		}
		String subject = payinfo.subject;
		if (subject != null && subject.length() > 0) {
			sb.append(getString(R.string.pay_subject)
					+ payinfo.subject);
		}
		String body = payinfo.body;
		if (body != null && body.length() > 0) {
			sb.append(getString(R.string.pay_body)
					+ payinfo.body);
		}
		String total_fee = payinfo.total_fee;
		if (total_fee != null && total_fee.length() > 0) {
			sb.append(getString(R.string.pay_total_fee)
					+ payinfo.total_fee);
		}
		String notify_url = payinfo.notify_url;
		if (notify_url != null && notify_url.length() > 0) {
			sb.append(getString(R.string.pay_notify_url)
					+ payinfo.notify_url);
		}
		String service = payinfo.service;
		if (service != null && service.length() > 0) {
			sb.append(getString(R.string.pay_service)
					+ payinfo.service);
		}
		String payment_type = payinfo.payment_type;
		if (payment_type != null && payment_type.length() > 0) {
			sb.append(getString(R.string.pay_payment_type)
					+ payinfo.payment_type);
		}
		String channel = payinfo.specified_channel;
		if (channel != null && channel.length() > 0) {
			sb.append(getString(R.string.specified_channel)
					+ payinfo.specified_channel);
		}
		String _input_charset = payinfo._input_charset;
		if (_input_charset != null && _input_charset.length() > 0) {
			sb.append(getString(R.string.pay_input_charset)
					+ payinfo._input_charset);
		}
		String sign_type = payinfo.sign_type;
		if (sign_type != null && sign_type.length() > 0) {
			sb.append(getString(R.string.pay_sign_type)
					+ payinfo.sign_type);
		}
		// The sign is appended last; the order of these blocks fixes the field order in the
		// result.
		String sign = payinfo.sign;
		if (sign != null && sign.length() > 0) {
			sb.append(getString(R.string.pay_sign)
					+ payinfo.sign);
		}
		
		// Removes the first character of the first prefix appended. An empty buffer makes
		// deleteCharAt(0) throw StringIndexOutOfBoundsException, so at least one field must be
		// non-empty.
		return sb.deleteCharAt(0).toString();

	}

	 /**
	  * Resolves text through ResourceUtils; every field prefix above goes through here.
	  */
	 public static String getString(int id) {
     	return ResourceUtils.getString(id);
     }

}
