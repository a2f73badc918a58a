package xmleditor.interfaces;

/**
 * Delivers the values of a counter, one per call.
 */
public interface ICounterProvider {
    /**
     * Each call returns the next value of the counter.
     */
    public String getNextValue();
}
