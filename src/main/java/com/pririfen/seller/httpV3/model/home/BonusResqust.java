/*
 * Extends ApiRequest with one string, bonus_type_id, which stays null until setBonus_type_id is
 * called. The path goes straight to the ApiRequest constructor.
 */
package com.pririfen.seller.httpV3.model.home;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class BonusResqust extends ApiRequest {

    public BonusResqust(String path) {
        super(path);
    }

    private String bonus_type_id;

    public String getBonus_type_id() {
        return bonus_type_id;
    }

    public void setBonus_type_id(String bonus_type_id) {
        this.bonus_type_id = bonus_type_id;
    }
}
