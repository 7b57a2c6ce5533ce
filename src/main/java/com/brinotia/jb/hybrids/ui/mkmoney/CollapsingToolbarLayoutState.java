/*
 * Lists three toolbar layout states: expanded, collapsed and INTERNEDIATE.
 */
package com.brinotia.jb.hybrids.ui.mkmoney;

public enum CollapsingToolbarLayoutState {
    EXPANDED,
    COLLAPSED,
    INTERNEDIATE
}
