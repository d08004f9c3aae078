/*
 * Builds a table of feed templates and creates the matching item for a template id. The
 * constructor registers 66 TemplateInfo entries through the inherited add method. Each entry ties
 * a tplId string to an item data class, a content data class and a number from 1000 to 1065.
 * createItem overrides a method from the EntryList hierarchy: it takes a tplId and a Context and
 * returns a new BaseFeedItem subclass, chosen by exact string comparison. The two methods share no
 * fields and agree only because both use the same tplId literals in the same order, so a template
 * added or renamed has to be changed in both.
 */
package com.pririfen.service.dvdfeedlist.factory;

import android.content.Context;

import com.pririfen.seller.template.bean.BdCourse1FeedItemBean;
import com.pririfen.seller.template.bean.BdCourseIndexRecommendCategoryBean;
import com.pririfen.seller.template.bean.BdSupervisorImg1Bean;
import com.pririfen.seller.template.bean.BdSupervisorImg1Data;
import com.pririfen.seller.template.bean.CommonTitleFeedBean;
import com.pririfen.seller.template.bean.CommonTitleFeedChildData;
import com.pririfen.seller.template.bean.FeedItemBodyChildData;
import com.pririfen.seller.template.bean.FeedItemBodyData;
import com.pririfen.seller.template.bean.FeedItemTitleData;
import com.pririfen.seller.template.item.Bd580icon5FeedItem;
import com.pririfen.seller.template.item.BdArticles1FeedItem;
import com.pririfen.seller.template.item.BdArticles2FeedItem;
import com.pririfen.seller.template.item.BdBookStoreAdFeedItem;
import com.pririfen.seller.template.item.BdBookStoreCoverFeedItem;
import com.pririfen.seller.template.item.BdBookStoreMyMessageFeedItem;
import com.pririfen.seller.template.item.BdBookStoreSelectionFeedItem;
import com.pririfen.seller.template.item.BdBookStoreSignActivityListFeedItem;
import com.pririfen.seller.template.item.BdBookStoreSignGuideFeedItem;
import com.pririfen.seller.template.item.BdBookStoreSignListFeedItem;
import com.pririfen.seller.template.item.BdBroadcast0FeedItem;
import com.pririfen.seller.template.item.BdCommonTitleFeedItem;
import com.pririfen.seller.template.item.BdCourse11FeedItem;
import com.pririfen.seller.template.item.BdCourse1FeedItem;
import com.pririfen.seller.template.item.BdCourse2FeedItem;
import com.pririfen.seller.template.item.BdCourse6FeedItem;
import com.pririfen.seller.template.item.BdCourseFreeRecommandFeedItem;
import com.pririfen.seller.template.item.BdCourseIndexRecommendCategoryFeedItem;
import com.pririfen.seller.template.item.BdCourseLastListenFeedItem;
import com.pririfen.seller.template.item.BdCourseRecommandFeedItem;
import com.pririfen.seller.template.item.BdCourseStartFirstFeedItem;
import com.pririfen.seller.template.item.BdGoods0FeedItem;
import com.pririfen.seller.template.item.BdGoods1FeedItem;
import com.pririfen.seller.template.item.BdGoods2FeedItem;
import com.pririfen.seller.template.item.BdGoods3FeedItem;
import com.pririfen.seller.template.item.BdGoods4FeedItem;
import com.pririfen.seller.template.item.BdGoods5FeedItem;
import com.pririfen.seller.template.item.BdGoods6FeedItem;
import com.pririfen.seller.template.item.BdGoods7FeedItem;
import com.pririfen.seller.template.item.BdHorizontalImageListFeedItem;
import com.pririfen.seller.template.item.BdIcon0FeedItem;
import com.pririfen.seller.template.item.BdImage0FeedItem;
import com.pririfen.seller.template.item.BdImage10FeedItem;
import com.pririfen.seller.template.item.BdImage12FeedItem;
import com.pririfen.seller.template.item.BdImage13FeedItem;
import com.pririfen.seller.template.item.BdImage1FeedItem;
import com.pririfen.seller.template.item.BdImage2FeedItem;
import com.pririfen.seller.template.item.BdImage3FeedItem;
import com.pririfen.seller.template.item.BdImage42FeedItem;
import com.pririfen.seller.template.item.BdImage4FeedItem;
import com.pririfen.seller.template.item.BdImage5FeedItem;
import com.pririfen.seller.template.item.BdImage6FeedItem;
import com.pririfen.seller.template.item.BdImage7FeedItem;
import com.pririfen.seller.template.item.BdImage8FeedItem;
import com.pririfen.seller.template.item.BdImage9FeedItem;
import com.pririfen.seller.template.item.BdMamaCourse2FeedItem;
import com.pririfen.seller.template.item.BdMemberPowerFeedItem;
import com.pririfen.seller.template.item.BdSlide0FeedItem;
import com.pririfen.seller.template.item.BdStudy0FeedItem;
import com.pririfen.seller.template.item.BdSupervisorImg1FeedItem;
import com.pririfen.seller.template.item.BdTimer0FeedItem;
import com.pririfen.seller.template.item.BdTimer1FeedItem;
import com.pririfen.seller.template.item.BdTs0FeedItem;
import com.pririfen.seller.template.item.BdTsGoods0FeedItem;
import com.pririfen.seller.template.item.BdTsProd0FeedItem;
import com.pririfen.seller.template.item.BdTsTitle0FeedItem;
import com.pririfen.seller.template.item.BdUserActionFeedItem;
import com.pririfen.seller.template.item.BdUserAwardFeedItem;
import com.pririfen.seller.template.item.BdUserManageFeedItem;
import com.pririfen.seller.template.item.BdVlive2FeedItem;
import com.pririfen.seller.template.item.BdWeb0FeedItem;
import com.pririfen.seller.template.item.TtBookStoreSelectionTitleFeedItem;
import com.pririfen.seller.template.item.TtBookStoreSignTitleFeedItem;
import com.pririfen.seller.template.item.TtCom0FeedItem;
import com.pririfen.seller.template.item.TtCom1FeedItem;
import com.pririfen.seller.template.item.TtUserTitleFeedItem;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemTemplateChild;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;
import com.pririfen.service.dvdfeedlist.item.base.EmptyFeedItem;

/**
 * Declares no fields of its own, so whatever add keeps is held by the EntryList part. Every new
 * factory instance runs all 66 registrations again in its constructor.
 */
public class FeedItemFactory extends EntryList {
    /**
     * Each entry is built the same way: a fresh TemplateInfo is created, its tplId, itemClass,
     * contentClass and number are set, and only then is it passed to add. Numbers follow
     * registration order, so infoN always carries 1000 + N; for example info20 has 1020 and info65
     * has 1065. No two entries here share a number, and a new entry keeps that true only if it
     * takes an unused value such as 1066.
     */
    public FeedItemFactory() {
        TemplateProvider.TemplateInfo info0 = new TemplateProvider.TemplateInfo();
        // The tplId is the key shared with createItem. "bd_slide_0" must match that method's
        // second branch character for character, because the test there is String.equals, which is
        // exact and case-sensitive.
        info0.tplId = "bd_slide_0";
        // Most entries use the generic pair FeedItemBodyData for the item and
        // FeedItemBodyChildData for the content. Four entries further down use their own beans,
        // and the tt_ entries use a title class for the item.
        info0.itemClass = FeedItemBodyData.class;
        info0.contentClass = FeedItemBodyChildData.class;
        info0.number = 1000;
        // Every add call gets its own TemplateInfo instance, so setting fields on one entry cannot
        // change another.
        add(info0);

        TemplateProvider.TemplateInfo info1 = new TemplateProvider.TemplateInfo();
        // Paired with the BdBookStoreSignGuideFeedItem branch in createItem and numbered 1001, one
        // above info0.
        info1.tplId = "bd_book_store_sign_guide";
        info1.itemClass = FeedItemBodyData.class;
        info1.contentClass = FeedItemBodyChildData.class;
        info1.number = 1001;
        add(info1);

        TemplateProvider.TemplateInfo info2 = new TemplateProvider.TemplateInfo();
        // Built in createItem as BdUserAwardFeedItem. The data classes are the generic pair.
        info2.tplId = "bd_user_award";
        info2.itemClass = FeedItemBodyData.class;
        info2.contentClass = FeedItemBodyChildData.class;
        info2.number = 1002;
        add(info2);

        TemplateProvider.TemplateInfo info3 = new TemplateProvider.TemplateInfo();
        info3.tplId = "bd_image_9";
        info3.itemClass = FeedItemBodyData.class;
        info3.contentClass = FeedItemBodyChildData.class;
        info3.number = 1003;
        add(info3);

        TemplateProvider.TemplateInfo info4 = new TemplateProvider.TemplateInfo();
        // Built as BdTsGoods0FeedItem. The "bd_ts_" ids (goods_0, title_0, prod_0 and 0) are four
        // separate keys, and none is a prefix match for another, because equals compares whole
        // strings.
        info4.tplId = "bd_ts_goods_0";
        info4.itemClass = FeedItemBodyData.class;
        info4.contentClass = FeedItemBodyChildData.class;
        info4.number = 1004;
        add(info4);

        TemplateProvider.TemplateInfo info5 = new TemplateProvider.TemplateInfo();
        // First of the four entries with their own bean types. Here the item class is
        // BdSupervisorImg1Bean and the content class is BdSupervisorImg1Data.
        info5.tplId = "bd_supervisor_img_1";
        info5.itemClass = BdSupervisorImg1Bean.class;
        info5.contentClass = BdSupervisorImg1Data.class;
        info5.number = 1005;
        add(info5);

        TemplateProvider.TemplateInfo info6 = new TemplateProvider.TemplateInfo();
        // First of five tt_ entries. Each one sets FeedItemTitleData as the item class but keeps
        // FeedItemBodyChildData as the content class. The others are tt_user_title, tt_com_1,
        // tt_book_store_sign_title and tt_book_store_selection_title.
        info6.tplId = "tt_com_0";
        info6.itemClass = FeedItemTitleData.class;
        info6.contentClass = FeedItemBodyChildData.class;
        info6.number = 1006;
        add(info6);

        TemplateProvider.TemplateInfo info7 = new TemplateProvider.TemplateInfo();
        // Back to the generic data pair, which every entry uses unless it is tt_ or one of the
        // four bean-specific ones.
        info7.tplId = "bd_user_manage";
        info7.itemClass = FeedItemBodyData.class;
        info7.contentClass = FeedItemBodyChildData.class;
        info7.number = 1007;
        add(info7);

        TemplateProvider.TemplateInfo info8 = new TemplateProvider.TemplateInfo();
        info8.tplId = "bd_ts_title_0";
        info8.itemClass = FeedItemBodyData.class;
        info8.contentClass = FeedItemBodyChildData.class;
        info8.number = 1008;
        add(info8);

        TemplateProvider.TemplateInfo info9 = new TemplateProvider.TemplateInfo();
        // The goods ids run 0 to 7 but are registered out of numeric order: bd_goods_3 comes first
        // with number 1009, and bd_goods_0 gets 1025. The number follows list position, not the
        // digit in the id.
        info9.tplId = "bd_goods_3";
        info9.itemClass = FeedItemBodyData.class;
        info9.contentClass = FeedItemBodyChildData.class;
        info9.number = 1009;
        add(info9);

        TemplateProvider.TemplateInfo info10 = new TemplateProvider.TemplateInfo();
        // bd_image_0 has number 1010 although it is the first image id by digit, because
        // bd_image_9 was registered earlier as info3 with 1003.
        info10.tplId = "bd_image_0";
        info10.itemClass = FeedItemBodyData.class;
        info10.contentClass = FeedItemBodyChildData.class;
        info10.number = 1010;
        add(info10);

        TemplateProvider.TemplateInfo info11 = new TemplateProvider.TemplateInfo();
        info11.tplId = "bd_user_action";
        info11.itemClass = FeedItemBodyData.class;
        info11.contentClass = FeedItemBodyChildData.class;
        info11.number = 1011;
        add(info11);

        TemplateProvider.TemplateInfo info12 = new TemplateProvider.TemplateInfo();
        info12.tplId = "bd_study_0";
        info12.itemClass = FeedItemBodyData.class;
        info12.contentClass = FeedItemBodyChildData.class;
        info12.number = 1012;
        add(info12);

        TemplateProvider.TemplateInfo info13 = new TemplateProvider.TemplateInfo();
        info13.tplId = "bd_image_4";
        info13.itemClass = FeedItemBodyData.class;
        info13.contentClass = FeedItemBodyChildData.class;
        info13.number = 1013;
        add(info13);

        TemplateProvider.TemplateInfo info14 = new TemplateProvider.TemplateInfo();
        info14.tplId = "bd_goods_7";
        info14.itemClass = FeedItemBodyData.class;
        info14.contentClass = FeedItemBodyChildData.class;
        info14.number = 1014;
        add(info14);

        TemplateProvider.TemplateInfo info15 = new TemplateProvider.TemplateInfo();
        // Second title entry. As with tt_com_0, only the item class differs from the generic pair.
        info15.tplId = "tt_user_title";
        info15.itemClass = FeedItemTitleData.class;
        info15.contentClass = FeedItemBodyChildData.class;
        info15.number = 1015;
        add(info15);

        TemplateProvider.TemplateInfo info16 = new TemplateProvider.TemplateInfo();
        // Built as BdHorizontalImageListFeedItem and described with the generic data pair.
        info16.tplId = "bd_horizontal_image_list";
        info16.itemClass = FeedItemBodyData.class;
        info16.contentClass = FeedItemBodyChildData.class;
        info16.number = 1016;
        add(info16);

        TemplateProvider.TemplateInfo info17 = new TemplateProvider.TemplateInfo();
        info17.tplId = "bd_ts_prod_0";
        info17.itemClass = FeedItemBodyData.class;
        info17.contentClass = FeedItemBodyChildData.class;
        info17.number = 1017;
        add(info17);

        TemplateProvider.TemplateInfo info18 = new TemplateProvider.TemplateInfo();
        info18.tplId = "bd_ts_0";
        info18.itemClass = FeedItemBodyData.class;
        info18.contentClass = FeedItemBodyChildData.class;
        info18.number = 1018;
        add(info18);

        TemplateProvider.TemplateInfo info19 = new TemplateProvider.TemplateInfo();
        // bd_timer_0 is info19 with number 1019. Its sibling bd_timer_1 comes much later as info29
        // with number 1029.
        info19.tplId = "bd_timer_0";
        info19.itemClass = FeedItemBodyData.class;
        info19.contentClass = FeedItemBodyChildData.class;
        info19.number = 1019;
        add(info19);

        TemplateProvider.TemplateInfo info20 = new TemplateProvider.TemplateInfo();
        // The only entry whose content class is FeedItemTemplateChild, imported from the service
        // bean package. It is paired with BdCourseIndexRecommendCategoryBean as the item class.
        // Every other content class comes from the template bean package.
        info20.tplId = "bd_course_index_recommend_category";
        info20.itemClass = BdCourseIndexRecommendCategoryBean.class;
        info20.contentClass = FeedItemTemplateChild.class;
        info20.number = 1020;
        add(info20);

        TemplateProvider.TemplateInfo info21 = new TemplateProvider.TemplateInfo();
        info21.tplId = "bd_broadcast_0";
        info21.itemClass = FeedItemBodyData.class;
        info21.contentClass = FeedItemBodyChildData.class;
        info21.number = 1021;
        add(info21);

        TemplateProvider.TemplateInfo info22 = new TemplateProvider.TemplateInfo();
        info22.tplId = "bd_image_10";
        info22.itemClass = FeedItemBodyData.class;
        info22.contentClass = FeedItemBodyChildData.class;
        info22.number = 1022;
        add(info22);

        TemplateProvider.TemplateInfo info23 = new TemplateProvider.TemplateInfo();
        // First of several book store ids (selection, ad, sign list, cover, my message, sign
        // activity list), spread across the list. Each one has its own branch in createItem.
        info23.tplId = "bd_book_store_selection";
        info23.itemClass = FeedItemBodyData.class;
        info23.contentClass = FeedItemBodyChildData.class;
        info23.number = 1023;
        add(info23);

        TemplateProvider.TemplateInfo info24 = new TemplateProvider.TemplateInfo();
        info24.tplId = "bd_image_3";
        info24.itemClass = FeedItemBodyData.class;
        info24.contentClass = FeedItemBodyChildData.class;
        info24.number = 1024;
        add(info24);

        TemplateProvider.TemplateInfo info25 = new TemplateProvider.TemplateInfo();
        info25.tplId = "bd_goods_0";
        info25.itemClass = FeedItemBodyData.class;
        info25.contentClass = FeedItemBodyChildData.class;
        info25.number = 1025;
        add(info25);

        TemplateProvider.TemplateInfo info26 = new TemplateProvider.TemplateInfo();
        // Built as BdIcon0FeedItem. The similarly named bd_580icon_5 is a separate key registered
        // as info33.
        info26.tplId = "bd_icon_0";
        info26.itemClass = FeedItemBodyData.class;
        info26.contentClass = FeedItemBodyChildData.class;
        info26.number = 1026;
        add(info26);

        TemplateProvider.TemplateInfo info27 = new TemplateProvider.TemplateInfo();
        info27.tplId = "bd_goods_4";
        info27.itemClass = FeedItemBodyData.class;
        info27.contentClass = FeedItemBodyChildData.class;
        info27.number = 1027;
        add(info27);

        TemplateProvider.TemplateInfo info28 = new TemplateProvider.TemplateInfo();
        info28.tplId = "bd_image_7";
        info28.itemClass = FeedItemBodyData.class;
        info28.contentClass = FeedItemBodyChildData.class;
        info28.number = 1028;
        add(info28);

        TemplateProvider.TemplateInfo info29 = new TemplateProvider.TemplateInfo();
        info29.tplId = "bd_timer_1";
        info29.itemClass = FeedItemBodyData.class;
        info29.contentClass = FeedItemBodyChildData.class;
        info29.number = 1029;
        add(info29);

        TemplateProvider.TemplateInfo info30 = new TemplateProvider.TemplateInfo();
        info30.tplId = "bd_book_store_ad";
        info30.itemClass = FeedItemBodyData.class;
        info30.contentClass = FeedItemBodyChildData.class;
        info30.number = 1030;
        add(info30);

        TemplateProvider.TemplateInfo info31 = new TemplateProvider.TemplateInfo();
        info31.tplId = "bd_image_6";
        info31.itemClass = FeedItemBodyData.class;
        info31.contentClass = FeedItemBodyChildData.class;
        info31.number = 1031;
        add(info31);

        TemplateProvider.TemplateInfo info32 = new TemplateProvider.TemplateInfo();
        info32.tplId = "bd_goods_5";
        info32.itemClass = FeedItemBodyData.class;
        info32.contentClass = FeedItemBodyChildData.class;
        info32.number = 1032;
        add(info32);

        TemplateProvider.TemplateInfo info33 = new TemplateProvider.TemplateInfo();
        // "bd_580icon_5" is built in createItem as Bd580icon5FeedItem. The id string, not the
        // class name, is what has to stay in step between the two methods.
        info33.tplId = "bd_580icon_5";
        info33.itemClass = FeedItemBodyData.class;
        info33.contentClass = FeedItemBodyChildData.class;
        info33.number = 1033;
        add(info33);

        TemplateProvider.TemplateInfo info34 = new TemplateProvider.TemplateInfo();
        // Third bean-specific entry. Only the item class changes, to BdCourse1FeedItemBean; the
        // content class stays the generic FeedItemBodyChildData.
        info34.tplId = "bd_course_1";
        info34.itemClass = BdCourse1FeedItemBean.class;
        info34.contentClass = FeedItemBodyChildData.class;
        info34.number = 1034;
        add(info34);

        TemplateProvider.TemplateInfo info35 = new TemplateProvider.TemplateInfo();
        info35.tplId = "bd_goods_1";
        info35.itemClass = FeedItemBodyData.class;
        info35.contentClass = FeedItemBodyChildData.class;
        info35.number = 1035;
        add(info35);

        TemplateProvider.TemplateInfo info36 = new TemplateProvider.TemplateInfo();
        info36.tplId = "bd_image_2";
        info36.itemClass = FeedItemBodyData.class;
        info36.contentClass = FeedItemBodyChildData.class;
        info36.number = 1036;
        add(info36);

        TemplateProvider.TemplateInfo info37 = new TemplateProvider.TemplateInfo();
        // Built as BdWeb0FeedItem and uses the generic data pair.
        info37.tplId = "bd_web_0";
        info37.itemClass = FeedItemBodyData.class;
        info37.contentClass = FeedItemBodyChildData.class;
        info37.number = 1037;
        add(info37);

        TemplateProvider.TemplateInfo info38 = new TemplateProvider.TemplateInfo();
        info38.tplId = "bd_goods_6";
        info38.itemClass = FeedItemBodyData.class;
        info38.contentClass = FeedItemBodyChildData.class;
        info38.number = 1038;
        add(info38);

        TemplateProvider.TemplateInfo info39 = new TemplateProvider.TemplateInfo();
        info39.tplId = "bd_image_5";
        info39.itemClass = FeedItemBodyData.class;
        info39.contentClass = FeedItemBodyChildData.class;
        info39.number = 1039;
        add(info39);

        TemplateProvider.TemplateInfo info40 = new TemplateProvider.TemplateInfo();
        // bd_course_2 uses the generic pair, unlike bd_course_1 above, and is built as
        // BdCourse2FeedItem.
        info40.tplId = "bd_course_2";
        info40.itemClass = FeedItemBodyData.class;
        info40.contentClass = FeedItemBodyChildData.class;
        info40.number = 1040;
        add(info40);

        TemplateProvider.TemplateInfo info41 = new TemplateProvider.TemplateInfo();
        info41.tplId = "bd_image_1";
        info41.itemClass = FeedItemBodyData.class;
        info41.contentClass = FeedItemBodyChildData.class;
        info41.number = 1041;
        add(info41);

        TemplateProvider.TemplateInfo info42 = new TemplateProvider.TemplateInfo();
        info42.tplId = "bd_goods_2";
        info42.itemClass = FeedItemBodyData.class;
        info42.contentClass = FeedItemBodyChildData.class;
        info42.number = 1042;
        add(info42);

        TemplateProvider.TemplateInfo info43 = new TemplateProvider.TemplateInfo();
        // Built as BdVlive2FeedItem, number 1043.
        info43.tplId = "bd_vlive_2";
        info43.itemClass = FeedItemBodyData.class;
        info43.contentClass = FeedItemBodyChildData.class;
        info43.number = 1043;
        add(info43);

        TemplateProvider.TemplateInfo info44 = new TemplateProvider.TemplateInfo();
        info44.tplId = "bd_course_6";
        info44.itemClass = FeedItemBodyData.class;
        info44.contentClass = FeedItemBodyChildData.class;
        info44.number = 1044;
        add(info44);

        TemplateProvider.TemplateInfo info45 = new TemplateProvider.TemplateInfo();
        // bd_course_1_1 keeps the generic FeedItemBodyData pair, although createItem builds a
        // BdCourse11FeedItem for it. The BdCourse1FeedItemBean used by bd_course_1 does not apply
        // to this id.
        info45.tplId = "bd_course_1_1";
        info45.itemClass = FeedItemBodyData.class;
        info45.contentClass = FeedItemBodyChildData.class;
        info45.number = 1045;
        add(info45);

        TemplateProvider.TemplateInfo info46 = new TemplateProvider.TemplateInfo();
        // Ids with two numeric parts lose the underscore between them in the item class name.
        // bd_image_1_2 becomes BdImage12FeedItem, bd_image_1_3 becomes BdImage13FeedItem and
        // bd_image_4_2 becomes BdImage42FeedItem, so search by the id string rather than the class
        // name.
        info46.tplId = "bd_image_1_2";
        info46.itemClass = FeedItemBodyData.class;
        info46.contentClass = FeedItemBodyChildData.class;
        info46.number = 1046;
        add(info46);

        TemplateProvider.TemplateInfo info47 = new TemplateProvider.TemplateInfo();
        // Fourth and last bean-specific entry: CommonTitleFeedBean for the item and
        // CommonTitleFeedChildData for the content. Despite its title-like name it is not one of
        // the tt_ entries.
        info47.tplId = "bd_common_title";
        info47.itemClass = CommonTitleFeedBean.class;
        info47.contentClass = CommonTitleFeedChildData.class;
        info47.number = 1047;
        add(info47);

        TemplateProvider.TemplateInfo info48 = new TemplateProvider.TemplateInfo();
        info48.tplId = "bd_book_store_sign_list";
        info48.itemClass = FeedItemBodyData.class;
        info48.contentClass = FeedItemBodyChildData.class;
        info48.number = 1048;
        add(info48);

        TemplateProvider.TemplateInfo info49 = new TemplateProvider.TemplateInfo();
        // Third tt_ entry. Same data classes as tt_com_0 and built as TtCom1FeedItem.
        info49.tplId = "tt_com_1";
        info49.itemClass = FeedItemTitleData.class;
        info49.contentClass = FeedItemBodyChildData.class;
        info49.number = 1049;
        add(info49);

        TemplateProvider.TemplateInfo info50 = new TemplateProvider.TemplateInfo();
        // Fourth tt_ entry, number 1050, built as TtBookStoreSignTitleFeedItem.
        info50.tplId = "tt_book_store_sign_title";
        info50.itemClass = FeedItemTitleData.class;
        info50.contentClass = FeedItemBodyChildData.class;
        info50.number = 1050;
        add(info50);

        TemplateProvider.TemplateInfo info51 = new TemplateProvider.TemplateInfo();
        info51.tplId = "bd_image_4_2";
        info51.itemClass = FeedItemBodyData.class;
        info51.contentClass = FeedItemBodyChildData.class;
        info51.number = 1051;
        add(info51);

        TemplateProvider.TemplateInfo info52 = new TemplateProvider.TemplateInfo();
        // Built as BdMamaCourse2FeedItem and uses the generic data pair.
        info52.tplId = "bd_mama_course_2";
        info52.itemClass = FeedItemBodyData.class;
        info52.contentClass = FeedItemBodyChildData.class;
        info52.number = 1052;
        add(info52);

        TemplateProvider.TemplateInfo info53 = new TemplateProvider.TemplateInfo();
        // bd_articles_2 (info53, 1053) is registered before bd_articles_1 (info59, 1059). As
        // elsewhere, the number follows list position.
        info53.tplId = "bd_articles_2";
        info53.itemClass = FeedItemBodyData.class;
        info53.contentClass = FeedItemBodyChildData.class;
        info53.number = 1053;
        add(info53);

        TemplateProvider.TemplateInfo info54 = new TemplateProvider.TemplateInfo();
        info54.tplId = "bd_book_store_cover";
        info54.itemClass = FeedItemBodyData.class;
        info54.contentClass = FeedItemBodyChildData.class;
        info54.number = 1054;
        add(info54);

        TemplateProvider.TemplateInfo info55 = new TemplateProvider.TemplateInfo();
        info55.tplId = "bd_image_8";
        info55.itemClass = FeedItemBodyData.class;
        info55.contentClass = FeedItemBodyChildData.class;
        info55.number = 1055;
        add(info55);

        TemplateProvider.TemplateInfo info56 = new TemplateProvider.TemplateInfo();
        info56.tplId = "bd_book_store_my_message";
        info56.itemClass = FeedItemBodyData.class;
        info56.contentClass = FeedItemBodyChildData.class;
        info56.number = 1056;
        add(info56);

        TemplateProvider.TemplateInfo info57 = new TemplateProvider.TemplateInfo();
        // Fifth and last tt_ entry, built as TtBookStoreSelectionTitleFeedItem.
        info57.tplId = "tt_book_store_selection_title";
        info57.itemClass = FeedItemTitleData.class;
        info57.contentClass = FeedItemBodyChildData.class;
        info57.number = 1057;
        add(info57);

        TemplateProvider.TemplateInfo info58 = new TemplateProvider.TemplateInfo();
        // Built as BdMemberPowerFeedItem, number 1058.
        info58.tplId = "bd_member_power";
        info58.itemClass = FeedItemBodyData.class;
        info58.contentClass = FeedItemBodyChildData.class;
        info58.number = 1058;
        add(info58);

        TemplateProvider.TemplateInfo info59 = new TemplateProvider.TemplateInfo();
        info59.tplId = "bd_articles_1";
        info59.itemClass = FeedItemBodyData.class;
        info59.contentClass = FeedItemBodyChildData.class;
        info59.number = 1059;
        add(info59);

        TemplateProvider.TemplateInfo info60 = new TemplateProvider.TemplateInfo();
        info60.tplId = "bd_book_store_sign_activity_list";
        info60.itemClass = FeedItemBodyData.class;
        info60.contentClass = FeedItemBodyChildData.class;
        info60.number = 1060;
        add(info60);

        TemplateProvider.TemplateInfo info61 = new TemplateProvider.TemplateInfo();
        // Start of the course entries near the end of the list: last listen, start first,
        // recommand and free recommand. Each maps one to one to a class of matching name in
        // createItem.
        info61.tplId = "bd_course_last_listen";
        info61.itemClass = FeedItemBodyData.class;
        info61.contentClass = FeedItemBodyChildData.class;
        info61.number = 1061;
        add(info61);

        TemplateProvider.TemplateInfo info62 = new TemplateProvider.TemplateInfo();
        info62.tplId = "bd_course_start_first";
        info62.itemClass = FeedItemBodyData.class;
        info62.contentClass = FeedItemBodyChildData.class;
        info62.number = 1062;
        add(info62);

        TemplateProvider.TemplateInfo info63 = new TemplateProvider.TemplateInfo();
        // The spelling "recommand" is part of the key. It must appear the same way in createItem,
        // where it selects BdCourseRecommandFeedItem.
        info63.tplId = "bd_course_recommand";
        info63.itemClass = FeedItemBodyData.class;
        info63.contentClass = FeedItemBodyChildData.class;
        info63.number = 1063;
        add(info63);

        TemplateProvider.TemplateInfo info64 = new TemplateProvider.TemplateInfo();
        info64.tplId = "bd_image_1_3";
        info64.itemClass = FeedItemBodyData.class;
        info64.contentClass = FeedItemBodyChildData.class;
        info64.number = 1064;
        add(info64);

        TemplateProvider.TemplateInfo info65 = new TemplateProvider.TemplateInfo();
        // Last entry, number 1065. bd_course_free_recommand is also the last branch tested in
        // createItem.
        info65.tplId = "bd_course_free_recommand";
        info65.itemClass = FeedItemBodyData.class;
        info65.contentClass = FeedItemBodyChildData.class;
        info65.number = 1065;
        // At this point 66 entries, info0 to info65, have been passed to add. No entry has an
        // empty tplId.
        add(info65);

    }

    /**
     * Creates a new item bound to the given Context on every call; nothing is cached or reused
     * between calls. The branches run top to bottom as literal.equals(tplId), so a null tplId
     * matches none of them and the method returns null instead of throwing. Any id not listed,
     * including one that differs only in case or has surrounding spaces, also returns null.
     */
    @Override
    public BaseFeedItem<?> createItem(String tplId, Context context) {
        // Starts at null and keeps that value when no branch matches, and that null is what the
        // method returns. It is declared with the raw BaseFeedItem type so every concrete item can
        // be stored in it.
        BaseFeedItem baseFeedItem  = null;
        // Tested first. The empty id is the only input that yields an EmptyFeedItem, and the
        // constructor registers no TemplateInfo for it.
        if ("".equals(tplId)) {
            baseFeedItem = new EmptyFeedItem(context);
        } else if ("bd_slide_0".equals(tplId)) {
            // From here on, each branch matches one constructor entry, in the same order.
            // bd_slide_0 was info0 and is the first non-empty id tested.
            baseFeedItem = new BdSlide0FeedItem(context);
        } else if ("bd_book_store_sign_guide".equals(tplId)) {
            baseFeedItem = new BdBookStoreSignGuideFeedItem(context);
        } else if ("bd_user_award".equals(tplId)) {
            baseFeedItem = new BdUserAwardFeedItem(context);
        } else if ("bd_image_9".equals(tplId)) {
            baseFeedItem = new BdImage9FeedItem(context);
        } else if ("bd_ts_goods_0".equals(tplId)) {
            baseFeedItem = new BdTsGoods0FeedItem(context);
        } else if ("bd_supervisor_img_1".equals(tplId)) {
            // Matches info5, whose data classes are BdSupervisorImg1Bean and BdSupervisorImg1Data.
            baseFeedItem = new BdSupervisorImg1FeedItem(context);
        } else if ("tt_com_0".equals(tplId)) {
            // First tt_ branch. Its registered item class is FeedItemTitleData.
            baseFeedItem = new TtCom0FeedItem(context);
        } else if ("bd_user_manage".equals(tplId)) {
            baseFeedItem = new BdUserManageFeedItem(context);
        } else if ("bd_ts_title_0".equals(tplId)) {
            baseFeedItem = new BdTsTitle0FeedItem(context);
        } else if ("bd_goods_3".equals(tplId)) {
            // "bd_goods_3" is tested before "bd_goods_0", in the same order as the registrations.
            // Because every test is a full-string match, the order among branches does not change
            // which item an id gets.
            baseFeedItem = new BdGoods3FeedItem(context);
        } else if ("bd_image_0".equals(tplId)) {
            baseFeedItem = new BdImage0FeedItem(context);
        } else if ("bd_user_action".equals(tplId)) {
            baseFeedItem = new BdUserActionFeedItem(context);
        } else if ("bd_study_0".equals(tplId)) {
            baseFeedItem = new BdStudy0FeedItem(context);
        } else if ("bd_image_4".equals(tplId)) {
            baseFeedItem = new BdImage4FeedItem(context);
        } else if ("bd_goods_7".equals(tplId)) {
            baseFeedItem = new BdGoods7FeedItem(context);
        } else if ("tt_user_title".equals(tplId)) {
            baseFeedItem = new TtUserTitleFeedItem(context);
        } else if ("bd_horizontal_image_list".equals(tplId)) {
            baseFeedItem = new BdHorizontalImageListFeedItem(context);
        } else if ("bd_ts_prod_0".equals(tplId)) {
            baseFeedItem = new BdTsProd0FeedItem(context);
        } else if ("bd_ts_0".equals(tplId)) {
            baseFeedItem = new BdTs0FeedItem(context);
        } else if ("bd_timer_0".equals(tplId)) {
            baseFeedItem = new BdTimer0FeedItem(context);
        } else if ("bd_course_index_recommend_category".equals(tplId)) {
            // Matches info20, the only entry whose content class is FeedItemTemplateChild.
            baseFeedItem = new BdCourseIndexRecommendCategoryFeedItem(context);
        } else if ("bd_broadcast_0".equals(tplId)) {
            baseFeedItem = new BdBroadcast0FeedItem(context);
        } else if ("bd_image_10".equals(tplId)) {
            baseFeedItem = new BdImage10FeedItem(context);
        } else if ("bd_book_store_selection".equals(tplId)) {
            baseFeedItem = new BdBookStoreSelectionFeedItem(context);
        } else if ("bd_image_3".equals(tplId)) {
            baseFeedItem = new BdImage3FeedItem(context);
        } else if ("bd_goods_0".equals(tplId)) {
            baseFeedItem = new BdGoods0FeedItem(context);
        } else if ("bd_icon_0".equals(tplId)) {
            baseFeedItem = new BdIcon0FeedItem(context);
        } else if ("bd_goods_4".equals(tplId)) {
            baseFeedItem = new BdGoods4FeedItem(context);
        } else if ("bd_image_7".equals(tplId)) {
            baseFeedItem = new BdImage7FeedItem(context);
        } else if ("bd_timer_1".equals(tplId)) {
            baseFeedItem = new BdTimer1FeedItem(context);
        } else if ("bd_book_store_ad".equals(tplId)) {
            baseFeedItem = new BdBookStoreAdFeedItem(context);
        } else if ("bd_image_6".equals(tplId)) {
            baseFeedItem = new BdImage6FeedItem(context);
        } else if ("bd_goods_5".equals(tplId)) {
            baseFeedItem = new BdGoods5FeedItem(context);
        } else if ("bd_580icon_5".equals(tplId)) {
            // Example: tplId "bd_580icon_5" fails the 33 earlier tests, from "" through
            // "bd_goods_5", and matches here, giving Bd580icon5FeedItem.
            baseFeedItem = new Bd580icon5FeedItem(context);
        } else if ("bd_course_1".equals(tplId)) {
            // Built for bd_course_1, which was registered with BdCourse1FeedItemBean.
            baseFeedItem = new BdCourse1FeedItem(context);
        } else if ("bd_goods_1".equals(tplId)) {
            baseFeedItem = new BdGoods1FeedItem(context);
        } else if ("bd_image_2".equals(tplId)) {
            baseFeedItem = new BdImage2FeedItem(context);
        } else if ("bd_web_0".equals(tplId)) {
            baseFeedItem = new BdWeb0FeedItem(context);
        } else if ("bd_goods_6".equals(tplId)) {
            baseFeedItem = new BdGoods6FeedItem(context);
        } else if ("bd_image_5".equals(tplId)) {
            baseFeedItem = new BdImage5FeedItem(context);
        } else if ("bd_course_2".equals(tplId)) {
            baseFeedItem = new BdCourse2FeedItem(context);
        } else if ("bd_image_1".equals(tplId)) {
            baseFeedItem = new BdImage1FeedItem(context);
        } else if ("bd_goods_2".equals(tplId)) {
            baseFeedItem = new BdGoods2FeedItem(context);
        } else if ("bd_vlive_2".equals(tplId)) {
            baseFeedItem = new BdVlive2FeedItem(context);
        } else if ("bd_course_6".equals(tplId)) {
            baseFeedItem = new BdCourse6FeedItem(context);
        } else if ("bd_course_1_1".equals(tplId)) {
            // Example: "bd_course_1_1" already failed the "bd_course_1" test above, because equals
            // compares whole strings, not prefixes. It matches here and gives BdCourse11FeedItem.
            baseFeedItem = new BdCourse11FeedItem(context);
        } else if ("bd_image_1_2".equals(tplId)) {
            // "bd_image_1_2" gives BdImage12FeedItem. The earlier "bd_image_1" branch does not
            // catch it, because matching is on the full string.
            baseFeedItem = new BdImage12FeedItem(context);
        } else if ("bd_common_title".equals(tplId)) {
            // Matches info47, registered with CommonTitleFeedBean and CommonTitleFeedChildData.
            baseFeedItem = new BdCommonTitleFeedItem(context);
        } else if ("bd_book_store_sign_list".equals(tplId)) {
            baseFeedItem = new BdBookStoreSignListFeedItem(context);
        } else if ("tt_com_1".equals(tplId)) {
            baseFeedItem = new TtCom1FeedItem(context);
        } else if ("tt_book_store_sign_title".equals(tplId)) {
            baseFeedItem = new TtBookStoreSignTitleFeedItem(context);
        } else if ("bd_image_4_2".equals(tplId)) {
            // "bd_image_4_2" gives BdImage42FeedItem, separate from the "bd_image_4" branch near
            // the top.
            baseFeedItem = new BdImage42FeedItem(context);
        } else if ("bd_mama_course_2".equals(tplId)) {
            baseFeedItem = new BdMamaCourse2FeedItem(context);
        } else if ("bd_articles_2".equals(tplId)) {
            baseFeedItem = new BdArticles2FeedItem(context);
        } else if ("bd_book_store_cover".equals(tplId)) {
            baseFeedItem = new BdBookStoreCoverFeedItem(context);
        } else if ("bd_image_8".equals(tplId)) {
            baseFeedItem = new BdImage8FeedItem(context);
        } else if ("bd_book_store_my_message".equals(tplId)) {
            baseFeedItem = new BdBookStoreMyMessageFeedItem(context);
        } else if ("tt_book_store_selection_title".equals(tplId)) {
            // Last of the five tt_ branches. It matches info57.
            baseFeedItem = new TtBookStoreSelectionTitleFeedItem(context);
        } else if ("bd_member_power".equals(tplId)) {
            baseFeedItem = new BdMemberPowerFeedItem(context);
        } else if ("bd_articles_1".equals(tplId)) {
            baseFeedItem = new BdArticles1FeedItem(context);
        } else if ("bd_book_store_sign_activity_list".equals(tplId)) {
            baseFeedItem = new BdBookStoreSignActivityListFeedItem(context);
        } else if ("bd_course_last_listen".equals(tplId)) {
            baseFeedItem = new BdCourseLastListenFeedItem(context);
        } else if ("bd_course_start_first".equals(tplId)) {
            baseFeedItem = new BdCourseStartFirstFeedItem(context);
        } else if ("bd_course_recommand".equals(tplId)) {
            // The key must keep the "recommand" spelling used in the constructor, or this branch
            // would not match the registered id.
            baseFeedItem = new BdCourseRecommandFeedItem(context);
        } else if ("bd_image_1_3".equals(tplId)) {
            // "bd_image_1_3" gives BdImage13FeedItem, the third id that starts with bd_image_1.
            baseFeedItem = new BdImage13FeedItem(context);
        } else if ("bd_course_free_recommand".equals(tplId)) {
            // Last branch. Reaching it takes 67 comparisons (the empty check plus the 66 ids), so
            // lookup time grows with an id's position in this chain.
            baseFeedItem = new BdCourseFreeRecommandFeedItem(context);
        }
        // Returns a fresh item bound to the given context. It returns null when tplId is null or
        // is none of the 67 strings tested above.
        return baseFeedItem;
    }
}
