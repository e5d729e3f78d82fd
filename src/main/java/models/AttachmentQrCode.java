/*
 * Attachment subtype for QR code files, also keeping a string value.
 */
package models;

public class AttachmentQrCode extends Attachment
{
    public String value;
}
