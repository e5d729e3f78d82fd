/*
 * Google profile under a string id, with name, email and image fields, access token, verified flag
 * and raw data text.
 */
package models;

public class OAuthGoogle extends ModelUuid
{
    public String googleId;
    public String displayName;
    public String name_familyName;
    public String name_givenName;
    public String email;
    public String image_url;
    public String access_token;

    public boolean verified;
    public String rawData;
}
