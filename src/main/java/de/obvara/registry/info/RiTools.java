package de.obvara.registry.info;

import de.obvara.tools.stream.StreamTools;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.Unmarshaller;

import java.io.IOException;
import java.io.InputStream;

public class RiTools {

	/**
	 * Load the package definition from the given resource relative to the given class instance.
	 * 
	 * @param clazz
	 * @param infoFileName
	 * @throws IOException
	 */
	public static RiKey getInfo(Class<?> clazz, String infoFileName) throws IOException {
		// The name is resolved relative to the package of clazz unless it starts with "/".
		InputStream content = clazz.getResourceAsStream(infoFileName);
		if (content == null) {
			throw new IOException("registry infofile " + infoFileName + " not found");
		}
		try {
			// A new JAXB context is built on each call. Every failure, including malformed XML,
			// becomes an IOException, and the stream is always closed.
			JAXBContext jaxbContext = JAXBContext.newInstance(RiKey.class);
			Unmarshaller u = jaxbContext.createUnmarshaller();
			return (RiKey) u.unmarshal(content);
		} catch (Exception e) {
			throw new IOException(e);
		} finally {
			StreamTools.close(content);
		}
	}
}
