package xmleditor.tree;

public interface IMyTextFieldMultilineListener {
  public void rowsChanged();
  public void setIgnoreNextEdit(boolean ignoreNextEdit);
} /* IMyTextFieldMultilineListener */
