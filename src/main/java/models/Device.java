/*
 * Device with a push token, OS, version, id, badge count and failure counter.
 */
package models;

public class Device extends ModelAutoIncrement
{
    public String pushToken;
    public OS os;
    public String version;
    public String deviceId;
    public int badge;
    public int failCount;


}
