package models;

/**
 * All class names of type defined bellow starts with "NotificationType"
 * "NotificationTypeCouponSave", "NotificationTypeCouponUse",
 * "NotificationTypeNotice",
 * "NotificationTypeMileageSave", "NotificationTypeMileageUse",
 * "NotificationTypeStampSave", "NotificationTypeStampUse"
 *
 * When we change the title of any enum, we must change all the classes whose names start with NotificationType.
 */
public enum NotificationType
{
    /**
     * Each constant pairs with a class named NotificationType plus its name, for example
     * CouponSave with NotificationTypeCouponSave.
     */
    CouponSave,
    CouponUse,
    MileageSave, MileageUse,
    Notice,
    StampSave, StampUse
}
