package com.evsaro.tg.widget.client.ui.regionpicker;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.MouseOutEvent;
import com.google.gwt.event.dom.client.MouseOutHandler;
import com.google.gwt.event.dom.client.MouseOverEvent;
import com.google.gwt.event.dom.client.MouseOverHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.uibinder.client.UiConstructor;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.InlineLabel;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.RadioButton;
import com.evsaro.tg.widget.client.Reset;
import com.evsaro.tg.widget.client.business.HasValue;
import com.evsaro.tg.widget.client.ui.WrappedEventPanel;
import com.evsaro.tg.widget.client.ui.event.RegionChangeEvent;
import com.evsaro.tg.widget.client.ui.event.RegionChangeEventHandler;
import com.evsaro.tg.widget.client.validate.HasValidator;
import com.evsaro.tg.widget.client.validate.event.ShowValidateMessageEvent;
import com.evsaro.tg.widget.client.validate.event.ValidateMessageHandlerManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地域选择器<p>
 * 按区域、省份（可选城市）分级选择投放地域，自行管理数据和数据展示逻辑。
 */
public class RegionPicker extends Composite implements ClickHandler, Reset, HasValue, HasValidator {
	private int rowCount;
	/**
	 * Cells 0 and 1 of each row hold the area and the separator, leaving columnCount - 2 cells for
	 * provinces.
	 */
	private int columnCount = 7; // 表格一行多少列
	private FlexTable regionContainer;
	private Map<Integer, List<Region>> regionMap; // 地域数据缓存
	/** 组件样式名 */
	private static final String PANEL_STYLE = "geo-panel";
	private static final String HEADER_STYLE = "geo-header";
	private static final String BODY_STYLE = "geo-body";
	private static final String FOOTER_STYLE = "geo-footer";
	private static final String CLOSE_STYLE = "geo-close";
	private static final String TITLE_STYLE = "geo-title";
	/** 全部地域/部分地域的div */
	private static final String REGION_SELECT_STYLE = "geo-mapbg";

	/** 国内/国外的div */
	private static final String DOMESTIC_SELECT_STYLE = "geo-regiontitle";
	private static final String FOREIGN_SELECT_STYLE = "geo-regiontitle";

	private static final String CONFIRM_STYLE = "geo-confirm";
	private static final String CANCEL_STYLE = "geo-cancel";
	private static final String ALL_GEO_STYLE = "geo-all";
	private static final String PART_GEO_STYLE = "geo-part";
	private static final String PROVINCE_PANEL_STYLE = "geo-province-panel";

	// 全部地域的targetId和名称
	public static final String ALL_REGION_TARGETID = "0"; // 全部地域
	public static final String ALL_REGION_NAME = "全部地域"; // 全部地域

	private FlowPanel root = new FlowPanel();
	private FlowPanel header = new FlowPanel();
	private FlowPanel body = new FlowPanel();
	private FlowPanel footer = new FlowPanel();
	private InlineLabel title = new InlineLabel("选择投放地域");
	private InlineLabel close = new InlineLabel("x");

	private FlowPanel regionSelect = new FlowPanel();
	private FlowPanel domesticSelect = new FlowPanel();
	private FlowPanel foreignSelect = new FlowPanel();
	private WrappedEventPanel cityPanel = new WrappedEventPanel();
	/**
	 * autoHide is off, so the popup closes only through the mouse-out handlers.
	 */
	private PopupPanel cityPopupPanel = new PopupPanel(false);

	/** 全部地域/部分地域的单选框 */
	private RadioButton radioAll = new RadioButton("regionSelect", "全部地域");
	private RadioButton radioPart = new RadioButton("regionSelect", "部分地域");
	/** 国内/国外的复选框 */
	private CheckBox checkChina = new CheckBox("中国地区");
	private CheckBox checkForeign = new CheckBox("国外");

	/** 保存/取消按钮 */
	private Button buttonConfirm = new Button("保存");
	private Button buttonCancel = new Button("取消");

	private boolean hasCitys = false; // 是否需要城市

	private List<Region> areaList = new ArrayList<Region>(); // 区域数据
	private Map<Long, List<Region>> provinceMap = new HashMap<Long, List<Region>>(); // 省份数据
	private Map<Long, List<Region>> cityMap = new HashMap<Long, List<Region>>(); // 城市数据

	/**
	 * 每个大区域里的选择框集合
	 */
	private Map<RegionCheckDiv, List<RegionCheckDiv>> provinceDivMap = new HashMap<RegionCheckDiv, List<RegionCheckDiv>>();
	private Map<RegionCheckDiv, List<RegionCheckDiv>> cityDivMap = new HashMap<RegionCheckDiv, List<RegionCheckDiv>>(); // 每个省份里的城市选择框集合
	private Map<String, String> provinceIdAndNameMap = new HashMap<String, String>();

	private boolean isReset = true; // 是否允许重置

	@UiConstructor
	public RegionPicker(boolean hasCitys) {
		this.hasCitys = hasCitys;
		this.regionContainer = new FlexTable();
		root.setStyleName(PANEL_STYLE);
		header.setStyleName(HEADER_STYLE);
		body.setStyleName(BODY_STYLE);
		footer.setStyleName(FOOTER_STYLE);
		close.setStyleName(CLOSE_STYLE);
		title.setStyleName(TITLE_STYLE);
		regionSelect.setStyleName(REGION_SELECT_STYLE);
		domesticSelect.setStyleName(DOMESTIC_SELECT_STYLE);
		foreignSelect.setStyleName(FOREIGN_SELECT_STYLE);
		buttonConfirm.setStyleName(CONFIRM_STYLE);
		buttonCancel.setStyleName(CANCEL_STYLE);

		radioAll.setStyleName(ALL_GEO_STYLE);
		radioPart.setStyleName(PART_GEO_STYLE);
		// In the constructor this fires a RegionChangeEvent before any handler can be registered.
		// It also hides the table while all regions is selected.
		setRadioAll();

		regionContainer.setStyleName(PROVINCE_PANEL_STYLE);
		regionContainer.setCellSpacing(5);
		regionContainer.setCellPadding(0);

		header.add(title);
		header.add(close);
		body.add(regionSelect);
		body.add(domesticSelect);
		body.add(regionContainer);
		body.add(foreignSelect);
		regionSelect.add(radioAll);
		regionSelect.add(radioPart);
		domesticSelect.add(checkChina);
		foreignSelect.add(checkForeign);

		footer.add(buttonConfirm);
		footer.add(buttonCancel);

		root.add(header);
		root.add(body);
		root.add(footer);

		cityPopupPanel.add(cityPanel);
		cityPanel.setStyleName("arealist100");
		addPanelMouseOutHandler();
		initWidget(root);

		initalListener();

	}

	public void setHasCity(boolean hasCitys) {
		// Enabling cities makes each province's cities mirror the province, which discards any
		// partial city choice. Disabling only clears the counts, and getCheckedList then ignores
		// city states.
		if (this.hasCitys != hasCitys) {
			this.hasCitys = hasCitys;
			if (hasCitys) {
				setCitycheckedByProvince();
			} else {
				clearCitysCount();
			}
		}
	}

	private void addPanelMouseOutHandler() {
		cityPanel.addMouseOutHandler(new MouseOutHandler() {

			@Override
			public void onMouseOut(MouseOutEvent event) {
				cityPopupPanel.hide();

			}
		});
	}

	/**
	 * <h3>使用地域数据初始化</h3>
	 * 数据必须包含区域数据和省级数据。
	 * @param regionMap 地域map
	 * @throws IllegalArgumentException 地域数据无区域数据或省级数据
	 */
	public void setRegionData(Map<Integer, List<Region>> regionMap) throws IllegalArgumentException {
		// Data is cleared before the map is checked, so a rejected map still leaves the picker
		// empty.
		clearData();
		this.regionMap = regionMap;

		if (regionMap == null
				|| regionMap.get(RegionConstant.LEVEL_PROVINCE_KEY) == null
				|| regionMap.get(RegionConstant.LEVEL_AREA_KEY) == null) {

			throw new IllegalArgumentException("map must contains area and province");
		}
		inital();
	}

	private void inital() {
		initialDate();
		paintRegionPicker();
		setCheckedRegionList(this.initalCheckedRegionList);
	}

	/**
	 * 初始化地域信息
	 */
	private void initialDate() {
		this.areaList = regionMap.get(RegionConstant.LEVEL_AREA_KEY);
		// Sorts the caller's area list in place, ascending by targetId.
		Collections.sort(areaList, new Comparator<Region>() {

			@Override
			public int compare(Region o1, Region o2) {
				if (o1.getTargetId() > o2.getTargetId()) {
					return 1;
				} else if (o1.getTargetId() < o2.getTargetId()) {
					return -1;
				}
				return 0;
			}
		});
		
		List<Region> levelProvince = regionMap.get(RegionConstant.LEVEL_PROVINCE_KEY);
		classifyProvince(levelProvince, provinceMap);
		
		classifyCity();
	}

	private void classifyProvince(List<Region> levelThreeList, Map<Long, List<Region>> provinceMap) {
		for (Region geoTarget : levelThreeList) {
			if (geoTarget != null) {
				// Groups provinces under the targetId of their area, taken from parentId.
				if (provinceMap.get(geoTarget.getParentId()) != null) {
					provinceMap.get(geoTarget.getParentId()).add(geoTarget);
				} else {
					List<Region> list = new ArrayList<Region>();
					list.add(geoTarget);
					provinceMap.put(geoTarget.getParentId(), list);
				}
				// Only province names are kept here, so name lookups never resolve city ids.
				provinceIdAndNameMap.put(getProvinceValue(geoTarget), geoTarget.getGeometricName());
			}
		}
	}

	private String[] blackList = { "北京", "上海", "天津", "重庆", "香港", "澳门", "台湾" };

	private void classifyCity() {
		List<Region> levelCity = regionMap.get(RegionConstant.LEVEL_CITY_KEY);
		if (levelCity == null) {
			return;
		}
		for (Region geoTarget : levelCity) {
			if (geoTarget != null) {
				boolean isBlackCity = false;
				for (String blackCity : blackList) {
					// Cities with one of these names stay out of cityMap and never get a city
					// checkbox.
					if (geoTarget.getGeometricName().equals(blackCity)) {
						isBlackCity = true;
						break;
					}
				}
				if (!isBlackCity) {
					if (cityMap.get(geoTarget.getParentId()) != null) {
						cityMap.get(geoTarget.getParentId()).add(geoTarget);
					} else {
						List<Region> list = new ArrayList<Region>();
						list.add(geoTarget);
						cityMap.put(geoTarget.getParentId(), list);
					}
				}
			}
		}
	}

	private void clearRegionContainer() {
		regionContainer.removeAllRows();
	}

	/**
	 * 绘制地域选择器
	 */
	private void paintRegionPicker() {
		int col = 0;
		// Starts at -1 so the first insertRow call creates row 0.
		rowCount = -1;
		RegionCheckDiv fatherDiv = null;
		List<RegionCheckDiv> provinceCheckDivList = null;
		List<Region> provinceTargets = null;
		clearRegionContainer();
		for (Region parentTarget : areaList) {
			fatherDiv = null;
			provinceCheckDivList = null;

			// Each area's targetId must key a province list here, because the result is used
			// without a null check. An area with an empty list gets no row and no checkbox.
			provinceTargets = provinceMap.get(parentTarget.getTargetId());
			int i = -1;
			col = 0;
			// 每行第一列为区域（首行）或空格，第二列为分隔符，这两列不消耗省份数据，故 j--
			for (int j = 0; j < provinceTargets.size(); j++) {
				i++;
				// Each row has columnCount cells: cell 0 holds the area checkbox on the area's
				// first row and stays empty on later rows, cell 1 is the separator, and cells 2 to
				// 6 hold provinces, so each row takes 5 provinces. Example: 12 provinces run i
				// from 0 to 17 over 3 rows holding 5, 5 and 2 provinces.
				if ((i % columnCount) == 0) {
					col = 0;
					rowCount++;
					regionContainer.insertRow(rowCount);
					regionContainer.addCell(rowCount);
					regionContainer.getFlexCellFormatter().setStyleName(rowCount, col, "cmvp-regionpicker-td");

					// Only the area's first row gets the checkbox. Its column 0 is how
					// provinceCheckDivClick tells an area header from a province.
					if (i == 0) {
						fatherDiv = addProvinceCheckbox(rowCount, col, getProvinceValue(parentTarget),
								parentTarget.getGeometricName());
						provinceCheckDivList = new ArrayList<RegionCheckDiv>();
						provinceDivMap.put(fatherDiv, provinceCheckDivList);
					}
					col++;
					j--;
				} else {
					regionContainer.addCell(rowCount);
					if ((i % columnCount) == 1) {
						regionContainer.setHTML(rowCount, col, "&nbsp;--------&nbsp;");
						col++;
						j--;
					} else {
						Region provinceTarget = provinceTargets.get(j);
						RegionCheckDiv provinceDiv = addProvinceCheckbox(rowCount, col,
								getProvinceValue(provinceTarget), provinceTarget.getGeometricName());
						// Never null here, because a cell with i == 0 always comes before any
						// province cell of the same area.
						provinceCheckDivList.add(provinceDiv);
						col++;
					}
				}
			}
		}
		// City divs are attached by matching province div names, so they can only be built after
		// all province divs exist.
		addCityCheckDiv();
		addProvinceDivMouseHandler();
	}

	/**
	 * 获得选择全部地域时的地域列表
	 */
	private List<String> getRadioAllSelectedTargets() {
		List<String> result = new ArrayList<String>();
		result.add(ALL_REGION_TARGETID);
		return result;
	}

	/**
	 * <h3>获得选中的地域</h3>
	 * <p>
	 * <ul>
	 * <li>选择全部地域时返回只含"0"的集合</li>
	 * <li>返回空集合，代表没有选择任何地域</li>
	 * </ul>
	 * @return 选中的地域targetId集合
	 */
	public List<String> getCheckedRegionList() {
		if (radioAll.getValue()) {
			return getRadioAllSelectedTargets();
		} else {
			List<String> checkList = getCheckedList();
			// String sort is lexicographic, so "10" sorts before "9".
			Collections.sort(checkList);
			return checkList;
		}
	}

	/**
	 * 获得所有已经选中的地域
	 */
	private List<String> getCheckedList() {
		// A checked province always adds its own id. Its city ids are added only when cities are
		// enabled and the province is partly selected. Example: for province P with cities A, B
		// and C, checking A and B gives P, A, B, while checking all three gives only P. The order
		// follows HashMap iteration.
		List<String> checkedList = new ArrayList<String>();
		for (RegionCheckDiv fatherDiv : provinceDivMap.keySet()) {
			List<RegionCheckDiv> provinceDivs = provinceDivMap.get(fatherDiv);

			if (provinceDivs != null && provinceDivs.size() > 0) {
				for (RegionCheckDiv provinceDiv : provinceDivs) {
					if (provinceDiv.getValue()) {
						setCheckedList(provinceDiv, checkedList);
					}
				}
			}
		}
		return checkedList;
	}

	private void setCheckedList(RegionCheckDiv provinceDiv, List<String> checkedList) {
		setProvinceCheckedList(provinceDiv, checkedList);
		setCityCheckedList(provinceDiv, checkedList);
	}

	private void setCityCheckedList(RegionCheckDiv provinceDiv, List<String> checkedList) {
		if (hasCitys) {
			List<RegionCheckDiv> cityDivs = cityDivMap.get(provinceDiv);
			if (cityDivs != null && cityDivs.size() > 0 && !isCityAllSelected(cityDivs)) {
				for (RegionCheckDiv cityDiv : cityDivs) {
					if (cityDiv.getValue()) {
						checkedList.add(cityDiv.getName());
					}
				}
			}
		}
	}

	private void setProvinceCheckedList(RegionCheckDiv fatherDiv, List<String> checkedList) {
		checkedList.add(fatherDiv.getName());
	}

	/**
	 * 判断是否有选中
	 * @return 有选中返回false，否则返回true
	 */
	protected boolean isAllNotChecked() {
		for (RegionCheckDiv fatherDiv : provinceDivMap.keySet()) {
			if (fatherDiv.getValue()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 获得要上报的省级选中的地域列表：选择全部地域时上报全部省级地域，否则上报部分选中的结果
	 */
	protected List<String> getCheckedProvinceRegionListForReport() {
		if (radioAll.getValue()) {
			return getAllSelected();
		} else {
			List<String> checkedList = new ArrayList<String>();
			for (RegionCheckDiv fatherDiv : provinceDivMap.keySet()) {
				List<RegionCheckDiv> provinceDivs = provinceDivMap.get(fatherDiv);

				if (provinceDivs != null && provinceDivs.size() > 0) {
					for (RegionCheckDiv provinceDiv : provinceDivs) {
						if (provinceDiv.getValue()) {
							setProvinceCheckedList(provinceDiv, checkedList);
						}
					}
				}
			}
			Collections.sort(checkedList);
			return checkedList;
		}
		
	}
	
	/**
	 * 获得要上报的市级选中的地域列表：选择全部地域时上报全部省级地域，否则上报部分选中的结果
	 */
	protected List<String> getCheckedCityRegionListForReport() {
		if (radioAll.getValue()) {
			return getAllSelected();
		} else {
			List<String> checkedList = new ArrayList<String>();
			for (RegionCheckDiv fatherDiv : provinceDivMap.keySet()) {
				List<RegionCheckDiv> provinceDivs = provinceDivMap.get(fatherDiv);

				if (provinceDivs != null && provinceDivs.size() > 0) {
					for (RegionCheckDiv provinceDiv : provinceDivs) {
						if (provinceDiv.getValue()) {
							setCityCheckedList(provinceDiv, checkedList);
						}
					}
				}
			}
			Collections.sort(checkedList);
			return checkedList;
		}

	}

	/**
	 * 获得要上报的选中的地域列表：选择全部地域时上报全部省级地域，否则上报选中的地域
	 */
	protected List<String> getCheckedRegionListForReport() {
		if (radioAll.getValue()) {
			return getAllSelected();
		} else {
			List<String> checkList = getCheckedList();
			Collections.sort(checkList);
			return checkList;
		}
	}

	public RadioButton getRadioAllButton() {
		return radioAll;
	}

	public RadioButton getRadioPartButton() {
		return radioPart;
	}

	protected String getProvinceValue(Region target) {
		return target.getTargetId() + "";
	}

	protected String getCityValue(Region target) {
		return target.getTargetId() + "";
	}

	private void initalListener() {
		addSaveListener();
		addAllRegionListener();
		addPartRegionListener();
		addCloseListener();
		addCancelListener();
	}

	private void addSaveListener() {
		buttonConfirm.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				// 保存按钮暂无处理
			}
		});
	}

	private void addAllRegionListener() {
		radioAll.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				setRadioAll();
			}
		});

	}

	private void addPartRegionListener() {
		radioPart.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				regionContainer.setVisible(true);
				// When nothing is checked, switching to partial selection starts with every
				// province checked. setProvincePartRegion then fires the change event.
				if (isAllNotChecked()) {
					setProvincePartRegion(getAllSelected());
				}else{
					setRadioPart();
				}
			}
		});
	}

	private void addCloseListener() {
		close.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				regionPickerVisible(false);
			}
		});
	}

	private void addCancelListener() {
		buttonCancel.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				regionPickerVisible(false);
			}
		});
	}

	private void regionPickerVisible(boolean visible) {
		this.setVisible(visible);

	}

	/**
	 * @return
	 * @see {@link #getCheckedRegionList()}
	 */
	public List<String> getCheckedRegionListText() {
		if (radioAll.getValue()) {
			return Arrays.asList(ALL_REGION_NAME);
		} else {
			List<String> result = getCheckedList();
			Collections.sort(result);
			List<String> checkedRegionListText = new ArrayList<String>();
			String name = null;
			for (String id : result) {
				// provinceIdAndNameMap holds only province ids, so city ids from getCheckedList
				// are dropped from the text list.
				name = provinceIdAndNameMap.get(id);
				if (name != null) {

					checkedRegionListText.add(name);
				}
			}
			return checkedRegionListText;
		}
	}

	public List<String> getCheckedRegionListTextByValue(List<String> hasCheckedRegionList) {
		if (hasCheckedRegionList != null) {
			// Sorts the caller's list in place.
			Collections.sort(hasCheckedRegionList);
		}
		List<String> checkedRegionListText = new ArrayList<String>();
		String name = null;
		if (hasCheckedRegionList != null && hasCheckedRegionList.size() > 0) {
			for (String id : hasCheckedRegionList) {
				name = provinceIdAndNameMap.get(id);
				if (name != null && !"".equals(name)) {

					checkedRegionListText.add(name);
				}
			}
		}
		return checkedRegionListText;
	}

	/**
	 * 判断 已经选中地域 集合，是否是全部地区
	 * @return 是全部地区返回true
	 */
	public boolean isRegionListSelectedAll(List<String> checkedRegionList) {
		// Null counts as all, but an empty list does not, because isProvinceAllSelected returns
		// false for it. In setCheckedRegionList, an empty list also means all.
		if (checkedRegionList == null) {
			return true;
		} else if (checkedRegionList.size() == 1 && checkedRegionList.get(0).equals(ALL_REGION_TARGETID)) {
			return true;
		} else if (isProvinceAllSelected(checkedRegionList)) {
			return true;
		}
		return false;
	}

	private void resetAllCheckDiv() {
		for (RegionCheckDiv areaDiv : provinceDivMap.keySet()) {
			areaDiv.setValue(false);
			List<RegionCheckDiv> provinceDivs = provinceDivMap.get(areaDiv);
			if (provinceDivs != null && provinceDivs.size() > 0) {
				for (RegionCheckDiv provinceDiv : provinceDivs) {
					provinceDiv.setValue(false);
					provinceDiv.clearCityCount();
					resetCityCheckDiv(provinceDiv);
				}
			}

		}
	}

	private void setCitycheckedByProvince() {
		for (RegionCheckDiv areaDiv : provinceDivMap.keySet()) {
			List<RegionCheckDiv> provinceDivs = provinceDivMap.get(areaDiv);
			if (provinceDivs != null && provinceDivs.size() > 0) {
				for (RegionCheckDiv provinceDiv : provinceDivs) {
					cityDivsCheckedByProvinceDiv(provinceDiv);
				}
			}
		}
	}

	private void resetCityCheckDiv(RegionCheckDiv provinceDiv) {
		List<RegionCheckDiv> cityDivList = cityDivMap.get(provinceDiv);
		if (cityDivList != null) {
			for (RegionCheckDiv div : cityDivList) {
				div.setValue(false);
			}
		}
	}

	private List<String> initalCheckedRegionList = new ArrayList<String>();

	/**
	 * <b>逻辑</b> <p>
	 * 1、优先判断是否是全部地区:
	 * <ul>
	 * <li>如果checkedRegionList == null or 0 是</li>
	 * <li>如果checkedRegionList == ["0"] 是</li>
	 * <li>如果checkedRegionList 等于全部选中对应的地域集合 是</li>
	 * <li>除了前3种情况,均为否.</li>
	 * </ul>
	 * 2、设置选中的省级地域:如果有是城市级的地域且城市处于选中状态,那么选中其所属省级
	 * @param checkedRegionList 选中的地域targetId集合
	 */
	public void setCheckedRegionList(List<String> checkedRegionList) {
		// Stored so that setRegionData can reapply the selection after the checkboxes are rebuilt.
		// Every branch ends in setRadioAll or setRadioPart, so each call fires a
		// RegionChangeEvent.
		this.initalCheckedRegionList = checkedRegionList;
		resetAllCheckDiv();
		if (null != checkedRegionList && checkedRegionList.size() > 0) {// 如果有地域

			if (checkedRegionList.size() == 1 && checkedRegionList.get(0).equals(ALL_REGION_TARGETID)) {
				setRadioAll();
			} else if (isProvinceAllSelected(checkedRegionList)) {
				setRadioAll();
			} else {
				setProvincePartRegion(checkedRegionList);
			}
		} else {
			setRadioAll();
		}

	}

	/**
	 * 设置 选中的地域 为空
	 */
	protected void setEmptyRegionListForReport() {
		// Clears the stored selection and the boxes without touching the radio buttons or firing
		// an event.
		this.initalCheckedRegionList = new ArrayList<String>();
		resetAllCheckDiv();
	}

	private void setProvincePartRegion(List<String> checkedRegionList) {
		// Ids that match no province div are ignored here. City ids are handled by
		// setCityPartRegion.
		for (String targetId : checkedRegionList) {
			for (RegionCheckDiv areaDiv : provinceDivMap.keySet()) {
				List<RegionCheckDiv> provinceDivs = provinceDivMap.get(areaDiv);
				if (provinceDivs != null && provinceDivs.size() > 0) {
					for (RegionCheckDiv provinceDiv : provinceDivs) {
						if (provinceDiv.getName().equals(targetId)) {
							areaDiv.setValue(true);
							provinceDiv.setValue(true);
							// If the list names any city of this province, setCityPartRegion
							// checks only the listed cities. Otherwise all of its cities follow
							// the province.
							if (!isCitySelected(checkedRegionList, provinceDiv)) {
								cityDivsCheckedByProvinceDiv(provinceDiv);
							}
						}
					}
				}
			}
		}
		setCityPartRegion(checkedRegionList);
		setRadioPart();
	}

	private boolean isCitySelected(List<String> checkedRegionList, RegionCheckDiv provinceDiv) {
		List<RegionCheckDiv> cityDivs = cityDivMap.get(provinceDiv);
		if (cityDivs != null && cityDivs.size() > 0) {
			for (RegionCheckDiv cityDiv : cityDivs) {
				for (String targetId : checkedRegionList) {
					if (cityDiv.getName().equals(targetId)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	private void setCityPartRegion(List<String> checkedRegionList) {
		for (String targetId : checkedRegionList) {
			for (RegionCheckDiv provinceDiv : cityDivMap.keySet()) {
				List<RegionCheckDiv> cityDivs = cityDivMap.get(provinceDiv);
				if (cityDivs != null && cityDivs.size() > 0) {
					for (RegionCheckDiv cityDiv : cityDivs) {
						if (cityDiv.getName().equals(targetId)) {
							RegionCheckDiv areaDiv = getFatherDiv(provinceDivMap, provinceDiv);
							if (areaDiv != null) {
								areaDiv.setValue(true);
							}
							provinceDiv.setValue(true);
							cityDiv.setValue(true);
						}
					}
				}
				// Runs for every province on each id and recomputes the same counts. Counts are
				// passed only when cities are on and the province is checked.
				showCityCount(cityDivs, provinceDiv);

			}
		}
	}

	private void showCityCount(List<RegionCheckDiv> cityDivs, RegionCheckDiv provinceDiv) {
		if (cityDivs != null && cityDivs.size() > 0 && hasCitys) {
			if (provinceDiv.getValue()) {
				int checkedCount = 0;
				int total = cityDivs.size();
				for (RegionCheckDiv cityDiv : cityDivs) {

					if (cityDiv.getValue()) {
						checkedCount++;
					}
				}
				provinceDiv.setCityCount(total, checkedCount);
			}
		}
	}

	private void clearCitysCount() {
		for (RegionCheckDiv provinceDiv : cityDivMap.keySet()) {
			provinceDiv.clearCityCount();
		}
	}

	private boolean isCityAllSelected(List<RegionCheckDiv> cityDivs) {
		boolean allSelected = true;
		if (cityDivs != null && cityDivs.size() > 0) {
			for (RegionCheckDiv city : cityDivs) {
				if (!city.getValue()) {
					allSelected = false;
					break;
				}
			}
		} else {
			allSelected = false;
		}
		return allSelected;
	}

	private boolean isProvinceAllSelected(List<String> checkedRegionList) {
		if (null != checkedRegionList && checkedRegionList.size() > 0) { // 如果有地域
			// Sizes must match and every id must be a province id. Duplicate ids count toward the
			// size.
			if (checkedRegionList.size() != getAllSelected().size()) {
				return false;
			}
			boolean isAllEquals = false;
			for (String targetId : checkedRegionList) { // 遍历选中列表
				isAllEquals = false;
				for (String allSelected : getAllSelected()) { // 遍历全部选中省级地域
					if (targetId.equals(allSelected)) { // 选中列表包含于全部选中地域
						isAllEquals = true;
						break;
					}
				}
				if (!isAllEquals) { // 选中列表没被全部选中地域包含
					break;
				}
			}
			return isAllEquals;
		} else { // 没有地域那么判定不为全部选中
			return false;
		}
	}

	private RegionCheckDiv addProvinceCheckbox(int row, int col, String targetId, String checkboxName) {
		RegionCheckDiv checkDiv = new RegionCheckDiv();
		checkDiv.setName(String.valueOf(targetId));
		// Attributes are stored as "key=value" strings and read back by key in onClick and
		// provinceCheckDivClick.
		checkDiv.setAttribute("row=" + row);
		checkDiv.setAttribute("col=" + col);
		checkDiv.setAttribute("divType=province");
		checkDiv.setText(checkboxName + "&nbsp");
		checkDiv.addClickHandler(this);
		regionContainer.setWidget(row, col, checkDiv);
		return checkDiv;
	}

	private void addProvinceDivMouseHandler() {
		for (RegionCheckDiv areaDiv : provinceDivMap.keySet()) {
			for (final RegionCheckDiv provinceDiv : provinceDivMap.get(areaDiv)) {
				final List<RegionCheckDiv> cityList = cityDivMap.get(provinceDiv);
				if (cityList != null && cityList.size() > 0) {
					provinceDiv.addTextMouseOverHandler(new MouseOverHandler() {

						@Override
						public void onMouseOver(MouseOverEvent event) {
							if (hasCitys) {
								addDivToCityPanel(cityList);
								cityPopupPanel.setPopupPosition(
										provinceDiv.getTextAbsoluteLeft() + provinceDiv.getTextWidth(),
										provinceDiv.getAbsoluteTop());
								cityPopupPanel.show();
							}
						}
					});
					provinceDiv.addTextMouseOutHandler(new MouseOutHandler() {

						@Override
						public void onMouseOut(MouseOutEvent event) {
							// Hides only when the pointer leaves the text short of its right edge.
							// Leaving rightwards, toward the popup, keeps it open, and the popup's
							// own mouse-out handler then hides it.
							if (event.getRelativeX(provinceDiv.getTextContainer().getElement()) < provinceDiv
									.getTextWidth()) {
								if (hasCitys) {
									cityPopupPanel.hide();
								}
							}
						}
					});
				}
			}
		}
	}

	private void addDivToCityPanel(List<RegionCheckDiv> cityList) {
		cityPanel.clear();
		// The same city divs are moved into the panel on each hover, so their checked state
		// persists between popups.
		for (RegionCheckDiv div : cityList) {
			cityPanel.add(div);
		}
	}

	private void addCityCheckDiv() {
		List<Region> cityList = null;
		for (String targetId : provinceIdAndNameMap.keySet()) {
			// Province ids must parse as long. If getProvinceValue is overridden to return
			// non-numeric text, Long.valueOf throws here.
			cityList = cityMap.get(Long.valueOf(targetId));
			for (RegionCheckDiv areaDiv : provinceDivMap.keySet()) {
				List<RegionCheckDiv> provinceDivs = provinceDivMap.get(areaDiv);
				for (RegionCheckDiv provinceDiv : provinceDivs) {
					if (provinceDiv.getName().equals(targetId)) {// 是当前省份
						if (cityList != null) {
							for (Region city : cityList) {
								if (cityDivMap.get(provinceDiv) != null) {
									cityDivMap.get(provinceDiv).add(addCityCheckDiv(getCityValue(city),
											city.getGeometricName()));
								} else {
									List<RegionCheckDiv> cityDivList = new ArrayList<RegionCheckDiv>();
									cityDivMap.put(provinceDiv, cityDivList);
									cityDivList.add(addCityCheckDiv(
											getCityValue(city), city.getGeometricName()));

								}
							}
						} else {
							// Exits only the province loop of the current area when this province
							// has no cities.
							break;
						}
					}
				}
			}

		}
	}

	/**
	 * City divs are never placed in the table and appear only inside cityPopupPanel. They are
	 * built even when hasCitys is false, so setHasCity(true) can use them later.
	 */
	private RegionCheckDiv addCityCheckDiv(String targetId, String checkboxName) {
		RegionCheckDiv checkDiv = new RegionCheckDiv();
		checkDiv.setName(String.valueOf(targetId));
		checkDiv.setText(checkboxName);
		checkDiv.setAttribute("divType=city");
		checkDiv.addClickHandler(this);

		return checkDiv;
	}

	public void setAllSelected() {
		setCheckedRegionList(getAllSelected());
	}

	/**
	 * 获得所有省级地域的targetId
	 */
	public List<String> getAllSelected() {
		List<String> result = new ArrayList<String>();
		// The order follows HashMap iteration, not targetId order.
		for (String id : provinceIdAndNameMap.keySet()) {
			result.add(id);
		}
		return result;
	}

	@Override
	public void onClick(ClickEvent event) {

		if (!(event.getSource() instanceof RegionCheckDiv)) {
			return;
		}
		RegionCheckDiv checkDiv = (RegionCheckDiv) event.getSource();
		String typeString = checkDiv.getAttribute("divType");
		if (null != typeString && !typeString.equals("")) {
			if ("province".equals(typeString)) {
				provinceCheckDivClick(checkDiv);
			} else if ("city".equals(typeString)) {
				cityCheckDivClick(checkDiv);
			}
		} else {
			return;
		}

	}

	private void provinceCheckDivClick(RegionCheckDiv checkDiv) {
		int row;
		int column;
		String rowString = checkDiv.getAttribute("row");
		String colString = checkDiv.getAttribute("col");
		if (null != rowString && !rowString.equals("")) {
			// Integer.valueOf throws NumberFormatException on non-numeric text.
			// addProvinceCheckbox stores only ints here.
			row = Integer.valueOf(rowString);
		} else {
			return;
		}
		if (null != colString && !colString.equals("")) {
			column = Integer.valueOf(colString);
		} else {
			return;
		}
		if (row >= 0 && column >= 0) {
			// Column 0 holds only area checkboxes, so a click there sets every province of the
			// area and each province's cities.
			if (column == 0) {// 如果点击的是行表头
				onRowHeaderClick(checkDiv);
			} else { // 点击其它格
				onCellClick(checkDiv);
			}
			// An area div has no entry in cityDivMap, so for it this only clears its count. For a
			// province it makes the cities follow the province and drops the partial count.
			cityDivsCheckedByProvinceDiv(checkDiv);
			noticeListener();
		}
	}

	private void cityDivsCheckedByProvinceDiv(RegionCheckDiv provinceDiv) {
		if (hasCitys) {

			boolean provinceValue = provinceDiv.getValue();
			List<RegionCheckDiv> cityDivs = cityDivMap.get(provinceDiv);
			if (provinceDiv != null && cityDivs != null
					&& cityDivs.size() > 0) {

				for (RegionCheckDiv cityDiv : cityDivs) {
					cityDiv.setValue(provinceValue);
				}
			}
			provinceDiv.clearCityCount();
		}
	}

	private void cityCheckDivClick(RegionCheckDiv checkDiv) {
		boolean cityValue = checkDiv.getValue();
		RegionCheckDiv provinceDiv = getFatherDiv(cityDivMap, checkDiv);
		List<RegionCheckDiv> cityDivs = cityDivMap.get(provinceDiv);
		if (provinceDiv != null && cityDivs != null
				&& cityDivs.size() > 0) {
			// Checking a city checks its province. Unchecking clears the province only once its
			// last city is cleared.
			if (cityValue) {
				provinceDiv.setValue(cityValue);
			} else {
				if (isAllNotSelected(cityDivs)) {
					provinceDiv.setValue(cityValue);
				}
			}
			// Passes the province's new state up to its area.
			onCellClick(provinceDiv);
			provinceDiv.setCityCount(cityDivs.size(), getChoosedDivSize(cityDivs));

			provinceCheckDivClick(checkDiv);
			noticeListener();
		}
	}

	private int getChoosedDivSize(List<RegionCheckDiv> divs) {
		int count = 0;
		if (divs != null && divs.size() > 0) {
			for (RegionCheckDiv div : divs) {
				if (div.getValue()) {
					count++;
				}
			}
		}
		return count;
	}

	private void onRowHeaderClick(RegionCheckDiv checkDiv) {
		List<RegionCheckDiv> provinceCheckList = provinceDivMap.get(checkDiv);
		boolean value = checkDiv.getValue();
		if (provinceCheckList != null && provinceCheckList.size() > 0) {

			for (RegionCheckDiv div : provinceCheckList) {
				div.setValue(value);
				setCityChecked(div, value);
			}
		}
	}

	private void setCityChecked(RegionCheckDiv provinceCheckDiv, boolean value) {
		List<RegionCheckDiv> cityDivs = cityDivMap.get(provinceCheckDiv);
		if (cityDivs != null && cityDivs.size() > 0) {
			for (RegionCheckDiv cityDiv : cityDivs) {
				cityDiv.setValue(value);
			}
		}
		provinceCheckDiv.clearCityCount();
	}

	private boolean isAllNotSelected(List<RegionCheckDiv> sonDivs) {
		if (sonDivs != null && sonDivs.size() > 0) {
			for (RegionCheckDiv sonDiv : sonDivs) {
				if (sonDiv.getValue()) {
					return false;
				}
			}
		}
		return true;
	}

	private RegionCheckDiv getFatherDiv(Map<RegionCheckDiv, List<RegionCheckDiv>> divMap, RegionCheckDiv div) {
		if (divMap != null && divMap.size() > 0) {
			for (RegionCheckDiv fatherDiv : divMap.keySet()) {
				List<RegionCheckDiv> sonDivs = divMap.get(fatherDiv);
				if (sonDivs != null && sonDivs.size() > 0) {
					for (RegionCheckDiv sonDiv : sonDivs) {
						// Matches by identity, not equals, and scans every div.
						if (sonDiv == div) {
							return fatherDiv;
						}
					}
				}
			}
		}
		return null;
	}

	private void onCellClick(RegionCheckDiv div) {
		boolean sonValue = div.getValue();

		RegionCheckDiv fatherDiv = getFatherDiv(provinceDivMap, div);
		if (fatherDiv != null) {
			// A parent's state means "at least one child checked". Checking a child checks the
			// parent, and unchecking clears the parent only when no sibling is left checked.
			// isAllNotChecked relies on this.
			if (sonValue) {
				fatherDiv.setValue(sonValue);
			} else {
				if (isAllNotSelected(provinceDivMap.get(fatherDiv))) {
					fatherDiv.setValue(sonValue);
				}
			}
		}
	}

	/**
	 * 通知监听者监听调整地域属性
	 */
	public void noticeListenerForRadio() {
		if (radioAll.getValue()) {
			noticeListenerAllSelected();
		} else {
			noticeListener();
		}
	}

	private void setRadioAll() {
		radioAll.setValue(true);
		radioPart.setValue(false);
		regionContainer.setVisible(false);
		// 通知监听者监听调整地域属性
		noticeListenerAllSelected();

	}

	private void setRadioPart() {
		radioPart.setValue(true);
		radioAll.setValue(false);
		regionContainer.setVisible(true);
		// 通知监听者监听调整地域属性
		noticeListener();
	}

	private void noticeListenerAllSelected() {
		// 触发地域变更事件
		RegionChangeEvent regionChangeEvent = new RegionChangeEvent(getRadioAllSelectedTargets());
		fireEvent(regionChangeEvent);

	}

	private void noticeListener() {
		// 触发地域变更事件
		RegionChangeEvent regionChangeEvent = new RegionChangeEvent(getCheckedList());
		fireEvent(regionChangeEvent);

	}

	public HandlerRegistration addRegionChangeHandler(RegionChangeEventHandler handler) {
		return addHandler(handler, RegionChangeEvent.getType());
	}

	@Override
	public void setReset(boolean isReset) {
		this.isReset = isReset;
	}

	@Override
	public boolean isReset() {
		return isReset;
	}

	private void clearData() {
		regionMap = null;
		areaList = new ArrayList<Region>();
		provinceMap.clear();
		cityMap.clear();
		provinceDivMap.clear();
		cityDivMap.clear();
		provinceIdAndNameMap.clear();
	}

	@Override
	public void reset() {
		if (isReset()) {
			// setRadioAll fires the all-regions event before the boxes are cleared. The stored
			// initial selection is kept, so a later setRegionData restores it.
			setRadioAll();
			resetAllCheckDiv();
		}
	}

	@Override
	public boolean validate() {
		// In all-regions mode the list is ["0"], so only an empty partial selection fails.
		boolean valid = getCheckedRegionList() != null && getCheckedRegionList().size() > 0;
		if (!valid) {
			ShowValidateMessageEvent event = new ShowValidateMessageEvent("regionIsNotNull",
					ShowValidateMessageEvent.ValidateMessageType.Error, this);
			ValidateMessageHandlerManager.getHandlerManager().fireEvent(event);
		}
		return valid;
	}

	@Override
	public Object getValue() {
		return getCheckedRegionList();
	}
}
