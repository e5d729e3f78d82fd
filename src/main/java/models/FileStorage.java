package models;

/**
 * Constants match the names of the three Attachment subclasses one to one.
 */
public enum FileStorage
{
    AttachmentAccountProfile,
    AttachmentVendorImage,
    AttachmentQrCode
}
