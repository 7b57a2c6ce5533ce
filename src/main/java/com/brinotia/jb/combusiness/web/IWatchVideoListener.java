/*
 * Single-method callback that receives a redirect URL string for a watch-video event.
 */
package com.brinotia.jb.combusiness.web;

public interface IWatchVideoListener {
    void onWatchVideo(String redirectUrl);
}
