package com.evsaro.tg.widget.server;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;
import com.evsaro.tg.widget.client.ui.tips.TipsInfo;
import com.evsaro.tg.widget.client.ui.tips.rpc.TipsRPC;

/**
 * Serves the tips of the Tips icons by id from tips.properties beside this class (UTF-8, keys
 * "id.title" and "id.content"). An unknown id answers null, which Tips shows as its fallback text.
 */
@SuppressWarnings("serial")
public class TipsRPCImpl extends RemoteServiceServlet implements TipsRPC {

    private final Properties tips = new Properties();

    public TipsRPCImpl() {
        try (Reader in = new InputStreamReader(TipsRPCImpl.class.getResourceAsStream("tips.properties"),
                StandardCharsets.UTF_8)) {
            tips.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public TipsInfo getTips(String tipsId) {
        String title = tips.getProperty(tipsId + ".title");
        if (title == null) {
            return null;
        }
        return new TipsInfo(tipsId, title, tips.getProperty(tipsId + ".content", ""));
    }

}
