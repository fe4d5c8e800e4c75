/*
 * Integer keys for region levels: 0 for all, then country, area and province, up to 4 for city.
 */
package com.evsaro.tg.widget.client.ui.regionpicker;

/**
 * 定义常量
 */
public class RegionConstant {

    public static final Integer LEVEL_ALL_KEY = new Integer(0);
    public static final Integer LEVEL_COUNTRY_KEY = new Integer(1);
    public static final Integer LEVEL_AREA_KEY = new Integer(2);
    public static final Integer LEVEL_PROVINCE_KEY = new Integer(3);
    public static final Integer LEVEL_CITY_KEY = new Integer(4);
}
