// Stand-in for Google Play services' GoogleAuthException: the checked error of GoogleAuthUtil.getToken.
package com.google.android.gms.auth;

/**
 * Only the no-argument constructor exists; the library's also takes a message.
 */
public class GoogleAuthException extends Exception {
}
