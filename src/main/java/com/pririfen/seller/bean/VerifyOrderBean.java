/*
 * Models a response whose payload is DataEntity, since ApiResponse is parameterised with it. The
 * payload holds boolean flags, money amounts as strings, an order id and serial, a default address
 * and bonus, and lists of bonuses, goods, presents and promotions. The three nested entity classes
 * describe list elements. They and DataEntity declare Serializable, so the payload can pass
 * through Java serialization where its referenced types allow it. Every method is a plain getter
 * or setter with no validation or derived value, so any parsing of amounts happens in callers.
 */
package com.pririfen.seller.bean;

import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

import java.io.Serializable;
import java.util.List;

public class VerifyOrderBean extends ApiResponse<VerifyOrderBean.DataEntity> implements Serializable {
	/**
	 * Extends ApiResponseMsgData, so it carries whatever that base declares in addition to the
	 * fields below.
	 */
	public static class DataEntity extends ApiResponseMsgData implements Serializable {
		/**
		 * Primitive flags start false, so a value absent from the payload reads the same as an
		 * explicit false.
		 */
		private boolean agentPay;
		private boolean cardMust;
		private boolean freeShippingFee;
		private boolean zipcodeMust;

		/**
		 * Lists stay null, not empty, until set; a caller looping over goodsList without a null
		 * check throws NullPointerException.
		 */
		private List<BonusListEntity> bonusList;
		private List<GoodsListEntity> goodsList;
		private List<PresentsEntity> presents;
		private List<PromotionsEntity> promotions;

		private ListEntity defaultAddress;
		/**
		 * Same type as the bonusList elements, but held separately from that list.
		 */
		private BonusListEntity defaultBonus;

		private String note;
		/**
		 * Amounts stay as the text given, so sums need parsing first, e.g. "12.50" through new
		 * BigDecimal("12.50"), which rejects an empty or null string.
		 */
		private String shippingFee;
		private String orderAmount;
		private String totalAmount;
		private String orderSn;
		/**
		 * A primitive, so an unset id reads as 0 rather than null.
		 */
		private int orderId;


		public List<BonusListEntity> getBonusList() {
			return bonusList;
		}

		public ListEntity getDefaultAddress() {
			return defaultAddress;
		}

		public BonusListEntity getDefaultBonus() {
			return defaultBonus;
		}

		public List<GoodsListEntity> getGoodsList() {
			return goodsList;
		}

		public String getNote() {
			return note;
		}

		public String getOrderAmount() {
			return orderAmount;
		}

		public int getOrderId() {
			return orderId;
		}

		public String getOrderSn() {
			return orderSn;
		}

		public List<PresentsEntity> getPresents() {
			return presents;
		}

		public List<PromotionsEntity> getPromotions() {
			return promotions;
		}

		public String getShippingFee() {
			return shippingFee;
		}

		public String getTotalAmount() {
			return totalAmount;
		}

		public boolean isAgentPay() {
			return agentPay;
		}

		public boolean isCardMust() {
			return cardMust;
		}

		public boolean isFreeShippingFee() {
			return freeShippingFee;
		}

		public boolean isZipcodeMust() {
			return zipcodeMust;
		}

		public void setAgentPay(boolean agentPay) {
			this.agentPay = agentPay;
		}

		public void setBonusList(List<BonusListEntity> bonusList) {
			this.bonusList = bonusList;
		}

		public void setCardMust(boolean cardMust) {
			this.cardMust = cardMust;
		}

		public void setDefaultAddress(ListEntity defaultAddress) {
			this.defaultAddress = defaultAddress;
		}

		public void setDefaultBonus(BonusListEntity defaultBonus) {
			this.defaultBonus = defaultBonus;
		}

		public void setFreeShippingFee(boolean freeShippingFee) {
			this.freeShippingFee = freeShippingFee;
		}

		public void setGoodsList(List<GoodsListEntity> goodsList) {
			this.goodsList = goodsList;
		}

		public void setNote(String note) {
			this.note = note;
		}

		public void setOrderAmount(String orderAmount) {
			this.orderAmount = orderAmount;
		}

		public void setOrderId(int orderId) {
			this.orderId = orderId;
		}

		public void setOrderSn(String orderSn) {
			this.orderSn = orderSn;
		}

		public void setPresents(List<PresentsEntity> presents) {
			this.presents = presents;
		}

		public void setPromotions(List<PromotionsEntity> promotions) {
			this.promotions = promotions;
		}

		public void setShippingFee(String shippingFee) {
			this.shippingFee = shippingFee;
		}

		public void setTotalAmount(String totalAmount) {
			this.totalAmount = totalAmount;
		}

		public void setZipcodeMust(boolean zipcodeMust) {
			this.zipcodeMust = zipcodeMust;
		}

		/**
		 * One goods line: prices are strings like the order amounts, while goodsId and goodsNumber
		 * are ints that default to 0.
		 */
		public static class GoodsListEntity implements Serializable {
			private boolean isGift;

			private int goodsId;
			private int goodsNumber;

			private String goodsImage;
			private String goodsName;
			private String marketPrice;
			private String shopPrice;

			public int getGoodsId() {
				return goodsId;
			}

			public String getGoodsImage() {
				return goodsImage;
			}

			public String getGoodsName() {
				return goodsName;
			}

			public int getGoodsNumber() {
				return goodsNumber;
			}

			public String getMarketPrice() {
				return marketPrice;
			}

			public String getShopPrice() {
				return shopPrice;
			}

			public void setGoodsId(int goodsId) {
				this.goodsId = goodsId;
			}

			public void setGoodsImage(String goodsImage) {
				this.goodsImage = goodsImage;
			}

			public void setGoodsName(String goodsName) {
				this.goodsName = goodsName;
			}

			public void setGoodsNumber(int goodsNumber) {
				this.goodsNumber = goodsNumber;
			}

			public void setIsGift(boolean isGift) {
				this.isGift = isGift;
			}

			public void setMarketPrice(String marketPrice) {
				this.marketPrice = marketPrice;
			}

			public void setShopPrice(String shopPrice) {
				this.shopPrice = shopPrice;
			}
		}

		/**
		 * Here saveMoney is a double, whereas PresentsEntity keeps a field of the same name as a
		 * String, so each needs its own conversion.
		 */
		public static class PromotionsEntity implements Serializable {
			private int id;
			/**
			 * As a double it carries binary rounding, e.g. 0.1 + 0.2 yields 0.30000000000000004,
			 * so format it before showing.
			 */
			private double saveMoney;
			private String title;

			public int getId() {
				return id;
			}

			public double getSaveMoney() {
				return saveMoney;
			}

			public String getTitle() {
				return title;
			}

			public void setId(int id) {
				this.id = id;
			}

			public void setSaveMoney(double saveMoney) {
				this.saveMoney = saveMoney;
			}

			public void setTitle(String title) {
				this.title = title;
			}
		}

		/**
		 * Keeps bonusMoney and saveMoney as strings beside an int id that defaults to 0.
		 */
		public static class PresentsEntity implements Serializable {
			private int id;

			private String bonusMoney;
			private String giftName;
			private String saveMoney;
			private String title;

			public String getBonusMoney() {
				return bonusMoney;
			}

			public String getGiftName() {
				return giftName;
			}

			public int getId() {
				return id;
			}

			public String getSaveMoney() {
				return saveMoney;
			}

			public String getTitle() {
				return title;
			}

			public void setBonusMoney(String bonusMoney) {
				this.bonusMoney = bonusMoney;
			}

			public void setGiftName(String giftName) {
				this.giftName = giftName;
			}

			public void setId(int id) {
				this.id = id;
			}

			public void setSaveMoney(String saveMoney) {
				this.saveMoney = saveMoney;
			}

			public void setTitle(String title) {
				this.title = title;
			}
		}
	}
}
