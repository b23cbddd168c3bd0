/*
 * Event with no fields; receivers act on its type alone.
 */
package com.telsator.shouyi.event;

public class MoreCareEvent extends BaseEvent {
}
