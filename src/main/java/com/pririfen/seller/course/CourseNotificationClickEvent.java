package com.pririfen.seller.course;

/**
 * Posted when the course playing notification is tapped.
 */
public class CourseNotificationClickEvent {
}
