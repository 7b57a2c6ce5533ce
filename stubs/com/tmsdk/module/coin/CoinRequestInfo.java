// Stand-in for TMSDK's com.tmsdk.module.coin.CoinRequestInfo (not served): who asks for coins.
package com.tmsdk.module.coin;

public class CoinRequestInfo {
    public String accountId;
    public String loginKey;
}
