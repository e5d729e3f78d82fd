/*
 * Push message record holding target token and OS, wanted and actual send times, and ticker, title
 * and body text. It also keeps an optional url, a string payload beside its NotificationType, and
 * a NotificationStatus with result text.
 */
package models;

import java.util.Date;

public class Notification extends ModelAutoIncrement
{
    public Date             dateWantToSend;
    public Date             dateSent;
    public String           pushToken;
    public OS               os;
    public String           ticker;
    public String           contentTitle;
    public String           contentText;
    public String           notificationData;
    public NotificationType notificationType;
    public String           url;
    public NotificationStatus status;
    public String             result;
}
