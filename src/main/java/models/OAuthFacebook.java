/*
 * Facebook profile under a string id, with name and email fields, access token, verified flag and
 * raw data text.
 */
package models;

public class OAuthFacebook extends ModelUuid
{
    public String facebookId;
    public String name;
    public String first_name;
    public String last_name;
    public String email;
    public String gender;
    public String access_token;

    public boolean verified;
    public String rawData;
}
