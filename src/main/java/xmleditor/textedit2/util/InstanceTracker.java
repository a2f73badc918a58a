package xmleditor.textedit2.util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This class helps keeping track of all instances of a class. This is useful,
 * for instance, when a list of windows is needed.
 *
 * If an instance is added to the tracker, the tracker keeps a weak reference
 * to the instance. Instances are not removed from the tracker; once garbage
 * collected they are no longer returned.
 */
public class InstanceTracker {
    /**
     * This map takes a class as a key and holds a list of weak references to
     * instances of that class (if objects of that class have been added to the tracker).
     */
    private final static HashMap<Class, ArrayList<WeakReference>>
            CLASS_TO_INSTANCES_MAP =
            new HashMap<Class, ArrayList<WeakReference>>();

    /**
     * Debugging flag.
     */
    private final static boolean DEBUG = false;

    /**
     * Don't instantiate this class.
     */
    private InstanceTracker() {
    }

    /**
     * This method adds an instance to the tracker. This instance can be
     * returned as long as it hasn't been garbage collected.
     *
     * @param instance The instance to be added.
     * @param <T> The instance type.
     */
    public synchronized static <T extends Object> void addInstance(T instance) {
        // Instances are filed under their runtime class, so a subclass instance is only returned
        // when asking for that exact subclass, not its superclass.
        ArrayList<WeakReference> instances = instancesOfClass(instance.getClass());
        instances.add(new WeakReference(instance));
    }

    /**
     * Creates and stores an empty list on first lookup, so even a query for a class never added
     * leaves an entry in the map. Callers already hold the class lock.
     */
    private synchronized static ArrayList<WeakReference> instancesOfClass(Class klass) {
        ArrayList<WeakReference> instances = CLASS_TO_INSTANCES_MAP.get(klass);
        if (instances == null) {
            instances = new ArrayList<WeakReference>();
            CLASS_TO_INSTANCES_MAP.put(klass, instances);
        }
        return instances;
    }

    /**
     * This method returns a list of all the instances of a class that can
     * still be found.
     *
     * @param klass The class to find instances of.
     * @param <T> The type of instances to return.
     * @return A list of all the instances of class klass.
     */
    public synchronized static <T> List<T> getInstancesOfClass(Class<T> klass) {
        ArrayList<T> result = new ArrayList<T>();
        List<WeakReference> weakReferences = instancesOfClass(klass);
        // Collected references stay in the list and are skipped here, so the list never shrinks.
        for (WeakReference weakReference : weakReferences) {
            // get() yields null once the instance has been collected, and cast passes null
            // through.
            T instance = klass.cast(weakReference.get());
            if (instance != null) {
                result.add(instance);
            }
        }
        return result;
    }
}
