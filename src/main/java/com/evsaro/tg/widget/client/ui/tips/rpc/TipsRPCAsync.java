/*
 * Async twin of TipsRPC: getTips hands the TipsInfo, or a failure, to the callback instead of
 * returning it.
 */
package com.evsaro.tg.widget.client.ui.tips.rpc;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.evsaro.tg.widget.client.ui.tips.TipsInfo;

public interface TipsRPCAsync {
   void getTips(String url, AsyncCallback<TipsInfo> callback);
}
