// Stand-in for the Facebook Android SDK's GraphUser: the "me" user as a map of Graph fields.
package com.facebook.model;

import java.util.Map;

public interface GraphUser {
    /**
     * Only asMap is declared; the SDK's GraphUser also has getters such as getId.
     */
    Map<String, Object> asMap();
}
