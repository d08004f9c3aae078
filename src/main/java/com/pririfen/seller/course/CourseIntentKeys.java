/*
 * Holds two shared string keys, each namespaced with the course package name.
 */
package com.pririfen.seller.course;

public class CourseIntentKeys {
  public static String categoryKey = "com.pririfen.seller.course:category";
  public static String refreshMyNoteListAction = "com.pririfen.seller.course:course_action_refresh_my_note_list";
}
