package com.pririfen.seller.material.model;

/**
 * 素材列表中的一项
 */
public class MaterialDataList {
}
