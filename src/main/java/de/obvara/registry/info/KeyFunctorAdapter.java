package de.obvara.registry.info;

import de.obvara.tools.functor.IBaseFunctor;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

/**
 * A {@link XmlAdapter} for {@link IBaseFunctor} instances acting on registry
 * keys. Convenience for important key modifications. The current
 * implementation links a single functor instance that is limited in
 * functionality. Marshalling is not supported.
 */
public class KeyFunctorAdapter extends XmlAdapter<KeyFunctors, IBaseFunctor<Void>> {

	@Override
	public KeyFunctors marshal(IBaseFunctor<Void> v) throws Exception {
		// Only reading is supported. Writing a definition back to XML fails here.
		throw new UnsupportedOperationException();
	}

	@Override
	public IBaseFunctor<Void> unmarshal(KeyFunctors v) throws Exception {
		// Returns null when the XML names an unknown functor, and the register or unregister step
		// is then skipped.
		return v.getFunctor();
	}

}
