package com.evsaro.tg.widget.client.validate.constant;

/**
 * 验证常量
 * 
 * 
 */
public final class ValidationConstants {

	/**
	 * 创意验证常量
	 * 
	 * 
	 */
	public static final class Creative {
		/**
		 * 电脑端显示URL验证
		 */
		public static final String PC_DISPLAYURL_VALIDATION = "required:creativeDisplayUrlRequiredError,creativeDisplayUrlLength:creativeDisplayUrlLengthError,creativeDisplayUrlFormat:creativeDisplayUrlFormatError";

		/**
		 * 无线展示URL验证
		 */
		public static final String WIRELESS_DISPLAYURL_VALIDATION = "required:wirelessCreativeDisplayUrlRequiredError,wirelessCreativeDisplayUrlLength:wirelessCreativeDisplayUrlLengthError,wirelessCreativeDisplayUrlFormat:wirelessCreativeDisplayUrlFormatError";

		/**
		 * 品牌展示URL验证
		 */
		public static final String BRAND_DISPLAYURL_VALIDATION = "required:brandCreativeDisplayUrlRequiredError,brandCreativeDisplayUrlLength:brandCreativeDisplayUrlLengthError,brandCreativeDisplayUrlFormat:brandCreativeDisplayUrlFormatError";

		/**
		 * 目标URL验证
		 */
		public static final String DESTINATIONURL_VALIDATION = "required:creativeDestinationUrlRequiredError,creativeDestinationUrlLength:creativeDestinationUrlLengthError,urlExternalFile:urlExternalFileError,creativeDestinationUrlFormat:creativeDestinationUrlFormatError";

		/**
		 * 电脑端创意标题验证
		 */
		public static final String PC_TITLE_VALIDATION = "required:creativeTitleRequiredError,creativeTitleLength:creativeTitleLengthError,"
				+ "continuous3Symbols:continuous3SymbolsError,continuous2SameSymbols:continuous2SameSymbolsError,illegalTitleCharList:creativeTitleFormatError,"
				+ "wildCardCheck:wildCardCheckError,illegalWildCards:illegalWildCardsError,textWithoutQQ,textWithoutUrl";

		/**
		 * 无线创意标题验证
		 */
		public static final String WIRELESS_TITLE__VALIDATION = "required:wirelessCreativeTitleRequiredError,wirelessCreativeTitleLength:wirelessCreativeTitleLengthError,"
				+ "continuous3Symbols:continuous3SymbolsError,continuous2SameSymbols:continuous2SameSymbolsError,illegalTitleCharList:creativeTitleFormatError,"
				+ "wildCardCheck:wildCardCheckError,illegalWildCards:illegalWildCardsError,textWithoutQQ,textWithoutUrl";

		/**
		 * 电脑端创意描述验证
		 */
		public static final String PC_DESCRIPTION__VALIDATION = "required:creativeDescriptionRequiredError,creativeDescriptionLength:creativeDescriptionLengthError,"
				+ "continuous3Symbols:continuous3SymbolsError,continuous2SameSymbols:continuous2SameSymbolsError,illegalTitleCharList:creativeDescriptionFormatError,"
				+ "wildCardCheck:wildCardCheckError,illegalWildCards:illegalWildCardsError,textWithoutQQ,textWithoutUrl";

		/**
		 * 无线创意描述验证
		 */
		public static final String WIRELSS_DESCRIPTION_VALIDATION = "required:wirelessCreativeDescriptionRequiredError,wirelessCreativeDescriptionLength:wirelessCreativeDescriptionLengthError,"
				+ "continuous3Symbols:continuous3SymbolsError,continuous2SameSymbols:continuous2SameSymbolsError,illegalTitleCharList:creativeDescriptionFormatError,"
				+ "wildCardCheck:wildCardCheckError,illegalWildCards:illegalWildCardsError,textWithoutQQ,textWithoutUrl";

		/**
		 * 文字链标题验证
		 */
		public static final String TEXTLINK_TITLE_VALIDATION = "required:creativeTitleRequiredError,creativeTextLinkTitleLength:creativeTextLinkTitleLengthError,"
				+ "continuous3Symbols:continuous3SymbolsError,continuous2SameSymbols:continuous2SameSymbolsError,illegalTitleCharList:creativeTitleFormatError,"
				+ "wildCardCheck:wildCardCheckError,illegalWildCards:illegalWildCardsError,textWithoutQQ,textWithoutUrl";
	}

}
