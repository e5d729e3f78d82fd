/*
 * Vendor business categories, with Others as the remaining choice.
 */
package models;

public enum VendorCategory
{
    Restaurant,
    Salon,
    Retail,
    PersonalTrainer,
    Taxi,
    Others
}
