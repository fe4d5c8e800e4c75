/*
 * Collapsible panel whose body holds form widgets and whose header shows a title, optional tips
 * and an error line. Each added widget goes into the body and into a child collection. The first
 * validate, reset, recover or message event flattens those children into a set of leaf widgets,
 * and later checks walk that set. validate runs each visible, enabled HasValidator leaf, turns the
 * panel red on failure and remembers a widget for setFocus; reset and recover are passed down to
 * the leaves. ShowValidateMessageEvents arrive through a shared handler manager and are shown only
 * when their source is one of this panel's leaves.
 */
package com.evsaro.tg.widget.client.validate;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasMouseOutHandlers;
import com.google.gwt.event.dom.client.MouseOutEvent;
import com.google.gwt.event.dom.client.MouseOutHandler;
import com.google.gwt.event.dom.client.MouseOverEvent;
import com.google.gwt.event.dom.client.MouseOverHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.FocusWidget;
import com.google.gwt.user.client.ui.HasHTML;
import com.google.gwt.user.client.ui.HasWidgets;
import com.google.gwt.user.client.ui.UIObject;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.user.client.ui.WidgetCollection;
import com.evsaro.tg.widget.client.Recover;
import com.evsaro.tg.widget.client.Reset;
import com.evsaro.tg.widget.client.ui.Span;
import com.evsaro.tg.widget.client.ui.WrappedEventPanel;
import com.evsaro.tg.widget.client.ui.tips.Tips;
import com.evsaro.tg.widget.client.validate.event.ShowValidateMessageEvent;
import com.evsaro.tg.widget.client.validate.event.ShowValidateMessageHandler;
import com.evsaro.tg.widget.client.validate.event.ValidateMessageHandlerManager;
import com.evsaro.tg.widget.client.validate.message.ValidationMessages;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ValidationExpandedPanel extends Composite implements Recover,HasWidgets, HasMouseOutHandlers,HasValidator,HasHTML, HasFocusWidget {
    /**
     * Direct children in add order; iterator() walks these, and the leaf scan starts from them.
     */
    private WidgetCollection children = new WidgetCollection(this);

    /**
     * Tree layout: container holds header and body. The header holds the collapse icons, the
     * title, the hidden tips and the error span. The body holds bodyContainer, where added widgets
     * are displayed.
     */
    private final FlowPanel container;
    private final FlowPanel header;
    private final FlowPanel expandedContainer;
    private final FlowPanel headerContainer;
    private final WrappedEventPanel tipsContainer;
    private final FlowPanel body;
    private final FlowPanel bodyContainer;
    private final FlowPanel title;

    /**
     * Error text line in the header; clearError empties and hides it.
     */
    private Span errorHeaderSpan;

    /**
     * Both constants are whole class lists for container; WRONG_STYLE is the normal class plus
     * error-blk.
     */
    private static final String RIGHT_STYLE = "cmvp-expand-panel";
    private static final String WRONG_STYLE = "cmvp-expand-panel error-blk";

    private final Tips tips = new Tips();

    public ValidationExpandedPanel() {
        container = new FlowPanel();
        // container becomes this Composite's element, so style names set on the panel itself land
        // on it.
        initWidget(container);
        header = new FlowPanel();
        expandedContainer = new FlowPanel();
        headerContainer = new FlowPanel();
        tipsContainer = new WrappedEventPanel();
        body = new FlowPanel();
        bodyContainer = new FlowPanel();
        title = new FlowPanel();
        container.add(header);
        container.add(body);
        body.add(bodyContainer);
        // Set the style Name.
        container.setStyleName(RIGHT_STYLE);
        header.setStyleName("cmvp-expand-head");
        body.setStyleName("cmvp-expand-body");
        //init the handlers
        init();
    }
    
    private void initalHandler(){
        // Each constructed panel registers its own handler on the shared manager, and each handler
        // filters by source. The first event that reaches a panel also triggers its leaf scan
        // through getAllWidget().
        ValidateMessageHandlerManager.getHandlerManager().addHandler(ShowValidateMessageEvent.getType(), new ShowValidateMessageHandler(){

            @Override
            public void showMessage(ShowValidateMessageEvent event) {
                if(event.getSource() == null){
                    return ;
                }
                if(getAllWidget().contains(event.getSource())){
                    // ShowBackground only turns the panel red; any other type puts the event's
                    // message in the header.
                    if(event.getMessageType() == ShowValidateMessageEvent.ValidateMessageType.ShowBackground){
                        setWrongStyle();
                    }else{
                        showError(event.getMessage());
                    }
                }
            }
            
        });
    }
    
    private class MouseOut implements MouseOutHandler{

        @Override
        public void onMouseOut(MouseOutEvent event) {
            //如果校验没有通过过才进行校验
            if (!isValid() && validate()) {
                clearError();
            }
        }
    }
    
    private void initalMouseOutHadnler(){
        this.addMouseOutHandler(new MouseOut());
    }
    
    private void init(){
        initalMouseOutHadnler();

        initalHandler();
        initalPanel();
    }
    
    private void initalPanel(){
        // icons that collapse and expand the body
        final WrappedEventPanel closeIcon = new WrappedEventPanel();
        final WrappedEventPanel expandedIcon = new WrappedEventPanel();
        expandedIcon.setVisible(false);
        expandedContainer.getElement().setAttribute("closed", "0");

        final Span closeImg = new Span();
        closeImg.setHTML("&nbsp;&nbsp;&nbsp;");
        closeIcon.add(closeImg);
        closeIcon.setStyleName("icon-triangle-b");
        final Span expandedImg=new Span();
        expandedImg.setHTML("&nbsp;&nbsp;&nbsp;");
        expandedIcon.add(expandedImg);
        expandedIcon.setStyleName("icon-triangle-r");
        expandedContainer.add(closeIcon);
        expandedContainer.add(expandedIcon);
        closeIcon.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                // Collapsing hides only bodyContainer and swaps which icon is shown; the expand
                // icon's handler below does the reverse.
                bodyContainer.setVisible(false);
                closeIcon.setVisible(false);
                expandedIcon.setVisible(true);
            }
        });
        closeIcon.addMouseOverHandler(new MouseOverHandler(){
            public void onMouseOver(MouseOverEvent event) {
              
              // Adds the hand style on hover; the mouse-out handlers below remove it.
              closeImg.addStyleName("hand");
          }
        });
        expandedIcon.addMouseOverHandler(new MouseOverHandler(){
            public void onMouseOver(MouseOverEvent event) {
              
              expandedImg.addStyleName("hand");
          }
        });
        closeIcon.addMouseOutHandler(new MouseOutHandler(){
            public void onMouseOut(MouseOutEvent event) {
                closeImg.removeStyleName("hand");
            }
        });
        expandedIcon.addMouseOutHandler(new MouseOutHandler(){
            public void onMouseOut(MouseOutEvent event) {
                expandedImg.removeStyleName("hand");
            }
        });
        expandedIcon.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                bodyContainer.setVisible(true);
                closeIcon.setVisible(true);
                expandedIcon.setVisible(false);
            }
        });

        expandedContainer.setStyleName("cmvp-left");
        headerContainer.setStyleName("cmvp-expand-headercontainer");
        headerContainer.add(title);

        tipsContainer.setStyleName("cmvp-left");
        tipsContainer.add(tips);

        // The tips stay hidden until setTipsVisible(true) is called.
        tipsContainer.setVisible(false);

        FlowPanel error = new FlowPanel();
        error.setStyleName("cmvp-left");
        
        errorHeaderSpan = new Span();
        errorHeaderSpan.setStyleName("error-info");;
        error.add(errorHeaderSpan);
        // Hidden until showError writes text into it.
        errorHeaderSpan.setVisible(false);

        header.add(expandedContainer);
        header.add(headerContainer);
        header.add(tipsContainer);
        header.add(error);
    }
    
    public void setHeader(String header) {
        // setInnerText replaces the title's whole content, including widgets added with addHeader;
        // setText does the same.
        title.getElement().setInnerText(header);
    }
    
    public void addHeader(Widget w) {
        this.title.add(w);
    }

    public void setTipsVisible(boolean visible) {
        this.tipsContainer.setVisible(visible);
    }

    public void setTipsId(String tipsId) {
        tips.setTipsId(tipsId);
    }
    
    public void setTipsCorner(String corner) {
        tips.setCorner(corner);
    }

    public void setBodyStyleName(String style) {
        bodyContainer.setStyleName(style);
    }

    public void addBodyStyleName(String style) {
        bodyContainer.addStyleName(style);
    }

    public void removeBodyStyleName(String style) {
        bodyContainer.removeStyleName(style);
    }

    public Widget getBody() {
        return bodyContainer;
    }

    public Widget asWidget() {
        return this;
    }

    protected WidgetCollection getChildren() {
        return children;
    }

    /**
     * Added to the body for display and to children for iteration and the leaf scan. After the
     * scan has run, the new widget's leaves are scanned on their own.
     */
    public void add(Widget w) {
        bodyContainer.add(w);
        children.add(w);
        if (loaded) {
            getAllWidget(Collections.singleton(w).iterator());
        }
    }

    private Set<Widget> widgets = new HashSet<Widget>();

    /**
     * Depth-first walk. Containers (HasWidgets) are descended into and not kept themselves, so
     * only leaves land in the set. A nested ValidationExpandedPanel is therefore flattened into
     * this one, and its own validate is never called from here.
     */
    private void getAllWidget(Iterator<Widget> iterator) {
        if (iterator != null) {
            while (iterator.hasNext()) {
                Widget w = iterator.next();
                if (w instanceof HasWidgets) {
                    HasWidgets has = (HasWidgets) w;
                    getAllWidget(has.iterator());
                } else {
                    widgets.add(w);
                }
            }
        }
    }

    /**
     * Set once the first full scan has run; add checks it to decide whether to scan a late child
     * itself.
     */
    private volatile boolean loaded = false;

    /**
     * The scan runs only once; add scans later children itself. Widgets put into a child container
     * after that are not seen unless appendWidget is also called. The set drops duplicates.
     */
    private synchronized Set<Widget> getAllWidget() {
        if (!loaded) {
            getAllWidget(iterator());
            loaded = true;
        }
        return widgets;
    }

    /**
     * Registers a widget the scan cannot reach, such as one put into a child container after the
     * scan; it is stored as is, even if it is a container.
     */
    public void appendWidget(Widget w) {
        if (w != null) {
            widgets.add(w);
        }
    }

    /**
     * A widget removed before the first scan is found again by that scan; the removal only sticks
     * once the scan has run.
     */
    public void removeWidget(Widget w) {
        if (w != null && widgets.contains(w)) {
            widgets.remove(w);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.google.gwt.user.client.ui.HasWidgets#clear()
     */
    public void clear() {
        // not implemented yet.
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.google.gwt.user.client.ui.HasWidgets#iterator()
     */
    public Iterator<Widget> iterator() {
        return getChildren().iterator();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.google.gwt.user.client.ui.HasWidgets#remove(com.google.gwt.user.client.ui.Widget)
     */
    public boolean remove(Widget w) {
        return false;
    }

    private boolean isReset = true;

    /*
     * (non-Javadoc)
     * 
     * @see com.evsaro.tg.widget.client.Reset#setReset(boolean)
     */
    public void setReset(boolean isReset) {
        this.isReset = isReset;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.evsaro.tg.widget.client.Reset#isReset()
     */
    public boolean isReset() {
        return isReset;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.evsaro.tg.widget.client.Reset#reset()
     */
    public void reset() {
        // Only runs when isReset is true. It resets each leaf that implements Reset, then clears
        // the panel's error state.
        if (isReset) {
            Iterator<Widget> iterator = getAllWidget().iterator();
            while (iterator.hasNext()) {
                Widget w = iterator.next();
                if (w instanceof Reset) {
                    Reset r = (Reset) w;
                    r.reset();
                }
            }
            clearError();
        }
    }

    public void clearError() {
        // Also sets isValid back to true, which stops the mouse-out handler from re-validating.
        setRightStyle();
        errorHeaderSpan.setText("");
        errorHeaderSpan.setVisible(false);
        isValid = true;
    }

    public void setRightStyle() {
        container.removeStyleName(WRONG_STYLE);
        // setStyleName replaces the whole class list, so any other names added to container are
        // dropped.
        container.setStyleName(RIGHT_STYLE);
    }

    public void setWrongStyle() {
        // While the header is hidden, the panel never turns red.
        if (header.isVisible()) {
            container.removeStyleName(RIGHT_STYLE);
            container.setStyleName(WRONG_STYLE);
        }
    }

    /**
     * Shows the error in the header; errorId is a message key, or the message itself if no message is found for it.
     */
    public void showError(String errorId) {
        // The red style is applied even when no errorId is given.
        setWrongStyle();
        //1.如果errorId不为空，则基于errorId进行解析
        if (errorId == null || "".equals(errorId)) {
            return;
        }
        // Example: for showError("Name is required") with no message under that key, the text
        // itself is shown.
        String error = ValidationMessages.getMessage(errorId);
        if (error == null || "".equals(error.trim())) {
            error = errorId;
        }
        showError(error, errorHeaderSpan);
    }

    /**
     * Description: <br/>
     * 
     * @param text
     * @param errorSpan
     */
    private void showError(String text, Span errorSpan) {
            errorSpan.setText(text);
            errorSpan.setVisible(true);
    }

    public void setFocus(boolean focused) {
        // Focuses the widget recorded by the last failed validate, or scrolls the window to the
        // header when none is recorded. The record is only cleared here, so a second call scrolls.
        if (firstInvalidFocusWidget != null) {
            if (firstInvalidFocusWidget instanceof FocusWidget) {
                ((FocusWidget) firstInvalidFocusWidget).setFocus(focused);
            } else if (firstInvalidFocusWidget instanceof HasFocusWidget) {
                ((HasFocusWidget) firstInvalidFocusWidget).onFocus(focused);
            }
        } else {
            Window.scrollTo(header.getAbsoluteLeft(), header.getAbsoluteTop());
        }
        firstInvalidFocusWidget = null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.evsaro.tg.widget.client.Recover#recover(java.lang.String)
     */
    public void recover(String vlaue) {
        // A leaf implementing Recover only gets recover(value); a leaf implementing only Reset is
        // reset.
        if (isReset) {
            Iterator<Widget> iterator = getAllWidget().iterator();
            while (iterator.hasNext()) {
                Widget w = iterator.next();
                if (w instanceof Recover) {
                    Recover r = (Recover) w;
                    r.recover(vlaue);
                } else if (w instanceof Reset) {
                    Reset r = (Reset) w;
                    r.reset();
                }
            }
            clearError();
        }
    }

    /**
     * Set by validate; read and cleared by setFocus.
     */
    private UIObject firstInvalidFocusWidget = null;
    /**
     * False after a failed validate or setValid(false); the mouse-out handler only re-validates
     * while this is false.
     */
    private boolean isValid = true;

    public void setValid(boolean isValid) {
        this.isValid = isValid;
    }

    public boolean isValid(){
        return isValid;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.evsaro.tg.widget.client.validate.HasValidator#validate()
     */
    public boolean validate() {
        //当前panel不可见时直接返回校验通过
        if (!isVisible()) {
            // A hidden panel passes without running any checks or changing its state.
            return true;
        }
        // Leaves are walked in HashSet order, so "first" below follows hash order, not page order.
        Iterator<Widget> iterator = getAllWidget().iterator();
        boolean isTrue = true;
        while (iterator.hasNext()) {
            Widget w = iterator.next();
            //如果当前widget不可见或者不可用的情况下直接跳过
            if (!w.isVisible()) {
                continue;
            }
            if (w instanceof FocusWidget) {
                FocusWidget f = (FocusWidget) w;
                if (!f.isEnabled()) {
                    continue;
                }
            }
            if (w instanceof HasValidator) {
                HasValidator h = ((HasValidator) w);
                // &= does not short-circuit, so every validator runs and can show its own message
                // even after an earlier one fails.
                isTrue &= h.validate();
            }
            // Once any check has failed, the first focusable widget reached from then on is
            // recorded. That is the failing widget itself when it is focusable, otherwise a later
            // one. A record left over from an earlier validate is kept.
            if (!isTrue && firstInvalidFocusWidget == null) {
                if (w instanceof FocusWidget) {
                    firstInvalidFocusWidget = w;
                }
                if (w instanceof HasFocusWidget) {
                    firstInvalidFocusWidget = w;
                }
            }
        }
        // Example: with three leaves where the second fails, the result is a red panel and false;
        // if all three pass, clearError runs and true is returned.
        this.isValid = isTrue;
        if (!isTrue) {
            setWrongStyle();
        } else {
            clearError();
        }
        return isTrue;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.google.gwt.event.dom.client.HasMouseOutHandlers#addMouseOutHandler(com.google.gwt.event.dom.client.MouseOutHandler
     * )
     */
    public HandlerRegistration addMouseOutHandler(MouseOutHandler handler) {
        // Mouse-out is a bubbling DOM event, so this also fires when the pointer moves between
        // elements inside the panel.
        return addDomHandler(handler, MouseOutEvent.getType());
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.google.gwt.user.client.ui.HasText#getText()
     */
    public String getText() {
        return title.getElement().getInnerText();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.google.gwt.user.client.ui.HasText#setText(java.lang.String)
     */
    public void setText(String text) {
        title.getElement().setInnerText(text);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.google.gwt.user.client.ui.HasHTML#getHTML()
     */
    public String getHTML() {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.google.gwt.user.client.ui.HasHTML#setHTML(java.lang.String)
     */
    public void setHTML(String html) {
        // Writes markup straight into bodyContainer, without touching the child or leaf sets.
        bodyContainer.getElement().setInnerHTML(html);
    }

    public void onFocus(boolean focused) {
        // Lets a parent focus this panel like a focusable widget by delegating to setFocus.
        setFocus(focused);
    }

}
