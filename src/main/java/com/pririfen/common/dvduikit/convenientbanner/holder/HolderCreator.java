/*
 * Factory that returns a new holder each time it is asked.
 */
package com.pririfen.common.dvduikit.convenientbanner.holder;

public interface HolderCreator<VH> {
    VH createHolder();
}
