/*
 * A private constructor keeps this class from being instantiated, so only its class object serves
 * as the lock.
 */
package concurrent;

/**
 * Class whose monitor guards the creation of shared single instances.
 */
public final class InstanceLock {
    private InstanceLock() {
    }
}
