/*
 * Empty interface with no methods, so implementing it adds no behavior.
 */
package com.pririfen.seller.interfaces;

public interface Placeholder {}
