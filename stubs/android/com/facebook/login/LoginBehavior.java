/*
 * Stand-in for the Facebook SDK's LoginBehavior (no Facebook sign-in here): how a login would be
 * attempted; LoginButton keeps the chosen one.
 */
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_WITH_FALLBACK
}
