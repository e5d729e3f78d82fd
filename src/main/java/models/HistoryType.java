/*
 * Kinds of history line used by HistorySummary: Use, Save or Expire.
 */
package models;

public enum HistoryType
{
    Use,
    Save,
    Expire
}
