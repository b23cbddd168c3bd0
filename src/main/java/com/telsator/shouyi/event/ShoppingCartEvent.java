/*
 * Event with no fields; its type alone tells listeners to react.
 */
package com.telsator.shouyi.event;

public class ShoppingCartEvent extends BaseEvent {
}
