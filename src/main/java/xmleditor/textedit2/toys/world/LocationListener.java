package xmleditor.textedit2.toys.world;

/**
 * This class should be implemented by classes which react on location changes. 
 * 
 */
public interface LocationListener
{
    /**
     * Method which should be implemented to react on location changes
     * 
     * @param longitude the new longitude
     * @param latitude the new latitude
     */
    void locationChanged(double longitude, double latitude);
}
