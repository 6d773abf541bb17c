/*
 * GWT RPC value object carrying a list of SearchTreeBean items, a long time mark and a flag for
 * uncommitted changes. Only the constructor sets the fields, and getters read them.
 */
package ca.syberia.gwt.client.universalConfig.beans;

import ca.syberia.gwt.client.model.SearchTreeBean;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.List;

public class ConfigSearchTreeData implements IsSerializable
{
    private List<SearchTreeBean> m_beans;
    private long m_rdfLastChangeTimeMark;
    private boolean m_uncommitted;

    /**
     * The no-argument constructor lets GWT RPC create the object before restoring its fields.
     */
    private ConfigSearchTreeData()
    {
    }

    public ConfigSearchTreeData(List<SearchTreeBean> beans, long lastChangeTimeMillis, boolean uncommitted)
    {
        m_beans = beans;
        m_rdfLastChangeTimeMark = lastChangeTimeMillis;
        m_uncommitted = uncommitted;
    }

    public List<SearchTreeBean> getBeans()
    {
        return m_beans;
    }

    public long getRdfLastChangeTimeMark()
    {
        return m_rdfLastChangeTimeMark;
    }

    public boolean isUncommitted()
    {
        return m_uncommitted;
    }
}
