/*
 * Builds a region picker panel. The header holds a title and a close label. The body holds the
 * all/part radio buttons, a China checkbox, a grid of regions with their provinces, and a foreign
 * checkbox. The footer holds save and cancel buttons. The constructor assembles this widget tree
 * and then calls init() to fill the grid. No handlers are attached to any control here, so every
 * choice lives only in the state of the widgets themselves.
 */
package com.evsaro.tg.widget.client.geo;

import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.InlineLabel;
import com.google.gwt.user.client.ui.RadioButton;

public class Geo extends Composite {
  private static final String PANEL_STYLE = "geo-panel";
  private static final String HEADER_STYLE = "geo-header";
  private static final String BODY_STYLE = "geo-body";
  private static final String FOOTER_STYLE = "geo-footer";
  private static final String CLOSE_STYLE = "geo-close";
  private static final String TITLE_STYLE = "geo-title";
  private static final String REGION_SELECT_STYLE = "geo-mapbg";
  private static final String DOMESTIC_SELECT_STYLE = "geo-regiontitle";
  /**
   * This shares the class name geo-regiontitle with the domestic row, so the China and foreign
   * rows are styled alike.
   */
  private static final String FOREIGN_SELECT_STYLE = "geo-regiontitle";
  private static final String REGION_STYLE = "geo-region";
  private static final String PROVINCE_PANEL_STYLE = "geo-province-panel";
  private static final String PROVINCE_STYLE = "geo-province";
  private static final String CONFIRM_STYLE = "geo-confirm";
  private static final String CANCEL_STYLE = "geo-cancel";
  private static final String ALL_GEO_STYLE = "geo-all";
  private static final String PART_GEO_STYLE = "geo-part";
  private static final String AREA_STYLE = "geo-area";
  
  private FlowPanel panel = new FlowPanel();
  
  private FlowPanel header = new FlowPanel();
  private FlowPanel body = new FlowPanel();
  private FlowPanel footer = new FlowPanel();
  
  private InlineLabel title = new InlineLabel("选择投放地域");
  private InlineLabel close = new InlineLabel("x");
  
  private FlowPanel regionSelect = new FlowPanel();
  private FlowPanel domesticSelect = new FlowPanel();
  private FlowPanel foreignSelect = new FlowPanel();
  
  private Grid areas = new Grid();
  
  /**
   * Both radio buttons use the group name regionSelect, so selecting one clears the other. The
   * group name and the regionSelect panel field are separate things that happen to share a name.
   */
  private RadioButton all = new RadioButton("regionSelect","全部地域");
  private RadioButton part = new RadioButton("regionSelect","部分地域");
  
  private CheckBox china = new CheckBox("中国地区");
  private CheckBox foreign = new CheckBox("国外");
  
  private Button confirm = new Button("保存");
  private Button cancel = new Button("取消");
  
  public Geo() {
    this.panel.setStyleName(PANEL_STYLE);
    
    this.header.setStyleName(HEADER_STYLE);
    this.body.setStyleName(BODY_STYLE);
    this.footer.setStyleName(FOOTER_STYLE);
    
    this.close.setStyleName(CLOSE_STYLE);
    this.title.setStyleName(TITLE_STYLE);
    
    this.regionSelect.setStyleName(REGION_SELECT_STYLE);
    this.domesticSelect.setStyleName(DOMESTIC_SELECT_STYLE);
    this.foreignSelect.setStyleName(FOREIGN_SELECT_STYLE);
    
    this.confirm.setStyleName(CONFIRM_STYLE);
    this.cancel.setStyleName(CANCEL_STYLE);
    this.all.setStyleName(ALL_GEO_STYLE);
    this.part.setStyleName(PART_GEO_STYLE);
    this.areas.setStyleName(AREA_STYLE);

    // Zero padding and spacing leave the cell layout entirely to the geo-area style.
    this.areas.setCellPadding(0);
    this.areas.setCellSpacing(0);
    
    this.header.add(title);
    this.header.add(close);
    
    // The order of the adds sets the display order: radio row, China row, regions grid, then the
    // foreign row.
    this.body.add(regionSelect);
    this.body.add(domesticSelect);
    this.body.add(areas);
    this.body.add(foreignSelect);
    
    this.regionSelect.add(all);
    this.regionSelect.add(part);
    
    this.domesticSelect.add(china);
    this.foreignSelect.add(foreign);
    
    this.footer.add(confirm);
    this.footer.add(cancel);
    
    this.panel.add(header);
    this.panel.add(body);
    this.panel.add(footer);
    
    // initWidget makes panel the root of this composite. init() only touches the grid, which is
    // already inside panel.
    initWidget(panel);
    init();
  }
  
  private void init(){
    // The grid gets 8 rows and 2 columns, with a region checkbox in column 0 and its province
    // panel in column 1. Only row 0 is filled below, so rows 1 to 7 stay empty.
    int row = 8;
    
    this.areas.resize(row, 2);
    
    // The region and province checkboxes are local and not linked to each other, so checking the
    // region does not check its provinces. They can be reached later only through the grid.
    CheckBox r1 = new CheckBox("华北地区");
    r1.setStyleName(REGION_STYLE);
    this.areas.setWidget(0, 0, r1);
    
    FlowPanel p1 = new FlowPanel();
    p1.setStyleName(PROVINCE_PANEL_STYLE);
    
    CheckBox c1 = new CheckBox("北京");
    c1.setStyleName(PROVINCE_STYLE);
    p1.add(c1);
    
    CheckBox c2 = new CheckBox("天津");
    c2.setStyleName(PROVINCE_STYLE);
    p1.add(c2);
    
    CheckBox c3 = new CheckBox("河北");
    c3.setStyleName(PROVINCE_STYLE);
    p1.add(c3);
    
    CheckBox c4 = new CheckBox("山西");
    c4.setStyleName(PROVINCE_STYLE);
    p1.add(c4);
    
    CheckBox c5 = new CheckBox("内蒙古");
    c5.setStyleName(PROVINCE_STYLE);
    p1.add(c5);
    
    this.areas.setWidget(0, 1, p1);
  }
  
  /**
   * This overrides the inherited title setter, which sets the element's tooltip, so that it
   * changes the header label text instead.
   */
  @Override
  public void setTitle(String title){
    this.title.setText(title);
  }
  
  public void setArea(){
    
  }
}
