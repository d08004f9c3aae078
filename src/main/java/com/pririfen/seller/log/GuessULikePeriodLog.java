package com.pririfen.seller.log;

/**
 * The payload of the "guess you like" stay log: the menu, the page and how long it was shown.
 */
public class GuessULikePeriodLog {
    private String page;
    private String period;
    private String menu_id;

    public void setPage(String page) {
        this.page = page;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setMenu_id(String menu_id) {
        this.menu_id = menu_id;
    }
}
