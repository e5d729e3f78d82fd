/*
 * Base for models keyed by a string id instead of a number.
 */
package models;

public abstract class ModelUuid extends ModelBase
{
    public String id;
}
