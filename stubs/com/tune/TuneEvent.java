// Stand-in for Tune's event: its name and the values added to it.
package com.tune;

import java.util.ArrayList;
import java.util.List;

public class TuneEvent {
	public static final String PURCHASE = "purchase";
	public static final String TUTORIAL_COMPLETE = "tutorial_complete";
	public static final String REGISTRATION = "registration";
	public static final String ACHIEVEMENT_UNLOCKED = "achievement_unlocked";
	public static final String CHECKOUT_INITIATED = "checkout_initiated";
	public static final String LEVEL_ACHIEVED = "level_achieved";

	private final String eventName;
	private final List<String> values = new ArrayList<String>();

	public TuneEvent(String eventName) {
		this.eventName = eventName;
	}

	public String getEventName() {
		return eventName;
	}

	/**
	 * Values are only appended as key=value text, so calling withRevenue twice keeps both entries
	 * here, where Tune's event keeps only the last revenue.
	 */
	private TuneEvent with(String key, Object value) {
		values.add(key + "=" + value);
		return this;
	}

	public TuneEvent withEventItems(List<TuneEventItem> items) { return with("items", items); }
	public TuneEvent withRevenue(double revenue) { return with("revenue", revenue); }
	public TuneEvent withCurrencyCode(String currencyCode) { return with("currency", currencyCode); }
	public TuneEvent withAdvertiserRefId(String refId) { return with("advertiserRefId", refId); }
	public TuneEvent withTagAsString(String name, String value) { return with(name, value); }
	public TuneEvent withTagAsNumber(String name, double value) { return with(name, value); }

	@Override
	public String toString() {
		return eventName + " " + values;
	}
}
