/*
 * Abstract base for stored files, keeping file name, length and download count.
 */
package models;

public abstract class Attachment extends ModelAutoIncrement
{
    public String fileName;
    public long fileLength;
    public long countDownload;
}
