package com.rentatix.application.windows.register;

import de.obvara.tools.message.IMessageBundle;
import de.obvara.tools.yalf.api.ILogger;

/**
 * The logger and the messages of this package.
 */
public class PACKAGE {

	/** logger */
	public static final ILogger Log = ILogger.get(PACKAGE.class);

	/** messages, from this package's Messages.properties */
	public static final IMessageBundle Messages = IMessageBundle.get(PACKAGE.class.getPackageName() + ".Messages");
}
