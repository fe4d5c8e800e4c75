/*
 * Stand-in for bst-player's SWFWidget (not served by any registry): renders a Flash <object> for
 * the movie at the given size, with an id of its own. It does not detect the plug-in; the page
 * script stubs/web/swfupload.js gives the element the movie's functions.
 */
package com.bramosystems.oss.player.core.client.ui;

import com.bramosystems.oss.player.core.client.PluginNotFoundException;
import com.bramosystems.oss.player.core.client.PluginVersion;
import com.bramosystems.oss.player.core.client.PluginVersionException;
import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTML;

public class SWFWidget extends Composite {

    private final String id = Document.get().createUniqueId();

    public SWFWidget(String url, String width, String height, PluginVersion minVersion)
            throws PluginNotFoundException, PluginVersionException {
        HTML html = new HTML();
        Element object = Document.get().createObjectElement();
        object.setId(id);
        object.setAttribute("name", id);
        object.setAttribute("type", "application/x-shockwave-flash");
        object.setAttribute("data", url);
        object.setAttribute("width", width);
        object.setAttribute("height", height);
        html.getElement().appendChild(object);
        initWidget(html);
    }

    public String getId() {
        return id;
    }
}
