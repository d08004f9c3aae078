/*
 * Fixes LogJsonData's payload type to CourseNoteProductData and adds nothing else, so it is built
 * and sent exactly like a LogJsonData.
 */
package com.pririfen.seller.log;

public class ShareInfoLogData extends LogJsonData<CourseNoteProductData> {
}
