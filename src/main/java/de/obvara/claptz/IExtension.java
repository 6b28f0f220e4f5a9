package de.obvara.claptz;

import de.obvara.tools.infoset.IElement;

import java.util.List;

/**
 * An extension that the application declares for an extension point: an element whose attribute
 * <code>point</code> names the point, holding the elements that the point's handler installs.
 */
public interface IExtension extends IElement {

	/**
	 * @return The elements of this extension, in declaration order.
	 */
	List<IElement> getElements();
}
