/*
 * Lists the supported distribution channels, each with a numeric channel code and a URL query
 * suffix that is either empty or starts with "?". select maps a code from configuration to a
 * constant and falls back to OTHER_THIRD.
 */
package com.torritor.sy.sdk.core.plugin.am;

import android.util.Log;

/**
 * 渠道类型
 */
public enum AppMarketType {
    /**
     * 其他第三方登陆
     */
    OTHER_THIRD(0xFFFFFFFF, ""),

    YW(1, ""),
    YYB(2, "?thirdPlatform=yyb"),
    HuaWei(3, "?thirdPlatform=huawei4"),
    XiaoMi(4, "?thirdPlatform=xiaomi"),
    OPPO(5, "?thirdPlatform=oppo"),
    VIVO(6, "?thirdPlatform=vivo"),
    UC(7, ""),
    MeiZui(8, "?thirdPlatform=meizu"),
    KuPai(9, "?thirdPlatform=coolpad"),
    JingLi(10, "?thirdPlatform=jinli"),
    Lenovo(11, "?thirdPlatform=lianxiang"),
    ThreeSixZero(12, "?thirdPlatform=qh360"),
    BaiDu(13, "?thirdPlatform=baidu"),
    WeCat_Applet(14, ""),
    TouTiaoGame(16, ""),
    VIVO_Game(17, ""),
    OPPOGame(18, ""),
    QQGame(19, ""),
    NineGame(21, "?thirdPlatform=jiuyou"),
    /**
     * Shares the same query suffix as VIVO, so the two differ only by code.
     */
    VIVO4_5(22, "?thirdPlatform=vivo"),
    HUAWEI4_0(23, "?thirdPlatform=huawei6"),
    Samsung(24, "?thirdPlatform=sanxing"),
    DouYu(25, "?thirdPlatform=douyu"),
    FTNN(26, "?thirdPlatform=4399"),
    SOGOU(27, "?thirdPlatform=sogou"),
    TreeAnt(28, "?thirdPlatform=treeAnt"),
    YunYou(29, "?thirdPlatform=yunyou"),
    BugBug(30, "?thirdPlatform=bugBug"),
    SmallSeven(31, "?thirdPlatform=SmallSeven"),
    QTT(32, "?thirdPlatform=qtt"),
    HJY(33, "?thirdPlatform=hjy");

    /**
     * 渠道号
     */
    private final int code;

    /**
     * url-param
     */
    private final String urlParam;

    AppMarketType(int code, String urlParam) {
        this.code = code;
        this.urlParam = urlParam;
    }

    /**
     * Code 1 returns YW straight away without logging. Any other code is matched by a scan in
     * declaration order. For example, select(5) returns OPPO, while select(15) matches nothing and
     * returns OTHER_THIRD. OTHER_THIRD's literal 0xFFFFFFFF is -1 as an int, so select(-1) also
     * reaches it, but through the "found" branch.
     */
    public static AppMarketType select(int id) {
        if (id == 1) return YW;
        for (AppMarketType value : AppMarketType.values()) {
            if (value.code == id) {
                Log.i(AbstractAppMarketFactory.TAG, "select: 指定渠道 " + value);
                return value;
            }
        }
        Log.i(AbstractAppMarketFactory.TAG, "select: 未找到指定渠道 " + id);
        return OTHER_THIRD;
    }

    /**
     * Empty for channels without a query parameter, such as YW, UC and the mini-game channels.
     */
    public String getUrlParam() {
        return urlParam;
    }
}
