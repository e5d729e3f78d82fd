/*
 * QR code under a string id, tied to an account and a device, with number, content and image. It
 * also keeps an expiry date with its reason, plus active and plastic-card flags.
 */
package models;

import java.util.Date;

public class QrCode extends ModelUuid
{
    public boolean isPlasticCard;
    public AttachmentQrCode attachmentQrCode;
    public String deviceId;
    public String qrCodeNumber;
    public Date   dateExpire;
    public String qrCodeContent;
    public String reasonExpire;
    public boolean isActive;
    public Account account;
}
