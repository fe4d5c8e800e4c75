/*
 * Synchronous GWT RPC service contract. getTips takes a URL and returns a TipsInfo, served at the
 * "tips" path relative to the module's base URL; TipsRPCAsync is the client-side counterpart.
 */
package com.evsaro.tg.widget.client.ui.tips.rpc;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;
import com.evsaro.tg.widget.client.ui.tips.TipsInfo;

@RemoteServiceRelativePath("tips")
public interface TipsRPC extends RemoteService {
   /**
    * @see com.evsaro.tg.widget.client.ui.tips.rpc.TipsRPCAsync#getTips(java.lang.String, com.google.gwt.user.client.rpc.AsyncCallback)
    */
   TipsInfo getTips(String url);
}
