package events;

/** An EventBus event MainActivity subscribes to; it carries nothing. */
public final class OtherEvent {
}
