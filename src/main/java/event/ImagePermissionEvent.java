package event;

/**
 * Posted when the permission to read the user's pictures has changed.
 */
public class ImagePermissionEvent {
}
