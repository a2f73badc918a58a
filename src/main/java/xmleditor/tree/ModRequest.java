package xmleditor.tree;

import org.w3c.dom.Node;

public class ModRequest {

  // Gewünschte Modifikation an der FileTreeNode
  public static int TYPE_ADD = 0;
  public static int TYPE_DELETE = 1;
  public static int TYPE_MOVE = 2;
  public static int TYPE_EDIT = 3;
  public static int TYPE_EDIT_ATTRIBUTE = 4;
  public static int TYPE_ADD_ATTRIBUTE = 5;
  public static int TYPE_DELETE_ATTRIBUTE = 6;
  public static int TYPE_NODE_TYPE = 7;
  public int type = -1;
  public FileTreeNode treeNode = null;
  private String orgName = null;
  private String orgText = null;
  private String orgAttributeName = null;
  public String orgAttributeValue = null;
  public Node attr = null;
  public int direction = 0;
  public int orgType = -1;

  //
  // Methoden
  //
  protected ModRequest() {
  } // ModRequest

  public ModRequest(int type, FileTreeNode treeNode) {
    this.type = type;
    this.treeNode = treeNode;
  } // ModRequest

  public ModRequest(int type, FileTreeNode treeNode, int direction) {
    this.type = type;
    this.treeNode = treeNode;
    this.direction = direction;
  } // ModRequest

  public ModRequest(int type, FileTreeNode orgTreeNode, String orgName, String orgText) {
    this.type = type;
    this.treeNode = orgTreeNode;
    if (type == TYPE_EDIT) {
      this.orgName = orgName;
      this.orgText = orgText;
    }
    else if (type == TYPE_DELETE_ATTRIBUTE) {
      this.orgAttributeName = orgName;
      this.orgAttributeValue = orgText;
    } // if
  } // ModRequest

  public ModRequest(int type, FileTreeNode treeNode, Node attr) {
    this.type = ModRequest.TYPE_ADD_ATTRIBUTE;
    this.treeNode = treeNode;
    this.attr = attr;
  } // ModRequest

  public ModRequest(int type, FileTreeNode treeNode, int orgType, String orgName, String orgText) {
    this.type = TYPE_NODE_TYPE;
    this.treeNode = treeNode;
    this.orgType = orgType;
    this.orgName = orgName;
    this.orgText = orgText;
  } // ModRequest

  public ModRequest(FileTreeNode treeNode, Node attr, String orgAttributeName, String orgAttributeValue) {
    this.type = ModRequest.TYPE_EDIT_ATTRIBUTE;
    this.treeNode = treeNode;
    this.attr = attr;
    this.orgAttributeName = orgAttributeName;
    this.orgAttributeValue = orgAttributeValue;
  } // ModRequest

  public void setOrgName(String orgName) {
    this.orgName = orgName;
  } // setOrgName

  public void setOrgAttributeName(String orgAttributeName) {
    this.orgAttributeName = orgAttributeName;
  } // setOrgAttributeName

  public String getOrgName() {
    return this.orgName;
  } // getOrgName

  public String getOrgAttributeName() {
    return this.orgAttributeName;
  } // getOrgAttributeName

  public String getOrgText() {
    return this.orgText;
  } // getOrgText

  public void setOrgText(String orgText) {
    this.orgText = orgText;
  } // setOrgText

} // ModRequest
