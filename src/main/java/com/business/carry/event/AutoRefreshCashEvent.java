/*
 * Event without fields, posted by cpcTaskFinish after a successful report; its type alone is the
 * signal.
 */
package com.business.carry.event;

public class AutoRefreshCashEvent {
}
