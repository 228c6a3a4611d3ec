/*
 * Plain holder that the game fills through public fields before paying; nothing here checks or
 * converts them, so money stays text.
 */
package com.welvaren.net;

/**
 * What the game asks to pay for.
 */
public class WelvarenTradeInfo {

    public String money;
    public String curtype;
    public String callbackInfo;
    public String sku;
    public String serverId;
    public String roleLevel;
    public String roleName;
    public String storeType;
    public String GWPublicKey;

    @Override
    public String toString() {
        // GWPublicKey is left out of this text.
        return "WelvarenTradeInfo{money=" + money + ", curtype=" + curtype + ", callbackInfo=" + callbackInfo
                + ", sku=" + sku + ", serverId=" + serverId + ", roleLevel=" + roleLevel + ", roleName=" + roleName
                + ", storeType=" + storeType + "}";
    }
}
