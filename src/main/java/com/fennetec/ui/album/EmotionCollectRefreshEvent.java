package com.fennetec.ui.album;

/**
 * Posted on the EventBus when the collected emotions changed, so the lists reload from page 1.
 */
public class EmotionCollectRefreshEvent {
}
