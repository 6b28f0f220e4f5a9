/*
 * Checks, writes and removes Windows registry entries that tie the application to the file
 * extensions and MIME types of document types marked for integration. The constructor makes the
 * new instance the active one and, only on Windows, loads four registry descriptions from
 * resources; these are later matched against, registered or unregistered under a root key with
 * Args holding the application data and one association. Application identifiers are read lazily
 * from an extension point, and the association lists and preferences are also built on first use
 * and cached. register and unregister map each association to a flag that updateRegistry then acts
 * on.
 */
package com.rentatix.application.windows.register;

import com.rentatix.claptz.common.preferences.IPreferencesPageFactory;
import com.rentatix.claptz.common.preferences.PreferencesPageOutlet;
import com.rentatix.claptz.common.preferences.swt.PreferencesTools;
import com.rentatix.claptz.stage.main.Stage;

import de.obvara.claptz.IExtension;
import de.obvara.claptz.IExtensionPointHandler;
import de.obvara.claptz.InstrumentRegistry;
import de.obvara.claptz.InstrumentRegistryException;
import de.obvara.claptz.InstrumentTools;
import de.obvara.claptz.impl.ExtensionPointHandlerAdapter;
import de.obvara.document.model.DocumentOutlet;
import de.obvara.document.model.IDocumentType;
import de.obvara.os.win.com.shobjidl.IApplicationAssociationRegistrationUI;
import de.obvara.os.win.platformsdk.WinerrorException;
import de.obvara.os.win.platformsdk.winreg.Key;
import de.obvara.registry.info.RiKey;
import de.obvara.registry.info.RiTools;
import de.obvara.tools.expression.EvaluationException;
import de.obvara.tools.functor.Args;
import de.obvara.tools.infoset.IElement;
import de.obvara.tools.message.CommonMessages;
import de.obvara.tools.message.IMessageBundle;
import de.obvara.tools.preferences.IPreferences;
import de.obvara.tools.preferences.IPreferencesSupport;
import de.obvara.tools.preferences.PreferencesFactory;
import de.obvara.tools.reporter.Reporter;
import de.obvara.tools.string.StringTools;
import de.obvara.tools.system.SystemTools;
import de.obvara.tools.yalf.api.Level;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisterApplicationEnvironment implements IPreferencesSupport {
	/**
	 * Keys under which the application data and the current association are put into Args when a
	 * registry description is matched, registered or unregistered.
	 */
	private static final String ARG_ASSOCIATION = "association";

	private static final String ARG_APPLICATION_DATA = "applicationData";

	/**
	 * Extension point read by getApplicationData; each AXCLSID, AXPROGID, EXE or PROGID element
	 * carries its value in the XA_VALUE attribute.
	 */
	public static final String XP_APPLICATIONDATA = "com.rentatix.application.windows.applicationdata";

	public static final String XE_AXCLSID = "AXCLSID";

	public static final String XE_AXPROGID = "AXPROGID";

	public static final String XE_EXE = "EXE";

	public static final String XE_PROGID = "PROGID";

	public static final String XA_VALUE = "value";

	/**
	 * Set by the most recently constructed instance; get returns null until one has been created.
	 */
	private static RegisterApplicationEnvironment ACTIVE;

	/**
	 * @return The <code>RegisterApplicationEnvironment</code> used for this
	 *         application instance.
	 */
	public static RegisterApplicationEnvironment get() {
		return ACTIVE;
	}

	/**
	 * Preference key read by isCheckOnStartup, where an unset value counts as true.
	 */
	public static final String ATTR_CHECK_ON_STARTUP = "CheckOnStartup";

	/** message bundle */
	protected static final IMessageBundle Msg = PACKAGE.Messages;

	/**
	 * An element without a value attribute is logged as severe and skipped; an element whose name
	 * is not one of the four XE_ names goes to the base handler. A later element with the same
	 * name calls the same setter again.
	 */
	private IExtensionPointHandler installApplicationDataHandler = new ExtensionPointHandlerAdapter() {
		@Override
		protected Object basicInstallInsert(IExtension extension,
				IElement element) {
			String value = element.attributeValue(XA_VALUE, null);
			if (value == null) {
				log(PACKAGE.Log, Level.SEVERE, extension, element,
						"missing attribute 'value'", null);
				return null;
			}
			if (XE_AXCLSID.equals(element.getName())) {
				getApplicationData().setActiveXCLSID(value);
			} else if (XE_AXPROGID.equals(element.getName())) {
				getApplicationData().setActiveXProgramID(value);
			} else if (XE_EXE.equals(element.getName())) {
				getApplicationData().setExecutableName(value);
			} else if (XE_PROGID.equals(element.getName())) {
				getApplicationData().setProgramID(value);
			} else {
				return super.basicInstallInsert(extension, element);
			}
			return null;
		}
	};
	private ApplicationRegistrationData applicationData;

	private List<DocumentExtensionAssociation> docExtensionAssociations;

	private List<DocumentMimeAssociation> docMimeAssociations;

	/**
	 * Registry descriptions loaded from resources next to this class; they are assigned only on
	 * Windows and only when loading succeeds.
	 */
	private RiKey infoExtension;

	private RiKey infoFileExts;

	private RiKey infoMimetype;

	private RiKey infoRegisteredApplications;

	private IPreferences preferences;

	public RegisterApplicationEnvironment() {
		// Assigned before the platform check, so get returns this instance on every platform.
		ACTIVE = this;
		if (SystemTools.isWindows() == false) {
			return;
		}
		// If one resource fails to load, the error is only logged and that field and those after
		// it stay unset.
		try {
			infoExtension = RiTools.getInfo(getClass(), "extension.xml");
			infoFileExts = RiTools.getInfo(getClass(), "fileexts.xml");
			infoMimetype = RiTools.getInfo(getClass(), "mimetype.xml");
			infoRegisteredApplications = RiTools.getInfo(getClass(),
					"registeredapplications.xml");
		} catch (IOException e) {
			PACKAGE.Log.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	/**
	 * Create the supported document extensions depending on the available
	 * document types
	 * 
	 * @return List of {@link DocumentExtensionAssociation} objects
	 */
	protected List<DocumentExtensionAssociation> createDocumentExtensionAssociations() {
		// Integrating types are gathered first; the initial capacity of 3 is only a sizing hint.
		List<IDocumentType> types = new ArrayList<IDocumentType>(3);
		{
			IDocumentType[] documentTypes = DocumentOutlet.get()
					.getDocumentTypes();
			for (int i = 0; i < documentTypes.length; i++) {
				IDocumentType documentType = documentTypes[i];
				if (documentType.isIntegrate()) {
					types.add(documentType);
				}
			}
		}
		List<DocumentExtensionAssociation> result = new ArrayList<DocumentExtensionAssociation>();
		// One association per extension, with a dot prepended: a type with extensions pdf and fdf
		// yields associations named ".pdf" and ".fdf".
		for (IDocumentType documentType : types) {
			for (String extension : DocumentOutlet.get().getExtensions(
					documentType)) {
				DocumentExtensionAssociation documentExtension = new DocumentExtensionAssociation(
						documentType);
				documentExtension.setName("." + extension);
				result.add(documentExtension);
			}
		}
		return result;
	}

	/**
	 * Create the supported MIME types depending on the available document types
	 * 
	 * @return List of {@link DocumentMimeAssociation} objects
	 */
	protected List<DocumentMimeAssociation> createDocumentMimeAssociations() {
		List<IDocumentType> types = new ArrayList<IDocumentType>(3);
		{
			IDocumentType[] documentTypes = DocumentOutlet.get()
					.getDocumentTypes();
			for (int i = 0; i < documentTypes.length; i++) {
				IDocumentType documentType = documentTypes[i];
				if (documentType.isIntegrate()) {
					types.add(documentType);
				}
			}
		}
		List<DocumentMimeAssociation> result = new ArrayList<DocumentMimeAssociation>();
		for (IDocumentType documentType : types) {
			// MIME type names are used as returned, with no prefix added.
			for (String mimeType : DocumentOutlet.get().getMimeTypes(
					documentType)) {
				DocumentMimeAssociation documentMime = new DocumentMimeAssociation(
						documentType);
				documentMime.setName(mimeType);
				result.add(documentMime);
			}
		}
		return result;
	}

	protected IPreferences createPreferences() {
		// The node name comes from getPreferencesName, "registry" here, so subclasses can move the
		// settings by overriding it.
		return PreferencesFactory.get().getMain()
				.node(getPreferencesName());
	}

	protected ApplicationRegistrationData getApplicationData() {
		// The field is set before installing extensions because the handler calls
		// getApplicationData; that call then returns this instance instead of starting a second
		// install. If installation fails, the partly filled data is kept and not retried.
		if (applicationData == null) {
			applicationData = new ApplicationRegistrationData();
			try {
				InstrumentTools.installExtensions(InstrumentRegistry.get(),
						XP_APPLICATIONDATA, installApplicationDataHandler);
			} catch (InstrumentRegistryException e) {
				PACKAGE.Log.log(Level.WARN,
						"error registering extension point '{}'",
						XP_APPLICATIONDATA);
			}
		}
		return applicationData;
	}

	public List<DocumentExtensionAssociation> getDocExtensionAssociations() {
		// Built once and cached; document types added later are not picked up.
		if (docExtensionAssociations == null) {
			docExtensionAssociations = createDocumentExtensionAssociations();
		}
		return docExtensionAssociations;
	}

	public List<DocumentMimeAssociation> getDocMimeAssociations() {
		if (docMimeAssociations == null) {
			docMimeAssociations = createDocumentMimeAssociations();
		}
		return docMimeAssociations;
	}

	/**
	 * @return The preferences associated with the runtime data of this instance.
	 */
	final public IPreferences getPreferences() {
		if (preferences == null) {
			preferences = createPreferences();
		}
		return preferences;
	}

	protected String getPreferencesName() {
		return "registry";
	}

	public boolean isApplicationRegistered() {
		// An empty Args is enough here; a match under the current user or, failing that, the local
		// machine counts as registered.
		Args args = Args.create();
		try {
			if (infoRegisteredApplications.matches(Key.KEY_CURRENT_USER, args)) {
				return true;
			}
			if (infoRegisteredApplications
					.matches(Key.KEY_LOCAL_MACHINE, args)) {
				return true;
			}
			return false;
		} catch (WinerrorException e) {
			PACKAGE.Log.log(Level.WARN, e.getMessage(), e);
			return false;
		} catch (EvaluationException e) {
			PACKAGE.Log.log(Level.WARN, e.getMessage(), e);
			return false;
		}

	}

	public boolean isCheckOnStartup() {
		// The preference is read only when the application is registered; an unset preference
		// counts as true.
		return isApplicationRegistered()
				&& getPreferences().getBoolean(ATTR_CHECK_ON_STARTUP, true);
	}

	/**
	 * Check, whether the file extension of <code>association</code> is
	 * registered for this application.
	 * 
	 * @param association
	 *            The extension association (e.g. for <code>.pdf</code>).
	 * @param root
	 *            The root key to check.
	 * @return <code>true</code> if the registration is ok.
	 */
	protected boolean isExtensionRegistered(
			DocumentExtensionAssociation association, Key root) {
		// in case we are unable to obtain the necessary data lets assume
		// everything is ok
		if (getApplicationData().getExecutableName() == null) {
			return true;
		}
		if (getApplicationData().getProgramID() == null) {
			return true;
		}
		try {
			// Both the application identifiers and this association go into Args so the
			// descriptions can evaluate per-extension values.
			Args args = new Args();
			args.put(ARG_APPLICATION_DATA, getApplicationData());
			args.put(ARG_ASSOCIATION, association);
			// Both the extension entry under root and the FileExts entry must match; the first
			// mismatch returns false.
			if (infoExtension.matches(root, args) == false) {
				return false;
			}
			// FileExts is HKCU only
			if (infoFileExts.matches(Key.KEY_CURRENT_USER, args) == false) {
				return false;
			}
			return true;
		} catch (EvaluationException e) {
			PACKAGE.Log.log(Level.SEVERE, e.getMessage(), e);
			return false;
		} catch (WinerrorException e) {
			PACKAGE.Log.log(Level.SEVERE, e.getMessage(), e);
			return false;
		}
	}

	/**
	 * Check, whether the MIME type of <code>association</code> is registered
	 * for this application.
	 * 
	 * @param association
	 *            The MIME type association.
	 * @param root
	 *            The root key to check.
	 * @return <code>true</code> if the registration is ok.
	 */
	protected boolean isMimeRegistered(
			DocumentMimeAssociation association, Key root) {
		// Unlike the extension check, there is no early true when identifiers are missing.
		try {
			Args args = new Args();
			args.put(ARG_APPLICATION_DATA, getApplicationData());
			args.put(ARG_ASSOCIATION, association);
			return infoMimetype.matches(root, args);
		} catch (EvaluationException e) {
			PACKAGE.Log.log(Level.SEVERE, e.getMessage(), e);
			return false;
		} catch (WinerrorException e) {
			PACKAGE.Log.log(Level.SEVERE, e.getMessage(), e);
			return false;
		}
	}

	/**
	 * Check, whether all extensions and mime types of this application are
	 * registered.
	 * 
	 * @param root
	 *            The root key to check.
	 * @return <code>true</code> if the registration is ok.
	 */
	protected boolean isRegistered(Key root) {
		// Extensions are checked before MIME types, and the first failure stops the check; with no
		// associations the result is true.
		for (DocumentExtensionAssociation association : getDocExtensionAssociations()) {
			if (!isExtensionRegistered(association, root)) {
				return false;
			}
		}
		for (DocumentMimeAssociation association : getDocMimeAssociations()) {
			if (!isMimeRegistered(association, root)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Open the advanced association GUI
	 * 
	 */
	public void openDefaultPrograms() {
		try {
			// CLSCTX_INPROC_SERVER
			IApplicationAssociationRegistrationUI iprui = IApplicationAssociationRegistrationUI
					.createInstance(1);
			// Release runs in finally so the COM reference is dropped even when launching fails;
			// the stage name is passed as the application's registered name.
			try {
				iprui.launchAdvancedAssociationUI(Stage.get().getName());
			} finally {
				iprui.release();
			}
		} catch (WinerrorException e) {
			// Failures are shown to the user as an internal error and not rethrown.
			Reporter.get().reportError(
					CommonMessages.InternalErrorTitle.getString(),
					CommonMessages.InternalError.getString(), e, 0);
		}
	}

	protected void openPreferencesPage() {
		// The page factory is looked up by its id, and the dialog opens with only that page.
		IPreferencesPageFactory factory = PreferencesPageOutlet
				.get()
				.lookupPreferencesPageFactory(
						"com.rentatix.application.windows.register.RegisterApplicationPreferences");
		PreferencesTools.openPreferences(null, "", new IPreferencesPageFactory[] { factory });
	}

	/**
	 * Register the necessary information in the registry to make this
	 * application available for all the extensions and mime types it supports.
	 * 
	 * @param root
	 *            The root key to register at.
	 */
	public void register(Key root) {
		// Every association maps to true, meaning register. Extension and MIME associations share
		// one map, so they are handled in HashMap order, not list order.
		Map<DocumentAssociation, Boolean> association2update = new HashMap<DocumentAssociation, Boolean>();
		for (DocumentExtensionAssociation extensionAssociation : getDocExtensionAssociations()) {
			association2update.put(extensionAssociation, true);
		}
		for (DocumentMimeAssociation mimeAssociation : getDocMimeAssociations()) {
			association2update.put(mimeAssociation, true);
		}
		updateRegistry(association2update, root);
	}

	/**
	 * Register the necessary capability information for the application to be
	 * found in registry
	 * 
	 * @param capabilitiesKeyName
	 *            the path of the capabilities key below HKEY_LOCAL_MACHINE
	 * @throws WinerrorException
	 */
	public void registerCapabilities(String capabilitiesKeyName) throws WinerrorException {
		// 131078 is KEY_WRITE
		Key classesKey = Key.KEY_LOCAL_MACHINE.openKey(capabilitiesKeyName,
				131078);
		// The outer finally closes the capabilities key; if opening it throws, the exception
		// reaches the caller and there is nothing to close.
		try {
			List<DocumentExtensionAssociation> extensionAssociations = getDocExtensionAssociations();
			// FileAssociations is only created when there are extensions; each value is named
			// after the extension, for example ".pdf", and holds the program ID.
			if (!extensionAssociations.isEmpty()) {
				Key fileAssociations = classesKey.createKey("FileAssociations",
						131078);
				try {
					for (DocumentExtensionAssociation extensionAssociation : extensionAssociations) {
						fileAssociations.setValue(
								extensionAssociation.getName(),
								getApplicationData().getProgramID());
					}
				} finally {
					fileAssociations.close();
				}
			}
			List<DocumentMimeAssociation> mimeAssociations = getDocMimeAssociations();
			if (!mimeAssociations.isEmpty()) {
				// MIMEAssociations is written only when an ActiveX program ID is set, and each
				// MIME type maps to that ID.
				if (supportsMimeAssociation()) {
					Key mimeAssociationsKey = classesKey.createKey(
							"MIMEAssociations", 131078);
					try {
						for (DocumentMimeAssociation mimeAssociation : mimeAssociations) {
							mimeAssociationsKey.setValue(
									mimeAssociation.getName(),
									getApplicationData().getActiveXProgramID());
						}
					} finally {
						mimeAssociationsKey.close();
					}
				}
			}
		} finally {
			classesKey.close();
		}
	}

	protected void registerExtension(DocumentExtensionAssociation association,
			Key root) throws WinerrorException {
		// Evaluation errors are logged and swallowed, while registry errors go up to
		// updateRegistry, which stops its loop.
		try {
			Args args = new Args();
			args.put(ARG_APPLICATION_DATA, getApplicationData());
			args.put(ARG_ASSOCIATION, association);
			// The extension entry is written under root before FileExts under the current user; if
			// the first write throws, FileExts is not written.
			infoExtension.register(root, args);
			infoFileExts.register(Key.KEY_CURRENT_USER, args);
		} catch (EvaluationException e) {
			PACKAGE.Log.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	protected void registerMime(DocumentMimeAssociation association, Key root)
			throws WinerrorException {
		try {
			Args args = new Args();
			args.put(ARG_APPLICATION_DATA, getApplicationData());
			args.put(ARG_ASSOCIATION, association);
			// Only the MIME description is written, under root alone.
			infoMimetype.register(root, args);
		} catch (EvaluationException e) {
			PACKAGE.Log.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	public void setCheckOnStartup(boolean enabled) {
		// Stored in the preferences node that isCheckOnStartup reads.
		getPreferences().put(ATTR_CHECK_ON_STARTUP, enabled);
	}

	/**
	 * Check whether the application/activex object supports handling of mime
	 * types
	 * 
	 * @return true if mime type association is supported
	 */
	public boolean supportsMimeAssociation() {
		// Returns false when the ActiveX program ID is empty; registerCapabilities uses this to
		// skip the MIMEAssociations key.
		return !StringTools.isEmpty(getApplicationData().getActiveXProgramID());
	}

	/**
	 * Remove the information from the registry that makes this application
	 * available for all the extensions and mime types it supports.
	 * 
	 * @param root
	 *            The root key to unregister from.
	 */
	public void unregister(Key root) {
		// Same as register, except that every association maps to false, meaning unregister.
		Map<DocumentAssociation, Boolean> association2update = new HashMap<DocumentAssociation, Boolean>();
		for (DocumentExtensionAssociation extensionAssociation : getDocExtensionAssociations()) {
			association2update.put(extensionAssociation, false);
		}
		for (DocumentMimeAssociation mimeAssociation : getDocMimeAssociations()) {
			association2update.put(mimeAssociation, false);
		}
		updateRegistry(association2update, root);
	}

	protected void unregisterExtension(DocumentExtensionAssociation association,
			Key root) throws WinerrorException {
		// Reverses registerExtension: the entry under root is removed first, then the FileExts
		// entry under the current user.
		try {
			Args args = new Args();
			args.put(ARG_APPLICATION_DATA, getApplicationData());
			args.put(ARG_ASSOCIATION, association);
			infoExtension.unregister(root, args);
			infoFileExts.unregister(Key.KEY_CURRENT_USER, args);
		} catch (EvaluationException e) {
			PACKAGE.Log.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	protected void unregisterMime(DocumentMimeAssociation association,
			Key root) throws WinerrorException {
		try {
			Args args = new Args();
			args.put(ARG_APPLICATION_DATA, getApplicationData());
			args.put(ARG_ASSOCIATION, association);
			infoMimetype.unregister(root, args);
		} catch (EvaluationException e) {
			PACKAGE.Log.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	/**
	 * Each entry's flag chooses between register and unregister on the association itself, under
	 * the given root.
	 */
	public void updateRegistry(
			Map<DocumentAssociation, Boolean> association2update, Key root) {
		try {
			for (Map.Entry<DocumentAssociation, Boolean> entry : association2update
					.entrySet()) {
				if (entry.getValue()) {
					entry.getKey().register(root);
				} else {
					entry.getKey().unregister(root);
				}
			}
		} catch (WinerrorException e) {
			Reporter.get().reportMessage(
					Msg.getString("RegisterApplicationEnvironment.ErrorTitle"),
					Msg.getString("RegisterApplicationEnvironment.ErrorRegistry",
							e.getMessage()), 0);
		}
	}

}
