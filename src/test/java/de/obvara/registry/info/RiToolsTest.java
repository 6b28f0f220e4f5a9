/*
 * Tests RiTools, which loads an XML descriptor next to a class into an RiKey. The RiKey can then
 * check, write and remove registry content below a root key, with values filled in from Args. Each
 * test uses a fresh HKCU\RiToolsTest key and the arguments ext and progid, and deletes the key
 * afterwards.
 */
package de.obvara.registry.info;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.obvara.os.win.platformsdk.winreg.Key;
import de.obvara.os.win.platformsdk.winreg.NoSuchValueException;
import de.obvara.tools.expression.EvaluationException;
import de.obvara.tools.functor.Args;

import java.io.IOException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RiToolsTest {

	private Key root;

	private final Args args = Args.create();

	@BeforeEach
	void setUp() throws Exception {
		// The same args instance is reused for every test, and put replaces the values from the
		// test before.
		root = Key.KEY_CURRENT_USER.createKey("RiToolsTest", 0);
		args.put("ext", ".vdoc");
		args.put("progid", "Viewer.Document");
	}

	@AfterEach
	void tearDown() throws Exception {
		Key.KEY_CURRENT_USER.deleteKey("RiToolsTest");
	}

	@Test
	void registersMatchesAndUnregistersADescriptor() throws Exception {
		// getInfo loads document.xml from the resources beside RiToolsTest. matches is false
		// before register and true after it.
		RiKey info = RiTools.getInfo(RiToolsTest.class, "document.xml");
		assertFalse(info.matches(root, args));
		info.register(root, args);
		assertTrue(info.matches(root, args));
		// "classes\\.VDOC" differs in case from the paths written, and it is found only because
		// Key names ignore case.
		Key ext = root.openKey("classes\\.VDOC", 0);
		assertEquals("Viewer.Document", ext.queryValue(""));
		// the unknown functor "write" was skipped
		assertArrayEquals(new String[] { "", "Cache" }, ext.valueNames());
		info.unregister(root, args);
		// unregister removes everything register created, including the Classes key, leaving root
		// empty.
		assertArrayEquals(new String[0], root.subKeyNames());
	}

	@Test
	void unregisterKeepsWhatWasChangedSince() throws Exception {
		RiKey info = RiTools.getInfo(RiToolsTest.class, "document.xml");
		info.register(root, args);
		Key ext = root.openKey("Classes\\.vdoc", 0);
		// Both values are changed after registering; either change is enough for matches to fail.
		ext.setValue("", "Other.Document");
		ext.setValue("Cache", "off");
		assertFalse(info.matches(root, args));
		info.unregister(root, args);
		// The changed default value survives unregister, together with its key.
		assertEquals("Other.Document", root.openKey("Classes\\.vdoc", 0).queryValue(""));
		// The Cache value is removed even though it was also set anew. ext still refers to the
		// kept key, so queryValue reaches it.
		assertThrows(NoSuchValueException.class, () -> ext.queryValue("Cache"));
	}

	@Test
	void absentTrueMatchesOnlyWhatIsMissing() throws Exception {
		// absent.xml matches an empty root. Adding the Classes key or the value Stale is each
		// enough to break the match.
		RiKey info = RiTools.getInfo(RiToolsTest.class, "absent.xml");
		assertTrue(info.matches(root, args));
		root.createKey("Classes", 0);
		assertFalse(info.matches(root, args));
		root.deleteKey("Classes");
		root.setValue("Stale", "x");
		assertFalse(info.matches(root, args));
	}

	@Test
	void aMissingDescriptorOrArgumentIsAnError() throws Exception {
		// A descriptor that is not found is reported as an IOException from getInfo.
		assertThrows(IOException.class, () -> RiTools.getInfo(RiToolsTest.class, "missing.xml"));
		RiKey info = RiTools.getInfo(RiToolsTest.class, "document.xml");
		// Registering with empty Args fails with EvaluationException, as an argument the
		// descriptor needs is missing.
		assertThrows(EvaluationException.class, () -> info.register(root, Args.create()));
	}
}
