/*
 * Builds a widget demo page when the GWT module loads, mounting each widget into a host-page
 * element found by id, so the page must provide every id used here. Two single date boxes limit
 * each other's range when their popups close. A two-level list box is disabled when "Pending" is
 * chosen and re-enabled only when a date is picked in the inline date picker. An editable table
 * shows 204 generated contacts ten rows at a time, and the pager's change events slice the shared
 * list into the table. Marquee, checkbox, radio, event-panel and file-upload demos fill the
 * remaining slots.
 */
package com.evsaro.tg.widget.democlient;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.logical.shared.CloseEvent;
import com.google.gwt.event.logical.shared.CloseHandler;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.Widget;
import com.evsaro.tg.widget.client.datepicker.CalendarUtil;
import com.evsaro.tg.widget.client.datepicker.DateBox;
import com.evsaro.tg.widget.client.datepicker.DatePicker;
import com.evsaro.tg.widget.client.datepicker.DualDateBox;
import com.evsaro.tg.widget.client.datepicker.type.ShortcutDate;
import com.evsaro.tg.widget.client.marquee.Marquee;
import com.evsaro.tg.widget.client.pagination.Pagination;
import com.evsaro.tg.widget.client.pagination.view.PaginationView1;
import com.evsaro.tg.widget.client.table.CellColumn;
import com.evsaro.tg.widget.client.table.EditableTable;
import com.evsaro.tg.widget.client.ui.CheckBox;
import com.evsaro.tg.widget.client.ui.EventPanel;
import com.evsaro.tg.widget.client.ui.MyListBox;
import com.evsaro.tg.widget.client.ui.RadioButton;
import com.evsaro.tg.widget.client.ui.Span;
import com.evsaro.tg.widget.democlient.datepicker.DatepickerView;
import com.evsaro.tg.widget.democlient.rpc.DemoService;
import com.evsaro.tg.widget.democlient.rpc.DemoServiceAsync;
import com.evsaro.tg.widget.shared.type.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Demo implements EntryPoint {

    /**
     * GWT.create yields the asynchronous client proxy for the RPC service interface, so calls
     * through it return immediately and report through callbacks.
     */
    private final DemoServiceAsync demoService = GWT.create(DemoService.class);

    /**
     * The constant names double as the list-box values, because toString of an enum constant
     * returns its name.
     */
    public enum QueryListTypeEnum {
        All, Undeleted, Online, ParentInvalid, SelfValid, SelfInvalid, Deleted, Pausing, NotStart, AlreadyEnd, NotInTime, BudgetShortfall, Pending, Rejected;

        /**
         * True only for Online and ParentInvalid; every other constant returns false.
         */
        public boolean isNeedCheckParent() {
            return this == QueryListTypeEnum.Online || this == QueryListTypeEnum.ParentInvalid;
        }
    }

    public void onModuleLoad() {
        final Date today = new Date();
        // The trailing L makes the final multiplication long: 100*24*60*60 is 8,640,000 as an int,
        // and times 1000L gives 8,640,000,000 ms. As an int that product would exceed the int
        // range and wrap.
        final Date selectedDate = new Date(today.getTime() + 100 * 24 * 60 * 60 * 1000L);
        final Date startDate = new Date(today.getTime() - 10 * 24 * 60 * 60 * 1000L);
        final Date yesterday = new Date(today.getTime() - 24 * 60 * 60 * 1000L);

        final DateBox tgDateBox = new DateBox(false);
        tgDateBox.setValue(selectedDate);
        final DateBox tgDateBox2 = new DateBox();
        tgDateBox2.setBeginDate(selectedDate);
        // Closing the first box's popup copies its selection into the second box as its begin
        // date, so the second range starts no earlier than the first pick.
        tgDateBox.addCloseHandler(new CloseHandler<PopupPanel>() {
            public void onClose(CloseEvent<PopupPanel> event) {
                tgDateBox2.setBeginDate(tgDateBox.getSelectedDate());
            }
        });
        // In the opposite direction, the second box's selection becomes the first box's end date;
        // together the two handlers keep the bounds in step whichever popup closes last.
        tgDateBox2.addCloseHandler(new CloseHandler<PopupPanel>() {
            public void onClose(CloseEvent<PopupPanel> event) {
                tgDateBox.setEndDate(tgDateBox2.getSelectedDate());
            }
        });
        RootPanel.get("beginTime").add(tgDateBox);
        RootPanel.get("endTime").add(tgDateBox2);

        final DualDateBox dualDateBox = new DualDateBox(DualDateBox.DualDateBoxDirection.Right);
        dualDateBox.setValue(ShortcutDate.LastWeek);
        dualDateBox.setIncludeToday(false);
        dualDateBox.setDeadline(CalendarUtil.copyDate(CalendarUtil.getToday(), 1));
        RootPanel.get("dualTime").add(dualDateBox);

        // This box uses a yesterday deadline and a start date ten days back; its one-element array
        // takes the Today shortcut out of its offered shortcuts.
        DualDateBox dualDateBox2 = new DualDateBox(DualDateBox.DualDateBoxDirection.Right, true);
        dualDateBox2.setDeadline(yesterday);
        dualDateBox2.setStartDate(startDate);
        ShortcutDate[] s = new ShortcutDate[1];
        s[0] = ShortcutDate.Today;
        dualDateBox2.setExcludingShortcutDates(s);
        RootPanel.get("dualTime2").add(dualDateBox2);
        final DualDateBox leftDualTime = new DualDateBox(DualDateBox.DualDateBoxDirection.Left, true);
        RootPanel.get("left-dualTime").add(leftDualTime);
        leftDualTime.addCloseHandler(new CloseHandler<PopupPanel>() {
            @Override
            public void onClose(CloseEvent<PopupPanel> event) {

            }
        });

        // Level-2 items are keyed by the level-1 value they belong to, here SelfInvalid, so they
        // nest under the "自身状态无效" entry.
        MyListBox listBox = new MyListBox("icon-user");
        listBox.addLevel1Item("全部", QueryListTypeEnum.All.toString(), "所有关键词");
        listBox.addLevel1Item("有效在线推广", QueryListTypeEnum.Online.toString(), "有效关键词");
        listBox.addLevel1Item("上层状态无效", QueryListTypeEnum.ParentInvalid.toString(), "上层无效关键词");
        listBox.addLevel1Item("自身状态无效", QueryListTypeEnum.SelfInvalid.toString(), "自身无效关键词");
        listBox.addLevel1Item("已删除", QueryListTypeEnum.Deleted.toString(), "已删除关键词");
        listBox.addLevel2Item(QueryListTypeEnum.SelfInvalid.toString(), "全部", QueryListTypeEnum.SelfInvalid.toString(), "全部自身无效关键词");
        listBox.addLevel2Item(QueryListTypeEnum.SelfInvalid.toString(), "被拒绝", QueryListTypeEnum.Rejected.toString(), "被拒绝关键词");
        listBox.addLevel2Item(QueryListTypeEnum.SelfInvalid.toString(), "待审核", QueryListTypeEnum.Pending.toString(), "待审核关键词");
        listBox.addLevel2Item(QueryListTypeEnum.SelfInvalid.toString(), "暂停", QueryListTypeEnum.Pausing.toString(), "暂停关键词");
        RootPanel.get("left-dualTime").add(listBox);
        listBox.addValueChangeHandler(new ValueChangeHandler<String>() {
            @Override
            public void onValueChange(ValueChangeEvent<String> event) {
                // The listener reads the current value from the list box instead of from the
                // event.
                String value = listBox.getValue();
                // "Pending" equals QueryListTypeEnum.Pending.toString(), so choosing the 待审核
                // sub-item disables the list box; nothing in the list box itself enables it again.
                if (value.equals("Pending")) {
                    listBox.setEnabled(false);
                }
            }
        });
        DatePicker dp = new DatePicker();
        dp.addValueChangeHandler(new ValueChangeHandler<Date>() {
            @Override
            public void onValueChange(ValueChangeEvent<Date> event) {
                // Any date change in the inline picker re-enables the list box, undoing the
                // disable from the Pending selection.
                listBox.setEnabled(true);
            }
        });
        RootPanel.get("innerTime").add(dp);
        DatepickerView view = new DatepickerView();
        RootPanel.get("innerTime").add(view);

        // The call is asynchronous, so page building continues before any reply, and both
        // callbacks ignore the outcome.
        demoService.greetServer("abc", new AsyncCallback<User>() {
            public void onSuccess(User result) {
            }

            public void onFailure(Throwable caught) {
            }
        });
        Anchor a = new Anchor("link");
        a.setHref("http://www.qq.com");
        a.setTarget("_blank");
        Marquee mq = new Marquee();
        mq.setStyleName("marquee");
        mq.add(new HTMLPanel("title1"));

        mq.add(a);
        mq.add(new HTMLPanel("title3"));
        mq.add(new HTMLPanel("title4"));
        mq.add(new HTMLPanel("title5"));
        mq.add(new HTMLPanel("title6"));
        mq.add(new HTMLPanel("title7"));
        mq.add(new HTMLPanel("title8"));
        mq.add(new HTMLPanel("title1"), true);
        RootPanel.get("marquee1").add(mq);
        // Started only after the marquee is attached to the page and all its items are added.
        mq.start();
        final List<Contact> datas = new ArrayList<Contact>();
        // Generates ids 1 to 204 and ages cycling 20 to 23; for i = 5, the id is 6, the name is
        // 张三5 and the age is 20 + 5 % 4 = 21.
        for (int i = 0; i < 204; i++) {
            datas.add(new Contact(i + 1, "张三" + i, 20 + i % 4));
        }


        // The table gets three columns built from the same Contact rows; the ID and age columns
        // report themselves sortable, and only the age column supplies a cell style name ("age").
        final EditableTable<Contact> listTable = new EditableTable<Contact>();
        listTable.addHeader(new CellColumn<Contact>() {

            @Override
            public Widget getCell(Contact t) {
                return new HTMLPanel(t.getId() + "");
            }

            @Override
            public String getCellStyleName() {
                return null;
            }

            @Override
            public boolean isSortable() {
                return true;
            }
        }, "ID");


        // This column does not override isSortable, so sorting here depends on CellColumn's
        // default.
        listTable.addHeader(new CellColumn<Contact>() {

            @Override
            public Widget getCell(Contact t) {
                HTMLPanel w = new HTMLPanel(t.getName());
                w.setStyleName("edit-td");
                return w;
            }

            @Override
            public String getCellStyleName() {
                return null;
            }
        }, "姓名");


        listTable.addHeader(new CellColumn<Contact>() {

            @Override
            public Widget getCell(Contact t) {
                HTMLPanel w = new HTMLPanel(t.getAge() + "");
                w.setStyleName("edit-td");
                return w;
            }

            @Override
            public String getCellStyleName() {
                return "age";
            }

            @Override
            public boolean isSortable() {
                return true;
            }
        }, "年龄");

        // The table first shows rows with ids 1 to 10, matching page 1 given to the pager below.
        listTable.setData(datas.subList(0, 10));
        RootPanel.get("edittable").add(listTable);
        // On a header sort click the handler reloads the first ten contacts and shows the table's
        // current direction from isUpSort in an alert.
        listTable.addSortHandler(new ClickHandler() {

            @Override
            public void onClick(ClickEvent event) {
                listTable.setData(datas.subList(0, 10));
                Window.alert(listTable.isUpSort() + "");
            }
        });

        final Pagination pagination = new Pagination(new PaginationView1());
        // The pager gets page 1 and the full count of 204 so it can compute how many pages exist.
        pagination.reFresh(1, datas.size());
        RootPanel.get("pagination").add(pagination);
        pagination.addPageChangeHandle(new Pagination.PageChangeEventHandler() {

            @Override
            public void onChange(Pagination.PageChangeEvent pageChangeEvent) {
                int pageIndex = pageChangeEvent.getPageIndex();
                int pageSize = pageChangeEvent.getPageSize();
                // Worked example: with page 21 and page size 10, start is 200 and end is 210,
                // which the clamp below reduces to 204, so subList(200, 204) shows ids 201 to 204.
                int start = (pageIndex - 1) * pageSize;
                int end = start + pageSize;
                // subList's end index is exclusive, so clamp to the list size
                end = end > datas.size() ? datas.size() : end;
                listTable.setData(datas.subList(start, end));
                // The pager is refreshed with the chosen page and the unchanged total so its page
                // links are redrawn around the new page.
                pagination.reFresh(pageIndex, datas.size());
            }
        });
        Span s1 = new Span();
        s1.add(new CheckBox("选中状态"));
        // A checked box with editing disabled, next to an unchecked disabled one, shows both
        // states the user cannot change.
        CheckBox c1 = new CheckBox("选中后disabled状态");
        c1.setEnabled(false);
        c1.setValue(true);
        s1.add(c1);
        CheckBox c2 = new CheckBox("没选中时disabled状态");
        c2.setEnabled(false);
        c2.setValue(false);
        s1.add(c2);
        // Radio buttons sharing a group name are mutually exclusive, so "color" and "color2" form
        // two independent groups; r1 starts selected in "color2".
        s1.add(new RadioButton("color", "red"));
        s1.add(new RadioButton("color", "yellow"));
        s1.add(new RadioButton("color2", "黄色"));
        RadioButton r1 = new RadioButton("color2", "红色");
        r1.setValue(true);
        r1.addStyleName("hh");
        s1.add(r1);
        // The stock GWT RadioButton sits beside the library's RadioButton in its own group "ccc".
        s1.add(new com.google.gwt.user.client.ui.RadioButton("ccc", "normal radio"));
        EventPanel e = new EventPanel();
        // The text is written straight into the element's inner HTML rather than added as a child
        // widget.
        e.getElement().setInnerHTML("this is event panel");
        e.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                Window.alert("event panel");
            }
        });
        s1.add(e);
        RootPanel.get("checkbox").add(s1);
        // The file-upload demo is created and shown last, once every other widget is mounted.
        new com.evsaro.tg.widget.democlient.fileupload.SWFFileUploadDemo().show();
    }


    /**
     * Non-static inner class used as the table's row model. Its fields are set only in the
     * constructor and exposed through getters.
     */
    class Contact {
        private int id;
        private String name;
        private int age;

        public Contact(int id, String name, int age) {
            super();
            this.id = id;
            this.name = name;
            this.age = age;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getAge() {
            return age;
        }

    }
}
