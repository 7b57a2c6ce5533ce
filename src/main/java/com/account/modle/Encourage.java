package com.account.modle;

import common.support.model.UserTask;

/**
 * A reward task of the Me tab.
 */
public class Encourage {
    private String title;
    private int type;
    private String image;
    private UserTask coinTask;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public UserTask getCoinTask() {
        return coinTask;
    }

    public void setCoinTask(UserTask coinTask) {
        this.coinTask = coinTask;
    }
}
