/*
 * Carries a username and its permission set across GWT RPC. Users compare and hash by username
 * alone, so two beans with the same name but different permissions are equal.
 */
package ca.syberia.gwt.client.model;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.Set;

public class UserBean implements IsSerializable {

	private String m_username;
	private Set<UserPermission> m_userPermissions;
	
	private UserBean() {}
	
	public UserBean(String username)
	{
		this.m_username = username;
	}

	public UserBean(String username, Set<UserPermission> userPermissions)
	{
		this.m_username = username;
		// The given set is stored by reference, not copied.
		this.m_userPermissions = userPermissions;
	}

	public String getUsername()
	{
		return this.m_username;
	}

	public Set<UserPermission> getPermissions () {
		return m_userPermissions;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		// instanceof is false for null, so a null argument returns false.
		return (obj instanceof UserBean)
			&& m_username.equals(((UserBean)obj).m_username);
	}
	
	@Override
	public int hashCode()
	{
		return m_username.hashCode();
	}
}
