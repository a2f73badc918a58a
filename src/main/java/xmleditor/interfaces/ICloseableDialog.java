package xmleditor.interfaces;

/**
 * A dialog that can be closed from outside, e.g. by the ESC key.
 */
public interface ICloseableDialog {
    public void hideDialog();
}
