/*
 * Mutable row model for a settings menu entry: icon resource, main and sub text, a red-dot flag, a
 * status icon and whether the entry jumps.
 */
package com.account.modle;

public class SettingMenuData {

    private int resIcon;
    private String menuText;
    private String menuSubText;
    private boolean isVisible;//状态小红点
    private int statusIcon;

    /**
     * Defaults to true, so isJump() is true unless setJump(false) is called; MeComponentImpl's
     * entries never call it.
     */
    private boolean isJump = true;

    public int getResIcon() {
        return resIcon;
    }

    public void setResIcon(int resIcon) {
        this.resIcon = resIcon;
    }

    public String getMenuText() {
        return menuText;
    }

    public void setMenuText(String menuText) {
        this.menuText = menuText;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public int getStatusIcon() {
        return statusIcon;
    }

    public void setStatusIcon(int statusIcon) {
        this.statusIcon = statusIcon;
    }

    public void setMenuSubText(String menuSubText) {
        this.menuSubText = menuSubText;
    }

    public String getMenuSubText() {
        return menuSubText;
    }

    public void setJump(boolean jump) {
        isJump = jump;
    }

    public boolean isJump() {
        return isJump;
    }
}
