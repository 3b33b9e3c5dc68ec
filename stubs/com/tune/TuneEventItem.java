// Stand-in for Tune's event item.
package com.tune;

public class TuneEventItem {
	private final String item;
	private int quantity;
	private double unitPrice;

	public TuneEventItem(String item) {
		this.item = item;
	}

	public TuneEventItem withQuantity(int quantity) {
		this.quantity = quantity;
		return this;
	}

	public TuneEventItem withUnitPrice(double unitPrice) {
		this.unitPrice = unitPrice;
		return this;
	}

	@Override
	public String toString() {
		return item + " x" + quantity + " @" + unitPrice;
	}
}
