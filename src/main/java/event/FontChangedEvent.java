package event;

/**
 * Posted after a downloaded font has been loaded into the font library.
 */
public class FontChangedEvent {
}
