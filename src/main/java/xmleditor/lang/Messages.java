/*
 * Holds the user-visible English text of the editor as named string constants: dialog messages and
 * captions, menu and button labels, tooltips, option names, encoding descriptions and keyboard
 * hints. The class has no methods and no instance state, so other code reads the fields directly
 * by name. Every field is a final static String set from a literal, or from literals joined with
 * +, so each one is a compile-time constant. Some values contain tokens such as $1, $2, $i, $t, $c
 * or %price%. Some begin with <html> and hold markup, and many use \n escapes for line breaks
 * inside the text.
 */
package xmleditor.lang;

/**
 * Works as a flat namespace of text. Nothing here creates or changes an instance, and the implicit
 * public no-argument constructor is the only constructor, so new Messages() compiles but produces
 * an object with no instance fields. Callers write Messages.NAME. Because the values are
 * compile-time constants, javac copies them into the classes that refer to them. Editing a value
 * here therefore takes effect in those classes only after they are recompiled as well.
 */
public class Messages {
	
	//MESSAGES TO USER (main)
	public final static String NOT_ENOUGH_MEMORY = "For this operation not enough memory (RAM) is available to the Easy XML Editor.\nTo work with big files, please change the maximum amout of memory in View->Options.";
	/**
	 * Caption for the dialog whose body is the memory message just above. Across this class a body
	 * text NAME usually has a companion NAME_TITLE for the window caption. The language does not
	 * link the two fields, so when one of a pair is renamed or reworded, the other has to be found
	 * and changed by hand.
	 */
	public final static String NOT_ENOUGH_MEMORY_TITLE = "Amount of Assigned Memory Not Sufficient";
	/**
	 * A plain sentence with no token, markup or line break, so it reads the same whether or not
	 * anything is substituted into it; it suits any error that offers no message of its own.
	 */
	public final static String CANNOT_DESCRIBE_ERROR = "No further description available for this error.";
	public final static String COPY_FAILED = "Copy Failed";
	/**
	 * The two \n escapes leave an empty line before the last line, and the literal token $1 ends
	 * the text. If a caller puts a parser message such as Unexpected end in place of $1, the
	 * dialog ends with the line Error: Unexpected end. If nothing replaces it, the two characters
	 * $1 are shown as they stand.
	 */
	public final static String COMMENT_NO_VALID_XML_CODE = "The comment does not contain valid xml code.\n\nError: $1";
	/**
	 * The line breaks are fixed in the value with \n, including one in the middle of the first
	 * sentence. Rewording the text may therefore require moving that break to keep the lines at a
	 * similar length. The $1 token follows the same blank-line-then-Error layout as the comment
	 * message above.
	 */
	public final static String PASTE_NS_MISSING = "The xml code to paste uses a namespace that is not defined for the\ncurrent position. Please define the namespace first.\n\nError: $1";
	public final static String PASTE_NOT_POSSIBLE = "Paste Not Possible";
	/**
	 * The second sentence tells the user what happens next with the clipboard content. The value
	 * itself performs nothing, so the wording has to be changed by hand if the paste handling it
	 * describes is ever changed.
	 */
	public final static String CLIPBOARD_INVALID = "The clipboard does not contain valid xml code.\nThe clipboard content is pasted as text.\n\nError: $1";
	/**
	 * $1 sits between single quotes, so an attribute name such as ns:id would read as 'ns:id' in
	 * the message. The question after the blank line names the two causes the user should check:
	 * the spelling of the name and whether the namespace exists.
	 */
	public final static String ADD_ATTRIBUTE_FAILED = "The attribute '$1' cannot be created.\n\nIs the name correct and does the namespace exist?";
	public final static String ADD_ATTRIBUTE_FAILED_TITLE = "Cannot Create Attribute";
	/**
	 * Unlike ADD_ATTRIBUTE_FAILED above, which asks the user to guess the cause, this variant
	 * states the missing namespace as the reason. Both share ADD_ATTRIBUTE_FAILED_TITLE only if
	 * the caller pairs them that way, because no field links them.
	 */
	public final static String ADD_ATTRIBUTE_FAILED_MISSING_NS = "The attribute '$1' cannot be created because the namespace specified\nis not defined here. Please ensure that the namespace exists.";
	public final static String ADD_ELEMENT_FAILED_MISSING_NS = "Cannot create element '$1' because the namespace specified is missing.";
	public final static String ADD_ELEMENT_FAILED_MISSING_NS_TITLE = "Cannot Create Element";
	/**
	 * The \" escapes put plain double quotes into the value, so the user sees the example as
	 * xmlns:xs="..." with three literal dots. The same prefix xs appears in both the use xs:order
	 * and the declaration, which shows which declaration binds which use.
	 */
	public final static String NS_MISSING = "In this file a namespace is used (e.g. xs:order), that is not defined (using xmlns:xs=\"...\"). Please ensure that the namespace is defined.";
	/**
	 * The prefix is meant for the quoted $1 slot. For a prefix xs, the first sentence would read
	 * The namespace 'xs' already exists. The \n then moves the advice to choose another prefix or
	 * delete the existing one onto its own line.
	 */
	public final static String NS_EXISTS = "The namespace '$1' already exists. Please use another prefix\nor delete the existing namespace.";
	public final static String NS_PREFIX_INVALID = "The prefix of the namespace entered is invalid. Please correct this.";
	public final static String NS_URI_MISSING = "The field URI may not be empty.";
	/**
	 * A fixed rule sentence without tokens. It states the first-character rule in words only; no
	 * test for a leading digit is made by this class.
	 */
	public final static String NS_URI_START_WITH_NUMBER = "The URI may not start with a digit.";
	public final static String ATTR_USING_NS = "The namespace to delete is used by attributes and thus cannot be deleted.\nPlease change the namespace of these attribute(s) first.";
	/**
	 * This value and the short phrases after it, down to INVALID_CHARACTERS, are sentence
	 * fragments with no final full stop. That suits use inside the parentheses of
	 * NAME_ENTERED_INVALID_EXT below. Each describes one problem with a name and carries no token
	 * of its own.
	 */
	public final static String ZERO_LENGTH = "Not given";
	public final static String NS_OR_NAME_MISSING = "Namespace or name not given";
	public final static String TO_MANY_COLONS = "More than one colon";
	public final static String INVALID_FORMAT = "Contains illegal character or has invalid format";
	public final static String NS_NOT_EXISTING = "The namespace does not exist";
	public final static String OTHER_ATTR_EXISTS = "An attribute with this name already exists";
	public final static String INVALID_CHARACTERS = "Contains invalid characters (spaces/tabulators)";
	/**
	 * The $1 slot sits inside (Problem: ...). With INVALID_CHARACTERS as the fill, the last line
	 * would read (Problem: Contains invalid characters (spaces/tabulators)), and the nested
	 * parentheses close one after the other. NAME_ENTERED_INVALID further down is the same first
	 * sentence without the problem line.
	 */
	public final static String NAME_ENTERED_INVALID_EXT = "The name entered is not valid. Please retry.\n\n(Problem: $1)";
	/**
	 * The text has two tokens in sentence order. Judged by the wording, $1 holds the current name
	 * and $2 the name the user typed. Renaming item to ns:item would read Cannot rename 'item' to
	 * 'ns:item'., followed by a blank line and the question about the namespace.
	 */
	public final static String RENAME_FAILED = "Cannot rename '$1' to '$2'.\n\nIs the name entered correct and does the namespace exist (if specified)?";
	public final static String RENAME_FAILED_TITLE = "Rename Failed";
	public final static String NO_NAME_ENTERED = "The name cannot be empty";
	public final static String NO_NAME_ENTERED_TITLE = "No Name Entered";
	public final static String PRINT_PREVIEW = "Print Preview";
	/**
	 * The value does not start with <html>, so the angle brackets are ordinary characters of the
	 * text and need no entity escaping. If it were moved into an HTML value, it would have to be
	 * written with &lt; and &gt;.
	 */
	public final static String NO_ENTRIES = "<no entries>";
	public final static String CANNOT_START_SOFTWARE = "You cannot start the Easy XML Editor this way.\nPlease use the corresponding link or easyxmleditor.exe in the installation directory.";
	public final static String SEARCH_RESULT_DOES_NOT_EXIST = "Search result no longer exists. Has it been deleted?";
	public final static String ONE_NODE_FOR_SUBVIEW = "Please select only one node to open sub view for.";
	/**
	 * XML forbids the sequence ]]> inside a CDATA section, because that sequence is the end marker
	 * of the section. The sentence tells the user that the entered text was changed to respect
	 * this rule. The \" escapes give plain double quotes around ]]> in the value.
	 */
	public final static String CDATA_CANNOT_CONTAIN = "A CData Section may not contain the Text \"]]>\".\nThe text has been changed accordingly.";
	/**
	 * This is the matching rule for comments: XML does not allow -- inside a comment body. The
	 * message mirrors the CDATA one above in layout and wording, and ENTRY_NOT_POSSIBLE just below
	 * reads as a caption that fits either of them.
	 */
	public final static String COMMENT_CANNOT_CONTAIN = "A Comment node may not contain the Text \"--\".\nThe text has been changed accordingly.";
	public final static String ENTRY_NOT_POSSIBLE = "Input Not Possible";
	public final static String XML_TREE = "XML Tree";
	public final static String XML_TEXT = "XML Text";
	public final static String CHOOSE_COLOR = "Choose Color";
	/**
	 * The two values are past participles, Hidden and Shown, describing a state rather than naming
	 * an action. They read oddly if reused as button labels that should perform the change.
	 */
	public final static String HIDE = "Hidden";
	public final static String SHOW = "Shown";
	/**
	 * The examples '512' and '996' are bare numbers without a unit, matching the request to enter
	 * only the size. The unit MB comes from the option label RAM_INFO2, not from this text.
	 * INVALID_ENTRY_TITLE just below is the caption.
	 */
	public final static String INVALID_ENTRY_MB = "The value entered is not valid.\n\nPlease enter only the size of the maximum memory available (e.g. '512', '996').";
	public final static String INVALID_ENTRY_TITLE = "Invalid Input";
	/**
	 * The figure 50 is written into the sentence as text. No constant in this class holds it as a
	 * number, so keeping the message in line with any limit means editing this string by hand.
	 * SMALL_VALUE_TITLE below is a plain Warning caption.
	 */
	public final static String SMALL_VALUE_MB = "Hint: The size of the maximal available memory has been set to below 50.\nWith this setting you may not be able to open normal or large files.";
	public final static String SMALL_VALUE_TITLE = "Warning";
	/**
	 * $1 sits alone on its line between two \n escapes, so a long file path placed there does not
	 * wrap into the surrounding sentences. The blank line after the first sentence separates the
	 * restart notice from the recovery advice that follows it.
	 */
	public final static String RESTART_NEEDED = "This setting requires a restart of the application to apply.\n\nPLEASE NOTE: If on restart there is an error 'Could not create virtual machine' (or a similar text),\nplease delete the file\n$1\nand retry with a smaller setting for memory (RAM).";
	public final static String RESTART_NEEDED_TITLE = "Restart Required";
	public final static String LICENSING_HEADING = "<html>Copyright&copy; Jane Example 2016. All rights reserved.</html>";
	public final static String CLICK_TO_OPEN_URL = "Click to open the web site";
	public final static String COPY_TO_CLIPBOARD = "Copy to Clipboard";
	
	//NEW FILE WELCOME DIALOG
	public final static String NEW_FILE_HEADING = "Which file type do you want to create?";
	/**
	 * The three new-file kinds are told apart only by the digit at the end of the constant names.
	 * Any code choosing between them has to use the names, since the numeric suffix has no meaning
	 * in the language beyond being part of the identifier.
	 */
	public final static String NEW_XML1 = "XML (normal)";
	public final static String NEW_XML2 = "XML Schema";
	public final static String NEW_XML3 = "XML Stylesheet";
	/**
	 * This is an HTML value: <br> splits the parenthesised hint into two lines. No \n is used,
	 * because in HTML line breaks in the source collapse into spaces.
	 */
	public final static String NEW_FILE_INFOTEXT = "<html>(this selection sets the initial format and<br>the setting for the selection lists)</html>";
	public final static String NEW_FILE_TITLE = "Create New File";
	
	//TABLE DEFINITION CONFIGURATION DIALOG
	public final static String TABLECONF_TITLE = "Editor for Table Definition";
	public final static String TABLECONF_TITLE_LABEL = "Title";
	/**
	 * This is the long form of TABLECONF_TITLE_LABEL: the same word with the dialog context placed
	 * before a colon. TABLECONF_TITLE_DEFAULT just below is the ready-made title text and contains
	 * no token.
	 */
	public final static String TABLECONF_TITLE_LABEL_LONG = "Table Definition: Set Title";
	public final static String TABLECONF_TITLE_DEFAULT = "New Table Definition";
	public final static String TABLECONF_PATH = "Reference Path";
	public final static String TABLECONF_COLUMNS = "Add Columns";
	public final static String TABLECONF_INITIAL_PATH = "please choose reference node";
	public final static String TABLECONF_GET_PATH = "Choose as Reference Node";
	public final static String TABLECONF_COLUMNS_DEFINED = "Column Configuration";
	public final static String SELECT_ONE_ITEM_FOR_MOVE = "Please select only one entry to move.";
	public final static String TABLECONF_PATH_TO_REF_NODE = "Path";
	public final static String TABLECONF_COLUMN_COUNT = "Columns";
	public final static String TABLECONF_PATH_TEXT_SHORT = "Value";
	public final static String TABLECONF_INDEX = "Index";
	public final static String TABLECONF_PATH_TEXT = "Text for This Level";
	public final static String TABLECONF_PATH_TEXT_HELPTEXT = "<html>Hints:<br>&nbsp;&nbsp;&nbsp;- $i is the index of the element<br>&nbsp;&nbsp;&nbsp;- Text in square brackets will read element/attribute values e.g. [sub/@name], [index/uid]</html>";
	public final static String TABLECONF_EDIT_WINDOW_TITLE = "Add/Edit Column";
	public final static String TABLECONF_EDIT_COLUMN_PATH = "Path";
	public final static String TABLECONF_EDIT_ADD_COLUMN_TT = "Add Column Manually...";
	public final static String TABLECONF_EDIT_DOUBLE_CLICK_TO_ADD_TT = "Double click adds columns";
	
	//COUNTER CONFIGURE DIALOG
	public final static String COUNTER_TITLE = "Modify Counter Variable";
	public final static String INPUT_NOT_VALID = "Invalid input. Please correct.";
	public final static String DATE_FORMAT_URL = "http://java.sun.com/j2se/1.4.2/docs/api/java/text/SimpleDateFormat.html";
	/**
	 * START_VALUE and STEP_SIZE carry no colon, while OUTPUT_FORMAT below includes one in its
	 * value. A label built from these texts therefore gets a colon only where the value itself has
	 * it.
	 */
	public final static String START_VALUE = "Start Value";
	public final static String STEP_SIZE = "Step Size";
	public final static String OUTPUT_FORMAT = "Output Format:";
	/**
	 * The examples are wrapped in parentheses and separated by commas. They are plain text in the
	 * value and are not checked, parsed or used as patterns by this class.
	 */
	public final static String FORMAT_INFO = "(e.g. 000, 0.##, #.##)";
	public final static String PREVIEW = "Preview";
	/**
	 * $i appears as a word the user is told to write into an action, so it must stay literal in
	 * this text. If code ever replaced $-tokens in this value, the hint would lose its meaning.
	 * The <html> wrapper carries no tags other than its own.
	 */
	public final static String COUNTER_INFO = "<html>(Write $i to use the counter variable in an action)</html>";
	public final static String OPEN_DATE_FORMAT_INFO = "Open help to output format... (site not maintained by author of this application)";
	
	//MODIFICATOR
	public final static String MATCHES_FOUND = "Found";
	public final static String MATCHES_CHANGED = "Changed";
	/**
	 * Three texts cover the change count. A count of 0 fits MATCHES_CHANGED_INFO_NONE, a count of
	 * 1 fits MATCHES_CHANGED_INFO_SINGULAR, and larger counts fit this one, where 7 in the slot
	 * gives Number of changes applied: 7. The captions are MATCHES_CHANGED_INFO_TITLE and
	 * MATCHES_CHANGED_INFO_NONE_TITLE.
	 */
	public final static String MATCHES_CHANGED_INFO = "Number of changes applied: $1";
	public final static String MATCHES_CHANGED_INFO_SINGULAR = "1 change applied.";
	public final static String MATCHES_CHANGED_INFO_NONE = "No changes have been applied.";
	public final static String MATCHES_CHANGED_INFO_TITLE = "Changes Applied";
	public final static String MATCHES_CHANGED_INFO_NONE_TITLE = "No Changes Applied";
	public final static String ADD_CONDITION = "Add Condition";
	public final static String REMOVE_ALL = "Remove All";
	public final static String ADD_ACTION = "Add Action";
	public final static String CONDITIONS = "Conditions";
	public final static String ACTIONS = "Actions";
	/**
	 * This label and the next one name two opposite ways to combine conditions: all conditions
	 * must match, or at least one must match. Their wording is the only difference the user sees,
	 * so a change to one should be mirrored in the other.
	 */
	public final static String ALL_CONDITIONS_MATCH = "All Conditions Match";
	public final static String ONE_CONDITION_MATCHES = "At Least One Condition Matches";
	public final static String APPLY_TO = "Apply to";
	public final static String APPLY_TO_FILE_TT = "Apply to Current File Only";;
	public final static String APPLY_TO_ALL_FILES = "All Files";
	public final static String APPLY_TO_ALL_FILES_TT = "Apply to All Files Opened";
	public final static String APPLY_TO_SELECTION_ONLY = "Selection Only";
	/**
	 * A tooltip sentence explaining the Selection Only option. Going by its wording, the operation
	 * covers the selected nodes and their children, so a selected parent with three children would
	 * mean four nodes in scope.
	 */
	public final static String APPLY_TO_SELECTION_ONLY_TT = "If activated, the operation will only be applied to selected nodes and their children";
	/**
	 * Both the label and its tooltip show $i in parentheses as the name of the counter variable.
	 * It is the same token that COUNTER_INFO tells the user to write, so it must stay literal in
	 * both values.
	 */
	public final static String CONFIGURE_COUNTER = "Counter ($i)...";
	public final static String CONFIGURE_COUNTER_TT = "Modify Counter Variable... ($i)";
	public final static String JUST_COUNT = "Count";
	/**
	 * This is the tooltip for JUST_COUNT. By its wording, the count-only run only counts the
	 * expected occurrences, in contrast to APPLY and APPLY_TT below, which speak of applying the
	 * changes.
	 */
	public final static String JUST_COUNT_TT = "Only counts the expected occurrences";
	public final static String APPLY = "Apply";
	public final static String APPLY_TT = "Applies the Changes";
	
	//REGISTERED STATUS
	public final static String MODIFICATOR = "Modificator";
	/**
	 * Two sentences separated by a blank line. The first names the cause, actions limited to the
	 * full version, and the second states that those actions were not executed. MODIFICATOR just
	 * above holds the tool name used in the menus.
	 */
	public final static String NOT_REGISTERED_ACTIONS = "You selected actions that are only available in the full version.\n\nThese actions have not been executed.";
	
	//ACTION NAMES AND DESCRIPTIONS
	public final static String SET_NEW_VALUE = "Set Value";
	public final static String SET_XPATH_VALUE = "Set XPath Value";
	/**
	 * Action labels differ in whether they end with three dots. The dots are part of the value, so
	 * any code that compares shown text with these constants through equals must include them. Add
	 * Element... and Delete Element therefore differ by more than the verb.
	 */
	public final static String ACTION_ADD_ELEMENT = "Add Element...";
	public final static String ACTION_DELETE_ELEMENT = "Delete Element";
	public final static String ACTION_DELETE_ATTRIBUTE = "Delete Attribute...";
	public final static String ACTION_PASTE = "Paste from Clipboard";
	public final static String ACTION_ATTR_TO_CHILD = "Attribute to Element...";
	/**
	 * TO_CHILD_OF_NAME and TO_ATTRIBUTE name two targets, and APPEND and AT_FRONT name two
	 * positions. Each pair offers alternatives to choose between rather than steps to perform in
	 * order.
	 */
	public final static String TO_CHILD_OF_NAME = "To Element";
	public final static String TO_ATTRIBUTE = "To Attribute";
	public final static String APPEND = "At the End";
	public final static String AT_FRONT = "At the Front";
	public final static String ACTION_CHILD_TO_ATTR = "Element to Attribute...";
	public final static String NEW_NAME = "New Name";
	public final static String ACTION_RENAME = "Rename...";
	public final static String ACTION_SELECT_IN_TREE = "Select in Tree";
	public final static String ACTION_SET_ATTRIBUTE = "Set Attribute...";
	public final static String ACTION_SET_VALUE = "Set Text Content...";
	
	//CONDITION NAMES AND DESCRIPTIONS
	public final static String TEXT_CONTENT_MODIFICATOR = "Text Content: ('$value' for current text)";
	/**
	 * EQUAL through REGEX are mode labels for a text condition. Each is a short phrase without
	 * trailing punctuation, so it reads naturally after a field name, as in Name Is Equal to.
	 */
	public final static String EQUAL = "Is Equal to";
	public final static String NOT_EQUAL = "Is Not Equal to";
	public final static String CONTAINS = "Contains";
	public final static String NOT_CONTAINS = "Does Not Contain";
	public final static String REGEX = "Regex";
	/**
	 * Most condition names end with three dots like the action names; CONDITION_IS_SELECTED does
	 * not. WITH_VALUE, NAME_OF_PARENT, CHILD_ELEMENT and CONDITION_MODE are field labels without
	 * dots.
	 */
	public final static String CONDITION_CHILD_OF = "Is Child of...";
	public final static String NAME_OF_PARENT = "Name of Parent";
	public final static String CONDITION_HAS_ATTRIBUTE = "Has Attribute...";
	public final static String WITH_VALUE = "With Text Content";
	public final static String CONDITION_HAS_CHILD = "Has Child...";
	public final static String CONDITION_NAME_IS = "Name Is...";
	public final static String CONDITION_VALUE_IS = "Value Is...";
	public final static String CONDITION_MODE = "Mode";
	public final static String CONDITION_IS_SELECTED = "Is Selected";
	public final static String CHILD_ELEMENT = "Child Element";
	
	//FIND/REPLACE DIALOG
	public final static String FIND_DIALOG_TITLE = "Search in XML Code";
	public final static String FIND_DIALOG_MARK_WHAT = "Mark This";
	public final static String FIND_DIALOG_FOUND = "Found";
	public final static String FIND_DIALOG_HINTS = "Hints";
	/**
	 * This is an HTML tooltip. The two <br> tags in a row leave an empty line between the key hint
	 * and the click hint. The key names CTRL+D and CTRL+G are text only; the value binds no keys.
	 */
	public final static String FIND_DIALOG_HINTS_TT = "<html>Use the keys CTRL+D/CTRL+G for previous/next hit.<br><br>To see the current selection, click into the XML text.</html>";
	public final static String FIND_DIALOG_INFO = "(Hits are marked instantly)";
	public final static String SCALE = "Scale";
	public final static String PRINT_SETUP = "Print Properties...";
	/**
	 * A question with two possible answers, which match the labels XML_TREE and XML_TEXT defined
	 * near the top. PRINT_DIALOG_TITLE just below is its caption, and FIT_TO_ONE_PAGE and SCALE
	 * name the sizing choices.
	 */
	public final static String PRINT_DIALOG_TEXT = "What do you want to print, the XML tree view or the XML text?";
	public final static String PRINT_DIALOG_TITLE = "Print";
	public final static String FIT_TO_ONE_PAGE = "To One Page";
	
	//SHORT TEXTS DEFINITION
	public final static String EDIT_SHORT_TEXT = "Edit Short Text";
	public final static String LABEL = "Label";
	public final static String SHORTCUT = "Shortcut";
	public final static String OPTIONAL = "optional";
	public final static String TEXT_TO_INSERT = "Text to insert";
	/**
	 * This HTML hint describes two tokens the user types into a short text: $t for the selected
	 * text and $c for the cursor position. As described, a short text [$t]$c applied with abc
	 * selected would insert [abc] and leave the cursor after the closing bracket. Like $i, these
	 * tokens stay literal in this value.
	 */
	public final static String SHORT_TEXTS_INFOTEXT = "<html>$t is a place holder for the currently selected text,<br>$c defines the position of the cursor after insertion</html>";
	/**
	 * CTRL is an abbreviation shown next to shortcut letters. Other values here spell it Ctrl, as
	 * in EDIT_TEXT_MULTILINE_SHORTCUT, so a shortcut label built from this constant will differ in
	 * case from those.
	 */
	public final static String CONTROL_ABBREVIATION = "CTRL";
	public final static String MOVE_LEFT = "Move Left";
	public final static String MOVE_RIGHT = "Move Right";
	public final static String ADD_SHORT_TEXT = "Add Short Text";
	public final static String SET_VALUES_FUNC = "Set Values";
	/**
	 * Lower-case verbs, unlike the capitalised labels around them. The casing is part of the
	 * value, so equals comparisons against these texts are case-sensitive.
	 */
	public final static String SET_VALUE = "change";
	public final static String DELETE_VALUE = "delete";
	public final static String EDIT_TEXT_MULTILINE = "Edit Multi Lined";
	/**
	 * The key named here, Ctrl+T, also appears as CTRL+T in SHORT_EDIT_TEXT_MULTILINE. The two
	 * strings are independent, so a change to the shortcut means editing both values by hand.
	 */
	public final static String EDIT_TEXT_MULTILINE_SHORTCUT = "Edit Multi Lined (Ctrl+T)";
	
	//TABLE DEFINITION HANDLING
	public final static String MANAGE_PATTERNS = "Manage Table Definitions";
	public final static String CHOOSE_DEST_GROUP = "Choose destination group";
	/**
	 * A request for a destination group. INVALID_SELECTION just below reads as a caption for this
	 * sentence, and CHOOSE_DEST_GROUP above as the heading of the choice.
	 */
	public final static String SELECT_A_GROUP = "Please select a group as destination.";
	public final static String INVALID_SELECTION = "Invalid Selection";
	
	//NODES/ATTRIBUTES ADD DIALOG
	public final static String ADD_ATTRIBUTES = "Add Attribute(s)";
	public final static String ADD_ELEMENTS_ATTRIBUTES = "Add Attributes/Nodes";
	public final static String INPUT_INVALID = "Input Not Valid";
	
	//BIG FILE INFORMATION
	public final static String BIG_FILE_INFORMATION = "To ensure to be able to work in a performant way, some comfort funtions have been disabled for this file (large file). You can reactivate them as you want.\n\nDeactivated functions:\n  - \"Add quickly\"\n  - Update XML code automatically\n\nYou can change the limit for classification as a \"large file\" in Options->Common. Currently it is set to $1 kilobyte.";
	/**
	 * Caption for BIG_FILE_INFORMATION, whose $1 stands for a size in kilobytes. With 5000 in that
	 * slot, the last sentence of the body reads Currently it is set to 5000 kilobyte. The body
	 * lists two features after \n, each item indented by two spaces and the first in escaped
	 * quotes.
	 */
	public final static String BIG_FILE_INFORMATION_TITLE = "Hint";
	public final static String BIG_FILE_CHECKBOX = "Do not show information again";
	/**
	 * Text of a check box. The part in parentheses tells the user where the choice can be undone,
	 * so it has to follow any change to the menu path View->Options->Messages. DONT_SHOW_AGAIN_TT
	 * repeats that the setting lives in the options.
	 */
	public final static String DONT_SHOW_AGAIN = "Do not show this message again (modify in: View->Options->Messages)";
	public final static String DONT_SHOW_AGAIN_TT = "Activate/Deactivate this information message. You can change this setting in the options of the application.";
	
	//TREE CONFIG
	public final static String TREE_CONFIG_TITLE = "Customize XML Tree View";
	public final static String TREE_CONFIG_COMMON = "Main";
	/**
	 * Three tab names for the tree configuration dialog: Main, Lines and Edit. The check box
	 * labels below each belong under one of these headings by topic, such as SHOW_LINES under
	 * Lines.
	 */
	public final static String TREE_CONFIG_LINES = "Lines";
	public final static String TREE_CONFIG_EDIT = "Edit";
	public final static String SHOW_ICONS = "Show Icons";
	public final static String HIGHLIGHT = "Syntax Highlighting Activated";
	public final static String SHOW_LINES = "Show Connecting Lines";
	public final static String SHOW_PLUSMINUS = "Show Plus/Minus Symbols";
	public final static String TREE_EDIT_MODE = "Edit Using:";
	/**
	 * The three edit-mode texts describe alternatives. Only the double-click one carries the word
	 * Suggested in parentheses, so the recommendation lives in the text and not in the order of
	 * the constants.
	 */
	public final static String TREE_EDIT_MODE_NORMAL = "Use Edit Mode Only";
	public final static String TREE_EDIT_MODE_SINGLECLICK = "Edit With Single Click";
	public final static String TREE_EDIT_MODE_DOUBLECLICK = "Edit With Double Click (Suggested)";
	public final static String TREE_CONFIG_INFOTEXT = "There are more settings in the application options dialog: View->Options";
	
	//QUICK ADD
	public final static String QUICK_ADD_TAB1 = "Using Fields";
	public final static String QUICK_ADD_TAB2 = "Using Text";
	public final static String ADD_NEW_NODES_TEXT = "Add Elements:";
	public final static String ADD_NEW_ATTRIBUTES_TEXT = "Add Attributes:";
	/**
	 * Describes the line format for quick add as [name]=[text], with one entry per line. Under
	 * that format, a line color=red would give the name color and the text red.
	 */
	public final static String ADD_INFOTEXT = "(Please use the format: [name]=[text] and multiple lines if needed";
	
	//MENU ITEMS
	public final static String SAVE_AND_ADD = "Save and Add...";
	public final static String MENU_NODE_TYPE = "Node Type";
	
	//VERSION HANDLING
	public final static String TEST_VERSION_EXPIRED = "<html><body><i>The testing period is expired ($1 days), these messages will be shown more frequent.<br>There are $2 more days until the application will no longer work properly.</i></body></html>";
	/**
	 * Caption with one token: $1 is the length of the testing period in days. It matches the first
	 * token of the body text TEST_VERSION_EXPIRED, whose $2 is a second day count.
	 */
	public final static String TEST_VERSION_EXPIRED_TITLE = "Easy XML Editor: Test Version, Testing Period Expired ($1 days)";
	/**
	 * Two tokens in reading order. With 3 for $1 and 30 for $2, the end of the caption reads (3 of
	 * 30 days).
	 */
	public final static String TEST_VERSION_DAYS = "Easy XML Editor: Test Version ($1 of $2 days)";
	/**
	 * HTML with <body> and <i>, so the whole line appears in italics. With 27 in $1 the text reads
	 * 27 days left for testing.
	 */
	public final static String TEST_VERSION_DAYS_LEFT = "<html><body><i>$1 days left for testing</i></body></html>";
	public final static String TEST_VERSION_EXPIRED_CORRUPT = "CAUTION: The testing period expired since $1 days. With saving or exporting, random changes will be applied to XML files which may make the files unusable.\n\nPlease decide to order the full version of the Easy XML Editor.\nOrdering is quick and easy. (http://www.product-order.example)";
	public final static String TEST_VERSION_EXPIRED_CORRUPT_TITLE = "TESTING PERIOD EXPIRED: Since $1 Days";
	/**
	 * Holds only a fragment of HTML, a <br> and a <ul> list of <li> items, without the opening
	 * <html> that most marked-up values here have. The <li> items are not closed, which HTML
	 * permits.
	 */
	public final static String BUY_ADVANTAGES = "Your advantages:<br><ul><li>All features enabled<li>No annoying licensing messages<li>Free updates and bug fixes for all versions 1.x</ul>";
	public final static String BUY_MODES = "Ordering is easy and quick! Get your license immediately!";
	public final static String LICENSE_HEADING_1 = "Do you like Easy XML Editor?";
	/**
	 * The four HEADING and SUBTITLE pairs share the token %price%, written with percent signs
	 * instead of the $1 style, so a replacement aimed at $1 would not touch it. With 20 in its
	 * place, this subtitle ends only 20 euros).
	 */
	public final static String LICENSE_SUBTITLE_1 = "If yes, please order the full version (Single license only %price% euros)";
	public final static String LICENSE_HEADING_2 = "Does the Easy XML Editor help you to save time?";
	public final static String LICENSE_SUBTITLE_2 = "Free yourself from this messages, the full version is only %price% euros.";
	public final static String LICENSE_HEADING_3 = "Does the Easy XML Editor simplify your work with XML files?";
	public final static String LICENSE_SUBTITLE_3 = "Then you should order the fulll version (Single license only %price% euros)";
	public final static String LICENSE_HEADING_4 = "Does the Easy XML Editor have features you missed when using other editors?";
	public final static String LICENSE_SUBTITLE_4 = "If yes, please order the fulll version (Single license only %price% euros)";
	public final static String ORDER_LICENSE = "Order License";
	
	//TABLE DEFINITION
	public final static String ENTER_PATTERN_NAME = "Please enter a title for the table definition.";
	public final static String NO_TITLE_SET = "No title set";
	/**
	 * In Java source, \\ stands for one backslash and \" for one double quote. The user therefore
	 * sees a single backslash and a plain double quote in the list of nine forbidden characters
	 * after the \n.
	 */
	public final static String TITLE_INVALID = "The title entered contains invalid characters.\nNot allowed are: /, \\, :, *, ?, \", <, >, |";
	public final static String TITLE_INVALID_TITLE = "Invalid Title";
	/**
	 * Paired with NO_COLUMN_SELECTED_TITLE just below. The \n splits the request into two lines
	 * after the comma.
	 */
	public final static String NO_COLUMN_SELECTED = "No column to show has been selected,\nplease select at least one column with data.";
	public final static String NO_COLUMN_SELECTED_TITLE = "Not Column Selected";
	public final static String NO_REFERENCE_NODE_SELECTED_TITLE = "No Reference Node Selected";
	/**
	 * Two sentences on two lines. NO_REFERENCE_NODE_SELECTED2 below is a shorter single-line
	 * version of the same request, and NO_REFERENCE_NODE_SELECTED_TITLE above is the caption.
	 */
	public final static String NO_REFERENCE_NODE_SELECTED = "Please select a reference node.\nWithout a reference node the table definition cannot be saved.";
	public final static String NO_REFERENCE_NODE_SELECTED2 = "Please select a reference node before.";
	/**
	 * Ends with a question, so it reads as a yes/no confirmation in which yes means overwriting
	 * the table definition with the same title. TABLE_PATTERN_EXISTS_TITLE is its caption.
	 */
	public final static String TABLE_PATTERN_EXISTS = "A table definition with this title already exists.\nOverwrite the existing table definition?";
	public final static String TABLE_PATTERN_EXISTS_TITLE = "Table Definition Already Exists";
	public final static String ROOT_CANNOT_BE_USED = "The root node cannot be used as reference node.";
	public final static String SELECTION_NOT_POSSIBLE = "Invalid selection";
	/**
	 * Completes the rule begun by ROOT_CANNOT_BE_USED: only element nodes qualify as reference
	 * nodes, and the root is excluded. SELECTION_NOT_POSSIBLE just above reads as the caption for
	 * both.
	 */
	public final static String SELECT_ONLY_ELEMENT_NODES = "Only elements can be used as reference nodes.\nPlease select another node.";
	public final static String CAN_ONLY_MOVE_TABLEDEFS = "Only table definitions can be relocated. Please select a table definition.";
	public final static String ENTER_NAME_OF_GROUP = "Please enter name for group";
	public final static String NEW_GROUP = "New Group";
	public final static String GROUP_EXISTS = "A group of this name already exists. Please choose another name.";
	public final static String CANNOT_CREATE = "Creation not possible";
	/**
	 * States the precondition for deleting a group: it must hold no table definitions.
	 * CANNOT_DELETE_GROUP is the matching caption, and CANNOT_CREATE plays that role for
	 * GROUP_EXISTS.
	 */
	public final static String GROUP_IS_NOT_EMPTY = "The group is not empty. Please delete all table definitions of the group before.";
	public final static String CANNOT_DELETE_GROUP = "Cannot delete group";
	public final static String CONFIRM_DELETE_SELECTION = "Are you sure to delete the selection?";
	public final static String CONFIRM_DELETE_SELECTION_TITLE = "Confirm Deletion";
	public final static String MOVE_UP = "Move Up";
	public final static String MOVE_DOWN = "Move Down";
	/**
	 * Both texts put $1 after a colon. With orders in the slot, they read Add columns of node:
	 * orders and Not a descendant of: orders.
	 */
	public final static String ADD_COLUMNS = "Add columns of node: $1";
	public final static String NOT_A_DESCENDANT = "Not a descendant of: $1";
	public final static String TABLEEDIT_NEW = "Create Table Definition...";
	public final static String TABLEEDIT_MODIFY = "Edit Table Definition...";
	public final static String COPY_LINES_TABLE = "Copy Rows: As table";
	/**
	 * The tooltip names the settings of the export dialog as the format source for copying rows as
	 * a table. The delimiter and field limiter labels further down are therefore part of what this
	 * text refers to.
	 */
	public final static String COPY_LINES_TABLE_TT = "Copies the selected lines into the clipboard (as table). Uses the settings of the export dialog.";
	public final static String COPY_LINES_XML = "Copy Rows: As XML";
	public final static String COPY_LINES_XML_TT = "Copies the XML code of the selected rows into the clipboard";
	/**
	 * The _WITH_COLUMN forms add $1 after a colon, while the plain forms below have no token. With
	 * price in the slot, the text reads New Row(s) Above: price, where (s) covers one or more
	 * rows.
	 */
	public final static String NEW_LINE_ABOVE_WITH_COLUMN = "New Row(s) Above: $1";
	public final static String NEW_LINE_BELOW_WITH_COLUMN = "New Row(s) Below: $1";
	public final static String NEW_LINE_ABOVE = "New Row(s) Above";
	public final static String NEW_LINE_BELOW = "New Row(s) Below";
	public final static String SELECT_IN_TREE = "Select in Tree";
	public final static String TABLEEDIT_CONFIG_TT = "Add/Set Table Definition";
	public final static String TABLEEDIT_ADD_ROW_TT = "Add Row(s)";
	public final static String TABLEEDIT_IN_WINDOW_TT = "Open Table in New Window";
	public final static String TABLEEDIT_REMOVE_ROW_TT = "Delete Selected Rows";
	public final static String TABLEEDIT_EXPORT = "Data Export";
	public final static String TABLEEDIT_NONE_SELECTED = "No table definition selected";
	/**
	 * $1 in quotes names the node whose children form the table. For item, the text reads Child
	 * Nodes 'item'. TABLEEDIT_NONE_SELECTED just above covers the state with no table definition.
	 */
	public final static String TABLEEDIT_CHILD_SELECTED = "Child Nodes '$1'";
	public final static String TABLEEDIT_LOCKED = "Stick to Node";
	/**
	 * The tooltip explains the Stick to Node check box: when it is on, selecting another node in
	 * the tree leaves the table as it is.
	 */
	public final static String TABLEEDIT_LOCKED_TT = "If activated, the table does not change with the selection of a node in the tree";
	public final static String TABLEEDIT_EXPORT_TO = "Export To";
	public final static String TABLEEDIT_DELIMITER = "Delimiter";
	/**
	 * Labels for two export settings. The actual separator characters are not defined in this
	 * class; only the words shown beside the fields are.
	 */
	public final static String TABLEEDIT_LIMITER = "Field Limiter";
	public final static String TABLEEDIT_ADD_HEADINGS = "Add Headings";
	/**
	 * The two export targets are told apart by the _1 and _2 suffixes. Their text, Clipboard and
	 * File, is the only meaning attached to each.
	 */
	public final static String TABLEEDIT_EXPORT_MODE_1 = "Clipboard";
	public final static String TABLEEDIT_EXPORT_MODE_2 = "File";
	public final static String TABLEEDIT_EXPORT_BUTTON = "Export";
	public final static String TABLEEDIT_EXPORT_DESTINATION = "Export Destination";
	public final static String TABLEEDIT_SELECT_EXPORT_DESTINATION = "Choose Export Destination...";
	public final static String TABLEEDIT_EXPORT_IN_FILE = "Destination";
	public final static String TABLEEDIT_ROWS_EXPORTED = "Data Sets Exported";
	public final static String TABLEEDIT_MANAGE_PATTERNS = "Manage...";
	public final static String TABLEEDIT_TABLEDEF = "Table Definition";
	public final static String TABLEEDIT_SINGLE_CLICK_EDIT = "Edit With Single Click";
	public final static String TABLEEDIT_SINGLE_CLICK_EDIT_TT = "If activated, table cells are edited using a single mouse click. If deactivated, a double click is needed.";
	public final static String TABLEEDIT_NULL_VALUE_TEXT = "Text for [no value]";
	public final static String TABLEEDIT_DISPLAY_OPTIONS = "Appearance...";
	/**
	 * Two \n escapes leave a blank line before the final question, so the user sees the
	 * consequence first and the yes/no choice second.
	 */
	public final static String TABLEEDIT_CONFIG_CONFIRM_CLOSE = "The changes will be lost if you close the dialog.\n\nDo you really want to discard the changes?";
	public final static String TABLEEDIT_QUICK_SELECT = "Quick Select";
	public final static String TABLEEDIT_QUICK_SELECT_NO_ENTRY = "no entry";
	public final static String DELETE_ASSIGNMENT_TT = "Release Table Definition Assignment";
	public final static String ADD_GROUP_TT = "Add Group";
	public final static String MOVE_PATTERN_TT = "Move Table Definition to Another Group";
	public final static String DELETE_PATTERN_OR_GROUP_TT = "Delete Group/Table Definition";
	public final static String TABLE_DEFINITIONS = "Table Definition";
	
	//EASY ACTIONS TEXTS = QUICK ADD
	public final static String SHORT_ADD_NODE_ATTR = "Add: E or A or INS";
	/**
	 * Built with + from literals, so it is still a compile-time constant with one joined value.
	 * The pieces carry no spaces at the joins; instead each piece ends with __ or ____. The value
	 * therefore starts For quick add you can use the keys:____E: Opens a dialog... The underscores
	 * are real characters of the value, and no \n is used.
	 */
	public final static String SHORT_ADD_NODE_ATTR_TEXT = "For quick add you can use the keys:____"
														 +"E: Opens a dialog to add elements__"
														 +"A: Opens a dialog to add attributes__"
														 +"INS: Adds a node immediately";
	
	//EASY ACTIONS TEXTS = SHORT TEXT
	public final static String SHORT_EDIT_TEXT_MULTILINE = "Edit Text in Dialog: CTRL+T";
	/**
	 * Uses the same joined form as the quick add text. The first piece ends with ____ and the
	 * second is the bracketed note, giving ...press CTRL+T____(a node in the tree view needs to be
	 * selected).
	 */
	public final static String SHORT_EDIT_TEXT_MULTILINE_TEXT = "To open the dialog for multi line editing of text, press CTRL+T____"
															  + "(a node in the tree view needs to be selected)";
	
	//EASY ACTIONS TEXTS = NODE EDITING
	public final static String SHORT_EDIT_IN_TREE = "Change Node: F2, F3 or F4";
	/**
	 * Four hint lines follow the opening sentence, each separated by __. The F4 line repeats the
	 * [name]=[text] format used by EDIT_MODE_BOTH and EDIT_MODE_ERROR1 further down.
	 */
	public final static String SHORT_EDIT_IN_TREE_TEXT = "To edit node names or node texts, you can use these keys:____"
														+ "F2: Change node name__"
														+ "F3: Change node text__"
														+ "F4: Change node name and text (format [name]=[text])__"
														+ "(a node in the tree view needs to be selected)";
	
	//EASY ACTIONS TEXTS = NODE/ATTRIBUTE TABLE EDIT
	public final static String SHORT_EDIT_PANEL_NODE_ATTR = "Edit: INS, CTRL++, CTRL+DEL";
	/**
	 * The \" escapes quote the two panel names, Child nodes and Attributes. The three key groups
	 * that follow are joined with __ between them, with no final separator after the last one.
	 */
	public final static String SHORT_EDIT_PANEL_NODE_ATTR_TEXT = "These shortcuts are available to edit entries in \"Child nodes\" and \"Attributes\":____"
																+ "CTRL++, CTRL+INS, CTRL+DOWN: Add entry at the end/below__"
																+ "CTRL+-, CTRL+DEL: Delete current entry__"
																+ "UP, DOWN, LEFT, RIGHT: jump to neighbour fields";
	
	//EASY ACTIONS TEXTS = TABLE DEFINITION EDIT
	public final static String SHORT_TABLEEDIT = "In Table: INS, CTRL+DEL";
	/**
	 * The heading just above lists only INS and CTRL+DEL, while this text names the full key
	 * groups: CTRL++, INS and CTRL+DOWN to add rows below, and CTRL+- or CTRL+DEL to delete the
	 * selected rows.
	 */
	public final static String SHORT_TABLEEDIT_TEXT = "These functions of the table editing are also accessed using:____"
	 												+ "CTRL++, INS, CTRL+DOWN: Add row(s) below__"
													+ "CTRL+-, CTRL+DEL: Delete selected rows";
	
	//ENCODING
	public final static String ENC_EDIT_LISTS = "Customize List...";
	public final static String ENC_STANDARD = "Default";
	/**
	 * Default and Original are plain words. Which encoding each stands for is not stated anywhere
	 * in this class.
	 */
	public final static String ENC_ORG = "Original";
	
	//RELOCATE
	public final static String RELOCATE_1 = "Move to Bottom/Left";
	/**
	 * Four placement labels, two at the bottom and two at the right. Each value names the side
	 * first and the end second, as in Bottom/Left.
	 */
	public final static String RELOCATE_2 = "Move to Bottom/Right";
	public final static String RELOCATE_3 = "Move to Right/Top";
	public final static String RELOCATE_4 = "Move to Right/Bottom";
	public final static String RELOCATE_FIRST = "Move to Front";
	public final static String RELOCATE_LAST = "Move to End";
	public final static String RELOCATE_LEFT = "Move Left";
	public final static String RELOCATE_RIGHT = "Move Right";
	public final static String RELOCATE_RESET = "Reset All";
	
	//FILE FILTER
	public final static String OPEN_FILE_TYPES = "XML files (*.xml; *.xsd; *.xsl)";
	/**
	 * The extension list in parentheses is part of the description text only. This value does not
	 * itself select or filter any files.
	 */
	public final static String EXPORT_TO_HTML_FILE_TYPES = "HTML files (*.html; *.htm)";
	
	//MAIN MENU
	public final static String MENU_FILE = "File";
	public final static String MENU_ENCODING = "Encoding";
	public final static String MENU_PRINT = "Print...";
	public final static String MENU_HTML_EXPORT = "HTML-Export...";
	public final static String MENU_RECENT = "Opened Recently...";
	public final static String MENU_EDIT = "Edit";
	public final static String MENU_UNDO = "Undo";
	public final static String MENU_REDO = "Redo";
	public final static String MENU_UNDO_ALL = "Undo All";
	public final static String MENU_REDO_ALL = "Redo All";
	public final static String MENU_DISCARD_CHANGES = "Clear History";
	public final static String MENU_ADD_ELEMENT_ATTRIBUTE = "Add Node/Attribute...";
	/**
	 * MENU_DUPLICATE_MODE heads a choice between the two positions below it: at the end, or just
	 * below the original. DUPLICATE_END and DUPLICATE_AFTER further down express the same two
	 * ideas with different words.
	 */
	public final static String MENU_DUPLICATE_MODE = "Duplicate: Mode";
	public final static String MENU_DUPLICATE_MODE_END = "Add to End";
	public final static String MENU_DUPLICATE_MODE_BEHIND = "Add Below";
	public final static String MENU_FIND = "Find/Replace...";
	/**
	 * The four entries after this one name the sources for selection lists: switched off, names
	 * taken from the file itself, an XML Schema, or XML stylesheets.
	 */
	public final static String MENU_COMPL_MODE = "Selection Lists";
	public final static String MENU_COMPL_MODE_OFF = "Deactivated";
	public final static String MENU_COMPL_MODE_SELF = "Names of File Only";
	public final static String MENU_COMPL_MODE_XSD = "XML Schema";
	public final static String MENU_COMPL_MODE_XSL = "XML Stylesheets";
	public final static String MENU_TOOLS = "Tools";
	public final static String MENU_ADD_SIMILAR_EMPTY = "Add Copy (empty)";
	public final static String MENU_ADD_SIMILAR_FILLED = "Add Copy (filled)";
	public final static String MENU_REFRESH_COMPL_LISTS = "Refresh Selection Lists";
	public final static String MENU_REFRESH_COMPL_LISTS_TT = "Rereads the entries of the selection lists. Will remove old/invalid entries.";
	public final static String MENU_MODIFICATOR = "Modificator...";
	public final static String MENU_VIEW = "View";
	public final static String MENU_TRACK_CHANGES = "Track Changes";
	public final static String MENU_TREE_CONFIG = "Customize XML Tree...";
	public final static String MENU_EXPAND = "Expand Nodes";
	public final static String MENU_SHOW_TREE = "Show XML Tree";
	public final static String MENU_SHOW_TEXT = "Show XML Text";
	/**
	 * MENU_EXPAND_NEXT_LEVEL and MENU_COLLAPSE_NEXT_LEVEL hold the same text, as do the two All
	 * Subnodes entries. Java interns equal string literals, so each pair is even the same String
	 * object. Only the parent label, Expand Nodes or Collapse nodes, tells them apart for the
	 * user.
	 */
	public final static String MENU_EXPAND_NEXT_LEVEL = "Next Level";
	public final static String MENU_EXPAND_ALL = "All Subnodes";
	public final static String MENU_COLLAPSE = "Collapse nodes";
	public final static String MENU_COLLAPSE_NEXT_LEVEL = "Next Level";
	public final static String MENU_COLLAPSE_ALL = "All Subnodes";
	/**
	 * Hide labels for the bottom and right panels. The same two sides appear in the RELOCATE texts
	 * above.
	 */
	public final static String MENU_HIDE_CONTROLS_BOTTOM = "Hide Bottom Panel";
	public final static String MENU_HIDE_CONTROLS_RIGHT = "Hide Right Panel";
	public final static String MENU_HELP = "Help";
	public final static String MENU_REPORT_ERROR = "Report Error...";
	public final static String MENU_SYSTEM_INFO = "System Information...";
	
	//OTHERS
	public final static String ADD_SELECTION = "Add Selection";
	public final static String ADD_EMPTY = "Add Empty";
	public final static String DEACTIVATED = "Deactivated";
	/**
	 * The parenthesised warning ties the option to files in which nodes have many neighbours.
	 * DEACTIVATED just above is the matching state word.
	 */
	public final static String ADD_SIMILAR_DEACTIVATED_TT = "Activate/Deactivate (in files with nodes having many neighbours, this function may slow down the application)";
	public final static String NO_SUGGESTIONS = "no suggestions";
	public final static String COPY_OPTIONS = "Copy Options";
	public final static String CONTENT_OF_CLIPBOARD = "Content of Clipboard";
	public final static String COPY_FULL_PATHS = "Copy Full Paths";
	public final static String COPY_NODES_ONLY = "Copy Node Only";
	/**
	 * The three copy modes in this group are full paths, the node alone, or a complete XML file.
	 * COPY_FULL_PATH_INFOTEXT further down states the precondition for the first one.
	 */
	public final static String COPY_FULL_XML = "As Full XML File";
	public final static String UPDATE_PREVIEW_TT = "Read Content of Clipboard";
	public final static String EDIT_MODE_TREE = "Edit Mode in Tree";
	public final static String NAME_AND_CONTENT = "Name/Text Content";
	public final static String EDIT_MODE_NAME_TT = "If selected, editing in tree will change the name of the node only";
	public final static String EDIT_MODE_TEXT_TT = "If selected, editing in tree will change the text content of the node only";
	/**
	 * Name=Text shows the combined edit format literally. EDIT_MODE_BOTH_TT spells it as
	 * [name]=[text] inside an HTML tooltip, where the square brackets need no escaping.
	 */
	public final static String EDIT_MODE_BOTH = "Name=Text";
	public final static String EDIT_MODE_BOTH_TT = "<html>If selected, editing in tree will change both the name and the text content of the node ([name]=[text])</html>";
	public final static String EDIT_ACTIVATED = "Edit Activated";
	public final static String EDIT_ACTIVATED_TT = "Activates/Deactivates the direct editing in the tree";
	public final static String DRAP_AND_DROP_ACTIVATED = "Drag-and-Drop Activated";
	/**
	 * Each _TT text here pairs with the label constant of the same base name, as
	 * DRAP_AND_DROP_ACTIVATED does with DRAP_AND_DROP_ACTIVATED_TT. Renaming one of a pair means
	 * renaming the other.
	 */
	public final static String DRAP_AND_DROP_ACTIVATED_TT = "Activates/Deactivates the tree modification using Drag-and-Drop";
	public final static String CHANGE_NODE_TYPE_TT = "Change Node Type";
	public final static String COPY_NODE_PATH_TO_CLIPBOARD = "Copy Path to Clipboard";
	public final static String COPY_NODE_PATH_TO_CLIPBOARD_TT = "Copies the shown path to the clipboard";
	public final static String RIGHT_CLICK_FOR_MENU = "(Right click for options)";
	public final static String ADD_ELEMENT_SHORTCUT = "Add Node (Ctrl++)";
	
	//AREA BUTTONS
	public final static String TAB_EDIT = "Edit";
	public final static String TAB_COPY_PASTE = "Copy/Paste";
	public final static String TAB_TABLEEDIT_ASSIGNMENTS = "Table Definitions";
	public final static String TAB_ATTRIBUTES = "Attributes";
	public final static String TAB_CHILDREN = "Child Nodes";
	public final static String TAB_TABLEEDIT = "Table Edit";
	public final static String TAB_FIND = "Find";
	public final static String TAB_HISTORY = "Undo/History";
	public final static String TAB_ADD_SIMILAR = "Quick Add";
	
	//TOOLTIP TEXTTS
	public final static String NEW_FILE_TT = "Create XML File";
	public final static String OPEN_FILE_TT = "Open...";
	/**
	 * The parenthesis tells the user that saving takes the XML tree as its source.
	 * TEXT_APPLIED_AND_SAVED below explains the matching rule for the text view.
	 */
	public final static String SAVE_ALL_FILES_TT = "Save All Files (XML Tree Is Saved)";
	public final static String EDIT_FILE_AS_GRAPH_TT = "Edit File As Graph";
	public final static String TIPPS_TOGGLE_TT = "Show/Hide Tips";
	public final static String DELETE_HELP_ITEM_TT = "Remove Tip";
	/**
	 * An HTML tooltip split by <br>. The second line points to View->Options, the same place
	 * DONT_SHOW_AGAIN names for messages.
	 */
	public final static String DISABLE_HELP_ITEM_TT = "<html>Do not show this tip in the future<br>(can be changed in View->Options)</html>";
	public final static String SHOW_TREE_ONLY = "Show: XML Tree (F11)";
	/**
	 * The function keys F11 and F12 are written into the two labels as text. The values define no
	 * key binding.
	 */
	public final static String SHOW_TEXT_ONLY = "Show: XML Text (F12)";
	public final static String ACTION = "Change";
	public final static String OLD = "Old";
	/**
	 * Warns before the undo history is cleared. The blank line from two \n escapes separates the
	 * consequence from the question, and CONFIRM_CLEAR_HISTORY_TITLE is the caption.
	 */
	public final static String CONFIRM_CLEAR_HISTORY = "No undo/redo of the actions performed will be possible after clearing the history.\n\nDo you want to continue?";
	public final static String CONFIRM_CLEAR_HISTORY_TITLE = "Please Confirm";
	public final static String UNDO_LAST_ACTION = "Undo Most Recent Action";
	public final static String REDO_LAST_ACTION = "Redo Most Recent Action";
	public final static String ADD_ENTRY_TT = "Add Entry";
	public final static String COPY_ATTRIBUTES_TT = "Copy Attributes to Clipboard";
	/**
	 * The number 100 appears only as text here and is not stored as a number anywhere in this
	 * class.
	 */
	public final static String ONLY_100_ENTRIES = "Caution: Because of technical reasons, only 100 entries are shown";
	public final static String ADD_ABOVE = "Add Entry Above";
	public final static String ADD_BELOW = "Add Entry Below";
	public final static String ADD_NEW_ATTRIBUTES = "Add Attributes:";
	/**
	 * ADD_NEW_ATTRIBUTES and ADD_NEW_NODES repeat the values of ADD_NEW_ATTRIBUTES_TEXT and
	 * ADD_NEW_NODES_TEXT from the quick add group. Changing one constant of a pair leaves the
	 * other as it was.
	 */
	public final static String ADD_NEW_NODES = "Add Elements:";

	//SEARCH RELATED
	public final static String SEARCH_FOR = "Search For";
	public final static String FIND = "Find";
	public final static String IN_ELEMENTS = "In Elements";
	public final static String IN_ATTRIBUTES = "In Attributes";
	public final static String IN_NODE_TYPES = "More Node Types";
	public final static String FIND_NODES_TYPES = "Find Node Types";
	public final static String FIND_NODES_TYPES_TT = "If activated, search is performed for the nodes types, regardless of their content.";
	public final static String MATCH_CASE = "Case Sensitive";
	/**
	 * MATCH_CASE_DISABLED holds exactly the same text as MATCH_CASE, so the two states cannot be
	 * told apart by their label text alone.
	 */
	public final static String MATCH_CASE_DISABLED = "Case Sensitive";
	public final static String FULL_MATCH = "Full Match";
	/**
	 * Tooltip defining Full Match. With the search text item, a value item matches, but items or
	 * an item does not, because extra text before or after is excluded.
	 */
	public final static String FULL_MATCH_TT = "If activated, only findings are listed that match exactly the text entered. Additional text before or after is not allowed.";
	/**
	 * Ends with # and no number. Text that follows it directly, such as 3, gives Finding #3.
	 */
	public final static String FINDING_NR = "Finding #";
	public final static String SEARCH = "Search";
	public final static String SEARCH_RESULTS = "Search Results";
	public final static String SEARCH_RESULTS_NORMAL = "Results For";
	/**
	 * The bracketed part repeats FIND_NODES_TYPES word for word, so the heading names the mode
	 * that produced the results. The two should be changed together.
	 */
	public final static String SEARCH_RESULTS_FOR_NODE_TYPES = "Results For [Find Node Types]";
	public final static String FIND_REPLACE_ALL = "Replace All...";
	public final static String FIND_REPLACE_SELECTED = "Replace Selection...";
	public final static String REPLACE = "Replace";
	public final static String REPLACE_WITH = "Replace With...";
	/**
	 * REPLACE_WITH_SHORT and REPLACE hold the same word, while REPLACE_WITH adds With and three
	 * dots.
	 */
	public final static String REPLACE_WITH_SHORT = "Replace";
	
	//OPTIONS ICONSET
	public final static String ICON_SET1 = "Default";
	public final static String ICON_SET2 = "Bricks";
	
	//OPTIONS PRESETS
	public final static String PRESET_TEXT1 = "Small";
	public final static String PRESET_TEXT2 = "Default";
	public final static String PRESET_TEXT3 = "Medium";
	public final static String PRESET_TEXT4 = "Large";
	/**
	 * The \" escapes put double quotes around each template name, so the user sees Template
	 * "Red/Blue" (Default). Only this first entry carries the (Default) mark.
	 */
	public final static String PRESET_TEXTEDIT1 = "Template \"Red/Blue\" (Default)";
	public final static String PRESET_TEXTEDIT2 = "Template \"Eclipse IDE\"";
	public final static String PRESET_TEXTEDIT3 = "Template \"MediaWiki\"";
	public final static String PRESET_TEXTEDIT4 = "Template \"XML Assistant\"";
	public final static String PRESET_TEXTEDIT5 = "Template \"Easy XML Editor: Old\"";
	public final static String MARK_CHANGES_ON = "Track";
	/**
	 * Track and Do Not Track are opposites. Their verbs match the wording of MENU_TRACK_CHANGES
	 * and MARK_CHANGES_PRESETS.
	 */
	public final static String MARK_CHANGES_OFF = "Do Not Track";
	
	//OPTIONS
	public final static String DEFAULT_GUI_FONT_SIZE = "GUI Font Size (optional)";
	/**
	 * The figure > 5MB uses a raw > character, which HTML accepts in text, though &gt; would also
	 * work. The sentence leads into the memory field labelled by RAM_INFO2.
	 */
	public final static String RAM_INFO1 = "<html>Hint: When editing large XML files (> 5MB) you may have to increase the maximal available memory for Easy XML Editor. For this, please use this setting:</html>";
	public final static String RAM_INFO2 = "<html>Maximal amount of<br>memory used (in MB):</html>";
	/**
	 * States the guideline of at most 75% of the memory as text only. For 8192 MB of memory, that
	 * guideline gives 6144 MB.
	 */
	public final static String RAM_INFO3 = "<html>You should set a maximum of 75% of the size of the memory.<br>If this setting does not apply please read the description in the FAQs online:</html>";
	/**
	 * $1 stands alone on a line between blank lines, so an address placed there is easy to read.
	 * The message ends by telling the user that the page opens after OK, and RAM_INFO4_TITLE is
	 * the caption.
	 */
	public final static String RAM_INFO4 = "It was not possible to save the setting for the available memory (RAM).\nThis is because of the security settings of your Windows-Installation.\n\nPlease read the description on this page to manually change the RAM setting:\n\n$1\n(Is opened on click of OK)";
	public final static String RAM_INFO4_TITLE = "Cannot Save Setting";
	/**
	 * HTML anchor markup. The visible text is the part between the <a> tags, and the href
	 * attribute holds a short fixed value.
	 */
	public final static String RAM_LINK = "<html><a href=\"b\">More information (online) ...</a></html>";
	/**
	 * A long HTML paragraph with <br> for line breaks and <br><br> for a blank line. The \"
	 * escapes around large file become plain quotes, which HTML shows as they are.
	 */
	public final static String BIG_FILE_INFO1 = "<html>To ensure to be able to work in a performant way,<br>some comfort funtions are disabled for large files.<br><br>The impact of these comfort functions is highly influenced by the<br>capabilities of your computer.<br>Here you can modify the limit, from which files<br>are treated as \"large file\".</html>";
	public final static String BIG_FILE_INFO2 = "File Size (in kb)";
	public final static String BIG_FILE_SHOW_INFO = "Show message on big file opened";
	public final static String PRESET_NEW_FILES = "Default for New Files";
	public final static String WRITE_BOM_TITLE = "Write Byte Order Mark (BOM)";
	/**
	 * The Byte Order Mark is a standard optional prefix for UTF-8 text. The tooltip below states
	 * that it is usually not needed, and WRITE_BOM_TITLE names the same setting as a heading.
	 */
	public final static String WRITE_BOM = "Write Byte Order Mark (BOM) for UTF-8 (optional)";
	public final static String WRITE_BOM_TT = "If activated, a Byte Order Mark (BOM) is written for UTF-8 files. Byte Order Marks are additional bytes written at the start of xml files to specify the encoding and byte ordering. These marks are NOT needed in most cases.";
	public final static String CHARS_PER_LEVEL = "Characters Per Level";
	public final static String INDENT_WITH = "Indent With";
	public final static String WRAP_LINES_ON_OFF = "Wrap Lines (recommended)";
	public final static String LINE_BREAKS_TYPES = "Style of Line Wraps";
	public final static String ENTITIES_ATTRIBUTE_VALUES = "In Attribute Values";
	public final static String ENTITIES_ELEMENT_VALUES = "In Node Texts";
	public final static String ENTITY_MUST_REPLACE = "This entity has to be replaced";
	/**
	 * ENTITY1 to ENTITY5 list the five predefined XML entities, &amp;, &lt;, &gt;, &apos; and
	 * &quot;, as plain text. None of these values begins with <html>, so the ampersands are shown
	 * as typed. ENTITY5_2 offers replacing a double quote with a single one instead of &quot;.
	 */
	public final static String ENTITY1 = "& to &amp;";
	public final static String ENTITY2 = "< to &lt;";
	public final static String ENTITY3 = "> to &gt;";
	public final static String ENTITY4 = "' to &apos;";
	public final static String ENTITY5 = "\" to &quot;";
	public final static String ENTITY5_2 = "\" to '";
	/**
	 * Here the text is HTML, so the example has to escape its own ampersand. &amp;#196; is
	 * therefore shown as &#196;, a numeric character reference, rather than being turned into the
	 * character.
	 */
	public final static String ENTITY6 = "<html>Numeric encoding for all<br>remaining entities (e.g. &amp;#196;)</html>";
	/**
	 * The example <name></name> is plain text, since the value does not start with <html>. In an
	 * HTML value it would need &lt; and &gt;.
	 */
	public final static String ELEMENTS_CLOSE_ANY_ELEMENT = "Close all nodes (e.g. <name></name>)";
	public final static String SORT_BY_LENGTH = "By Text Length (Count of Characters)";
	public final static String SORT_BY_ATTR_NAME_LENGTH = "By Length of Attribute Names";
	/**
	 * The sort criteria mix forms: two start with Sort and the others with By, so phrases built
	 * around them read differently. ASCENDING and DESCENDING give the order.
	 */
	public final static String SORT_BY_ATTR_VALUE_LENGTH = "Sort by Length of Attribute Values";
	public final static String SORT_ALPHABETIC = "Sort Alphabetical";
	public final static String SORT_BY_ATTR_NAME = "By Attribute Name";
	public final static String SORT_BY_ATTR_VALUE = "By Attribute Value";
	public final static String ASCENDING = "Ascending";
	public final static String DESCENDING = "Descending";
	public final static String INDENT_ATTRIBUTES = "Indent Attributes";
	public final static String INDENT_AND_ALIGN_LEFT = "Indented and Aligned Left";
	public final static String INDENTED = "Indented";
	public final static String INDENT_CHAR_COUNT = "After # of Characters";
	public final static String FONT = "Font";
	public final static String FONT_SIZE = "Font Size";
	public final static String NODE_HEIGHT = "Node Height";
	public final static String CHOOSE = "Choose...";
	public final static String PRESET = "Preset";
	public final static String LINE_HEIGHT = "Line Height";
	public final static String INDENT_TOP = "Top Space For Text";
	public final static String TAB_WIDTH = "Tabulator Width";
	/**
	 * Tooltip for TAB_WIDTH. The width is counted in spaces, so a value of 4 would draw one
	 * tabulator as wide as four spaces.
	 */
	public final static String TAB_SPACE_COUNT_TT = "Representation of Tabulators: Width in Spaces";
	public final static String TAB_AS_SYMBOL = "Tabulator as Symbol";
	/**
	 * Tooltip for TAB_AS_SYMBOL. By its wording, the setting affects the text edit of the XML
	 * code, not the tree.
	 */
	public final static String TAB_AS_SYMBOL_TT = "If this setting is activated, tabulators are shown as arrow signs in the text edit (XML code)";
	public final static String WRAP_LINES_ACTIVATED = "Wrap Lines Activated (preselection)";
	public final static String WRAP_LINES_ACTIVATED_TT = "Activates/Deactivates whether the XML text is wrapped within the text area";
	public final static String RESET_ALL = "Reset All";
	public final static String ICONS1 = "Nodes With Children";
	/**
	 * ICONS1 to ICONS3 name three node states: with children, with children and expanded, and
	 * without children.
	 */
	public final static String ICONS2 = "Nodes With children, Expanded";
	public final static String ICONS3 = "Nodes Without Children";
	public final static String CHOOSE_PRESET_TT = "Choose Present...";
	public final static String ICON_LICENSE_INFO = "<html>* some of these icons are licensed under the \"Creative Commons Attribution 2.5 License\"<br>&nbsp;&nbsp;&nbsp;Author and more information: http://www.famfamfam.com/lab/icons/silk/</html>";
	/**
	 * TREE_COLOR1 to TREE_COLOR6 come in pairs. An odd number names a node state, and the next
	 * even number names the same state when selected; the states are new, modified and moved.
	 */
	public final static String TREE_COLOR1 = "New Node";
	public final static String TREE_COLOR2 = "New Node (Selection)";
	public final static String TREE_COLOR3 = "Modified Node";
	public final static String TREE_COLOR4 = "Modified Node (Selection)";
	public final static String TREE_COLOR5 = "Moved Node";
	public final static String TREE_COLOR6 = "Moved Node (Selection)";
	public final static String DARKER = "Darker";
	public final static String BRIGHTER = "Brighter";
	public final static String RESET_CONFIG_TO_DEFAULT = "Reset Setting to Default";
	public final static String PREVIEW_TEXT = "Text";
	public final static String BOLD = "Bold";
	public final static String ITALIC = "Italic";
	/**
	 * Element and attribute names and values get separate labels, with COMMENTS and CDATAS below.
	 * This lets each part of the XML text be named separately in the colour options.
	 */
	public final static String ELEMENT_NAMES = "Element Names";
	public final static String ELEMENT_VALUES = "Element Values";
	public final static String ATTRIBUTE_NAMES = "Attribute Names";
	public final static String ATTRIBUTE_VALUES = "Attribut Values";
	public final static String NODE_SELECTED_COLOR = "Selection";
	public final static String BACKGROUND = "Background";
	public final static String COMMENTS = "Comments";
	public final static String CDATAS = "CData";
	/**
	 * Tells the user that colours are chosen by clicking a text preview. PREVIEW_TEXT just above
	 * holds the sample word Text.
	 */
	public final static String PREVIEW_INFO = "Hint: To change the colors, please click on one of the text previews";
	public final static String SHORT_TEXT = "Short Text";
	public final static String LONG_TEXT = "Long Text";
	public final static String MARK_CHANGES_PRESETS = "Track Changes: Presets";
	
	//OPTIONS TITLES
	public final static String APPLICATION_OPTIONS = "Application";
	public final static String NEW_FILE = "New File";
	public final static String FILE_OPENED = "File Opened";
	public final static String RAM_TITLE = "Memory (RAM)";
	public final static String BIG_SIZE_LEVEL_TITLE = "Limit for \"Large Files\"";
	/**
	 * PRESET_TITLE reads Default Encoding, so the constant name and the shown heading use
	 * different words. Search by value when looking for where this text appears.
	 */
	public final static String PRESET_TITLE = "Default Encoding";
	public final static String LIST_OF_ENCODINGS = "List of Encodings";
	public final static String SHOW_ENCODINGS = "Show Selected Encodings";
	public final static String HIDE_ENCODINGS = "Hide Selected Encodings";
	public final static String INDENT_TITLE = "Indentation";
	public final static String ELEMENTS_OUTPUT_TITLE = "Output";
	/**
	 * The parenthesis glosses entities as special characters. The ENTITY texts above list the
	 * replacements that belong under this heading.
	 */
	public final static String ENTITIES_TITLE = "Replace Entities (Special Characters)";
	public final static String SORT_ATTRIBUTES = "Sort Attributes";
	public final static String SORT_CRITERIA = "Sort Criterion";
	public final static String SORT_ORDER = "Sort Order";
	public final static String INDENT_ATTRIBUTES_TITLE = "Indent Attributes";
	public final static String VIEW_XML_TREE = "XML Tree View";
	public final static String VIEW_TEXTEDIT = "Text Edit";
	public final static String VIEW_TABLEEDIT = "Table Edit View";
	public final static String ICONS_IN_TREE = "Icons in Tree View";
	public final static String MARK_COLORS = "Accentuations for Track Changes";
	public final static String TEXTEDIT_COLORS = "XML Colors";
	public final static String TREE_ONLY_COLORS = "Tree View Colors";
	public final static String TEXTEDIT_ONLY_COLORS = "Text Edit Colors";
	/**
	 * DEFAULT holds the same word as ENC_STANDARD, ICON_SET1, PRESET_TEXT2 and LAYOUT_DEFAULT. As
	 * equal literals they are one interned String, yet each constant can still be reworded on its
	 * own.
	 */
	public final static String DEFAULT = "Default";
	
	//OPTIONS WINDOW TAB TITLES
	public final static String TAB_MAIN = "Common";
	public final static String TAB_ENCODING = "Encoding";
	public final static String TAB_INDENT = "Indentation/Entities";
	public final static String TAB_ELEMENTS_OPTIONS = "Nodes";
	/**
	 * TAB_ATTRIBUTES_OPTIONS reads Attributes, the same text as TAB_ATTRIBUTES and ATTRIBUTES, and
	 * TAB_ENCODING matches MENU_ENCODING. The tab titles alone do not distinguish these places.
	 */
	public final static String TAB_ATTRIBUTES_OPTIONS = "Attributes";
	public final static String TAB_VIEW = "View";
	public final static String TAB_ICONS = "Icons";
	public final static String TAB_COLORS = "Colors";
	public final static String TAB_TIPPS = "Tips";
	public final static String TAB_MESSAGES = "Messages";
	
	//OTHERS
	public final static String SPACES = "Spaces";
	public final static String TABULATORS = "Tabulators";
	/**
	 * The long form of SORT_ATTRIBUTES: Sort Element Attributes names whose attributes are sorted.
	 */
	public final static String SORT_ATTRIBUTES_LONG = "Sort Element Attributes";
	public final static String TIP = "Tip";
	
	//SHOW MESSAGE CHOICES
	public final static String SHOW_TIP = "Show";
	public final static String ALL_ATTRIBUTES = "alll attributes";
	
	//SHOW MESSAGE CHECKBOXES
	public final static String SHOW_MESSAGE_SAVING_TEXT_CHECKBOX = "Show message on direct saving of XML text";
	
	public final static String MESSAGES_SHOWN = "Activate/Deactivate Messages";
	public final static String FILE_EXISTS_OVERWRITE = "The file already exists. Overwrite?";
	public final static String CONFIRM_OVERWRITE = "Confirm Overwrite";
	/**
	 * A yes/no question offering to delete and recreate a read-only destination file.
	 * FILE_NOT_DELETEABLE below is the message for when that deletion fails, and it says the
	 * current state was not saved.
	 */
	public final static String FILE_NOT_WRITABLE_TRY_DELETE = "The destination file is not writable. If the file is marked as 'read-only',\nyou may circumvent the read-only state by deletion and recreation. Do you want to try this?";
	public final static String FILE_NOT_WRITABLE = "File Not Writable";
	public final static String FILE_NOT_DELETEABLE = "Could not delete the file. Please allow the access to the file and attempt to save again. The current state is NOT saved.";
	public final static String FILE_NOT_DELETEABLE_TITLE = "File Not Deletable";
	/**
	 * Offers to take the XML code over into the tree, after warning that the tree's changes and
	 * history would be lost. TREE_HAS_CHANGES_TITLE is its caption.
	 */
	public final static String TREE_HAS_CHANGES = "Changes have been applied to the XML tree. If you proceed, the changes and the history will get lost.\n\nDo you want to take over the XML code into the XML tree?";
	public final static String TREE_HAS_CHANGES_TITLE = "XML Tree Was Changed";
	
	//COMMON ITEMS (SHARED BY SOME DIALOGS)
	public final static String TABLE_DEFINITION = "Table Definition";
	public final static String NODE = "Node";
	public final static String REFRESH = "Refresh";
	public final static String PRINT = "Print...";
	/**
	 * Ok is written with a lower-case k. YES and NO further down are the other answer words.
	 */
	public final static String OK = "Ok";
	public final static String CANCEL = "Cancel";
	public final static String EDIT = "Edit";
	public final static String ATTRIBUTES = "Attributes";
	public final static String ATTRIBUTE = "Attribute";
	public final static String CHILDREN = "Child nodes";
	public final static String SAVE_AS = "Save As...";
	public final static String FILE_NEW = "New";
	public final static String CUT = "Cut";
	public final static String DUPLICATE_ADD_EMPTY = "Duplicate (insert empty)";
	public final static String FILE = "File";
	public final static String NAME = "Name";
	public final static String TEXT_CONTENT = "Text Content";
	public final static String LINE = "Line";
	public final static String CHARACTER = "Character";
	public final static String REMOVE = "Remove";
	public final static String TYPE = "Type";
	public final static String ATTRIBUTE_OR_ELEMENT = "Attribute Name/Element Name";
	public final static String MISC = "Miscellaneous";
	public final static String HELP = "Help";
	public final static String EXPORT = "Export";
	public final static String EMPTY = "empty";
	public final static String FULL_VERSION = "Full version";
	/**
	 * REMOVE_LOWER holds remove in lower case, while REMOVE holds Remove. equals tells them apart,
	 * but equalsIgnoreCase does not.
	 */
	public final static String REMOVE_LOWER = "remove";
	public final static String INVALID = "Invalid";
	public final static String UNKNOWN = "Unknown";
	public final static String FOR = "for";
	
	//DIALOG TITLES
	public final static String FILE_HAS_CHANGED = "The file $1 has been changed outside the application.\n\nDo you want to read the changes\n(Caution: On 'Yes' all changes currently applied to the file will be lost)";
	/**
	 * $1 follows a line break, so a file path starts on its own line. $2 comes right after the
	 * full stop with no space, so whatever goes there must bring its own leading space or line
	 * break to stay readable.
	 */
	public final static String RELOAD_FAILED = "Reload of file\n$1 was not successful.$2";
	public final static String RELOAD_FAILED_TITLE = "Reload Failed";
	/**
	 * $1 closes the text in parentheses on its own line. With the file name report.xml, the last
	 * line reads (report.xml), and SAVE_CHANGES_TITLE is the caption.
	 */
	public final static String SAVE_CHANGES = "Do you want to save the changes applied to the XML file?\n($1)";
	public final static String OPEN_FAILED_MISSING = "Could not open the file, the file does not exist.";
	/**
	 * $1 follows the final full stop after a space, so a parser message can be appended on the
	 * same line.
	 */
	public final static String CANNOT_OPEN_FILE = "Could not open the file, it does not seem to be a valid XML file. $1";
	public final static String CANNOT_OPEN_FILE_TITLE = "Cannot Open";
	/**
	 * $1 sits in quotes on a line of its own between \n escapes. The two questions list the likely
	 * causes: missing write access, or another application using the file.
	 */
	public final static String SAVE_FAILED = "Failed to save file\n'$1'.\n\nDo you have write access to the file/directory?\nOr is it used by another application?";
	public final static String SELECT_NODE_IN_TREE = "Please select a node in the tree first";
	public final static String SELECT_NODE = "Select Node";
	public final static String ONE_NODE_FOR_MOVE = "Please select only one node to move";
	public final static String OPEN_SUBVIEW_FAILED = "Failed to Open Sub View";
	/**
	 * $1 is a count. With 12, the question reads This will duplicate 12 nodes. Proceed?
	 */
	public final static String DUPLICATE_MULTI_CONFIRM = "This will duplicate $1 nodes. Proceed?";
	public final static String DUPLICATE_MULTI_TITLE = "Duplicate Multiple Nodes";
	public final static String CANNOT_CHANGE_ROOT_NODE_TYPE = "The type of the root node cannot be changed.";
	public final static String CANNOT_CHANGE_ROOT_NODE_TYPE_TITLE = "Cannot Change Node Type";
	/**
	 * This value is about deleted nodes: it asks the user to undelete the node before changing its
	 * type. The constant above covers the root node.
	 */
	public final static String CANNOT_CHANGE_ROOT_NODE_TYPE2 = "The type of a deleted node cannot be changed.\nPlease undelete the node first.";
	/**
	 * States the precondition for a type change: the node must have no children and no attributes.
	 * The \n breaks fall in the middle of sentences.
	 */
	public final static String NODE_HAS_CHILDREN = "The node to modify has child nodes. The type of the node can\nonly be changed, if it has no children (also no attributes). Please remove all children before.";
	public final static String NODE_HAS_CHILDREN_TITLE = "Cannot Change Node Type";
	/**
	 * $1 follows exists with a space and comes before the full stop, so it has to read as a
	 * phrase. With in 'item' for $1 and red for $2, the text reads An attribute of this name
	 * already exists in 'item'. and then Content: 'red'.
	 */
	public final static String ATTRIBUTE_EXISTS = "An attribute of this name already exists $1.\nContent: '$2'\nDo you want to replace the existing attribute?";
	public final static String ATTRIBUTE_EXISTS_TITLE = "Attribute Already Exists";
	/**
	 * States that the operation is not applied to nested selections. NOT_ONE_PARENT below covers
	 * the case of selected nodes with different parents.
	 */
	public final static String IS_NESTED_SELECTION = "The selection is nested. The operation cannot be applied to nested selections.";
	public final static String IS_NESTED_SELECTION_TITLE = "Selection Is Nested";
	public final static String NOT_ONE_PARENT = "The selected nodes have different parents. Cannot apply the operation.";
	public final static String NOT_ONE_PARENT_TITLE = "Cannot Apply Operation";
	public final static String ENTER_NAME_OF_NEW_NODE = "Enter name of new node:";
	public final static String ENTER_NAME_OF_NEW_NODE_TITLE = "New Node";
	public final static String CAN_ONLY_USE_COMMENTS = "This operation can only be applied to comment nodes. Please select only comment nodes to be changed.";
	public final static String CAN_ONLY_USE_COMMENTS_TITLE = "Selection Not Valid";
	/**
	 * A yes/no question. Going by the middle sentence, yes merges contiguous selected nodes into
	 * blocks, and no treats every node on its own.
	 */
	public final static String HANDLE_IN_BLOCKS = "You selected multiple nodes. Do you want to merge contiguous nodes?\nIf not, every node will be treated on its own.\n\nMerge nodes?";
	public final static String HANDLE_IN_BLOCKS_TITLE = "Merge to Blocks";
	public final static String HAS_NO_CHILDREN = "The node has no children, cannot apply the operation.";
	public final static String HAS_NO_CHILDREN_TITLE = "Cannot Apply Operation";
	/**
	 * Each of these four operations has three texts: the label, an _UNREGISTERED label that adds a
	 * note in parentheses, and a _TT tooltip. When the base wording changes, all three need
	 * editing.
	 */
	public final static String TERMINATE_NODE = "Terminate Node";
	public final static String TERMINATE_NODE_UNREGISTERED = "Terminate Node (in Full Version)";
	public final static String TERMINATE_NODE_TT = "Removes the node and insert its children";
	public final static String ENCLODE_IN_NODE = "Enclose in Node";
	public final static String ENCLODE_IN_NODE_UNREGISTERED = "Enclose in Node (in full version)";
	public final static String ENCLODE_IN_NODE_TT = "Creates a new node and moves the selected nodes into it";
	public final static String TO_COMMENT = "XML -> Comment";
	public final static String TO_COMMENT_UNREGISTERED = "XML -> Comment (in full version)";
	public final static String TO_COMMENT_TT = "Converts XML Nodes to Comment(s)";
	public final static String UNCOMMENT = "Comment -> XML";
	public final static String UNCOMMENT_UNREGISTERED = "Comment -> XML (in full version)";
	public final static String UNCOMMENT_TT = "Create XML Node(s) from Comment";
	public final static String CANNOT_MOVE_DELETED_NODE = "A deleted node cannot be moved. Please undelete the node before node movement.";
	public final static String INSERT_ELEMENT = "Insert Node";
	public final static String SELECT_IN_XML_CODE = "Select in XML Code";
	public final static String ADD_SUBVIEW = "New Sub View From Here";
	public final static String DUPLICATE_END = "Duplicate (to End)";
	public final static String DUPLICATE_AFTER = "Duplicate (Below)";
	public final static String MODIFY_ELEMENT = "Change";
	public final static String CONTEXTMENU_TREE_CONFIG = "Customize View...";
	public final static String MODIFY_ELEMENT_TT = "Operations for modification of selection";
	public final static String CLEAR_CONTENTS_TT = "Remove the text content of elements and attributes";
	public final static String CLOSE_SUBVIEW = "Close Sub View";
	public final static String SELECT_NODE_TYPE_TT = "Node Type Selection (Click for List)";
	/**
	 * The tooltips name the mouse wheel and arrow keys together with ALT. MOVE_UP and MOVE_DOWN in
	 * the table definition group hold the short labels.
	 */
	public final static String MOVE_UP2_TT = "Move Up (ALT+mouse wheel up, ALT+arrow up)";
	public final static String MOVE_DOWN2_TT = "Move Down (ALT+mouse wheel Down, ALT+arrow down)";
	public final static String ADD_SUBVIEW2_TT = "Add Sub View";
	public final static String NODE_NAME_TT = "Name of Node";
	public final static String NODE_VALUE_TT = "Text Content of Node";
	public final static String ONE_OF_THE_NAMES_INVALID = "One of the names is invalid. Please correct.";
	/**
	 * Both errors refer to the [name]=[text] format. The first shows sex=female as a full example
	 * and the second male=female, both with the name left of the equals sign.
	 */
	public final static String EDIT_MODE_ERROR1 = "In this edit mode the input has to be done\nin format [name]=[text] (e.g. sex=female).\nPlease repeat the input.";
	public final static String EDIT_MODE_ERROR2 = "At least the name or the text has to be entered (e.g. male=female).\nPlease repeat the input.";
	public final static String MODIFICATOR_TT = "The modificator allows fast adjustments of the XML structure. This menu item opens the modificator for adjustment of the current selection.";
	public final static String ELEMENT_HAS_CHILDREN_DELETE = "This node has children, they are also removed.\nProceed?";
	public final static String ELEMENT_HAS_CHILDREN = "Node Has Children";
	/**
	 * Lists the four node types that cannot take children: CData, Comment, Processing Instruction
	 * and Text. The names match the labels CDATA, COMMENT, PROCESSING_INSTRUCTION and TEXT further
	 * down.
	 */
	public final static String CANNOT_ADD_SUBNODE = "To nodes of the following types no children can be added:\nCData, Comment, Processing Instruction, Text";
	public final static String CANNOT_ADD_SUBNODE_TITLE = "Cannot Add Nodes";
	/**
	 * Here $2 comes before $1 in the sentence: $1 is the node and $2 the attribute. With item for
	 * $1 and id for $2, it reads An attribute 'id' already exists in node 'item'. The token
	 * numbers, not their order in the text, tell which value goes where.
	 */
	public final static String NODE_HAS_ATTRIBUTE = "An attribute '$2' already exists in node '$1'. Do you want to replace this attribute?";
	public final static String NODE_HAS_ATTRIBUTE_TITLE = "Replace Attribute?";
	public final static String NODE_HAS_TEXT = "The node '$1' already contains text. Do you want to replace this text?";
	public final static String NODE_HAS_TEXT_TITLE = "Replace Text?";
	/**
	 * $1 is on a line of its own, between the first sentence and the advice to close the sub view
	 * before deleting.
	 */
	public final static String IS_SHOW_AS_SUBVIEW = "This node is shown as sub view:\n$1\nThus it cannot be deleted. Please close the sub view first and then delete the node.";
	public final static String IS_SHOW_AS_SUBVIEW_TITLE = "Sub View Exists";
	/**
	 * Plural form, with $1 as the number of changes; NODE_HAS_CHANGES2 below is the single-change
	 * form without a token. For 4 the text begins 4 changes have been applied.
	 */
	public final static String NODE_HAS_CHANGES1 = "$1 changes have been applied to the node or its child nodes. On deletion of this node these changes will be accepted.\nDo you want to proceed?";
	public final static String NODE_HAS_CHANGES1_TITLE = "Changes Applied";
	public final static String NODE_HAS_CHANGES2 = "A change has been applied to the node or its child nodes. On deletion of this node these change will be accepted.\nDo you want to proceed?";
	public final static String NODE_HAS_CHANGES2_TITLE = "Change Applied";
	public final static String NODE_NAME_NEW = "New";
	public final static String CHANGE_VALUES = "Change Values";
	public final static String INSERT_MULTIPLE_LINES = "Add $1 rows?";
	public final static String INSERT_MULTIPLE_LINES_TITLE = "Add Multiple Rows";
	public final static String FRAME_TITLE_TEXT = "Table";
	public final static String PASTE_FAILED = "Could Not Paste";
	public final static String PASTE_FAILED_TITLE = "Paste Failed";
	public final static String COPY_FAILED_RETRY = "Copy failed, please try again.";
	/**
	 * States the precondition for Copy full paths: all selected nodes must share one parent. The
	 * \" escapes quote the option name.
	 */
	public final static String COPY_FULL_PATH_INFOTEXT = "For \"Copy full paths\" all nodes to copy have to be children of one single node.\nPlease select only children of one node.";
	public final static String APPLY_CHANGES = "Apply Changes";
	public final static String APPLY_CHANGES_TT = "Checks the syntax and applies the changes of the XML code to the XML tree";
	/**
	 * Warns that regenerating the XML code discards edits made in the text. The question after the
	 * blank line asks whether to proceed.
	 */
	public final static String XML_CODE_AND_TREE_CHANGED = "The XML code is regenerated with the operation selected.\nYou applied changes to the XML Code. If you proceed, this changes will be lost.\n\nDo you want to proceed?";
	public final static String XML_CODE_AND_TREE_CHANGED_TITLE = "Confirm Overwrite of XML Code";
	/**
	 * $1 is quoted on its own line. With a parser message such as Unexpected end, the second line
	 * reads 'Unexpected end'.
	 */
	public final static String XML_CODE_HAS_ERROR = "The XML code contains a syntax error:\n'$1'\n\nThe error needs to be corrected to proceed.";
	public final static String XML_CODE_HAS_ERROR_TITLE = "Syntax Error";
	public final static String UPDATING = "Updating...";
	public final static String LINES = "Lines";
	public final static String AUTO_SELECT_IN_XML_CODE = "Apply Selection of Tree Immediately";
	public final static String APPLY_TREE_CHANGES = "Apply Changes of Tree Automatically";
	
	//TEXTEDIT
	public final static String SYNTAX_HIGHLIGHTING = "Syntax Highlighting";
	public final static String SYNTAX_HIGHLIGHTING_TT = "Activate/Deactivate syntax coloring (regenerates the XML Code)";
	public final static String WRAP_LINES_TT = "Activate/Deactivate line wrapping in the XML code view (regenerates the XML Code)";
	/**
	 * Explains the save rule in the text view: the text is checked and applied to the tree before
	 * saving, and a syntax error leads to a message. APPLY_AND_SAVE_CHANGES names the matching
	 * button.
	 */
	public final static String TEXT_APPLIED_AND_SAVED = "Caution: In this view the XML text is checked and then applied to the XML tree before saving.\n\n(if there is a syntax error, a message is shown)";
	public final static String TEXT_APPLIED_AND_SAVED_TITLE = "Text Is Applied";
	public final static String APPLY_AND_SAVE_CHANGES = "Apply & Save";
	public final static String APPLY_AND_SAVE_CHANGES_TT = "Applies the changes to the XML tree and saves";
	public final static String REFRESH_TT = "Regenerates the XML code from the XML tree";
	public final static String TEXTEDIT_DISPLAY_OPTIONS = "Customize";
	public final static String TEXTEDIT_FONT_STYLE = "Font Style";
	public final static String TEXTEDIT_FONT_COLORS = "Font Colors";
	public final static String TEXTEDIT_INDENT_ATTRIBUTES = "Attribute Placement";
	public final static String TEXTEDIT_ENTITIES = "Entity Replacement";
	/**
	 * Three layout choices for the text view: split vertically, split horizontally, or text in a
	 * separate window.
	 */
	public final static String SPLIT_VERT = "Vertically Splitted";
	public final static String SPLIT_HORZ = "Horizontally Splitted";
	public final static String TEXT_IN_WINDOW = "Text in Separate Window";
	public final static String VIEW = "View";
	
	//CONSTANTS URLS
	public final static String URL_CONTACT = "http://www.product-site.example/contact.htm";
	public final static String URL_FAQ = "http://www.product-site.example/faqs.htm";
	public final static String URL_DOC = "http://www.product-site.example/easyxmleditor_manual.htm";
	public final static String URL_FAQ_RAM = "http://www.product-site.example/faqs.htm#ram";
	/**
	 * $1 is the number of selected files inside the parentheses. With 3, the question reads Open
	 * the selected file (3 files)?
	 */
	public final static String CONFIRM_OPEN_FILES = "Open the selected file ($1 files)?";
	public final static String CONFIRM_OPEN_FILES_TITLE = "Open Files";
	
	//PRINT/EXPORT
	public final static String HTML_EXPORT_TITLE = "Easy XML Editor - HTML Export";
	public final static String PRINT_NOW = "Print Now";
	
	//DESIGN FUNCTIONS = TABLE LAYOUT
	public final static String HIDE_ALL_CHILDREN = "Hide All Children";
	public final static String SHOW_ALL_CHILDREN = "Show All Children";
	public final static String DISTRIBUTE_VERT = "Distribute Vertically";
	public final static String DISTRIBUTE_HORZ = "Distribute Horizontally";
	public final static String HIDE_ELEMENT = "Hide Element";
	public final static String ALIGN_LEFT = "Align: Left";
	public final static String ALIGN_RIGHT = "Align: Right";
	public final static String ALIGN_TOP = "Align: Top";
	public final static String ALIGN_BOTTOM = "Align: Bottom";
	public final static String DESIGN = "Design";
	public final static String ZOOM = "Zoom";
	public final static String LAYOUT = "Layout";
	public final static String RESET_LAYOUT = "Reset Changes";
	public final static String SAVE_LAYOUT = "Save Layout";
	public final static String DELETE_LAYOUT = "Delete Layout";
	/**
	 * Each ALIGN or DISTRIBUTE label has a _TT twin that spells out what moves, Elements or
	 * Equally, with the same direction word after the colon.
	 */
	public final static String ALIGN_LEFT_TT = "Align Elements: Left";
	public final static String ALIGN_RIGHT_TT = "Align Elements: Right";
	public final static String ALIGN_TOP_TT = "Align Elements: Top";
	public final static String ALIGN_BOTTOM_TT = "Align Elements: Bottom";
	public final static String DISTRIBUTE_VERT_TT = "Distribute Equally: Vertically";
	public final static String DISTRIBUTE_HORZ_TT = "Distribute Equally: Horizontally";
	/**
	 * Five line modes, top, right, bottom, left and center, each stating where connecting lines
	 * leave the selected nodes.
	 */
	public final static String LINE_MODE_TOP = "Selection: Lines Leave Nodes from Top";
	public final static String LINE_MODE_RIGHT = "Selection: Lines Leave Nodes from Right";
	public final static String LINE_MODE_BOTTOM = "Selection: Lines Leave Nodes from Bottom";
	public final static String LINE_MODE_LEFT = "Selection: Lines Leave Nodes from Left";
	public final static String LINE_MODE_CENTER = "Selection: Lines Leave Nodes from Center";
	public final static String CONFIRM_DELETE_LAYOUT = "Are you sure to delete this layout?";
	/**
	 * A yes/no question whose yes discards the current changes. CONFIRM_LOAD just below reads as
	 * its caption.
	 */
	public final static String CONFIRM_LOAD_LAYOUT = "Load this layout and discards the current changes?";
	public final static String CONFIRM_LOAD = "Confirm Load";
	public final static String CONFIRM_RESET_LAYOUT = "This will reset all changes.\n\nDo you want to continue?";
	/**
	 * Overwrite question for a layout name that already exists. LAYOUT_EXISTS_TITLE is the
	 * caption.
	 */
	public final static String LAYOUT_EXISTS = "A layout of this name already exists.\n\nDo you want to overwrite the existing layout?";
	public final static String LAYOUT_EXISTS_TITLE = "Layout Exists";
	/**
	 * The second line lists the characters allowed in a layout description: letters, digits,
	 * spaces, commas, underscore and hyphen. The check itself is not done by this class.
	 */
	public final static String CREATE_LAYOUT = "Enter description of layout:\n(only letters, digits, spaces, commas, unterscore, hyphen)";
	public final static String CREATE_LAYOUT_TITLE = "Save Layout As...";
	public final static String LAYOUT_GRAY = "Grayscale";
	public final static String LAYOUT_DEFAULT = "Default";
	public final static String NO_LAYOUT = "no layout";
	
	//URLS
	public final static String URL_ORDER = "http://www.product-site.example/order.htm";
	public final static String URL_HOME = "http://www.product-site.example";
	
	public final static String FILE_WAS_MODIFIED = "File was changed";
	/**
	 * $1 comes after a colon and space at the end. With the path data.xml, the text reads The file
	 * was not found: data.xml.
	 */
	public final static String FILE_NOT_FOUND = "The file was not found: $1";
	public final static String FILE_NOT_FOUND_TITLE = "File Does Not Exist";
	public final static String OPEN_FAILED_TITLE = "Cannot open";
	public final static String INVALID_INSTALLATION = "The installation is invalid. Please reinstall.";
	public final static String INVALID_INSTALLATION_TITLE = "Invalid installation";
	/**
	 * Message and caption for refusing to delete the root node. CANNOT_DELETE_ROOT_TITLE is lower
	 * case after the first word, like OPEN_FAILED_TITLE above.
	 */
	public final static String CANNOT_DELETE_ROOT = "The root node cannot be deleted.";
	public final static String CANNOT_DELETE_ROOT_TITLE = "Cannot delete";
	
	//ENCODINGS
	public final static String ENC_UNICODE = "Unicode";
	/**
	 * These encoding values are readable descriptions shown beside encodings. No charset
	 * identifiers are stored in this class, so a description can be reworded on its own.
	 */
	public final static String ENC_UNICODE16 = "Unicode 16bit";
	public final static String ENC_WEST_EU = "Western Europe";
	public final static String ENC_EAST_EU = "Western and Central Europe";
	public final static String ENC_SOUTH_EU = "Western Europe and South European";
	public final static String ENC_BALTIC1 = "Western Europe and Baltic countries";
	public final static String ENC_KYRIL = "Cyrillic alphabet";
	public final static String ENC_ARAB = "Arabic";
	public final static String ENC_GREEK = "Greek";
	public final static String ENC_HEB = "Hebrew";
	public final static String ENC_TURKEY = "Western Europe with amended Turkish character set";
	public final static String ENC_BALTIC2 = "Baltic languages plus Polish";
	/**
	 * Names ISO 8859-1, the Latin-1 standard, as the base to which the Euro sign was added.
	 */
	public final static String ENC_WEST_EU2 = "Added the Euro sign and other rationalisations to ISO 8859-1";
	
	/**
	 * The ENC_W_ entries describe Windows code pages by language group. ENC_UKR holds Russian, and
	 * the East Asian and Thai values come after it.
	 */
	public final static String ENC_W_EAST_EU = "Windows Central European languages that use Latin script";
	public final static String ENC_W_KYRIL = "Windows Cyrillic alphabets";
	public final static String ENC_W_LATIN = "Windows Western languages";
	public final static String ENC_W_GREEK = "Windows Greek";
	public final static String ENC_W_TURKEY = "Windows Turkish";
	public final static String ENC_W_HEB = "Windows Hebrew";
	public final static String ENC_W_ARABIC = "Windows Arabic";
	public final static String ENC_W_BALTIC = "Windows Baltic languages";
	public final static String ENC_W_VIET = "Windows Vietnamese";
	public final static String ENC_UKR = "Russian";
	public final static String ENC_CHINA_SIMPLE = "China simplified";
	public final static String ENC_CHINA_TRADITIONAL = "China traditional";
	public final static String ENC_THAI = "Thai";
	public final static String ENC_JAPAN = "Japanese";
	public final static String ENC_KOREAN = "Korean";
	public final static String ENC_ASCII = "ASCII";
	
	//ABOUT, OPTIONS DIALOG AND SHARED BETWEEN DIFFERENT DIALOGS
	public final static String CANNOT_START_SOFTWARE_TITLE = "Cannot start application";
	public final static String SAVE_CHANGES_TITLE = "Save Changes";
	public final static String OPTIONS = "Options";
	public final static String ABOUT_TITLE = "Info...";
	public final static String MENU_OPEN = "Open...";
	public final static String MENU_OPTIONS = "Options...";
	public final static String MENU_NEW = "New";
	public final static String MENU_SAVE_AS = "Save As...";
	public final static String MENU_EXIT = "Exit";
	public final static String MENU_OPEN_HELP = "Open Help";
	public final static String MENU_ABOUT = "Info/License...";
	/**
	 * Labels for the licence details. UNLIMITED is lower case and reads as a value next to
	 * NUMBER_OF_LICENSES.
	 */
	public final static String LICENSED_FOR = "Licensed To:";
	public final static String NOT_LICENZED = "Not Licensed";
	public final static String DATE_OF_LICENSING = "Date of Licensing:";
	public final static String NUMBER_OF_LICENSES = "Number of Licenses:";
	public final static String UNLIMITED = "unlimited";
	public final static String YES = "Yes";
	public final static String NO = "No";
	public final static String ADD = "Add";
	/**
	 * ERROR is a caption word. ERROR_OCCURED puts $1 after a colon, so the message follows that
	 * prefix on the same line.
	 */
	public final static String ERROR = "Error";
	public final static String ERROR_OCCURED = "An error occured: $1";
	public final static String DELETE = "Delete";
	public final static String CONFIRM_DELETE = "Confirm deletion";
	public final static String COPY = "Copy";
	public final static String PASTE = "Paste";
	public final static String COMMENT = "Comment";
	public final static String CDATA = "CData";
	public final static String PROCESSING_INSTRUCTION = "Processing Instruction";
	public final static String TEXT = "Text";
	public final static String ELEMENT = "Element";
	public final static String ENTITY_REF = "Entity Reference";
	public final static String CANNOT_MOVE = "Cannot move";
	public final static String NEW = "New";
	public final static String ELEMENT_NAME = "Element Name";
	public final static String ELEMENT_VALUE = "Element value";
	public final static String ATTRIBUTE_NAME = "Attribute Name";
	public final static String ATTRIBUTE_VALUE = "Attribute value";
	public final static String SAVE = "Save";
	public final static String DUPLICATE = "Duplicate";
	public final static String CLOSE = "Close";
	public final static String CONFIRM = "Please confirm";
	public final static String KEEP_SETTING = "Keep setting";
	public final static String SAVE_FAILED_TITLE = "Save failed";
	public final static String WRAP_LINES = "Wrap Lines";
	public final static String NAME_INVALID = "Name not valid";
	public final static String NAME_ENTERED_INVALID = "The name entered is not valid. Please retry.";
	/**
	 * $1 is the encoding name between escaped double quotes. With latin9, the first line ends
	 * ("latin9").
	 */
	public final static String ENCODING_NOT_SUPPORTED = "The encoding is unknown and not supported (\"$1\").\nPlease try UTF-8 instead.";
	public final static String ENCODING_NOT_SUPPORTED_TITLE = "Encoding is invalid";
	/**
	 * XML allows nothing before the XML declaration, which must open the document. The text
	 * explains this and says a DOCTYPE declaration may follow right after it; the escaped quotes
	 * keep the example encoding="..." readable.
	 */
	public final static String TEXT_BEFORE_PROLOG = "This error usually occurs if there is any text before the XML Declaration (<?xml encoding=\"...\" ?>).\nThis is not allow in XML.\nPlease remove this text and load the file again.\n\nIf there is a \"<!DOCTYPE >\" Declaration, you can move it\nright below the XML Declaration.";
	public final static String ADD_ELEMENT = "Add Node";
	public final static String COPY_FAILED_TITLE = "Copy failed";
	public final static String CLEAR_CONTENTS = "Remove Contents";
	public final static String MOVED_UP = "[One up]"; //Describes element moved one position up
	public final static String MOVED_DOWN = "[One down]"; //Describes element moved one position down
	
	//UNDOABLE ACTIONS DESCRIPTION
	public final static String ELEMENT_ADDED = "Node added";
	/**
	 * Past-tense descriptions for undoable changes, one per kind of change. The ELEMENT texts say
	 * Node while the constant names say ELEMENT.
	 */
	public final static String ELEMENT_DELETED = "Node deleted";
	public final static String ELEMENT_UNDELETED = "Node undeleted";
	public final static String ATTRIBUTE_ADDED = "Attribute added";
	public final static String ELEMENT_CHANGED = "Node modified";
	public final static String ATTRIBUTE_CHANGED = "Attribute changed";
	public final static String ATTRIBUTE_DELETED = "Attribute deleted";
	public final static String ELEMENT_MOVED = "Node moved";
	public final static String NODE_TYPE_CHANGED = "Node type changed";
	/**
	 * The namespace entries separate adding a default namespace from adding a prefixed one, and
	 * list changes to the prefix, to the URI, or to the whole namespace.
	 */
	public final static String NAMESPACE_ADDED = "Namespace added";
	public final static String DEFAULT_NAMESPACE_ADDED = "Default namespace added";
	public final static String NAMESPACE_DELETED = "Namespace deleted";
	public final static String NAMESPACE_CHANGED = "Namespace modified";
	public final static String NAMESPACE_PREFIX_CHANGED = "Namespace prefix modified";
	public final static String NAMESPACE_URI_CHANGED = "Namespace URI modified";
	
	//NAMESPACES
	public final static String MANAGE_NAMESPACES = "Manage Namespaces";
	public final static String NAME_SPACES = "Namespaces";
	public final static String NO_SELECTION = "No selection";
	public final static String PLEASE_SELECT_NS = "Please select namespace";
	public final static String CREATE_NS = "Create Namespace Definition";
	public final static String EDIT_NS = "Edit namespace";
	public final static String PREFIX = "Prefix";
	public final static String URI = "URI";
	/**
	 * Both namespace errors end with a blank line and Error: $1. With Invalid prefix in the slot,
	 * the last line reads Error: Invalid prefix.
	 */
	public final static String ADD_NS_ERROR = "The namespace could not be added. Was your input correct?\n\nError: $1";
	public final static String CHANGE_URI = "Change URI";
	public final static String ENTER_NEW_URI = "Please enter new URI:";
	public final static String CHANGE_NS_ERROR = "The namespace could not be changed. Was your input correct?\n\nError: $1";
	public final static String NS_TYPE = "Namespace type";
	/**
	 * Two namespace types, DEFAULT_NS and NORMAL_NS, appear under the NS_TYPE label.
	 * NS_PREFIX_INVALID and NS_URI_MISSING near the top report bad input for the prefix and URI
	 * fields.
	 */
	public final static String DEFAULT_NS = "Default Namespace";
	public final static String NORMAL_NS = "Namespace";
	public final static String UPDATE_CHILD_NS = "Update children?";
	/**
	 * The suggested answer to UPDATE_CHILD_NS. NS_PROPAGATE below states that the change is
	 * applied to any elements using the namespace.
	 */
	public final static String UPDATE_CHILD_NS_DESC = "Yes, change existing elements (suggested)";
	/**
	 * Deletion confirmation for a namespace. ATTR_USING_NS near the top is the message for when
	 * attributes still use it.
	 */
	public final static String DELETE_NS_CONFIRM = "Do you really want to delete this namespace?";
	public final static String DELETE_NS_TITLE = "Delete namespace";
	public final static String NS_PROPAGATE = "Will be applied to any elements using this namespace";
	
}
