/*
 * States a PlasticCardRequest moves through: Requested, InProgress, Sent or Rejected.
 */
package models;

public enum PlasticCardRequestStatus
{
    Requested,
    InProgress,
    Sent,
    Rejected
}
