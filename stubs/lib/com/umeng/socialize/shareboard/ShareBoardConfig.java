// Local stand-in for the Umeng share SDK's com.umeng.socialize.shareboard.ShareBoardConfig (not served by
// any registry here; the share service and its board are not rebuilt).
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    public void setIndicatorVisibility(boolean visible) {
    }
}
