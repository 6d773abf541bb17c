package ca.syberia.gwt.client.model;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Information about the Product; name, copyright and version.
 */
public class ProductInformation
	implements IsSerializable
{
	/**
	 * There are no setters, so values come only from the three-argument constructor or from RPC
	 * filling the fields.
	 */
	private String	m_productName;
	private String	m_version;
	private String	m_copyright;

	public ProductInformation() {
		// no-arg constructor is required for RPC
	}
	
	
	public ProductInformation(String product, String version, String copyright)
	{
		this.m_productName = product;
		this.m_version = version;
		this.m_copyright = copyright;
	}

	public String getProductName() {
		return m_productName;
	}


	public String getVersion()
	{
		return this.m_version;
	}


	public String getCopyright()
	{
		return this.m_copyright;
	}

}
