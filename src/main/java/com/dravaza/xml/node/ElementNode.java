/*
 * Builds a structural summary tree from a DOM element. Attributes become AttributeNode children
 * placed ahead of element children, skipping namespace declarations, and repeated child elements
 * with the same namespace and local name are merged into one node whose attributes and children
 * are unioned. organize then walks the tree and gives each namespaced node a prefix from the
 * root's shared table, and getXPath joins the texts along the path.
 */
package com.dravaza.xml.node;

import com.dravaza.tree.AbstractDmMutableTreeNode;

import zenvedex.resource.DBAImageResource;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class ElementNode extends AbstractXmlMutableTreeNode {
	private static ImageIcon icon = null;

	private static String imagefilename = "/images/tree/xml/element.gif";

	private String namespace = null;

	private String localname = null;

	private String prefix = null;

	/**
	 * Recursively assigns prefixes, using the target namespace
	 * for elements without a namespace
	 */
	public void organize(String targetNamespace) {
		// Unqualified elements adopt the target namespace, and children receive the original
		// target namespace rather than this node's.
		if(namespace == null) {
			namespace = targetNamespace;
		}
		if (namespace != null) {
			prefix = getPrefixByNamespace(prefix, namespace);
		}
		int size = this.getChildCount();
		for (int i = 0; i < size; i++) {
			((AbstractXmlMutableTreeNode) this.getChildAt(i))
					.organize(targetNamespace);
		}
	}

	public void organize() {
		if (namespace != null) {
			prefix = getPrefixByNamespace(prefix, namespace);
		}
		int size = this.getChildCount();
		for (int i = 0; i < size; i++) {
			((AbstractXmlMutableTreeNode) this.getChildAt(i)).organize();
		}
	}

	public String getLocalName() {
		return localname;
	}

	public ElementNode(String name) {
		super();
		localname = name;
	}

	/**
	 * Create an ElementNode object based on the specified element
	 * 
	 * @param elm
	 *            The specified element
	 */
	public ElementNode(Element elm) {
		// Attributes are added before child elements, so later merges can insert attributes ahead
		// of elements.
		super();
		namespace = elm.getNamespaceURI();
		localname = elm.getLocalName();
		prefix = elm.getPrefix();
		NamedNodeMap attrs = elm.getAttributes();
		Attr attr = null;
		String ns = null;
		String l = null;
		int size = attrs.getLength();
		for (int i = 0; i < size; i++) {
			attr = (Attr) attrs.item(i);
			ns = attr.getNamespaceURI();
			// Namespace declaration attributes are skipped, since prefixes are handled by the
			// namespace table.
			if (!(ns != null && ns.equals("http://www.w3.org/2000/xmlns/")) ) {
				add(new AttributeNode(attr));
			}
		}
		ElementNode another = null;
		for(Node node = elm.getFirstChild();node != null;node = node.getNextSibling()) {
			if(node.getNodeType() == Node.ELEMENT_NODE) {
				// Same-named siblings fold into one node; for example, <a><b x="1"/><b y="2"/></a>
				// yields a single b with attributes x and y.
				another = (ElementNode)search(node.getNamespaceURI(), node.getLocalName(), ElementNode.class);
				if(another == null) {
					add(new ElementNode((Element)node));
				}
				else {
					another.merge((Element)node);
				}
			}
		}	
	}

	/**
	 * Returns the index of the first element child, which equals the number of leading attributes,
	 * or the child count when there are no element children.
	 */
	public int getLastAttrPosition() {
		int size = this.getChildCount();
		int i = 0;
		while (i < size && !(this.getChildAt(i) instanceof ElementNode)) {
			i++;
		}
		return i;
	}

	/**
	 * Keeps attribute children ahead of element children whichever order they arrive in.
	 */
	public void add(DefaultMutableTreeNode node) {
		if (node instanceof AttributeNode) {
			int i = getLastAttrPosition();
			super.insert(node, i);
		} else {
			super.add(node);
		}
	}

	/**
	 * Adds only attributes not yet present. Elements are walked from last to first so each new one
	 * can be placed before the nearest later sibling that already exists; existing [b] merged with
	 * <c/><b/><d/> gives d appended, b matched, and c inserted before b, so [c, b, d].
	 */
	public void merge(Element elm) {
		NamedNodeMap attrs = elm.getAttributes();
		Attr attr = null;
		String ns = null;
		String lname = null;
		int size = attrs.getLength();
		for (int i = 0; i < size; i++) {
			attr = (Attr) attrs.item(i);
			ns = attr.getNamespaceURI();
			lname = attr.getLocalName();
			if (search(ns, lname, AttributeNode.class) == null
					&& !(ns != null && ns.equals("http://www.w3.org/2000/xmlns/")) ) {
				add(new AttributeNode(attr));
			}
		}
		ElementNode lastmatch = null;
		ElementNode temp = null;
		for (Node node = elm.getLastChild(); node != null; node = node.getPreviousSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				ns = node.getNamespaceURI();
				lname = node.getLocalName();
				temp = (ElementNode)search(ns, lname, ElementNode.class);
				if(temp != null) {
					lastmatch = temp;
				}
				else {
					ElementNode newNode = new ElementNode((Element)node);
					if(lastmatch != null) {
						insert(newNode,getIndex(lastmatch));
						// Earlier unmatched siblings are then inserted in front of this new node,
						// keeping document order.
						lastmatch = newNode;
					}
					else {
						add(newNode);
					}
				}
			}
		}
	}

	public boolean isSame(String ns, String lname) {
		return (namespace != null && namespace.equals(ns) || namespace == null
				&& ns == null)
				&& localname.equals(lname);
	}

	public ImageIcon getImageIcon() {
		if (icon == null) {
			icon = DBAImageResource.getResource(getClass(), imagefilename);
		}
		return icon;
	}

	public String getText() {
		// A missing or empty local name yields null, so getXPath leaves this node out of the path.
		if (localname == null || localname.length() == 0) {
			return null;
		}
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
		// Unlike the attribute version, this node's own text is included as the last step.
		int size = path.length;
		for (int i = 0; i < size; i++) {
			temp = ((AbstractDmMutableTreeNode) path[i]).getText();
			if (temp != null && temp.length() > 0) {
				sb.append('/');
				sb.append(temp);
			}
		}
		return sb.toString();
	}

	/**
	 * Compares local names ignoring case and namespace, and attribute children can match as well
	 * as elements; the first hit is returned.
	 */
	public AbstractXmlMutableTreeNode searchChild(String name) {
		if (this.getChildCount() == 0) {
			return null;
		}
		AbstractXmlMutableTreeNode child = (AbstractXmlMutableTreeNode) this
				.getFirstChild();
		while (child != null) {
			if (child.getLocalName().compareToIgnoreCase(name) == 0) {
				return child;
			}
			child = (AbstractXmlMutableTreeNode) child.getNextSibling();
		}
		return null;
	}
}
