package com.pririfen.seller.model.store.base.list;

public class ItemStore {
}
