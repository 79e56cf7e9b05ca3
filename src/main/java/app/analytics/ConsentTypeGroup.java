/*
 * Sorts ConsentType values into two groups, storage and DMA, each exposing its members through
 * consentTypes.
 */
package app.analytics;

import measurement.ConsentType;

public enum ConsentTypeGroup {

	STORAGE(
		ConsentType.AD_STORAGE,
		ConsentType.ANALYTICS_STORAGE
	),

	DMA(
		ConsentType.AD_USER_DATA
	);

	public final ConsentType[] consentTypes;

	ConsentTypeGroup(ConsentType... consentTypes) {
		this.consentTypes = consentTypes;
	}
}
