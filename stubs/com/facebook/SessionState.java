// Stand-in for the Facebook Android SDK's SessionState: the two states the stand-in Session takes.
package com.facebook;

/**
 * State handed to {@link Session.StatusCallback}.
 */
public enum SessionState {
    /**
     * The SDK's SessionState also has opening and failed states.
     */
    OPENED,
    CLOSED
}
