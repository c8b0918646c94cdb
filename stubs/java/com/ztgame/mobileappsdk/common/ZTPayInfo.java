/*
 * Stand-in for the platform SDK's order description (the SDK is not served): it only holds the
 * order fields that IZTLibBase.payZTGame reports.
 */
package com.ztgame.mobileappsdk.common;

public class ZTPayInfo {
	int amount;
	String moneyName;
	String productName;
	boolean monthCard;
	int exchangeRatio;
	String extra;
	String productId;

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setMoneyName(String moneyName) {
		this.moneyName = moneyName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductName() {
		return productName;
	}

	public void setMonthCard(boolean monthCard) {
		this.monthCard = monthCard;
	}

	public void setExchangeRatio(int exchangeRatio) {
		this.exchangeRatio = exchangeRatio;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}
}
