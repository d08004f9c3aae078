package com.pririfen.seller.course.bean.live;

public class DVDCourseShareCommand {
}
