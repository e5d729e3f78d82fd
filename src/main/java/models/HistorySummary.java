/*
 * History line tagged by HistoryType, linking staff, customer and vendor, with info, mileage and
 * stamp amounts and an expiry.
 */
package models;

import java.util.Date;

public class HistorySummary extends ModelAutoIncrement
{
    public Account     accountStaff;
    public Account     accountCustomer;
    public Vendor      vendor;
    public String      info;
    public HistoryType historyType;

    public long mileage;
    public long stamp;

    public Date expire;

}
