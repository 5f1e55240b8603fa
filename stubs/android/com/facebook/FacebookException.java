/*
 * Stand-in for the Facebook SDK's FacebookException (no Facebook sign-in here): the error a
 * FacebookCallback receives.
 */
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
