/*
 * Public final class that declares no fields, constructors or methods.
 */
package media.player;

    public final class PlayerConstants {
    }
