package core;

/**
 * Stand-in for the Doodle drawing library's selectable item (renamed in this tree). The stand-in
 * draws strokes only and has no selectable items, so nothing is ever handed out as one.
 */
public interface DoodleTouchPoint {
}
