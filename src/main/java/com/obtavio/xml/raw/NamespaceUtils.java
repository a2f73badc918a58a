/*
 * Namespace helpers over JDOM2 elements that look up, add and remove prefix bindings and switch an
 * element's default namespace along with its subtree. getAllNamespaceDecl and
 * getNamespaceDeclIncludeParents look only at additional declarations, while getAllNamespaces and
 * getNamespaceIncludeParents also count each element's own namespace. These walk from the element
 * up through its ancestors, nearest first and deduplicated by prefix and URI, so an inner binding
 * of a prefix is found before an outer one. setNewDefaultNamespace combines them with attribute
 * parking and a recursive rewrite of descendants.
 */
package com.obtavio.xml.raw;

import com.obtavio.misc.StringUtils;
import com.obtavio.xml.misc.XmlUtilsCommon;

import java.util.ArrayList;
import java.util.List;

import org.jdom2.Attribute;
import org.jdom2.Content;
import org.jdom2.Element;
import org.jdom2.Namespace;

public class NamespaceUtils {
	/**
	 * Placeholder prefix that marks attributes parked during a default-namespace change.
	 * moveAttributesFromDummyNamespace restores every attribute that carries it, so this prefix
	 * must not appear as a real prefix in the document.
	 */
	static final String dummyPrefix = "XXXXXXXXXXXXXXXXXXXXXXXX";
	
	/**
	 * A null prefix makes url the element's own unprefixed namespace. Otherwise the binding is
	 * only declared, and the element keeps its namespace.
	 */
	public static Namespace addNamespace(Element element, String prefix, String url) {
		Namespace ns = null;
		if (prefix == null) {
			ns = Namespace.getNamespace(url);
			element.setNamespace(ns);
		}
		else {
			ns = Namespace.getNamespace(prefix, url);
			element.addNamespaceDeclaration(ns);
		}
		return ns;
	}
	
	public static void addNamespaceDeclaration(Element parent, Namespace namespace) {
		parent.addNamespaceDeclaration(namespace);
	}

	/**
	 * Starts at the parent, so the element's own bindings never count. Each ancestor matches on
	 * its own namespace or on any declaration with the same prefix and URI.
	 */
	public static boolean parentHasNamespaceDecl(Element element, String prefix, String uri) {
		Element curr = element.getParentElement();
		while (curr != null)  {
			boolean hasNamespaceDecl = NamespaceUtils.hasNamespaceDecl(curr,prefix,uri);
			if (hasNamespaceDecl) {
				return true;
			}
			curr = curr.getParentElement();
		}
		return false;
	}

	public static boolean hasNamespaceDecl(Element curr, String prefix, String uri) {
		Namespace ns = curr.getNamespace();
		if (prefix.equals(ns.getPrefix()) && uri.equals(ns.getURI())) {
			return true;
		}
		else {
			List<Namespace> additionalNs = curr.getAdditionalNamespaces();
			for(Namespace namespace:additionalNs) {
				if (!prefix.equals(namespace.getPrefix()) || !uri.equals(namespace.getURI())) {
					continue;
				}
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Unlike parentHasNamespaceDecl, this compares only each ancestor's own namespace, not its
	 * additional declarations.
	 */
	public static boolean parentHasNamespace(Element element, String prefix, String uri) {
		Element curr = element.getParentElement();
		while (curr != null)  {
			Namespace namespace = curr.getNamespace();
			if (prefix.equals(namespace.getPrefix()) && uri.equals(namespace.getURI())) {
				return true;
			}
			curr = curr.getParentElement();
		}
		return false;
	}

	
	/**
	 * There are three cases. If an ancestor declares the empty prefix with the new URI, the
	 * element's empty-prefix declaration is removed and the method returns without touching
	 * descendants. An unprefixed element simply takes the namespace. A prefixed element keeps its
	 * prefix and has only its default declaration replaced. A null namespace means no namespace,
	 * and with no parent the ancestor check finds nothing.
	 */
	public static void setNewDefaultNamespace(Element element, Namespace newNamespace, String previousURI) {
		if (newNamespace == null) {
			newNamespace = Namespace.NO_NAMESPACE;
		}
		Namespace exists = NamespaceUtils.getNamespaceDeclIncludeParents(element.getParentElement(),"");
		if (exists != null && exists.getURI().equals(newNamespace.getURI())) {
			Namespace ns = NamespaceUtils.getNamespaceDeclaration(element,"");
			
			NamespaceUtils.removeNamespaceDeclaration(element, ns);
			return;
		}
		// simply change the namespace
		else if (element.getNamespacePrefix().length() == 0) {
			element.setNamespace(newNamespace);
		}
		else {
			// move unprefixed attributes temporarily to a dummy namespace
			moveUnprefixedAttributesToDummyNamespace(element);

			Namespace ns = NamespaceUtils.getNamespaceDeclaration(element,"");
			NamespaceUtils.removeNamespaceDeclaration(element, ns);
			
			// The new declaration is added only for a non-empty URI, so switching to no namespace
			// just removes the old one.
			if (newNamespace.getURI().length() > 0) {
				XmlUtilsCommon.addNamespaceDeclaration(element,newNamespace);
			}
			
			// move the attributes from the dummy namespace back to no namespace
			moveAttributesFromDummyNamespace(element);
		}
			
		// Reached only in the two replacing cases. previousURI lets descendants that were
		// unprefixed in the old default namespace follow the change.
		setDefaultNamespaceRec(element, newNamespace, previousURI);
	}
	
	/**
	 * Unprefixed attributes are in no namespace, so moving them back to NO_NAMESPACE afterwards
	 * restores them exactly. Attributes with a real prefix are left alone.
	 */
	public static void moveUnprefixedAttributesToDummyNamespace(Element element) {
		List<Attribute> attributes = element.getAttributes();
		Namespace dummyNs = Namespace.getNamespace(NamespaceUtils.dummyPrefix, "YYYYYYYYYYYYYYYYYYYYYYYYYYY");
		
		for(Attribute attribute:attributes) {
			if (attribute.getNamespacePrefix().equals("")) {
				attribute.setNamespace(dummyNs);
			}
		}
	}


	public static void moveAttributesFromDummyNamespace(Element element) {
		List<Attribute> attributes = element.getAttributes();
		
		for(Attribute attribute:attributes) {
			if (attribute.getNamespacePrefix().equals(NamespaceUtils.dummyPrefix)) {
				attribute.setNamespace(Namespace.NO_NAMESPACE);
			}
		}
	}

	
	/**
	 * Depth-first over all element descendants; it descends into each child even when that child
	 * was left unchanged.
	 */
	private static void setDefaultNamespaceRec(Element element, Namespace namespace, String uri) {
		List<Element> children = element.getChildren();
		for(Element child:children) {
			NamespaceUtils.setDefaultNamespaceIfNotSet(child, namespace, uri);
			setDefaultNamespaceRec(child, namespace, uri);
		}
	}

	/**
	 * Elements in no namespace, and unprefixed elements bound to the old URI, take the new
	 * namespace, while prefixed elements keep theirs. E.g. with uriToOverwrite "urn:a", <x
	 * xmlns="urn:a"> changes but <p:y> in urn:a does not.
	 */
	public static void setDefaultNamespaceIfNotSet(Element element, Namespace namespace, String uriToOverwrite) {
		// no namespace -> set default namespace
		if (element.getNamespace() == Namespace.NO_NAMESPACE) {
			element.setNamespace(namespace);
		}
		// overwrite namespace with previous selected namespace id
		else if (uriToOverwrite != null && uriToOverwrite.equals(element.getNamespaceURI())
				&& element.getNamespacePrefix().length() == 0) {
			element.setNamespace(namespace);
		}
	}
	
	/**
	 * Matches by URI only, so prefixed elements in that URI change too; uri must be non-null.
	 */
	public static void setDefaultNamespaceIfSet(Element element, Namespace namespace, String uri) {
		if (uri.equals(element.getNamespaceURI())) {
			element.setNamespace(namespace);
		}
	}
	
	
	/**
	 * Resolves the prefix through the element and its ancestors. Non-element content or an unknown
	 * prefix returns false and leaves the element unchanged.
	 */
	public static boolean setContentNamespace(Content content, String namespace) {
		if (TypeUtils.isElement(content)) {
			Element element = (Element)content;
			Namespace find = NamespaceUtils.getNamespaceIncludeParents(element,namespace);
			if (find==null) return false;
			element.setNamespace(find);
			return true;
		}
		return false;
	}

	public static Namespace getNamespaceDeclIncludeParents(Element element, String prefix) {
		if (prefix == null) return null;
			
		ArrayList<Namespace> namespaces = NamespaceUtils.getAllNamespaceDecl(element);
		for(Namespace ns:namespaces) {
			if (prefix.equals(ns.getPrefix())) {
				return ns;
			}
		}
		return null;
	}
	
	/**
	 * Starts with the element itself, so its own declarations come first and shadow an ancestor's
	 * binding of the same prefix. A null element yields an empty list.
	 */
	public static ArrayList<Namespace> getAllNamespaceDecl(Element element) {
		ArrayList<Namespace> namespaces = new ArrayList<Namespace>();
		Element curr = element;
		while (curr != null) {
			List<Namespace> additionalNs = curr.getAdditionalNamespaces();
			for(Namespace namespace:additionalNs) {
				if (!containsNamespace(namespaces, namespace)) {
					namespaces.add(namespace);
				}
			}
			curr = curr.getParentElement();
		}
		return namespaces;
	}

	/**
	 * The element's own namespace is listed only if all of these hold: no declaration on it or an
	 * ancestor uses its prefix (whatever the URI), no ancestor already has the same prefix and
	 * URI, and it is not the empty binding. E.g. for <a xmlns="u"><b/></a>, a lists ("","u") but b
	 * lists nothing.
	 */
	public static ArrayList<Namespace> getNamespaceDeclarations(Element element) {
		ArrayList<Namespace> namespaces = new ArrayList<Namespace>();
		// include the element namespace as well 
		Namespace ns = element.getNamespace();
		if (ns != null) {
			Namespace nsDeclFound = getNamespaceDeclIncludeParents(element,ns.getPrefix());
			if (nsDeclFound==null) {
				boolean addNs = false;
				if (element.getParentElement()==null) {
					addNs = true;
				}
				// skip a namespace already known from a parent
				else {
					ArrayList<Namespace> allNs = NamespaceUtils.getAllNamespaces(element.getParentElement());
					if (!containsNamespace(allNs, ns)) {
						addNs = true;						
					}
				}
				if (addNs) {
					if (ns.getPrefix().length() >0 || ns.getURI().length() >0) {
						namespaces.add(ns);
					}
				}
			}
		}
		List<Namespace> additionalNs = element.getAdditionalNamespaces();
		for(Namespace namespace:additionalNs) {
			if (!containsNamespace(namespaces, namespace)) {
				namespaces.add(namespace);
			}
		}
		return namespaces;
	}
	
	public static Namespace getNamespaceDeclaration(Element element, String prefix) {
		ArrayList<Namespace> namespaces = NamespaceUtils.getNamespaceDeclarations(element);
		for(Namespace namespace:namespaces) {
			if (prefix.equals(namespace.getPrefix())) {
				return namespace;
			}
		}
		return null;
	}
	
	public static Namespace getAdditionalNamespaceDeclaration(Element element, String prefix) {
		List<Namespace> additionalNs = element.getAdditionalNamespaces();
		for(Namespace namespace:additionalNs) {
			if (namespace.getPrefix().equals(prefix)) {
				return namespace;
			}
		}
		return null;
	}

	/**
	 * The xml prefix is bound implicitly, so null comes back for it. An existing binding of the
	 * prefix is returned even if its URI differs, since uri is used only when a declaration is
	 * created. An empty prefix with an empty URI creates nothing and returns null.
	 */
	public static Namespace ensureNamespaceExists(Element element, String prefix, String uri) {
		if (prefix == null) return null;
		if (prefix.equals("xml")) {
			return null;
		}
		Namespace ns = NamespaceUtils.getNamespaceIncludeParents(element,prefix);
		
		if (ns==null) {
			if (prefix.length() >0 || uri.length() >0) {
				ns = Namespace.getNamespace(prefix,uri);
				element.addNamespaceDeclaration(ns);
			}		
		}
		return ns;
	}
	
	/**
	 * Looks only at declarations. A missing binding whose prefix equals the element's own prefix
	 * replaces the element's namespace instead of being declared beside it.
	 */
	public static Namespace ensureNamespaceDeclExists(Element element, String prefix, String uri) {
		Namespace ns = NamespaceUtils.getNamespaceDeclIncludeParents(element,prefix);
		if (ns==null) {
			ns = Namespace.getNamespace(prefix,uri);
			// if the prefix matches the element prefix,
			// set the namespace directly
			if (prefix.equals(element.getNamespacePrefix())) {
				element.setNamespace(ns);
			}
			else {
				element.addNamespaceDeclaration(ns);
			}
		}
		return ns;
	}
	
	private static boolean containsNamespace(List<Namespace> namespaces, Namespace namespace) {
		for(Namespace curr:namespaces) {
			boolean prefix = StringUtils.equalsNullSafe(curr.getPrefix(),namespace.getPrefix());
			boolean url = StringUtils.equalsNullSafe(curr.getURI(),namespace.getURI());
			
			if (!prefix || !url) {
				continue;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Unlike getAllNamespaceDecl, each element's own namespace is included, so NO_NAMESPACE
	 * appears when some element on the chain has none.
	 */
	public static ArrayList<Namespace> getAllNamespaces(Element element) {
		ArrayList<Namespace> namespaces = new ArrayList<Namespace>();
		Element curr = element;
		while (curr != null) {
			if (!containsNamespace(namespaces, curr.getNamespace())) {
				namespaces.add(curr.getNamespace());
			}
			List<Namespace> additionalNs = curr.getAdditionalNamespaces();
			for(Namespace namespace:additionalNs) {
				if (!containsNamespace(namespaces, namespace)) {
					namespaces.add(namespace);
				}
			}
			curr = curr.getParentElement();
		}
		return namespaces;
	}
	
	
	public static Namespace getNamespace(Element element, String prefix) {
		return element.getNamespace(prefix);
	}

	/**
	 * Elements whose own namespace has the prefix lose it and are appended to
	 * elementsNsRemoveFrom, so the caller knows which ones changed. The binding is resolved before
	 * the element's namespace is cleared, and each descendant is then handled the same way.
	 */
	public static void removeNamespaceDecRecursive(Element element, String prefix, ArrayList<Element> elementsNsRemoveFrom) {
		Namespace ns = NamespaceUtils.getNamespaceIncludeParents(element, prefix);
		
		Namespace ownNs = element.getNamespace();
		if (ownNs.getPrefix().equals(prefix)) {
			element.setNamespace(null);
			elementsNsRemoveFrom.add(element);
		}
		if (ns!=null)element.removeNamespaceDeclaration(ns);
		List<Element> children = element.getChildren();
		for(Element child:children) {
			removeNamespaceDecRecursive(child, prefix, elementsNsRemoveFrom);
		}
	}
	
	public static Namespace getNamespaceIncludeParents(Element element, String prefix) {
		if (prefix == null) return null;
		ArrayList<Namespace> namespaces = NamespaceUtils.getAllNamespaces(element);
		for(Namespace ns:namespaces) {
			if (prefix.equals(ns.getPrefix())) {
				return ns;
			}
		}
		return null;
	}

	/**
	 * Removes every declaration with the given prefix and URI and keeps the rest in their order; a
	 * null namespace keeps them all. The declarations are copied first so the loops do not run
	 * over the list being emptied.
	 */
	public static void removeNamespaceDeclaration(Element element, Namespace namespace) {
		// JDOM removes the first declaration of the same URI whatever its prefix: put back the others
		List<Namespace> declarations = new ArrayList<Namespace>(element.getAdditionalNamespaces());
		for(Namespace declaration:declarations) {
			element.removeNamespaceDeclaration(declaration);
		}
		for(Namespace declaration:declarations) {
			if (namespace == null || !namespace.getPrefix().equals(declaration.getPrefix())
					|| !namespace.getURI().equals(declaration.getURI())) {
				element.addNamespaceDeclaration(declaration);
			}
		}
	}
	
	/**
	 * Only from's own namespace is copied, and only when XmlUtilsCommon.parentHasNamespace returns
	 * false for it.
	 */
	public static void copyDefaultNamespaceDecl(Element from, Element to) {
		Namespace namespace = from.getNamespace();
		if (!XmlUtilsCommon.parentHasNamespace(to,namespace.getPrefix(), namespace.getURI())) {
			to.setNamespace(namespace);
		}		
	}
	
	public static void copyNamespaceDecl(Element from, Element to) {
		List<Namespace> namespaces = from.getAdditionalNamespaces();
		for(Namespace namespace:namespaces) {
			to.addNamespaceDeclaration(namespace);
		}
	}


	public static String getNamespaceUri(Attribute attribute) {
		return attribute.getNamespaceURI();
	}
	
	public static String getNamespacePrefix(Attribute attribute) {
		return attribute.getNamespacePrefix();
	}

	public static String getNamespaceString(Element element) {
		return element.getNamespacePrefix();
	}

	/**
	 * True only for an empty prefix with a non-empty URI, so NO_NAMESPACE gives false.
	 */
	public static boolean isDefaultNamespace(Namespace ns) {
		if (ns.getURI()!=null && ns.getURI().length() >0 && ns.getPrefix()!=null && ns.getPrefix().length() ==0) {
			return true;
		}
		return false;
	}
	
	/*
	 * Whether the node declares additional namespaces, excluding its own namespace.
	 */
	public static boolean hasNamespaces(Element node) {
		if (node.getAdditionalNamespaces().size() > 0) {
			return true;
		}
		return false;
	}
	
}
