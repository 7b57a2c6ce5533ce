package com.qualavel.client.ui.view;

/** The home screen as others see it. */
public interface IMainEnterView {

    /** The tracking code of the tab shown now. */
    int getCurrentTabTracker();

    /** The server's configuration changed: the screen refreshes what it shows from it. */
    void updateConfigInfo();
}
