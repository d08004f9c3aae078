/*
 * Holds the skin data for one tab: normal and selected image strings for several variants, text
 * and background colours, margins, activity URLs, and a tabId naming the tab. Each field is a
 * string that is stored and returned as given. The exceptions are getnNormalImage and
 * getnSelectedImage, which fall back to normalImage and selectedImage when their own field is null
 * or empty.
 */
package com.pririfen.seller.dvdservice.skinservice.bean;

import android.text.TextUtils;

import com.pririfen.common.dvdhttp.bean.KeepBean;

/**
 * 换肤数据流
 */
@KeepBean
public class ViewListData {
    /**
     * Identifiers that tabId may hold, one per tab.
     */
    public static final String DVDHOME = "DVDHomePage";
    public static final String DVDMATERIAL = "DVDMaterial";
    public static final String DVDCOLLEGE = "DVDCollege";
    public static final String DVDACTIVITY = "DVDActivity";
    public static final String DVDBOOKSTORE = "DVDBookStore";
    public static final String DVDTEAM = "DVDTeam";
    public static final String DVDPERSONAL = "DVDPersonal";

    /**
     * The base images for the tab; they are also the fallbacks for getnNormalImage and
     * getnSelectedImage.
     */
    private String normalImage;
    private String selectedImage;
    private String textColor;
    private String backgroundColor;
    // 可取值:DVDHomePage(首页) 可取值:DVDMaterial(素材) 可取值:DVDCollege(大V学院)
    // 可取值:DVDActivity(活动) 可取值:DVDBookStore(进销存) 可取值:DVDTeam(团队) 可取值:DVDPersonal(我的)

    private String tabId;

    /**
     * Each variant comes as a normal and selected pair with plain accessors and no fallback of its
     * own.
     */
    private String kongqueNormalImage;
    private String kongqueSelectedImage;

    private String fenghuangNormalImage;
    private String fenghuangSelectedImage;

    private String feituiguangNormalImage;
    private String feituiguangSelectedImage;

    private String tuiguangHuiyuanNormalImage;
    private String tuiguangHuiyuanSelectedImage;

    /**
     * Two activity URLs kept side by side; nothing in this class chooses between them.
     */
    private String showActivityUrl;

    private String newShowActivityUrl;

    /**
     * Margins are kept as strings; converting them to a size is up to the reader.
     */
    private String marginTop;
    private String marginBottom;

    /**
     * Preferred images for the two states; while empty, the n-getters return the base images
     * instead.
     */
    private String nNormalImage;
    private String nSelectedImage;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getFeituiguangNormalImage() {
        return feituiguangNormalImage;
    }

    public String getFeituiguangSelectedImage() {
        return feituiguangSelectedImage;
    }

    public String getFenghuangNormalImage() {
        return fenghuangNormalImage;
    }

    public String getFenghuangSelectedImage() {
        return fenghuangSelectedImage;
    }

    public String getKongqueNormalImage() {
        return kongqueNormalImage;
    }

    public String getKongqueSelectedImage() {
        return kongqueSelectedImage;
    }

    public String getMarginBottom() {
        return marginBottom;
    }

    public String getMarginTop() {
        return marginTop;
    }

    public String getNewShowActivityUrl() {
        return newShowActivityUrl;
    }

    public String getNormalImage() {
        return normalImage;
    }

    public String getSelectedImage() {
        return selectedImage;
    }

    public String getShowActivityUrl() {
        return showActivityUrl;
    }

    public String getTabId() {
        return tabId;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getTuiguangHuiyuanNormalImage() {
        return tuiguangHuiyuanNormalImage;
    }

    public String getTuiguangHuiyuanSelectedImage() {
        return tuiguangHuiyuanSelectedImage;
    }

    /**
     * TextUtils.isEmpty treats null and empty alike. For example, nNormalImage null with
     * normalImage "a.png" returns "a.png"; if both are unset, the result is null.
     */
    public String getnNormalImage() {
        if(!TextUtils.isEmpty(nNormalImage)){
            return nNormalImage;
        }
        return normalImage;
    }

    /**
     * The same rule for the selected state: a non-empty nSelectedImage wins, otherwise
     * selectedImage is returned as is, even when null.
     */
    public String getnSelectedImage() {
        if(!TextUtils.isEmpty(nSelectedImage)){
            return nSelectedImage;
        }
        return selectedImage;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setFeituiguangNormalImage(String feituiguangNormalImage) {
        this.feituiguangNormalImage = feituiguangNormalImage;
    }

    public void setFeituiguangSelectedImage(String feituiguangSelectedImage) {
        this.feituiguangSelectedImage = feituiguangSelectedImage;
    }

    public void setFenghuangNormalImage(String fenghuangNormalImage) {
        this.fenghuangNormalImage = fenghuangNormalImage;
    }

    public void setFenghuangSelectedImage(String fenghuangSelectedImage) {
        this.fenghuangSelectedImage = fenghuangSelectedImage;
    }

    public void setKongqueNormalImage(String kongqueNormalImage) {
        this.kongqueNormalImage = kongqueNormalImage;
    }

    public void setKongqueSelectedImage(String kongqueSelectedImage) {
        this.kongqueSelectedImage = kongqueSelectedImage;
    }

    public void setMarginBottom(String marginBottom) {
        this.marginBottom = marginBottom;
    }

    public void setMarginTop(String marginTop) {
        this.marginTop = marginTop;
    }

    public void setNewShowActivityUrl(String newShowActivityUrl) {
        this.newShowActivityUrl = newShowActivityUrl;
    }

    /**
     * Also changes what getnNormalImage returns while nNormalImage is empty.
     */
    public void setNormalImage(String normalImage) {
        this.normalImage = normalImage;
    }

    /**
     * Also changes what getnSelectedImage returns while nSelectedImage is empty.
     */
    public void setSelectedImage(String selectedImage) {
        this.selectedImage = selectedImage;
    }

    public void setShowActivityUrl(String showActivityUrl) {
        this.showActivityUrl = showActivityUrl;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setTuiguangHuiyuanNormalImage(String tuiguangHuiyuanNormalImage) {
        this.tuiguangHuiyuanNormalImage = tuiguangHuiyuanNormalImage;
    }

    public void setTuiguangHuiyuanSelectedImage(String tuiguangHuiyuanSelectedImage) {
        this.tuiguangHuiyuanSelectedImage = tuiguangHuiyuanSelectedImage;
    }

    /**
     * Setting null or an empty string turns the fallback to normalImage back on.
     */
    public void setnNormalImage(String nNormalImage) {
        this.nNormalImage = nNormalImage;
    }

    /**
     * Setting null or an empty string turns the fallback to selectedImage back on.
     */
    public void setnSelectedImage(String nSelectedImage) {
        this.nSelectedImage = nSelectedImage;
    }
}
