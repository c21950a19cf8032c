/*
 * Checked exception that only passes a caller-supplied message to Exception.
 */
package com.qualelix.optara.Exceptions;

public class IllegalNotificationStateException extends Exception {

    public IllegalNotificationStateException(String message) {
        super(message);
    }
}
