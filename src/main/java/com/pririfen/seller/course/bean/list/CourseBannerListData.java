/*
 * Empty class with no fields or methods; its instances carry no data.
 */
package com.pririfen.seller.course.bean.list;

public class CourseBannerListData {
}
