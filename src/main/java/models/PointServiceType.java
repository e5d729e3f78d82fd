/*
 * Program kind a vendor runs, Mileage or Stamp.
 */
package models;

public enum PointServiceType
{
    Mileage,
    Stamp
}
