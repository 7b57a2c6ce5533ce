/*
 * Callback with no arguments, fired to start the carry video.
 */
package com.business.carry;

public interface ICarryToVideo {
    void onCarryVideo();
}
