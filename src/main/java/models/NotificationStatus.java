/*
 * Delivery states a Notification can hold: Sending, Success, Fail or Ready.
 */
package models;

public enum NotificationStatus
{
    Sending,
    Success,
    Fail,
    Ready
}
