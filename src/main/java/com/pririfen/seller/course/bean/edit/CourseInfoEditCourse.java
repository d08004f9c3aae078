package com.pririfen.seller.course.bean.edit;

public class CourseInfoEditCourse {
}
