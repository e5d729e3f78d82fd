/*
 * Account's point card, either in-app or plastic, with a uuid and a QR code attachment.
 */
package models;

public class PointCard extends ModelAutoIncrement
{
    public PointCardType pointCardType;
    public Account       account;
    public String        uuid;
    AttachmentQrCode attachmentQrCode;
}
