/*
 * Notice with a title, a description and a deleted flag.
 */
package models;

public class Notice extends ModelAutoIncrement
{
    public String title;

    public String description;

    public boolean isDeleted;
}
