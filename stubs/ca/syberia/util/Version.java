// Stand-in for the Apollo platform's version (ca.syberia.util.Version), written from this library's callers.
package ca.syberia.util;

public class Version {

	private final String m_product;
	private final String m_version;

	public Version(String product, String version) {
		m_product = product;
		m_version = version;
	}

	public String getProduct() {
		return m_product;
	}

	public String getVersion() {
		return m_version;
	}
}
