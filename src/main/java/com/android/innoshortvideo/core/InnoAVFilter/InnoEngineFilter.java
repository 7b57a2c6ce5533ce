package com.android.innoshortvideo.core.InnoAVFilter;

import android.content.Context;

import java.io.File;

import sdk.android.innshortvideo.innimageprocess.filter.engine.EngineFilter;

/**
 * An effect of the effect engine: either built-in effect types, or a JSON effect package (its
 * configuration file and root folder) handed to the engine as its material.
 */
public class InnoEngineFilter extends EngineFilter {

    private String effectPath;
    private String rootPath;
    private int effectType = InnoEngineEffectType.InnoEngineEffect_NONE.ordinal();

    public void setEnginePath(Context context, String effectPath, String rootPath) {
        this.effectPath = effectPath;
        this.rootPath = rootPath;
        mType = InnoEngineEffectType.InnoEngineEffect_JSON;
        nClearMaterialPath(nativeInstance);
        nSetResourceFolder(nativeInstance, rootPath == null ? "" : rootPath + File.separator);
        nAddMaterialPath(nativeInstance, effectPath, InnoEngineEffectType.InnoEngineEffect_JSON.id);
        nInitialize(nativeInstance);
    }

    public void addEffectType(InnoEngineEffectType type) {
        mType = type;
        effectType = type.ordinal();
        nAddEffectType(nativeInstance, type.id);
        nInitialize(nativeInstance);
    }

    public String getEffectPath() {
        return effectPath;
    }

    public String getRootPath() {
        return rootPath;
    }

    /** The ordinal of the built-in effect type (what a draft stores). */
    public int getEffectType() {
        return effectType;
    }
}
