package event;

/**
 * Posted when the poster panel has applied a template, so the template lists show the new choice.
 */
public class TemplateSelectedEvent {
}
