package com.qualavel.client.pinyin.inputmode;

/**
 * One entry of a mode list (keyboard modes, setting items): its name, icon, the engine or setting
 * key it stands for, its mode number, and whether it is the current one.
 */
public class ModeItem {
    private String modelName;
    private int iconRes;
    private String engineType;
    private int modelType;
    private boolean selected;
    /** Whether the entry carries a "new" mark until the user has opened it once. */
    private boolean showNewFlag;

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getEngineType() {
        return engineType;
    }

    public void setEngineType(String engineType) {
        this.engineType = engineType;
    }

    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean getShowNewFlag() {
        return showNewFlag;
    }

    public void setShowNewFlag(boolean showNewFlag) {
        this.showNewFlag = showNewFlag;
    }
}
