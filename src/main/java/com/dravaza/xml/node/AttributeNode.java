/*
 * Leaf node for an XML attribute, built from a DOM Attr or a bare name. It displays as
 * prefix:localname, its XPath ends in "/@name", and organize takes its prefix from the root's
 * shared table except for the xml and xmlns namespaces.
 */
package com.dravaza.xml.node;

import com.dravaza.tree.AbstractDmMutableTreeNode;

import zenvedex.resource.DBAImageResource;

import javax.swing.ImageIcon;
import javax.swing.tree.TreeNode;

import org.w3c.dom.Attr;

public class AttributeNode extends AbstractXmlMutableTreeNode {
	private static ImageIcon icon = null;

	private static String imagefilename = "/images/tree/xml/attribute.gif";

	private String localname = null;

	private String namespace = null;

	private String prefix = null;

	public String getLocalName() {
		return localname;
	}

	/**
	 * Matches when namespaces are equal or both null and local names are equal.
	 */
	public boolean isSame(String ns, String lname) {
		return (namespace != null && namespace.equals(ns) || namespace == null
				&& ns == null)
				&& localname.equals(lname);
	}

	/**
	 * The target namespace is ignored, so unqualified attributes stay without a namespace.
	 */
	public void organize(String targetNamespace) {
		organize();
	}

	public void organize() {
		// Attributes in the reserved xml and xmlns namespaces keep their original prefix.
		if (namespace != null
				&& (namespace.compareTo("http://www.w3.org/XML/1998/namespace") != 0 && namespace
						.compareTo("http://www.w3.org/2000/xmlns/") != 0))
		 {
			prefix = getPrefixByNamespace(prefix, namespace);
		}
	}

	public AttributeNode(String name) {
		super();
		localname = name;
	}

	/**
	 * Creates a AttributeNode object based on an Attr
	 * 
	 * @param attr
	 *            The Attr
	 */
	public AttributeNode(Attr attr) {
		super();
		localname = attr.getLocalName();
		namespace = attr.getNamespaceURI();
		prefix = attr.getPrefix();
	}

	public ImageIcon getImageIcon() {
		// One icon is loaded lazily and shared by all attribute nodes.
		if (icon == null) {
			icon = DBAImageResource.getResource(getClass(), imagefilename);
		}
		return icon;
	}

	public String getText() {
		if (prefix != null) {
			return prefix + ":" + localname;
		} else {
			return localname;
		}
	}

	public String getXPath() {
		TreeNode[] path = getPath();
		StringBuffer sb = new StringBuffer();
		String temp = null;
		// Every node on the path except this one contributes its text, and empty ones are skipped;
		// a root with empty text, then element "x:a", then attribute "b" gives "/x:a/@b".
		int size = path.length - 1;
		for (int i = 0; i < size; i++) {
			temp = ((AbstractDmMutableTreeNode) path[i]).getText();
			if (temp != null && temp.length() > 0) {
				sb.append('/');
				sb.append(((AbstractDmMutableTreeNode) path[i]).getText());
			}
		}
		sb.append("/@");
		sb.append(((AbstractDmMutableTreeNode) path[size]).getText());
		return sb.toString();
	}
}
