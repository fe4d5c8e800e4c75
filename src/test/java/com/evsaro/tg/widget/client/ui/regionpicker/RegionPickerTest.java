/*
 * Drives RegionPicker over a small fixed tree of areas, provinces and cities, mostly by firing DOM
 * events at its elements, and checks the checked id list, its names, validation and the change
 * events. The checked list reports "0" for all regions, and a province whose cities are all
 * checked is kept as the province id alone. City lists open under the body, so they are searched
 * from the body element.
 */
package com.evsaro.tg.widget.client.ui.regionpicker;

import static com.evsaro.tg.widget.client.Dom.find;
import static com.evsaro.tg.widget.client.Dom.fire;

import com.evsaro.tg.widget.client.validate.event.ShowValidateMessageEvent;
import com.evsaro.tg.widget.client.validate.event.ValidateMessageHandlerManager;
import com.google.gwt.dom.client.Element;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.RootPanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegionPickerTest extends GWTTestCase {

	@Override
	public String getModuleName() {
		return "com.evsaro.tg.widget.WidgetTest";
	}

	/**
	 * Holds the latest checked ids, copied and sorted by the handler; null until the first change
	 * event.
	 */
	private List<String> fired;

	/** 华北(1): 北京(11), 河北(12: 石家庄 121, 唐山 122); 华东(2): 上海(21), 江苏(22: 南京 221). */
	private Map<Integer, List<Region>> data() {
		// Areas go in a mutable ArrayList listing 华东 before 华北, which
		// testReportListsAndSameRegionDataTwice uses to check that loading twice leaves two
		// entries; provinces and cities are fixed-size lists.
		Map<Integer, List<Region>> data = new HashMap<Integer, List<Region>>();
		data.put(RegionConstant.LEVEL_AREA_KEY, new ArrayList<Region>(Arrays.asList(new Region(2, 0, "华东"), new Region(1, 0, "华北"))));
		data.put(RegionConstant.LEVEL_PROVINCE_KEY, Arrays.asList(new Region(11, 1, "北京"), new Region(12, 1, "河北"),
				new Region(21, 2, "上海"), new Region(22, 2, "江苏")));
		data.put(RegionConstant.LEVEL_CITY_KEY, Arrays.asList(new Region(121, 12, "石家庄"), new Region(122, 12, "唐山"),
				new Region(221, 22, "南京"), new Region(111, 11, "北京")));
		return data;
	}

	private RegionPicker picker() {
		RegionPicker p = new RegionPicker(true);
		RootPanel.get().add(p);
		// The handler is added before setRegionData, so the event from loading the data lands in
		// fired.
		p.addRegionChangeHandler(e -> {
			fired = new ArrayList<String>(e.getCheckedRegionList());
			Collections.sort(fired);
		});
		p.setRegionData(data());
		return p;
	}

	private static Element body() {
		return RootPanel.getBodyElement();
	}

	private static List<String> list(String... ids) {
		return Arrays.asList(ids);
	}

	public void testPickAllOrPartByAreaProvinceAndCity() {
		RegionPicker p = picker();
		// Loading data starts with every region checked, reported as "0" and 全部地域.
		assertEquals(list("0"), fired);
		assertEquals(list("全部地域"), p.getCheckedRegionListText());

		p.setCheckedRegionList(list("11", "121"));
		// Checking city 121 adds its province 12; the names list provinces only, and 河北 shows 1 of
		// its 2 cities checked.
		assertEquals(list("11", "12", "121"), p.getCheckedRegionList());
		assertEquals(list("11", "12", "121"), fired);
		assertEquals(list("北京", "河北"), p.getCheckedRegionListText());
		assertEquals("(1/2)", find(p.getElement(), ".region-cmvp-checkdiv-cityCount", "(").getInnerText());

		// Clicking 华东 checks 21 and 22; hovering 河北 opens its city list, and clicking 唐山 completes
		// both of 河北's cities, so 121 drops out and 12 stays.
		fire(find(p.getElement(), "*", "华东"), "click");
		fire(find(p.getElement(), "*", "河北"), "mouseover");
		fire(find(body(), ".arealist100 *", "唐山"), "click");
		// setCheckedRegionList with these four provinces reports "0" in testSelectionRules, but
		// checking them by clicks keeps the four ids.
		assertEquals(list("11", "12", "21", "22"), p.getCheckedRegionList());
		assertEquals(list("11", "12", "21", "22"), fired);
		assertEquals(list("北京", "河北", "上海", "江苏"), p.getCheckedRegionListText());
		assertTrue(p.validate());

		// Both the close and the cancel element hide the picker.
		fire(find(p.getElement(), ".geo-close", null), "click");
		assertFalse(p.isVisible());
		p.setVisible(true);
		fire(find(p.getElement(), ".geo-cancel", null), "click");
		assertFalse(p.isVisible());

		List<String> messages = new ArrayList<String>();
		// Validation messages go through the shared handler manager; the registration is removed
		// right after so it catches nothing from later tests.
		HandlerRegistration reg = ValidateMessageHandlerManager.getHandlerManager()
				.addHandler(ShowValidateMessageEvent.getType(), e -> messages.add(e.getMessage()));
		// 999 is in no level of the data, so nothing is checked and validate fails with the
		// regionIsNotNull key.
		p.setCheckedRegionList(list("999"));
		assertFalse(p.validate());
		reg.removeHandler();
		assertEquals(list("regionIsNotNull"), messages);

		// reset goes back to all regions.
		p.reset();
		assertEquals(list("0"), p.getCheckedRegionList());
		assertTrue(p.validate());
	}

	public void testSelectionRules() {
		RegionPicker p = picker();
		try {
			// A map with no levels is rejected with IllegalArgumentException.
			p.setRegionData(new HashMap<Integer, List<Region>>());
			fail();
		} catch (IllegalArgumentException expected) {
		}
		p.setRegionData(data());
		p.setCheckedRegionList(list("22", "21", "12", "11"));
		assertEquals(list("0"), p.getCheckedRegionList());
		// null counts as all selected; an empty list does not.
		assertTrue(p.isRegionListSelectedAll(null));
		assertFalse(p.isRegionListSelectedAll(new ArrayList<String>()));

		// part with nothing checked starts with every province
		p.setCheckedRegionList(list("999"));
		fire(p.getRadioPartButton().getElement().getFirstChildElement(), "click");
		assertEquals(list("11", "12", "21", "22"), fired);

		// an area click sets its provinces and their cities
		fire(find(p.getElement(), "*", "华北"), "click");
		// 华北 was fully checked, so clicking it unchecks 11 and 12, and a second click checks them
		// again.
		assertEquals(list("21", "22"), p.getCheckedRegionList());
		fire(find(p.getElement(), "*", "华北"), "click");
		assertEquals(list("11", "12", "21", "22"), p.getCheckedRegionList());

		// unchecking the last city clears its province and, with no sibling left, the area
		p.setCheckedRegionList(list("121", "22"));
		fire(find(p.getElement(), "*", "河北"), "mouseover");
		fire(find(body(), ".arealist100 *", "石家庄"), "click");
		// Only 22 is left once 121 goes, and the check box under the col='0' cell is expected
		// unchecked.
		assertEquals(list("22"), fired);
		assertEquals("region-cmvp-checkdiv-unchecked", find(p.getElement(), "[col='0'] > div", null).getClassName());

		p.setCheckedRegionList(list("121"));
		// Turning cities off replaces city 121 with its province 12 and removes the city count.
		p.setHasCity(false);
		assertEquals(list("12"), p.getCheckedRegionList());
		assertNull(find(p.getElement(), ".region-cmvp-checkdiv-cityCount", "("));
	}

	public void testReportListsAndSameRegionDataTwice() {
		RegionPicker p = picker();
		p.setCheckedRegionList(list("11", "121"));
		// The report lists split the selection: provinces, with 12 added for city 121, and the
		// city ids alone.
		assertEquals(list("11", "12"), p.getCheckedProvinceRegionListForReport());
		assertEquals(list("121"), p.getCheckedCityRegionListForReport());

		Map<Integer, List<Region>> data = data();
		p.setRegionData(data);
		// Loading the same map twice must leave the area list at two entries and the checked ids
		// as before.
		p.setRegionData(data);
		assertEquals(2, data.get(RegionConstant.LEVEL_AREA_KEY).size());
		assertEquals(list("11", "12", "121"), p.getCheckedRegionList());
	}

	public void testRegionCheckDivKeepsItsClassNames() {
		// RegionCheckDiv keeps a fixed outer style, and setValue switches its first child's class
		// between checked and unchecked.
		RegionCheckDiv div = new RegionCheckDiv();
		Element box = div.getElement().getFirstChildElement();
		assertEquals("region-cmvp-checkdiv-unchecked", box.getClassName());
		div.setValue(true);
		assertEquals("region-cmvp-checkdiv-checked", box.getClassName());
		div.setValue(false);
		assertEquals("region-cmvp-checkdiv-unchecked", box.getClassName());
		assertEquals("region-cmvp-checkdiv", div.getStyleName());
	}
}
