/*
 * Sends analytics events through the Tune SDK's shared instance. PurchaseEvent and
 * TutorialCompleteEvent build and measure their events directly. Every other method passes through
 * the two SendEvent overloads, which log the event name under TAG and then measure it. Some game
 * milestones map to Tune's predefined event names and others to custom strings. The level and
 * episode methods send a milestone event only at a few exact values.
 */
package com.zalvovan.revolutionthm;

import android.util.Log;

import com.tune.Tune;
import com.tune.TuneEvent;
import com.tune.TuneEventItem;

import java.util.ArrayList;
import java.util.List;

public class MAT {

	/**
	 * Prefix for the log line written by SendEvent; the direct measureEvent calls in PurchaseEvent
	 * and TutorialCompleteEvent write no log.
	 */
	private static String TAG = "MAT";


	 /**
	  * Reports one item of quantity 1 at itemPrice, with the event revenue also set to itemPrice,
	  * so PurchaseEvent(code, 4.99, "USD", id) records 4.99 USD of revenue tagged with id as the
	  * advertiser reference.
	  */
	 public static void PurchaseEvent(String Code, double itemPrice, String CurrencyCode, String OrderID)
	 {
        List<TuneEventItem> events = new ArrayList<TuneEventItem>();
        events.add(new TuneEventItem(Code)
            .withQuantity(1)
            .withUnitPrice(itemPrice));

	    Tune mTune = Tune.getInstance();
	    mTune.measureEvent(new TuneEvent(TuneEvent.PURCHASE)
	        .withEventItems(events)
	        .withRevenue(itemPrice)
	        .withCurrencyCode(CurrencyCode)
	        .withAdvertiserRefId(OrderID)
	    );

	} // End of PurchaseEvent

    /**
     * Measured directly rather than through SendEvent, so no log line is written for it.
     */
    public static void TutorialCompleteEvent(){
        Tune mTune = Tune.getInstance();
        mTune.measureEvent(new TuneEvent(TuneEvent.TUTORIAL_COMPLETE));

    }
	
	 public static void RegistrationComplete(){ SendEvent(TuneEvent.REGISTRATION); }

	 public static void ClassTransferUser(){ SendEvent("class_transfer"); } // 전직시

	/**
	 * Only six exact pairs map to an event: (1,5), (2,3), (3,5), (4,5), (5,5) and (6,5); for
	 * example (2,3) sends episode_2_3_clear while (2,5) sends nothing.
	 */
	public static void EpisodeClear(int MajorRound, int MinorRound) {

		String TuneInEventVal = "";

		if (MajorRound == 1 && MinorRound == 5) {
			TuneInEventVal = "episode_1_5_clear";
		} else if (MajorRound == 2 && MinorRound == 3) {
			TuneInEventVal = "episode_2_3_clear";
		} else if (MajorRound == 3 && MinorRound == 5) {
			TuneInEventVal = "episode_3_5_clear";
		} else if (MajorRound == 4 && MinorRound == 5) {
			TuneInEventVal = "episode_4_5_clear";
		} else if (MajorRound == 5 && MinorRound == 5) {
			TuneInEventVal = "episode_5_5_clear";
		} else if (MajorRound == 6 && MinorRound == 5) {
			TuneInEventVal = "episode_6_5_clear";
		}

		if (TuneInEventVal != "")
			SendEvent(TuneInEventVal);
	}

	public static void JoinClan(){ SendEvent(TuneEvent.ACHIEVEMENT_UNLOCKED); } // 길드 가입
	public static void VisitShop(){ SendEvent(TuneEvent.CHECKOUT_INITIATED); }  // 상점 방문
	public static void PeriodicalProductUser(){ SendEvent("periodical_product_user"); } // 정액상품 사용자
	public static void VIPUser(){ SendEvent("vip_user"); }
	// 업적달성
	public static void Achievement(String InParam){
		SendEvent(new TuneEvent("achieve_achievement")
				.withTagAsString("idx", InParam));

	} // Achieve Achievement = 업적달성

	// 레벨업
	public static void LevelUp(int Level) {

		// Sent for every level, with the level as a numeric tag, before any milestone check.
		SendEvent(new TuneEvent("character_level")
			.withTagAsNumber("level", Level));


		// Exact matches only, so level 30 sends LEVEL_ACHIEVED on top of character_level, while
		// level 31 sends only character_level.
		if (Level == 30) {
			SendEvent(TuneEvent.LEVEL_ACHIEVED); // 레벨업 30에 달하면 보내는 이벤트
		}
		else if (Level == 121) {
			SendEvent("lv121");  // 레벨 업 121에 달하면 보내는 이벤트
		}
		else if (Level == 180) {
			SendEvent("lv180");  // 레벨 업 180에 달하면 보내는 이벤트
		}

	}

	static void CDNComplete(){ SendEvent("SEARCH"); } // CDN 다운로드 완료
	static void BuyGoods1000(){ SendEvent("add_to_wishlist"); } // 신규상품1000원 결제


	static void BuyGoodsChall001(){ SendEvent("pack_chall_001"); } // 챌린저 팩 상품 결제
	static void BuyGoodsEvent001(){ SendEvent("pack_event_001"); }


	//	1st_job = (1차전직)
	//	2nd_job = (2차전직)
	//	Check_in = (접속유저)
	//	Guild_check_in = (길드유저)

	public static void ClassTransferFirstUpgrate(String InId){

        SendEvent(new TuneEvent("1st_job").withTagAsString("idx", InId));
	}

	public static void ClassTransferSecondUpgrate(String InId){

		SendEvent(new TuneEvent("2nd_job")
			.withTagAsString("idx", InId));
	}

	public static void Login(String InParam){
		SendEvent(new TuneEvent("Check_in").withTagAsString("idx", InParam));
	}

	public static void GuildCheckIn(String InParam){

        SendEvent(new TuneEvent("Guild_check_in").withTagAsString("idx", InParam));
	}

	// -----------------------------------------
	static void SendEvent(String InMName){
		// Wraps the name in a plain event with no tags or items.
		SendEvent( new TuneEvent(InMName) );
	}



	/**
	 * Both overloads end here, so each event sent through them is logged by name before it is
	 * measured on the shared Tune instance.
	 */
	static void SendEvent(TuneEvent InEvent){
		Log.i(TAG, "MAT Send Event : "+ InEvent.getEventName());

		Tune mTune = Tune.getInstance();
		mTune.measureEvent(InEvent);
	}
}
