package com.pririfen.seller.video.activity;

public class DVDZBVideoV6Activity {
}
