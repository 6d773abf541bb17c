package ca.syberia.gwt.server.universalConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ca.syberia.cfg.ConfigServiceFinder;
import ca.syberia.field.MyInstrumentId;
import ca.syberia.gwt.client.exception.InvalidPermissionException;
import ca.syberia.gwt.client.model.LabelValue;
import ca.syberia.gwt.client.model.SearchTreeBean;
import ca.syberia.gwt.client.model.UniversalConfigItem;
import ca.syberia.gwt.client.universalConfig.beans.ConfigSearchTreeData;
import ca.syberia.gwt.client.universalConfig.beans.ConfigurationOutOfDateException;
import ca.syberia.web.security.LocalCredentials;

import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.Before;
import org.junit.Test;

/**
 * The configuration service over the stand-in's sample configuration, called as the dialog calls it.
 */
public class UniversalConfigServiceTest {

	private final Map<String, Object> m_session = new HashMap<String, Object>();

	private UniversalConfigServiceImpl m_service;

	@Before
	public void setUp() throws Exception {
		ConfigServiceFinder.get(MyInstrumentId.get()).replace(
				new InputStreamReader(ConfigServiceFinder.class.getResourceAsStream("configuration.txt"), StandardCharsets.UTF_8));
		logOn("admin");
		final HttpSession session = (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HttpSession.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getAttribute":
						return m_session.get(args[0]);
					case "setAttribute":
						return m_session.put((String) args[0], args[1]);
					default:
						return null;
					}
				});
		final HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> method.getName().equals("getSession") ? session : null);
		m_service = new UniversalConfigServiceImpl() {
			{
				perThreadRequest = new ThreadLocal<HttpServletRequest>();
				perThreadRequest.set(request);
			}
		};
	}

	private void logOn(String user) {
		m_session.put("client", new LocalCredentials(user));
		m_session.put("remoteUser", user);
	}

	private Map<String, SearchTreeBean> tree() throws Exception {
		Map<String, SearchTreeBean> beans = new HashMap<String, SearchTreeBean>();
		for (SearchTreeBean bean : m_service.getTree(null).getBeans()) {
			beans.put(bean.getName(), bean);
		}
		return beans;
	}

	private long mark() throws Exception {
		return m_service.getTree(null).getRdfLastChangeTimeMark();
	}

	private Map<String, UniversalConfigItem> items(String page) throws Exception {
		Map<String, UniversalConfigItem> items = new HashMap<String, UniversalConfigItem>();
		for (UniversalConfigItem item : m_service.getItems(page)) {
			items.put(item.getLabel(), item);
		}
		return items;
	}

	private UniversalConfigItem apply() throws Exception {
		return m_service.doCommand(UniversalConfigItem.TYPE_APPLY, "network", mark());
	}

	// tree and items

	@Test
	public void treeHasThePagesWithTheirItemsAsAliases() throws Exception {
		ConfigSearchTreeData data = m_service.getTree(null);
		assertFalse(data.isUncommitted());
		Map<String, SearchTreeBean> beans = tree();
		assertEquals(5, beans.size());
		SearchTreeBean network = beans.get("Network");
		assertEquals("network", network.getValue());
		assertEquals(beans.get("Configuration"), network.getParent());
		assertTrue(beans.get("Configuration").isRoot());
		assertEquals(Arrays.asList("Host name", "Data port", "Channel mask", "Use DHCP"), Arrays.asList(network.getAliases()));
		assertEquals(beans.get("Time servers"), beans.get("Primary").getParent());
		assertEquals("servers.1", beans.get("Primary").getValue());
	}

	@Test(expected = InvalidPermissionException.class)
	public void treeOnlyForAUserWhoMayConfigureTheSystem() throws Exception {
		logOn("operator");
		m_service.getTree(null);
	}

	@Test
	public void itemsHaveTypesValuesRangesAndValidValues() throws Exception {
		List<UniversalConfigItem> list = m_service.getItems("network");
		assertEquals(UniversalConfigItem.TYPE_COMMENT, list.get(0).getType());
		assertEquals("The instrument's network interface.", list.get(0).getLabel());

		Map<String, UniversalConfigItem> items = items("network");
		assertEquals(UniversalConfigItem.TYPE_TEXTBOX, items.get("Host name").getType());
		assertEquals("apollo", items.get("Host name").getValue());
		UniversalConfigItem port = items.get("Data port");
		assertEquals("network.port", port.getUri());
		assertEquals("5000", port.getValue());
		assertEquals("1024", port.getMinValue());
		assertEquals("65535", port.getMaxValue());
		assertEquals("TCP port of the data server", port.getComment());
		assertEquals("0x000F", items.get("Channel mask").getValue());
		assertEquals(UniversalConfigItem.TYPE_CHECKBOX, items.get("Use DHCP").getType());
		assertEquals("true", items.get("Use DHCP").getValue());

		UniversalConfigItem rate = items("acquisition").get("Sample rate");
		assertEquals(UniversalConfigItem.TYPE_LISTBOX, rate.getType());
		assertEquals("100 samples/s", rate.getValue());
		LabelValue choice = rate.getValues().get(0);
		assertEquals("20 samples/s", choice.getLabel());
		assertEquals("rate20", choice.getValue());
		assertEquals(3, rate.getValues().size());
	}

	// apply, commit and reset

	@Test
	public void appliedChangesAreStored() throws Exception {
		assertNull(m_service.changeValue("network.port", "6000"));
		m_service.changeValue("network.mask", "0x0010");
		m_service.changeValue("acquisition.rate", "rate20");
		UniversalConfigItem result = apply();
		assertEquals(result.getLabel(), UniversalConfigItem.TYPE_OK, result.getType());
		assertTrue(result.isUncommitted());

		m_service.doCommand(UniversalConfigItem.TYPE_RESET, null, mark());
		assertEquals("6000", items("network").get("Data port").getValue());
		assertEquals("0x0010", items("network").get("Channel mask").getValue());
		assertEquals("20 samples/s", items("acquisition").get("Sample rate").getValue());
	}

	@Test
	public void changedNameRenamesTheTreeNode() throws Exception {
		assertEquals("Main", m_service.changeValue("servers.1.name", "Main"));
		UniversalConfigItem result = apply();
		assertEquals(Map.of("servers.1", "Main"), result.getUpdatedNames());
		assertTrue(tree().containsKey("Main"));
	}

	@Test
	public void badNumberIsRefused() throws Exception {
		m_service.changeValue("network.port", "abc");
		UniversalConfigItem result = apply();
		assertEquals(UniversalConfigItem.TYPE_ERRORS, result.getType());
		assertTrue(result.getValue(), result.getValue().contains("Invalid value for Data port:abc must be a number"));
		m_service.doCommand(UniversalConfigItem.TYPE_RESET, null, mark());
		assertEquals("5000", items("network").get("Data port").getValue());
	}

	@Test
	public void numberOutOfRangeIsRefused() throws Exception {
		m_service.changeValue("network.port", "70000");
		m_service.changeValue("network.host", "apollo2");
		UniversalConfigItem result = apply();
		assertEquals(UniversalConfigItem.TYPE_ERRORS, result.getType());
		assertTrue(result.getValue(), result.getValue().contains("70000 is not between 1024 and 65535"));
		m_service.doCommand(UniversalConfigItem.TYPE_RESET, null, mark());
		assertEquals("apollo", items("network").get("Host name").getValue());
	}

	@Test
	public void commitKeepsAppliedChangesAndResetDropsPendingOnes() throws Exception {
		m_service.changeValue("network.host", "apollo2");
		apply();
		UniversalConfigItem result = m_service.doCommand(UniversalConfigItem.TYPE_COMMIT, null, mark());
		assertEquals(UniversalConfigItem.TYPE_OK, result.getType());
		assertTrue(result.getLabel(), result.getLabel().contains("Changes Committed"));
		assertFalse(result.isUncommitted());
		assertFalse(m_service.getTree(null).isUncommitted());

		m_service.changeValue("network.host", "apollo3");
		assertEquals("apollo3", items("network").get("Host name").getValue());
		m_service.doCommand(UniversalConfigItem.TYPE_RESET, null, mark());
		assertEquals("apollo2", items("network").get("Host name").getValue());
	}

	// template entries

	@Test
	public void entriesAreAddedAndCopiedUpToTheMaximum() throws Exception {
		UniversalConfigItem add = items("servers").get("Add");
		assertEquals(UniversalConfigItem.TYPE_TEMPLATE_ADD, add.getType());
		UniversalConfigItem added = m_service.doCommand(add.getType(), add.getUri(), mark());
		assertEquals("Added", added.getLabel());
		assertEquals("servers.2", added.getUri());
		assertEquals("New server", items("servers.2").get("Name").getValue());

		UniversalConfigItem copy = items("servers.1").get("Copy");
		UniversalConfigItem copied = m_service.doCommand(copy.getType(), copy.getUri(), mark());
		assertEquals("servers.3", copied.getUri());
		assertEquals("Primary", items("servers.3").get("Name").getValue());
		assertEquals(beanNames("Primary", "New server", "Primary"), childNames("Time servers"));
		assertFalse("no more than 3 entries", items("servers").containsKey("Add"));
	}

	@Test
	public void entriesAreDeletedDownToTheMinimum() throws Exception {
		assertFalse("no fewer than 1 entry", items("servers.1").containsKey("Delete"));
		m_service.doCommand(UniversalConfigItem.TYPE_TEMPLATE_ADD, "servers.template", mark());
		UniversalConfigItem delete = items("servers.2").get("Delete");
		UniversalConfigItem deleted = m_service.doCommand(delete.getType(), delete.getUri(), mark());
		assertEquals(UniversalConfigItem.TYPE_OK, deleted.getType());
		assertEquals("Deleted New server", deleted.getLabel());
		assertEquals(beanNames("Primary"), childNames("Time servers"));

		UniversalConfigItem refused = m_service.doCommand(UniversalConfigItem.TYPE_TEMPLATE_DELETE, "servers.1", mark());
		assertEquals(UniversalConfigItem.TYPE_WARNING, refused.getType());
		assertTrue(refused.getLabel(), refused.getLabel().contains("Time servers has at least 1 entries"));
	}

	private static List<String> beanNames(String... names) {
		Arrays.sort(names);
		return Arrays.asList(names);
	}

	private List<String> childNames(String parent) throws Exception {
		List<String> names = new java.util.ArrayList<String>();
		for (SearchTreeBean bean : m_service.getTree(null).getBeans()) {
			if (bean.getParent() != null && parent.equals(bean.getParent().getName()))
				names.add(bean.getName());
		}
		return names;
	}

	@Test
	public void staleChangeMarkIsOutOfDate() throws Exception {
		long mark = mark();
		m_service.doCommand(UniversalConfigItem.TYPE_TEMPLATE_ADD, "servers.template", mark);
		m_service.changeValue("network.host", "apollo2");
		try {
			m_service.doCommand(UniversalConfigItem.TYPE_APPLY, "network", mark);
			fail("applied over a changed configuration");
		}
		catch (ConfigurationOutOfDateException expected) {
		}
	}
}
