/*
 * Declares no members of its own beyond those of FreshnessChecker.
 */
package app.contacts.ui;

public interface ContactsScreen extends FreshnessChecker {
}
