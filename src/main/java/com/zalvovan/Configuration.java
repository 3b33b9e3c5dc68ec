package com.zalvovan;

import com.zalvovan.core.ConfigurationImpl;

import java.util.Locale;

/**
 * Static facade over the ConfigurationImpl singleton. Each call fetches the instance again and
 * keeps no state of its own.
 */
public class Configuration {
	static final String TAG = "Configuration";
	private static final String NETMARBLES_ANDROID_SDK_VERSION = "4.4";
	private static final String PATCH_VERSION = "4";
	private static final String QA_VERSION= "5.vtc";
	
	/**
	 * UIView 의 Theme 설정
	 * default : android.R.style.Theme_Translucent_NoTitleBar
	 * android.R.style.Theme_Translucent
	 * android.R.style.Theme_Translucent_NoTitleBar 
	 * android.R.style.Theme_Translucent_NoTitleBar_Fullscreen
	 */
	public static int UIVIEW_DEFAULT_THEME = android.R.style.Theme_Translucent_NoTitleBar;
	
	/**
	 * UIView 의 Clear_FullScreen 여부 <br>
	 * default : true
	 */
	public static boolean IS_CLEAR_FULLSCREEN = true;
	
	/**
	 * UIView Notice의 타이틀바 숨김 여부 <br>
	 * default : false
	 */
	public static boolean IS_HIDDEN_NOTICE_TITLE_BAR = false;

	/** 
	 * KakaoSDK 를 1.7X, 2.X 버전 둘 다
	 * Manifest.xml 에서 설정한 경우 true <br>
	 * default : true
	 */
	public static boolean EXCEPTION_KAKAO_SDK_INCLUDED_BOTH_VER_1_AND_VER_2 = true;

	/**
	 * KakaoSDK의 사용할 버전 <br>
	 * true : KakaoSDK 2 버전 <br>
	 * false : KakaoSDK 1.7x 버전 <br>
	 * default : false <br>
	 */
	public static boolean USE_KAKAO_SDK_VERSION_2 = false;
	
	/**
	 * zalvovan SDK version
	 * 
	 * @return SDK version string
	 */
	public static String getSDKVersion() {
		// Joins the three version parts with dots, so "4.4", "4" and "5.vtc" give "4.4.4.5.vtc".
		return NETMARBLES_ANDROID_SDK_VERSION + "." + PATCH_VERSION + "." + QA_VERSION;
	}
	
	/**
	 * Only the leading part of the full version, for example "4.4" from "4.4.4.5.vtc".
	 */
	public static String getMajorVersion() {
		return NETMARBLES_ANDROID_SDK_VERSION;
	}
	
	/**
	 * 현재 등록된 gameCode를 리턴
	 * 
	 * @return gameCode
	 */
	public static String getGameCode() {
		ConfigurationImpl config = ConfigurationImpl.getInstance();
		return config.getGameCode();
	}
	
	/**
	 * Application 의 gameCode를 설정
	 * 
	 * @param gameCode
	 */
	public static void setGameCode(String gameCode) {
		ConfigurationImpl config = ConfigurationImpl.getInstance();
		config.setGameCode(gameCode);
	}
	
	/**
	 * 현재 등록된 zone을 리턴
	 * 
	 * @return zone of application
	 */
	public static String getZone() {
		ConfigurationImpl config = ConfigurationImpl.getInstance();
		return config.getZone();
	}
	
	/**
	 * Application의 zone을 설정
	 * 
	 * @param zone
	 */
	public static void setZone(String zone) {
		ConfigurationImpl config = ConfigurationImpl.getInstance();
		config.setZone(zone);
	}
	
	/**
	 * 현재 등록된 market을 리턴
	 * 
	 * @return market of application
	 */
	public static String getMarket() {
		ConfigurationImpl config = ConfigurationImpl.getInstance();
		return config.getMarket();
	}
	
	/**
	 * Application의 market을 설정
	 * 
	 * @param market
	 */
	public static void setMarket(String market) {
		ConfigurationImpl config = ConfigurationImpl.getInstance();
		config.setMarket(market);
	}
	
	/**
	 * 현재 등록된 useLog 리턴
	 * 
	 * @return useLog of application
	 */
	public static boolean getUseLog() {
		ConfigurationImpl config = ConfigurationImpl.getInstance();
		return config.getUseLog();
	}
	
	/**
	 * Application의 useLog 설정
	 * 
	 * @param useLog
	 */
	public static void setUseLog(boolean useLog) {
		ConfigurationImpl config = ConfigurationImpl.getInstance();
		config.setUseLog(useLog);
	}
	
	/**
	 * 현재 등록된 push 사용 여부 리턴
	 * 
	 * @return usePush of application
	 */
	public static boolean getUsePush() {
		ConfigurationImpl config = ConfigurationImpl.getInstance();
		return config.getUsePush();
	}
	
	/**
	 * Application의 usePush 설정
	 * 
	 * @param usePush
	 */
	public static void setUsePush(boolean usePush) {
		ConfigurationImpl config = ConfigurationImpl.getInstance();
		config.setUsePush(usePush);
	}

	/**
	 * 현재 등록된 timeout
	 * 
	 * @return timeout of http connection
	 */
	public static int getHttpTimeOutSec() {
		// The value is in seconds, the same unit setHttpTimeOutSec takes.
		ConfigurationImpl config = ConfigurationImpl.getInstance();
		return config.getHttpTimeOutSec();
	}
	
	/**
	 * http connection time-out 설정
	 * 
	 * @param timeout (unit : seconds)
	 */
	public static void setHttpTimeOutSec(int timeout) {
		ConfigurationImpl config = ConfigurationImpl.getInstance();
		config.setHttpTimeOutSec(timeout);
	}
	
	/**
	 * 현재 등록된 language 리턴
	 * 
	 * @return Language of application
	 */
	public static Language getLanguage() {
		ConfigurationImpl config = ConfigurationImpl.getInstance();
		// The stored string is mapped back to a constant. A null, unknown or custom string comes
		// back as NONE.
		String language = config.getLanguage();
		return Language.getLanguage(language);
	}
	
	/**
	 * Application 의 language 설정
	 * 
	 * @param language
	 */
	public static void setLanguage(Language language) {
		ConfigurationImpl config = ConfigurationImpl.getInstance();
		// A null language is stored as NONE's empty string, never as null.
		if(language == null) {
			config.setLanguage(Language.NONE.getValue());
		} else {
			config.setLanguage(language.getValue());
		}
	}

	/**
	 * Returns the raw stored string, including values that no Language constant covers and that
	 * getLanguage would report as NONE.
	 */
	public static String getCustomLanguage() {
		ConfigurationImpl config = ConfigurationImpl.getInstance();
		String customLanguage = config.getLanguage();
		return customLanguage;
	}

	/**
	 * Writes to the same slot as setLanguage, so the last call of either one wins.
	 */
	public static void setCustomLanguage(String value) {
		ConfigurationImpl config = ConfigurationImpl.getInstance();
		config.setLanguage(value);
	}
	
	public static boolean getUseFixedPlayerID() {
		ConfigurationImpl config = ConfigurationImpl.getInstance();
		return config.getUseFixedPlayerID();
	}
	
	public static void setUseFixedPlayerID(boolean value) {
		ConfigurationImpl config = ConfigurationImpl.getInstance();
		config.setUseFixedPlayerID(value);
	}
	
	/**
	 * GMC2 Request Domain 설정
	 * 
	 * @param url
	 */
	public static void setGMC2Url(String url) {
		ConfigurationImpl config = ConfigurationImpl.getInstance();
		config.setGmc2Url(url);
	}
	
	public static String getGMC2Url() {
		ConfigurationImpl config = ConfigurationImpl.getInstance();
		return config.getGmc2Url();
	}
	
	public static void setLocalizedLevel(String level) {
		ConfigurationImpl config = ConfigurationImpl.getInstance();
		config.setLocalizedLevel(level);
	}
	
	public static String getLocalizedLevel() {
		ConfigurationImpl config = ConfigurationImpl.getInstance();
		return config.getLocalizedLevel();
	}
	
	public enum Language {

		/**
		 * NONE has an empty value and a null locale, so getLocale() can return null.
		 */
		NONE("", null),
		KOREAN("ko-kr", new Locale("ko", "KR")),
		JAPANESE("ja-jp", new Locale("ja", "JP")),
		ENGLISH("en-us", new Locale("en", "US")),
		THAI("th-th", new Locale("th", "TH")),
		SIMPLIFIED_CHINESE("zh-cn", new Locale("zh", "CN")),
		TRADITIONAL_CHINESE("zh-tw", new Locale("zh", "TW")),
		TURKISH("tr-tr", new Locale("tr", "TR")),
		ARABIC("ar-eg", new Locale("ar", "EG")),
		FRENCH("fr-fr", new Locale("fr", "FR")),
		ITALIAN("it-it", new Locale("it", "IT")),
		GERMAN("de-de", new Locale("de", "DE")),
		SPANISH("es-es", new Locale("es", "ES")),
		PORTUGUESE("pt-pt", new Locale("pt", "PT")),
		INDONESIAN("id-id", new Locale("id", "ID")),
		RUSSIAN("ru-ru", new Locale("ru", "RU")),
		DUTCH("nl-nl", new Locale("nl", "NL")),
		VIETNAMESE("vi-vn", new Locale("vi", "VN"));

		private String value;
		private Locale locale;

		private Language(String value, Locale locale) {
			this.value = value;
			this.locale = locale;
		}

		public String getValue() {
			return value;
		}

		public Locale getLocale() {
			return locale;
		}

		/**
		 * The comparison is called on this.value, so a null argument gives false instead of
		 * throwing.
		 */
		private boolean isSameValue(String value) {
			if (this.value.equals(value)) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * Matching is exact and case-sensitive, so "ko-KR" gives NONE. A new constant also needs a
		 * branch here, or its value will map to NONE.
		 */
		public static Language getLanguage(String value) {
			Language lang = NONE;

			if (KOREAN.isSameValue(value)) {
				lang = KOREAN;
			} else if (JAPANESE.isSameValue(value)) {
				lang = JAPANESE;
			} else if (ENGLISH.isSameValue(value)) {
				lang = ENGLISH;
			} else if (THAI.isSameValue(value)) {
				lang = THAI;
			} else if (SIMPLIFIED_CHINESE.isSameValue(value)) {
				lang = SIMPLIFIED_CHINESE;
			} else if (TRADITIONAL_CHINESE.isSameValue(value)) {
				lang = TRADITIONAL_CHINESE;
			} else if (TURKISH.isSameValue(value)) {
				lang = TURKISH;
			} else if (ARABIC.isSameValue(value)) {
				lang = ARABIC;
			} else if (FRENCH.isSameValue(value)) {
				lang = FRENCH;
			} else if (ITALIAN.isSameValue(value)) {
				lang = ITALIAN;
			} else if (GERMAN.isSameValue(value)) {
				lang = GERMAN;
			} else if (SPANISH.isSameValue(value)) {
				lang = SPANISH;
			} else if (PORTUGUESE.isSameValue(value)) {
				lang = PORTUGUESE;
			} else if (INDONESIAN.isSameValue(value)) {
				lang = INDONESIAN;
			} else if (RUSSIAN.isSameValue(value)) {
				lang = RUSSIAN;
			} else if (DUTCH.isSameValue(value)) {
				lang = DUTCH;
			} else if (VIETNAMESE.isSameValue(value)) {
				lang = VIETNAMESE;
			}

			return lang;
		}
	}
}
