/*
 * Account with a numeric id, holding salt and password, email and phone, and email-verification
 * and password-reset codes with their dates. It also keeps the last login, leave date and reason,
 * a passcode and a profile attachment.
 */
package models;

import java.util.Date;

public class Account extends ModelAutoIncrement
{
    public String salt;
    public String password;
    public String email;
    public String phone;

    public String emailVerificationCode;
    public Date dateEmailVerified;
    public Date    dateLastLoggedIn;

    public Date    dateFindPasswordExpire;
    public String  findPasswordVerificationCode;

    public Date dateLeaved;
    public String leavedReason;

    public String passcode;

    public AttachmentAccountProfile attachmentAccountProfile;

}
