/*
 * Holds a phone number and a purpose, plus an optional signup draft id that has no getter or
 * setter.
 */
package com.fenlenor.android.model;

public class PhoneNumberRequest
{
    private String phone_number;
    private String purpose;
    private String signup_draft_id;

    /**
     * Leaves signup_draft_id null. Only the three-argument constructor can set it.
     */
    public PhoneNumberRequest(String phone_number, String purpose)
    {
        this.phone_number = phone_number;
        this.purpose = purpose;
    }

    public String getPhoneNumber()
    {
        return phone_number;
    }
    
    public String getPurpose()
    {
        return purpose;
    }

    public void setPhoneNumber(String phone_number)
    {
        this.phone_number = phone_number;
    }

    public void setPurpose(String purpose)
    {
        this.purpose = purpose;
    }

    public PhoneNumberRequest(String phone_number, String purpose, String signup_draft_id)
    {
        this.phone_number = phone_number;
        this.purpose = purpose;
        this.signup_draft_id = signup_draft_id;
    }
}
