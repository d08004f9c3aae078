/*
 * Response model for a red package listing in three levels: the bean holds a DataEntity, whose
 * list holds ListEntity items, and each item holds UsersEntity records. DataEntity exposes its
 * list through IContentList, so list-driven code walks the top level, while the users inside each
 * item are reached through getUsers. Every field is set and read through plain setters and getters
 * with no checks, so any list or string may be null if it was never set.
 */
package com.pririfen.seller.bean.shake;

import com.pririfen.seller.bean.Bean;
import com.pririfen.seller.interfaces.IContentListObject;

import java.util.List;

public class HNYRedPackagesBean extends Bean implements IContentListObject {

    /**
     * Null until setData is called; getData hands it back unchanged.
     */
    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    @Override
    public DataEntity getData() {
        return data;
    }

    /**
     * Top level of the payload: a datetime, a bonus type, two money amounts and the list of
     * grouped items.
     */
    public static class DataEntity implements IContentListObject.IContentList {

        private int datetime;
        private int bonusType;
        private double cashMoney;
        private double bonusMoney;
        private List<ListEntity> list;

        public void setDatetime(int datetime) {
            this.datetime = datetime;
        }

        public void setBonusType(int bonusType) {
            this.bonusType = bonusType;
        }

        public void setCashMoney(double cashMoney) {
            this.cashMoney = cashMoney;
        }

        /**
         * Takes an int and widens it into the double field, so values set here never carry a
         * fraction; for example, 5 is stored as 5.0.
         */
        public void setBonusMoney(int bonusMoney) {
            this.bonusMoney = bonusMoney;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public int getDatetime() {
            return datetime;
        }

        public int getBonusType() {
            return bonusType;
        }

        public double getCashMoney() {
            return cashMoney;
        }

        /**
         * Narrows the stored double with an int cast, which drops any fraction toward zero: 12.75
         * reads back as 12, and -3.5 reads back as -3.
         */
        public int getBonusMoney() {
            return (int) bonusMoney;
        }

        /**
         * Returns the list field itself, so the IContentList view and this bean share one list.
         */
        @Override
        public List<ListEntity> getList() {
            return list;
        }

        /**
         * One group of users under a shared datetime.
         */
        public static class ListEntity {

            private int datetime;
            private List<UsersEntity> users;

            public void setDatetime(int datetime) {
                this.datetime = datetime;
            }

            /**
             * Stores the given list reference, so later changes to that list are seen here.
             */
            public void setUsers(List<UsersEntity> users) {
                this.users = users;
            }

            public int getDatetime() {
                return datetime;
            }

            public List<UsersEntity> getUsers() {
                return users;
            }

            /**
             * One user record inside a group: shake time, bonus details, account and contact data,
             * points, registration times, status and two flags.
             */
            public static class UsersEntity {

                private int datetime;
                /**
                 * Kept as a long, unlike the int datetime and registration times beside it, so it
                 * can hold values above 2147483647, the int maximum.
                 */
                private long shakeTime;
                private int bonusType;
                private double cashMoney;
                /**
                 * Here bonusMoney is an int in the field, setter and getter alike, while cashMoney
                 * stays a double.
                 */
                private int bonusMoney;
                private String email;
                private String nickname;
                private String userName;
                private int payPoints;
                private int rankPoints;
                private int regTime;
                private int sellerRegTime;
                private String mobile;
                private int status;
                private String headImage;
                private String address;
                /**
                 * Boolean flags are read through isPublish and isOfficial rather than get-prefixed
                 * getters.
                 */
                private boolean publish;
                private boolean official;

                /**
                 * Each setter stores its argument unchanged. None of them validates, so nulls,
                 * negatives and zero pass straight through.
                 */
                public void setDatetime(int datetime) {
                    this.datetime = datetime;
                }

                public void setShakeTime(long shakeTime) {
                    this.shakeTime = shakeTime;
                }

                public void setBonusType(int bonusType) {
                    this.bonusType = bonusType;
                }

                public void setCashMoney(double cashMoney) {
                    this.cashMoney = cashMoney;
                }

                public void setBonusMoney(int bonusMoney) {
                    this.bonusMoney = bonusMoney;
                }

                public void setEmail(String email) {
                    this.email = email;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public void setUserName(String userName) {
                    this.userName = userName;
                }

                public void setPayPoints(int payPoints) {
                    this.payPoints = payPoints;
                }

                public void setRankPoints(int rankPoints) {
                    this.rankPoints = rankPoints;
                }

                public void setRegTime(int regTime) {
                    this.regTime = regTime;
                }

                public void setSellerRegTime(int sellerRegTime) {
                    this.sellerRegTime = sellerRegTime;
                }

                public void setMobile(String mobile) {
                    this.mobile = mobile;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public void setHeadImage(String headImage) {
                    this.headImage = headImage;
                }

                public void setAddress(String address) {
                    this.address = address;
                }

                public void setPublish(boolean publish) {
                    this.publish = publish;
                }

                public void setOfficial(boolean official) {
                    this.official = official;
                }

                public int getDatetime() {
                    return datetime;
                }

                public long getShakeTime() {
                    return shakeTime;
                }

                public int getBonusType() {
                    return bonusType;
                }

                public double getCashMoney() {
                    return cashMoney;
                }

                public int getBonusMoney() {
                    return bonusMoney;
                }

                public String getEmail() {
                    return email;
                }

                public String getNickname() {
                    return nickname;
                }

                public String getUserName() {
                    return userName;
                }

                public int getPayPoints() {
                    return payPoints;
                }

                public int getRankPoints() {
                    return rankPoints;
                }

                public int getRegTime() {
                    return regTime;
                }

                public int getSellerRegTime() {
                    return sellerRegTime;
                }

                public String getMobile() {
                    return mobile;
                }

                public int getStatus() {
                    return status;
                }

                public String getHeadImage() {
                    return headImage;
                }

                public String getAddress() {
                    return address;
                }

                public boolean isPublish() {
                    return publish;
                }

                public boolean isOfficial() {
                    return official;
                }
            }
        }
    }


}
