/*
 * Checked exception with just a message, passed unchanged to Exception.
 */
package com.qualelix.optara.Exceptions;

public class InvalidNotificationException extends Exception {

    public InvalidNotificationException(String message) {
        super(message);
    }
}
