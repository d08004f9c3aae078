package com.pririfen.seller.course.model;

public class VideoItemBean {
}
