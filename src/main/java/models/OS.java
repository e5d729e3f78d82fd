/*
 * Platforms that Device and Notification records can name: Android or iOS.
 */
package models;

public enum OS
{
    Android,
    iOS;
}
