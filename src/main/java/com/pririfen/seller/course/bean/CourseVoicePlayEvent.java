/*
 * Declares an empty class with no fields or methods, so an instance carries no data.
 */
package com.pririfen.seller.course.bean;

public class CourseVoicePlayEvent {
}
