package com.dravaza.xml.treeBuilder;

import com.dravaza.xml.node.AbstractXmlMutableTreeNode;
import com.dravaza.xml.node.AttributeNode;
import com.dravaza.xml.node.ElementNode;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.ext.DefaultHandler2;

/**
 * Builds the element/attribute tree of a DTD (the XML index wizard shows it to pick an XPath): under a
 * hidden root, each element that no other element contains, with its child elements (from its content model)
 * and attributes (from its ATTLIST), recursively.
 */
public class DTDHandler extends DefaultHandler2 {

	/** element name -> names of the child elements in its content model, in order */
	private final Map<String, List<String>> children = new LinkedHashMap<String, List<String>>();
	/** element name -> names of its attributes */
	private final Map<String, List<String>> attributes = new LinkedHashMap<String, List<String>>();

	public static AbstractXmlMutableTreeNode getTree(String file) throws Exception {
		DTDHandler h = new DTDHandler();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setValidating(false);
		SAXParser parser = factory.newSAXParser();
		parser.setProperty("http://xml.org/sax/properties/declaration-handler", h);
		// a DTD alone is no document: parse an empty document that names it as external subset
		String systemId = new File(file).toURI().toString();
		String doc = "<!DOCTYPE dtd-root SYSTEM \"" + systemId + "\"><dtd-root/>";
		parser.parse(new InputSource(new StringReader(doc)), h);
		return h.buildTree();
	}

	public void elementDecl(String name, String model) {
		List<String> names = new ArrayList<String>();
		for (String token : model.split("[\\s(),|?*+]+")) {
			if (token.length() > 0 && !token.startsWith("#") && !token.equals("EMPTY")
					&& !token.equals("ANY") && !names.contains(token)) {
				names.add(token);
			}
		}
		children.put(name, names);
	}

	public void attributeDecl(String eName, String aName, String type, String mode, String value) {
		List<String> names = attributes.get(eName);
		if (names == null) {
			names = new ArrayList<String>();
			attributes.put(eName, names);
		}
		if (!names.contains(aName)) {
			names.add(aName);
		}
	}

	private AbstractXmlMutableTreeNode buildTree() {
		ElementNode root = new ElementNode("");
		Set<String> contained = new HashSet<String>();
		for (Map.Entry<String, List<String>> e : children.entrySet()) {
			for (String child : e.getValue()) {
				if (!child.equals(e.getKey())) {
					contained.add(child);
				}
			}
		}
		for (String name : children.keySet()) {
			if (!contained.contains(name)) {
				root.add(buildElement(name, new HashSet<String>()));
			}
		}
		if (root.getChildCount() == 0 && !children.isEmpty()) {
			// every element is inside another (a cycle): start at the first one declared
			root.add(buildElement(children.keySet().iterator().next(), new HashSet<String>()));
		}
		return root;
	}

	private ElementNode buildElement(String name, Set<String> ancestors) {
		ElementNode node = new ElementNode(name);
		List<String> attrs = attributes.get(name);
		if (attrs != null) {
			for (String a : attrs) {
				node.add(new AttributeNode(a));
			}
		}
		List<String> kids = children.get(name);
		if (kids != null && ancestors.add(name)) {
			for (String child : kids) {
				if (!ancestors.contains(child)) {
					node.add(buildElement(child, ancestors));
				}
			}
			ancestors.remove(name);
		}
		return node;
	}
}
