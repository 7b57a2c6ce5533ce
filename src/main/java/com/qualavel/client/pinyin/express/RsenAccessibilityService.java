package com.qualavel.client.pinyin.express;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.List;

/**
 * Finishes sending a picture shared from the keyboard: once the chat app's share screen shows,
 * it taps the chat partner (findNicknameItemAndClick) and then "发送". A pasted picture
 * (canSendPicAuto) is sent the same way. Each flag is used once.
 */
public class RsenAccessibilityService extends AccessibilityService {

    public static volatile boolean autoSendShare;
    public static volatile boolean findNicknameItemAndClick;
    public static volatile boolean canSendPicAuto;

    private static final String WEIXIN = "com.tencent.mm";
    private static final String QQ = "com.tencent.mobileqq";

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event == null || event.getPackageName() == null) {
            return;
        }
        String pkg = event.getPackageName().toString();
        boolean target = (Config.shareType == 1 && WEIXIN.equals(pkg)) || (Config.shareType == 2 && QQ.equals(pkg));
        if (!target && !canSendPicAuto) {
            return;
        }
        AccessibilityNodeInfo root = getRootInActiveWindow();
        if (root == null) {
            return;
        }
        if (findNicknameItemAndClick && autoSendShare) {
            AccessibilityNodeInfo first = firstClickable(root, "最近聊天");
            if (first != null) {
                first.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                findNicknameItemAndClick = false;
                return;
            }
        }
        if (autoSendShare || canSendPicAuto) {
            if (clickText(root, "发送")) {
                autoSendShare = false;
                canSendPicAuto = false;
            }
        }
    }

    private static AccessibilityNodeInfo firstClickable(AccessibilityNodeInfo root, String header) {
        List<AccessibilityNodeInfo> nodes = root.findAccessibilityNodeInfosByText(header);
        if (nodes == null || nodes.isEmpty()) {
            return null;
        }
        AccessibilityNodeInfo parent = nodes.get(0).getParent();
        if (parent == null) {
            return null;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            AccessibilityNodeInfo child = parent.getChild(i);
            if (child != null && child.isClickable()) {
                return child;
            }
        }
        return null;
    }

    private static boolean clickText(AccessibilityNodeInfo root, String text) {
        List<AccessibilityNodeInfo> nodes = root.findAccessibilityNodeInfosByText(text);
        if (nodes == null) {
            return false;
        }
        for (AccessibilityNodeInfo node : nodes) {
            AccessibilityNodeInfo n = node;
            while (n != null && !n.isClickable()) {
                n = n.getParent();
            }
            if (n != null && n.performAction(AccessibilityNodeInfo.ACTION_CLICK)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onInterrupt() {
    }
}
