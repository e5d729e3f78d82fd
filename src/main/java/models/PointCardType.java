/*
 * Whether a point card is in-app or plastic.
 */
package models;

public enum PointCardType
{
    InApp,
    Plastic
}
