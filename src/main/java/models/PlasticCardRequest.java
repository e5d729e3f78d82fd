/*
 * Plastic card request for an account, with a street address and phone, a
 * PlasticCardRequestStatus, a processing date, notes and the linked QR code.
 */
package models;

import java.util.Date;

public class PlasticCardRequest extends ModelAutoIncrement
{
    public PlasticCardRequestStatus status;
    public Account account;
    public String streetAddress;
    public String aptUnit;
    public String city;
    public String state;
    public String zipCode;
    public String phone;
    public Date dateProceed;
    public String proceedInfo;

    public QrCode qrCode;
}
