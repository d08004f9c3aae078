package com.pririfen.seller.dvdbusiness.push;

public class PushLoadEvent {
}
