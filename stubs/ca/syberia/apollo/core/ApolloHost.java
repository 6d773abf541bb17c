// Stand-in for the Apollo server platform that hosts this library: it answers the locators the library
// casts GlobalServiceLocator's object to, from the settings in apollo.properties beside it.
// Apollo itself (commanding instruments) is not rebuilt here; its sign-in realm is the stand-in NmxRealm.
package ca.syberia.apollo.core;

import ca.syberia.field.InstrumentId;
import ca.syberia.field.InstrumentIdLocator;
import ca.syberia.util.Log;
import ca.syberia.util.Version;
import ca.syberia.web.security.NmxRealm;
import ca.syberia.web.security.SecurityLocator;
import ca.syberia.web.security.UserAuthorization;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ApolloHost implements ApolloControlLocator, SystemVersionLocator, InstrumentIdLocator, SecurityLocator {

	private static final Properties SETTINGS = new Properties();

	private final NmxRealm m_realm = new NmxRealm();

	static {
		try (InputStream in = ApolloHost.class.getResourceAsStream("apollo.properties")) {
			SETTINGS.load(in);
		}
		catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	static String setting(String name) {
		return SETTINGS.getProperty(name);
	}

	public ApolloControl getApolloControl() {
		return new ApolloControl() {
			public void exitNoPowerDown() {
				Log.info(ApolloHost.this, 1, "Exit requested; the stand-in host keeps running.");
			}
		};
	}

	public Version getSystemVersion() {
		return new Version(setting("product"), setting("version"));
	}

	public InstrumentId getInstrumentId() {
		return new InstrumentId(Integer.parseInt(setting("instrument.model")), Integer.parseInt(setting("instrument.serial")));
	}

	public NmxRealm getRealm() {
		return m_realm;
	}

	public UserAuthorization getUserAuthorization() {
		return new UserAuthorization(m_realm);
	}
}
