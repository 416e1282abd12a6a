package com.dravaza.xml.treeBuilder;

import com.dravaza.xml.node.AbstractXmlMutableTreeNode;
import com.dravaza.xml.node.AttributeNode;
import com.dravaza.xml.node.ElementNode;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Builds the element/attribute tree of an XML Schema (the XML index wizard shows it to pick an XPath): under
 * a hidden root, the schema's global elements, each with the elements and attributes its type declares
 * (inline or named types, element/attribute refs, groups, attribute groups, extensions), recursively.
 * Elements get the schema's target namespace.
 */
public class XSDParser {

	private static final String XS = "http://www.w3.org/2001/XMLSchema";

	/** global declarations by kind ("element", "complexType", "group", "attributeGroup", "attribute") and name */
	private final Map<String, Element> globals = new HashMap<String, Element>();
	/** declarations being expanded: a recursive type stops here */
	private final Set<Element> expanding = new HashSet<Element>();

	public static AbstractXmlMutableTreeNode getTree(String file) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element schema = factory.newDocumentBuilder().parse(new File(file)).getDocumentElement();
		XSDParser p = new XSDParser();
		for (Element e = first(schema); e != null; e = next(e)) {
			if (e.hasAttribute("name")) {
				p.globals.put(e.getLocalName() + " " + e.getAttribute("name"), e);
			}
		}
		ElementNode root = new ElementNode("");
		for (Element e = first(schema); e != null; e = next(e)) {
			if (isXs(e, "element")) {
				root.add(p.element(e));
			}
		}
		String target = schema.getAttribute("targetNamespace");
		if (target.length() > 0) {
			root.organize(target);
		}
		return root;
	}

	/** An element declaration (or ref) as a node with its content. */
	private ElementNode element(Element decl) {
		if (decl.hasAttribute("ref")) {
			Element ref = global("element", decl.getAttribute("ref"));
			if (ref == null) {
				return new ElementNode(localName(decl.getAttribute("ref")));
			}
			decl = ref;
		}
		ElementNode node = new ElementNode(decl.getAttribute("name"));
		if (!expanding.add(decl)) {
			return node;
		}
		if (decl.hasAttribute("type")) {
			Element type = global("complexType", decl.getAttribute("type"));
			if (type != null) {
				content(type, node);
			}
		}
		content(decl, node);
		expanding.remove(decl);
		return node;
	}

	/** Adds the elements and attributes declared inside a schema component to the node. */
	private void content(Element parent, ElementNode node) {
		for (Element e = first(parent); e != null; e = next(e)) {
			if (!XS.equals(e.getNamespaceURI())) {
				continue;
			}
			String kind = e.getLocalName();
			if (kind.equals("element")) {
				node.add(element(e));
			} else if (kind.equals("attribute")) {
				String name = e.hasAttribute("ref") ? localName(e.getAttribute("ref")) : e.getAttribute("name");
				if (!"prohibited".equals(e.getAttribute("use"))) {
					node.add(new AttributeNode(name));
				}
			} else if (kind.equals("group") || kind.equals("attributeGroup")) {
				Element ref = e.hasAttribute("ref") ? global(kind, e.getAttribute("ref")) : null;
				expand(ref, node);
			} else if (kind.equals("extension")) {
				expand(global("complexType", e.getAttribute("base")), node);
				content(e, node);
			} else if (kind.equals("complexType") || kind.equals("sequence") || kind.equals("choice")
					|| kind.equals("all") || kind.equals("complexContent") || kind.equals("simpleContent")
					|| kind.equals("restriction")) {
				content(e, node);
			}
		}
	}

	/** Adds the content of a named component (type or group), unless it is already being expanded. */
	private void expand(Element component, ElementNode node) {
		if (component != null && expanding.add(component)) {
			content(component, node);
			expanding.remove(component);
		}
	}

	private Element global(String kind, String qname) {
		return globals.get(kind + " " + localName(qname));
	}

	private static String localName(String qname) {
		return qname.substring(qname.indexOf(':') + 1);
	}

	private static boolean isXs(Element e, String name) {
		return XS.equals(e.getNamespaceURI()) && name.equals(e.getLocalName());
	}

	private static Element first(Node parent) {
		Node n = parent.getFirstChild();
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
			n = n.getNextSibling();
		}
		return (Element) n;
	}

	private static Element next(Node node) {
		Node n = node.getNextSibling();
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
			n = n.getNextSibling();
		}
		return (Element) n;
	}
}
