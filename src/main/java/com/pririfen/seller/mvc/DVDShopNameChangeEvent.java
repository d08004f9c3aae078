package com.pririfen.seller.mvc;

/**
 * Posted when the shop name has been changed; the entity is the new name, which may be null.
 */
public class DVDShopNameChangeEvent extends DVDEvent<String> {
    public static DVDShopNameChangeEvent obtainAllowNull(String shopName) {
        DVDShopNameChangeEvent result = new DVDShopNameChangeEvent();
        result.setEventEntity(shopName);
        return result;
    }
}
