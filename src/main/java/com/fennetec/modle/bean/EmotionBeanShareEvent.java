package com.fennetec.modle.bean;

import common.support.model.event.ShareEvent;

/**
 * Share request of an emotion from the keyboard's share panel: shareObject is the emotion (EmotionBean or a file).
 */
public class EmotionBeanShareEvent extends ShareEvent {
    public Object shareObject;
}
