/*
 * Declares a class with no fields or methods of its own.
 */
package com.telsator.shouyi.entity;

public class JpushNotification {
}
