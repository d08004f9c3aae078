package com.pririfen.seller.course.bean.create;

public class CreateSuccessCourse {
}
