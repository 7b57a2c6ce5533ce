/*
 * Plain data holder for an activity entry's type, status and display texts, with the button
 * enabled by default.
 */
package com.brinotia.jb.hybrids.ui.mkmoney.task;

public class LimitActivityBean {
    public int activityType;
    public int activityStatus;
    public String taskName;
    public String labelName;
    public String btnName;
    public String taskDes;
    public boolean isBtnEnable = true;
}
