/*
 * Print-setting callbacks; the preview dialog passes each chosen scale through setScale.
 */
package xmleditor.print;

public interface IPrintSettingsListener {
    public void setScale(double scale);
    public void setZoom(double addZoom, boolean relative);
    public double getZoom();
}
