/*
 * Plain unit tests, without Robolectric, for HomeCardResolver and DeepLinkParser. Bootstrap JSON
 * is parsed with Gson into HomeBootstrapResponse.Data, and decision builds a ready home_decision
 * for user u1 whose id and expiry vary. The tests check that a well-formed decision inside its
 * expiry yields its own card, and that an expired, non-canonical or zoneless one yields none. They
 * also check that legacy fields are tried when no decision exists, and which deep links are
 * normalized or refused.
 */
package com.fenlenor.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fenlenor.android.model.HomeBootstrapResponse;
import com.google.gson.Gson;

import org.junit.Test;

/** The rules that decide the home screen's card and which links the app follows. */
public class HomeDecisionRulesTest {

    /**
     * A fixed clock keeps the expiry checks independent of when the test runs; every expires_at
     * below is measured against it.
     */
    private static final long NOW = HomeCardResolver.parseTimestamp("2026-01-01T10:00:00Z");

    private static HomeBootstrapResponse.Data data(String json) {
        return new Gson().fromJson(json, HomeBootstrapResponse.Data.class);
    }

    /**
     * The JSON is built by concatenation, so id and expiresAt go in unescaped and must not contain
     * quotes.
     */
    private static String decision(String id, String expiresAt) {
        return "{\"user_summary\":{\"id\":\"u1\"},\"home_decision\":{\"decision_id\":\"" + id + "\","
                + "\"state\":\"ready\",\"card_key\":\"k\",\"policy_version\":1,\"schema_version\":1,"
                + "\"expires_at\":\"" + expiresAt + "\",\"card\":{\"title\":\"t\",\"cta\":{\"label\":\"l\","
                + "\"action\":\"resume_study\",\"target\":{\"study_session_id\":\"s1\"}}}},"
                + "\"primary_action_state\":\"ready\"}";
    }

    @Test
    public void aValidDecisionWinsAndAnExpiredOrMalformedOneGivesNoCard() {
        String uuid = "123e4567-e89b-12d3-a456-426614174000";
        // This decision expires five minutes after NOW and uses milliseconds with an offset, so
        // the parser must accept fractional seconds and a numeric zone.
        HomeBootstrapResponse.Data valid = data(decision(uuid, "2026-01-01T10:05:00.123+00:00"));
        // assertSame shows the resolver returns the decision's own card object, not a new one.
        assertSame(valid.home_decision.card, HomeCardResolver.selectActiveCard(valid, NOW));
        // One second before NOW counts as expired, so there is no card.
        assertNull(HomeCardResolver.selectActiveCard(data(decision(uuid, "2026-01-01T09:59:59Z")), NOW));
        // 36 characters but not a canonical UUID.
        assertNull(HomeCardResolver.selectActiveCard(data(decision("123e4567-e89b-12d3-a456+426614174000", "2026-01-01T10:05:00Z")), NOW));
        // Without a zone the timestamp does not parse, so the decision never validates.
        assertNull(HomeCardResolver.selectActiveCard(data(decision(uuid, "2026-01-01T10:05:00")), NOW));
        assertTrue(HomeCardResolver.matchesUser(valid, "u1"));
        // A null user id never matches, even though the data names u1.
        assertFalse(HomeCardResolver.matchesUser(valid, null));
    }

    @Test
    public void legacyFieldsAreTriedInOrder() {
        // primary_action_state alone decides once present.
        assertNull(HomeCardResolver.selectActiveCard(data("{\"primary_action_state\":\"blocked\","
                + "\"study_direction\":{\"concept_key\":\"c\",\"reason_code\":\"r\"}}"), NOW));
        // With no decision and no primary_action_state, study_direction becomes a card that starts
        // recommended practice on its concept key, with no reason evidence.
        HomeBootstrapResponse.HomeCard card = HomeCardResolver.selectActiveCard(
                data("{\"study_direction\":{\"concept_key\":\"c\",\"reason_code\":\"r\",\"topic_title\":\"x\"}}"), NOW);
        assertEquals("start_recommended_practice", card.cta.action);
        assertEquals("c", card.cta.target.concept_key);
        assertFalse(card.reason_evidence_available);
    }

    @Test
    public void deepLinksAreNormalizedOrRefused() {
        // Surrounding spaces are trimmed, and known nested paths collapse to their short form.
        assertEquals("fenlenor://streak", DeepLinkParser.normalizeDeepLink(" fenlenor://engagement/streak "));
        assertEquals("fenlenor://review", DeepLinkParser.normalizeDeepLink("fenlenor://learning/review/due"));
        // A query string is kept as it is.
        assertEquals("fenlenor://league?x=1", DeepLinkParser.normalizeDeepLink("fenlenor://league?x=1"));
        assertNull(DeepLinkParser.normalizeDeepLink("fenlenor://engagement/other"));
        // An unlisted path, a host with a port, an unknown host and any other scheme all give
        // null.
        assertNull(DeepLinkParser.normalizeDeepLink("fenlenor://home:8080"));
        assertNull(DeepLinkParser.normalizeDeepLink("fenlenor://evil"));
        assertNull(DeepLinkParser.normalizeDeepLink("https://home"));
    }
}
