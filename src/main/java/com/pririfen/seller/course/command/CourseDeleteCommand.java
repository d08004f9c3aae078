/*
 * A message command for deleting a course, holding the teacher's user id in a nested object; it
 * defines no JSON serializer of its own.
 */
package com.pririfen.seller.course.command;

import com.pririfen.seller.video.model.message.DVDZBMessage;

public class CourseDeleteCommand extends DVDZBMessage {
    private DeleteCourseInfo deleteCourseInfo;

    public DeleteCourseInfo getDeleteCourseInfo() {
        return deleteCourseInfo;
    }

    public void setDeleteCourseInfo(DeleteCourseInfo deleteCourseInfo) {
        this.deleteCourseInfo = deleteCourseInfo;
    }

    /**
     * A plain holder whose teacherUserId stays null until set.
     */
    public static class DeleteCourseInfo {
        private String teacherUserId;

        public String getTeacherUserId() {
            return teacherUserId;
        }

        public void setTeacherUserId(String teacherUserId) {
            this.teacherUserId = teacherUserId;
        }
    }


}
