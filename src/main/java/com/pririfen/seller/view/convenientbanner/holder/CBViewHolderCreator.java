/*
 * Factory contract: each createHolder call supplies one holder of the given type.
 */
package com.pririfen.seller.view.convenientbanner.holder;

/**
 * Holder类生成器
 *
 */
public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
