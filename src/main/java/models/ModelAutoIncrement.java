/*
 * Base for models keyed by a long id, plus the inherited timestamps.
 */
package models;

public abstract class ModelAutoIncrement extends ModelBase
{
    public long id;
}
