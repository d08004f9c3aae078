/*
 * Declares an empty class with no fields or behavior.
 */
package com.pririfen.seller.course;

public class CoursePlaceholder {

}
