/*
 * Shows creative images as rows of a four-column table: a preview icon, an editable filename, the
 * pixel size and a delete icon. Each row is stored in rowMap under its image path so remove can
 * detach it later. Preview, size and delete clicks go to the callback given to setCallback and are
 * ignored while it is null. Renames happen in place through a popup and write straight into the
 * image entity without calling the callback.
 */
package com.evsaro.tg.widget.client.business.creative;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.MouseOutEvent;
import com.google.gwt.event.dom.client.MouseOutHandler;
import com.google.gwt.event.dom.client.MouseOverEvent;
import com.google.gwt.event.dom.client.MouseOverHandler;
import com.evsaro.tg.widget.client.business.creative.model.CreativeMediaEntity;
import com.evsaro.tg.widget.client.table.Table;
import com.evsaro.tg.widget.client.table.Td;
import com.evsaro.tg.widget.client.table.Th;
import com.evsaro.tg.widget.client.table.Tr;
import com.evsaro.tg.widget.client.ui.Span;
import com.evsaro.tg.widget.client.ui.WrappedEventPanel;
import com.evsaro.tg.widget.client.ui.popup.SingleValueChangePopup;
import com.evsaro.tg.widget.client.ui.popup.event.SingleValueChangeEvent;
import com.evsaro.tg.widget.client.ui.popup.event.SingleValueChangeHandler;

import java.util.HashMap;
import java.util.Map;

public class CreativeImageTable extends Table {
	/**
	 * Receiver for row actions: the delete icon passes only the image path, while the preview and
	 * size cells pass name, path and dimensions.
	 */
	interface RemoveImageCallBack {
		void onRemoveImage(String filepath);
		void onViewImage(String filename, String filepath, int width, int height);
	}
	
	/**
	 * Rows by image path; adding a second image with the same path replaces the entry, so remove
	 * then reaches only the newer row.
	 */
	private Map<String, Tr> rowMap = new HashMap<String, Tr>();
	private RemoveImageCallBack callback;
	/**
	 * Five non-breaking spaces used as the content of the icon-only spans.
	 */
	private static final String EMPTY = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
	/**
	 * Holds only the delete span of the most recently added row; each row's click handler captures
	 * its own image instead.
	 */
	private Span deleteSpan;
	/**
	 * Display width budget for the name cell, where truncateString counts non-ASCII characters as
	 * 2 units.
	 */
	private static final int IMAGE_NAME_WIDTH = 20;
	private static final String CELL_DEFAULT_STYLE = "mouseovercell-default";
	private static final String CELL_MOUSE_OVER_STYLE = "mouseovercell-on";
	/**
	 * Handed unchanged to the rename popup, which interprets the rules.
	 */
	private static final String IMAGE_NAME_VALIDATOR = "required:creativeImageFilenameRequired,stringLengthWithChinese(1;32;16):creativeImageFilenameLength";
	
	public CreativeImageTable() {
		setCellPadding(0);
		setCellSpacing(0);
		setWidth("100%");
		// The header row is built once here, so rows from addImage always sit below it.
		initHeader();
	}
	
	public void setCallback(RemoveImageCallBack callback) {
		this.callback = callback;
	}
	
	/**
	 * The fourth header's width is set twice and the later 10% stands; the size column gets no
	 * width of its own.
	 */
	private void initHeader() {
		Tr header = insertTHeadRow();
		Th th = header.insertTh();
		th.add("  ");
		th.setWidth("8%");
		th = header.insertTh();
		th.add("名称");
		th.setWidth("60%");
		th = header.insertTh();
		th.add("尺寸");
		th = header.insertTh();
		th.setWidth("22%");
		th.add("  ");
		th.setWidth("10%");
	}
	
	/**
	 * Inserts a cell whose click opens the preview through the callback; used for both the preview
	 * and the size cells.
	 */
	private Td getTd(Tr row, final CreativeMediaEntity image) {
		Td td = row.insertCell();
		td.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				if (callback != null)
					callback.onViewImage(image.getFilename(), image.getPath(), image.getWidth(), image.getHeight());
			}
		});
		return td;
	}
	/**
	 * Adds one row in column order and records it under the image path for remove.
	 */
	public void addImage(final CreativeMediaEntity image) {
		final Tr tr = insertRow();
		rowMap.put(image.getPath(), tr);
		
		Span view = new Span(EMPTY, true);
		view.setTitle("预览");
		view.setStyleName("icon-img");
		Td td = getTd(tr, image);
		td.add(view);
		td.setAlign("right");
		
		// Made with insertCell like the delete cell, so clicking the name only opens the rename
		// popup.
		td = tr.insertCell();
		td.add(createFilenamePanel(image));
		
		td = getTd(tr, image);
		td.add(image.getWidth() + "x" + image.getHeight());
		
		deleteSpan = new Span(EMPTY, true);
		deleteSpan.setStyleName("ico_delete");
		deleteSpan.setTitle("删除");
		deleteSpan.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				if (callback != null)
					callback.onRemoveImage(image.getPath());
			}
		});
		
		td = tr.insertCell();
		td.add(deleteSpan);
	}
	
	private WrappedEventPanel createFilenamePanel(final CreativeMediaEntity image) {
		// The cell shows the truncated name, while the title and the filename attribute keep the
		// full one; the title then serves as the current name.
		final WrappedEventPanel w = new WrappedEventPanel(CreativeImageUtil.truncateString(image.getFilename(), IMAGE_NAME_WIDTH));
		w.setAttribute("filename", image.getFilename());
		w.setTitle(image.getFilename());
		w.addStyleName(CELL_DEFAULT_STYLE);
		// Hovering swaps the default style for the highlight style, and leaving swaps it back.
		w.addMouseOverHandler(new MouseOverHandler() {
			
			@Override
			public void onMouseOver(MouseOverEvent event) {
				w.removeStyleName(CELL_DEFAULT_STYLE);
				w.addStyleName(CELL_MOUSE_OVER_STYLE);
			}
		});
		
		w.addMouseOutHandler(new MouseOutHandler() {
			
			@Override
			public void onMouseOut(MouseOutEvent event) {
				w.removeStyleName(CELL_MOUSE_OVER_STYLE);
				w.addStyleName(CELL_DEFAULT_STYLE);
			}
		});
		
		w.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				final SingleValueChangePopup p = new SingleValueChangePopup();
				p.setValidator(IMAGE_NAME_VALIDATOR);
				// The popup starts from the title, which holds the full current filename rather
				// than the truncated text.
				p.setValue(w.getTitle());
				p.setValueChangeHandler(new SingleValueChangeHandler() {
					
					@Override
					public void onValueChange(SingleValueChangeEvent event) {
						// Only a changed value updates the entity, the shown text and the title;
						// the popup closes either way.
						if (!event.getValue().equals(w.getTitle())) {
							image.setFilename(event.getValue());
							w.setText(CreativeImageUtil.truncateString(image.getFilename(), IMAGE_NAME_WIDTH));
							w.setTitle(image.getFilename());
						}
						p.hide();
					}
				});
				// Opens the popup 10 pixels left of and 5 pixels above the name.
				p.show(w.getAbsoluteLeft() - 10, w.getAbsoluteTop() - 5);
			}
		});
		return w;
	}

	/**
	 * Detaches the row stored for the path; paths with no stored row are ignored.
	 */
	public void remove(String filepath) {
		Tr row = rowMap.get(filepath);
		if (row != null)
			row.removeFromParent();
	}
}
