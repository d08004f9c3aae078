package com.pririfen.seller.log;

/**
 * The share payload of a course note log.
 */
public class CourseNoteProductData extends PreShareProductionData {
}
