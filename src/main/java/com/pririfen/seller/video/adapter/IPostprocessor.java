/*
 * Contract for creating an ICycleAdapter and releasing one, which returns an adapter.
 */
package com.pririfen.seller.video.adapter;

import com.pririfen.seller.video.adapter.base.ICycleAdapter;

public interface IPostprocessor {
    ICycleAdapter create();
    ICycleAdapter release(ICycleAdapter adapter);
}
