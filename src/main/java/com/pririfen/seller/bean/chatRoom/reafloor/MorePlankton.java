/*
 * Plankton subtype that passes its type to the Plankton base and keeps a General holding coreCode,
 * ic_resID and desc. General's fields have no setters, but the General on a MorePlankton can be
 * replaced through setGeneral.
 */
package com.pririfen.seller.bean.chatRoom.reafloor;

public class MorePlankton extends Plankton{
    public static class General{
        int coreCode;
        int ic_resID;
        String desc;

        public int getCoreCode() {
            return coreCode;
        }

        public int getIc_resID() {
            return ic_resID;
        }

        public String getDesc() {
            return desc;
        }

        public General(int coreCode, int ic_resID, String desc) {
            this.coreCode = coreCode;
            this.ic_resID = ic_resID;
            this.desc = desc;
        }
    }
    public General getGeneral() {
        return general;
    }

    public void setGeneral(General general) {
        this.general = general;
    }

    General general;
    public MorePlankton(int type, General general){
        super(type);
        this.general = general;
    }
}
