/*
 * Reads every extensions resource on the class path once and keeps all their extension elements as
 * DOM-backed IExtension wrappers. Requests are answered by filtering those wrappers on their point
 * attribute. Loading happens lazily inside the synchronized getExtensions, so concurrent first
 * callers load only once.
 */
package de.obvara.claptz;

import de.obvara.tools.infoset.IElement;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The extensions that the application declares in the files {@value #RESOURCE} on its class path,
 * each holding <code>&lt;extension point=".."&gt;</code> elements. They are read on first use.
 */
public class InstrumentRegistry {

	/** The class path resource declaring extensions. */
	public static final String RESOURCE = "META-INF/extensions.xml";

	private static final InstrumentRegistry Instance = new InstrumentRegistry();

	/**
	 * @return The registry of this application.
	 */
	public static InstrumentRegistry get() {
		return Instance;
	}

	/**
	 * Null until the first successful load; when load throws, it stays null and the next call
	 * tries again.
	 */
	private List<IExtension> extensions;

	/**
	 * @return The extensions declared for the point <code>extensionPointId</code>.
	 */
	public synchronized List<IExtension> getExtensions(String extensionPointId)
			throws InstrumentRegistryException {
		if (extensions == null) {
			extensions = load();
		}
		List<IExtension> result = new ArrayList<IExtension>();
		for (IExtension extension : extensions) {
			// An extension without a point attribute gets null here and so matches no point.
			if (extensionPointId.equals(extension.attributeValue("point", null))) {
				result.add(extension);
			}
		}
		return result;
	}

	private static List<IExtension> load() throws InstrumentRegistryException {
		List<IExtension> result = new ArrayList<IExtension>();
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			// getResources finds the file in every class path entry, so each jar may declare its
			// own extensions.
			Enumeration<URL> urls = InstrumentRegistry.class.getClassLoader().getResources(RESOURCE);
			while (urls.hasMoreElements()) {
				NodeList nodes = builder.parse(urls.nextElement().toString()).getElementsByTagName("extension");
				for (int i = 0; i < nodes.getLength(); i++) {
					result.add(new DomElement((Element) nodes.item(i)));
				}
			}
		} catch (Exception e) {
			// Any read or parse failure aborts the whole load, and extensions gathered from
			// earlier files are dropped.
			throw new InstrumentRegistryException("error reading " + RESOURCE, e);
		}
		return result;
	}

	private static class DomElement implements IExtension {

		private final Element element;

		DomElement(Element element) {
			this.element = element;
		}

		public String getName() {
			return element.getTagName();
		}

		public String attributeValue(String name, String defaultValue) {
			// DOM getAttribute gives an empty string for a missing attribute, so hasAttribute is
			// needed to tell absence from an empty value.
			return element.hasAttribute(name) ? element.getAttribute(name) : defaultValue;
		}

		public List<IElement> getElements() {
			List<IElement> result = new ArrayList<IElement>();
			// Only direct child elements are wrapped; text, comments and other nodes are skipped.
			for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
				if (node instanceof Element) {
					result.add(new DomElement((Element) node));
				}
			}
			return result;
		}
	}
}
