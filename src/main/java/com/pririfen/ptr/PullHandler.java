/*
 * Joins PtlHandler and PtrHandler so one implementation can serve both contracts.
 */
package com.pririfen.ptr;

import com.pririfen.ptr.ptl.PtlHandler;
import in.srain.cube.views.ptr.PtrHandler;

public interface PullHandler extends PtlHandler, PtrHandler {

}
