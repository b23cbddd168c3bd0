/*
 * Event with no fields of its own; its type alone is the signal.
 */
package com.telsator.shouyi.event;

public class ApplyBuyNewsEvent extends BaseEvent {
}
