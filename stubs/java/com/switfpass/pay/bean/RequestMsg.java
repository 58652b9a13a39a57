// Stand-in for the SwiftPass plugin's RequestMsg (a vendor jar no registry serves): the order handed to PayPlugin.
package com.switfpass.pay.bean;

public class RequestMsg {

    private String tokenId;
    private String appId;
    private String tradeType;

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }
}
