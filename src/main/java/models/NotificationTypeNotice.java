/*
 * Payload for the Notice type, wrapping a Notice instead of vendor data.
 */
package models;

public class NotificationTypeNotice
{
    public Notice notice;
}
