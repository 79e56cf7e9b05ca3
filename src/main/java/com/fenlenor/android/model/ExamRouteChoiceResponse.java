/*
 * Wraps only route_choices, reusing ExamBudgetResponse.RouteChoices.
 */
package com.fenlenor.android.model;

public class ExamRouteChoiceResponse {
    public ExamBudgetResponse.RouteChoices route_choices;
}
