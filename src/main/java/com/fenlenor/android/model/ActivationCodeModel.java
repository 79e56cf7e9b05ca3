/*
 * Holds an activation code that is built one character at a time, starting from an empty string.
 */
package com.fenlenor.android.model;

public class ActivationCodeModel {

    private String activationCode = "";

    public String getActivationCode() {
        return activationCode;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    /**
     * Appends at the end, so "12" followed by '3' gives "123".
     */
    public void addDigit(char digit) {
        this.activationCode += digit;
    }

    /**
     * Does nothing on an empty code, so extra deletes cannot throw.
     */
    public void removeLastDigit() {
        if (activationCode.length() > 0) {
            activationCode = activationCode.substring(0, activationCode.length() - 1);
        }
    }
}
