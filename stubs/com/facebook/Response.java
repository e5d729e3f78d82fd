// Stand-in for the Facebook Android SDK's Response: an empty Graph API response handed to callbacks.
package com.facebook;

/**
 * Holds no graph object or error, unlike the SDK's Response.
 */
public class Response {

    Response() {
    }
}
