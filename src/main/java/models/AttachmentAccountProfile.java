/*
 * Attachment subtype for account profile files, adding no fields.
 */
package models;

public class AttachmentAccountProfile extends Attachment
{
}
