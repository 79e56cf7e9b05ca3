/*
 * Holds the phone number and activation code entered at login. Both start as "", so the getters
 * return "" rather than null until a setter stores something else.
 */
package com.fenlenor.android.model;

public class LoginModel
{
    private String phoneNumber = "";
    private String activationCode = "";

    public String getActivationCode() { return activationCode; }

    public String getPhoneNumber() { return phoneNumber; }

    public void setActivationCode(String activationCode) { this.activationCode = activationCode; }

    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }
}
