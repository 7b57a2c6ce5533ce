/*
 * Event type without fields or behaviour; only its class can carry meaning, since it holds no
 * data.
 */
package com.business.carry.event;

public class UpdateCashScrollViewHeightEvent {
}
