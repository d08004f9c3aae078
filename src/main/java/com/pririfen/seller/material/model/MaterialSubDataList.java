package com.pririfen.seller.material.model;

/**
 * 素材内容中的一项
 */
public class MaterialSubDataList {
}
