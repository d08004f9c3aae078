/*
 * Empty bean with no fields or methods beyond those of Object.
 */
package com.pririfen.seller.video.model.bean;

public class MyLive {
}
