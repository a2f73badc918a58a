package xmleditor.tree;

public interface IMyTextFieldMultilineListener {
  public void rowsChanged();
} /* IMyTextFieldMultilineListener */
