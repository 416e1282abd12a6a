package com.dravaza.xml.treeBuilder;

import com.dravaza.xml.node.AbstractXmlMutableTreeNode;
import com.dravaza.xml.node.ElementNode;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Builds the element/attribute tree of a sample XML document (the XML index wizard shows it to pick an
 * XPath): the document element, with repeated child elements merged into one node, and namespace prefixes
 * assigned.
 */
public class XmlTreeBuilder {

	public static AbstractXmlMutableTreeNode getTree(String file) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Document doc = factory.newDocumentBuilder().parse(new File(file));
		ElementNode root = new ElementNode(doc.getDocumentElement());
		root.organize();
		return root;
	}
}
