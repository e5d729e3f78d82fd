/*
 * Attachment subtype used for both a vendor's image and its thumbnail.
 */
package models;

public class AttachmentVendorImage extends Attachment
{

}
