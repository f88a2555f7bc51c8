/*
 * Looks up classes by name through reflection, either to test their type or to create an instance.
 */
package common;

/**
 * Questions about classes known by name.
 */
public final class ClassUtils {

    private ClassUtils() {
    }

    /** Whether the named class is the given class or extends it; false for an unknown name. */
    public static boolean isSubclassOf(String className, Class<?> superClass) {
        if (className == null) {
            return false;
        }
        try {
            // Class.forName also initializes the class. A failing static initializer or a missing
            // dependency is a LinkageError and counts as false.
            return superClass.isAssignableFrom(Class.forName(className));
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    /** A new instance of the named class (no-argument constructor); null for no name. */
    public static Object newInstance(String className) throws ReflectiveOperationException {
        if (className == null) {
            return null;
        }
        // Reflective failures reach the caller, such as a class with no no-argument constructor or
        // an abstract class.
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }
}
