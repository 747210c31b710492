/*
 * Maps server login-type indexes to box kinds, each paired with the factory used to check whether
 * the box app is installed; NONE has no factory.
 */
package com.torritor.sy.sdk.core.fun.box;

import com.torritor.sy.sdk.core.fun.box.bt.BtBox;
import com.torritor.sy.sdk.core.fun.box.listener.GameBoxFactory;
import com.torritor.sy.sdk.core.fun.box.wx.WxBox;

public enum BoxType {

  NONE(1, null),
  WX_BOX(2, new WxBox.Factory()),
  BT_BOX(3, new BtBox.Factory());

  private final int index;
  private final GameBoxFactory factory;

  BoxType(int type, GameBoxFactory factory) {
    this.index = type;
    this.factory = factory;
  }

  /**
   * Linear search; an index with no match, e.g. 0 or 4, returns NONE rather than null.
   */
  public static BoxType getForIndex(int type) {
    for (BoxType value : values()) {
      if (value.index == type) {
        return value;
      }
    }
    return NONE;
  }

  public int getIndex() {
    return index;
  }

  public GameBoxFactory getGameBoxFactory() {
    return factory;
  }
}
