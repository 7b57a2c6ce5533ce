/*
 * Callback fired when the UI should move to the carry middle step.
 */
package com.business.carry;

public interface ICarryJumpToMoreListener {
    void onJumpToCarryMiddle();
}
