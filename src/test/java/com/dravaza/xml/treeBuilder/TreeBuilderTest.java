/*
 * Builds element and attribute trees from a DTD, an XML Schema and a sample XML document, each
 * first written to a file under target, and checks the tree's shape and the XPath each node
 * reports. The child helper looks a name up with no namespace first and then in urn:books. That
 * way one lookup serves both the unqualified DTD and XML trees and the schema's target-namespace
 * tree.
 */
package com.dravaza.xml.treeBuilder;

import static org.junit.Assert.assertEquals;

import com.dravaza.xml.node.AbstractXmlMutableTreeNode;
import com.dravaza.xml.node.AttributeNode;
import com.dravaza.xml.node.ElementNode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.junit.Test;

/** The XML index wizard (wizard/idx/Panel_xml) builds its index expression from the XPath of a tree node. */
public class TreeBuilderTest {

	/**
	 * Writes text as UTF-8 under target/test-treebuilder, creating the directory first, and
	 * returns the path the builders are given; a file of the same name is overwritten.
	 */
	private static String write(String name, String text) throws Exception {
		File f = new File("target/test-treebuilder/" + name);
		f.getParentFile().mkdirs();
		Writer w = new OutputStreamWriter(new FileOutputStream(f), "UTF-8");
		w.write(text);
		w.close();
		return f.getPath();
	}

	/**
	 * Returns null when neither lookup matches, so a wrong name shows up as a NullPointerException
	 * at the caller's next call on the result.
	 */
	private static AbstractXmlMutableTreeNode child(AbstractXmlMutableTreeNode node, String name, Class<?> cls) {
		AbstractXmlMutableTreeNode found = node.search(null, name, cls);
		if (found == null) {
			found = node.search("urn:books", name, cls);
		}
		return found;
	}

	@Test
	public void dtdGivesElementsAndAttributesUnderTheirParents() throws Exception {
		String dtd = write("book.dtd", "<!ELEMENT book (title, chapter+)>\n<!ATTLIST book id CDATA #REQUIRED>\n"
				+ "<!ELEMENT title (#PCDATA)>\n<!ELEMENT chapter (title, (para | note)*)>\n"
				+ "<!ELEMENT para (#PCDATA)>\n<!ELEMENT note (#PCDATA)>\n");
		AbstractXmlMutableTreeNode root = DTDHandler.getTree(dtd);
		AbstractXmlMutableTreeNode book = child(root, "book", ElementNode.class);
		// The root holds only the top-level book element; the ATTLIST's id hangs under book as an
		// attribute node whose step starts with @.
		assertEquals(1, root.getChildCount());
		assertEquals("/book/@id", child(book, "id", AttributeNode.class).getXPath());
		AbstractXmlMutableTreeNode chapter = child(book, "chapter", ElementNode.class);
		assertEquals("/book/chapter/note", child(chapter, "note", ElementNode.class).getXPath());
	}

	@Test
	public void xsdGivesPrefixedPathsInTheTargetNamespace() throws Exception {
		String xsd = write("book.xsd", "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'"
				+ " targetNamespace='urn:books' xmlns:b='urn:books' elementFormDefault='qualified'>"
				+ "<xs:element name='book' type='b:bookType'/>"
				+ "<xs:complexType name='bookType'><xs:sequence>"
				+ "<xs:element name='title' type='xs:string'/>"
				+ "<xs:element name='author'><xs:complexType><xs:attribute name='born' type='xs:date'/>"
				+ "</xs:complexType></xs:element>"
				+ "</xs:sequence><xs:attribute name='id' type='xs:string'/></xs:complexType>"
				+ "</xs:schema>");
		AbstractXmlMutableTreeNode root = XSDParser.getTree(xsd);
		AbstractXmlMutableTreeNode book = child(root, "book", ElementNode.class);
		AbstractXmlMutableTreeNode author = child(book, "author", ElementNode.class);
		// The path carries the prefix the tree assigns to urn:books ("a"), not the schema's own b,
		// as the namespace map check that follows confirms.
		assertEquals("/a:book/a:author/@born", child(author, "born", AttributeNode.class).getXPath());
		assertEquals("a", book.getNamespaces().get("urn:books"));
	}

	@Test
	public void sampleXmlMergesRepeatedElements() throws Exception {
		String xml = write("book.xml", "<book id='1'><chapter><title>a</title></chapter>"
				+ "<chapter><title>b</title><note>n</note></chapter></book>");
		AbstractXmlMutableTreeNode book = XmlTreeBuilder.getTree(xml);
		// The two chapter elements collapse into one node, and the second chapter's note ends up
		// under it even though the first chapter has none.
		assertEquals(2, book.getChildCount()); // @id and one chapter
		AbstractXmlMutableTreeNode chapter = child(book, "chapter", ElementNode.class);
		assertEquals("/book/chapter/note", child(chapter, "note", ElementNode.class).getXPath());
	}
}
