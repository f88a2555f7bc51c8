// Stand-in for the Doodle drawing library's shape list (cn.hzw.doodle), which no registry here
// serves: the shapes the app selects.
package cn.hzw.doodle;

public enum DoodleShape {
    /** Free-hand stroke following the finger. */
    HAND_WRITE
}
