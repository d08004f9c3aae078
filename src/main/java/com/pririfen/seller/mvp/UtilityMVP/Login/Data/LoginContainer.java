/*
 * Adds phone and registration flags on top of ShopKeeperContainer's decoding. beforeDecode reads
 * the raw result code, sets the flags and fills a default error for one code. It then defers to
 * the parent, whose afterDecode still sets the shop-keeper flag.
 */
package com.pririfen.seller.mvp.UtilityMVP.Login.Data;

import android.text.TextUtils;

public class LoginContainer extends ShopKeeperContainer implements ILoginContainer {

    private boolean phone;
    private boolean reg;


    public LoginContainer(String completeCode) {
        super(completeCode);
    }

    @Override
    public boolean isPhone() {
        return phone;
    }

    public void setPhone(boolean phone) {
        this.phone = phone;
    }

    @Override
    public boolean isReg() {
        return reg;
    }

    public void setReg(boolean reg) {
        this.reg = reg;
    }

    @Override
    protected boolean beforeDecode() {
        int code = resultCode();
        // Code 0 sets both flags and 10001 sets only phone; neither flag is ever cleared here, so
        // a value already true stays true.
        if (code == 0) {
            setReg(true);
            setPhone(true);
        } else if (code == 11010) {//手机号有误
            // A server-supplied error is kept; the default text is used only when error() is
            // empty.
            if (TextUtils.isEmpty(error())) {
                setError("手机号有误,请重新检测");
            }
        } else if (code == 10001) {
            setPhone(true);
        }
        return super.beforeDecode();
    }
}
