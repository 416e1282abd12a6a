/*
 * Base node for XML structure trees whose concrete subclasses supply XPath text, name matching and
 * prefix organization. Namespace prefixes are shared through a single table on the root node: any
 * node's getPrefixByNamespace forwards to the root, which assigns each namespace URI a prefix that
 * no other namespace already uses. The class also turns absolute XPaths into paths relative to
 * another node.
 */
package com.dravaza.xml.node;

import com.dravaza.tree.AbstractDmTransferableTreeNode;

import java.util.Hashtable;

public abstract class AbstractXmlMutableTreeNode extends
		AbstractDmTransferableTreeNode {
	/**
	 * Maps namespace URI to prefix; only the root's table is filled, since other nodes forward to
	 * it.
	 */
	private Hashtable namespaces = null;

	public abstract String getXPath();

	public abstract String getLocalName();

	public abstract void organize();

	public abstract void organize(String targetNamespace);

	public abstract boolean isSame(String ns, String lname);

	/**
	 * Checks direct children only, needs an exact class match, so subclasses do not count, and
	 * returns the first hit.
	 */
	public AbstractXmlMutableTreeNode search(String ns, String lname, Class cls) {
		AbstractXmlMutableTreeNode temp = null;
		int size = this.getChildCount();
		for (int i = 0; i < size; i++) {
			temp = (AbstractXmlMutableTreeNode) this.getChildAt(i);
			if (temp.getClass() == cls && temp.isSame(ns, lname)) {
				return temp;
			}
		}
		return null;
	}

	public Hashtable getNamespaces() {
		// Returns null until the root has assigned at least one prefix.
		AbstractXmlMutableTreeNode root = (AbstractXmlMutableTreeNode) getRoot();
		if (root != null) {
			return root.namespaces;
		} else {
			return null;
		}
	}

	public String getPrefixByNamespace(String prefix, String ns) {
		AbstractXmlMutableTreeNode root = (AbstractXmlMutableTreeNode) getRoot();
		// Non-root nodes defer to the root so the whole tree shares one URI-to-prefix table.
		if (root != null && !root.equals(this)) {
			return root.getPrefixByNamespace(prefix, ns);
		}
		if (namespaces == null) {
			namespaces = new Hashtable();
		}
		String value = (String) namespaces.get(ns);
		// A known URI keeps its prefix. A new URI keeps the proposed prefix unless that prefix is
		// null or already taken; for example, a taken "xs" becomes "xs1", or "xs2" if that is
		// taken too.
		if (value == null) {
			if ((prefix != null && namespaces.containsValue(prefix))
					|| prefix == null) {
				value = getProperPrefix(prefix);
			} else {
				value = prefix;
			}
			namespaces.put(ns, value);
		}
		return value;
	}

	/**
	 * A given prefix is extended with 1, 2, ... and never returned bare. With no prefix, the
	 * letters a to z are tried, then a1 to z1, then a2 to z2, and so on.
	 */
	private String getProperPrefix(String prefix) {
		String value = null;
		if (prefix != null) {
			value = prefix;
			int index = 1;
			while (namespaces.containsValue(value = prefix + index)) {
				index++;
			}
			return value;
		}
		boolean found = false;
		for (char ch = 'a'; ch <= 'z'; ch++) {
			if (!namespaces.containsValue(value = String.valueOf(ch))) {
				found = true;
				break;
			}
		}
		if (!found) {
			int index = 1;
			while (!found) {
				for (char ch = 'a'; ch <= 'z'; ch++) {
					if (!namespaces.containsValue(value = String.valueOf(ch)
							+ index)) {
						found = true;
						break;
					}
				}
				index++;
			}
		}
		return value;
	}

	public String getXPath(AbstractXmlMutableTreeNode parent) {
		return getXPath(parent.getXPath());
	}

	/**
	 * Examples with this node at "/a/b/c": parent "/a/b/c" gives "."; "/a/b" gives "c"; "/a/x/y"
	 * shares a prefix up to index 2, so it gives "../../b/c"; "/p" shares only the leading slash,
	 * so the absolute path comes back. For "/a/bc" against "/a/b", the starts-with test fails on
	 * 'c' and the result is "../bc".
	 */
	public String getXPath(String parentPath) {
		String c = getXPath();
		if (c.compareTo(parentPath) == 0) {
			return ".";
		} else if (c.startsWith(parentPath) && c.charAt(parentPath.length()) == '/') {
				return c.substring(parentPath.length() + 1);
		} else {
			int pos = getPathCompare(parentPath, c);
			if (pos > 0) {
				StringBuffer sb = new StringBuffer();
				int level = getSlashCount(parentPath.substring(pos));
				for (int i = 0; i < level; i++) {
					sb.append("../");
				}
				sb.append(c.substring(pos + 1));
				return sb.toString();
			} else {
				return c;
			}
		}
	}

	private int getSlashCount(String s) {
		char[] a = s.toCharArray();
		int size = a.length;
		int count = 0;
		for (int i = 0; i < size; i++) {
			if (a[i] == '/') {
				count++;
			}
		}
		return count;
	}

	/**
	 * Returns the index of the last '/' inside the common prefix of both strings, so 0 means only
	 * the leading slash, or nothing, is shared.
	 */
	private int getPathCompare(String s1, String s2) {
		char[] a1 = s1.toCharArray();
		char[] a2 = s2.toCharArray();
		int size1 = a1.length;
		int size2 = a2.length;
		int last = 0;
		for (int i = 0; i < size1 && i < size2; i++) {
			if (a1[i] == a2[i]) {
				if (a1[i] == '/') {
					last = i;
				}
			} else {
				break;
			}
		}
		return last;
	}
}
