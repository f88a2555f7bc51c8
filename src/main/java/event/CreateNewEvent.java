package event;

/**
 * Posted when the user starts a new project: open editors close.
 */
public class CreateNewEvent {
}
