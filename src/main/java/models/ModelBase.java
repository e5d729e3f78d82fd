/*
 * Both timestamps default to construction time, and nothing here updates dateModified afterwards.
 */
package models;

import java.util.Date;

public abstract class ModelBase
{
    public        Date     dateCreated       = new Date();
    public        Date     dateModified      = new Date();
}
