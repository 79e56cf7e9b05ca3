/*
 * Lists four consent categories: consent and legitimate interest, each also in a flexible form.
 */
package app.analytics;

public enum ConsentCategory {
	CONSENT,
	LEGITIMATE_INTEREST,
	FLEXIBLE_CONSENT,
	FLEXIBLE_LEGITIMATE_INTEREST,
}
