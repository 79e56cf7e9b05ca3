package state;

/**
 * The state a screen keeps across a recreation (SubscriptionActivity declares one); no screen
 * reads or writes it yet, so it carries no members.
 */
public final class StateHolder {
}
