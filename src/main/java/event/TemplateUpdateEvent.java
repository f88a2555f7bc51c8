package event;

/**
 * Posted when a newer poster template list has been loaded, so the poster panel reloads it.
 */
public class TemplateUpdateEvent {
}
