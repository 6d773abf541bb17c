/*
 * Builds the example instrument network tree and the page factories for its instrument and group
 * objects. createTree fills a NetworkTreeRoot through addGroup and addInstrument, creating each
 * group bean together with its tree node. It then wraps the root with a search control in a
 * NavigationNetworkTree. createPageFactories returns one ObjectPageFactory per object type; each
 * lazily makes a single ObjectPage, which redraws when a ContextObjectChangedEvent arrives.
 */
package ca.syberia.gwt.example.client;

import ca.syberia.gwt.client.context.ContextAction;
import ca.syberia.gwt.client.context.ContextObject;
import ca.syberia.gwt.client.context.ContextObjectChangedEvent;
import ca.syberia.gwt.client.context.ContextObjectType;
import ca.syberia.gwt.client.context.EventPage;
import ca.syberia.gwt.client.context.Page;
import ca.syberia.gwt.client.context.PageFactory;
import ca.syberia.gwt.client.event.UiEvent;
import ca.syberia.gwt.client.model.InstrumentBean;
import ca.syberia.gwt.client.model.InstrumentGroupBean;
import ca.syberia.gwt.client.model.InstrumentModel;
import ca.syberia.gwt.client.model.NmxInstrumentIdBean;
import ca.syberia.gwt.client.navigation.InstrumentGroupObject;
import ca.syberia.gwt.client.navigation.InstrumentObject;
import ca.syberia.gwt.client.ui.Accordion;
import ca.syberia.gwt.client.ui.AccordionView;
import ca.syberia.gwt.client.ui.tree.InstrumentGroupNetworkTreeNode;
import ca.syberia.gwt.client.ui.tree.InstrumentNetworkTreeNode;
import ca.syberia.gwt.client.ui.tree.NavigationNetworkTree;
import ca.syberia.gwt.client.ui.tree.NetworkTree;
import ca.syberia.gwt.client.ui.tree.NetworkTreeControl;
import ca.syberia.gwt.client.ui.tree.NetworkTreeRoot;
import ca.syberia.gwt.client.ui.tree.NetworkTreeSearchControl;
import ca.syberia.gwt.client.ui.tree.TreeNode;

import com.google.gwt.user.client.ui.Label;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * The example's instrument network: a tree of groups and instruments with a search control,
 * and the pages of the instrument and group objects.
 */
class ExampleNetwork {

	/**
	 * Both object factories support only these two shared actions from ExampleEntryPoint; every
	 * other action gets NOT_SUPPORTED.
	 */
	private static final List<ContextAction> ACTIONS = Arrays.asList(ExampleEntryPoint.STATUS, ExampleEntryPoint.OVERVIEW);

	static NetworkTree createTree() {
		NetworkTreeRoot root = new NetworkTreeRoot();
		// the search control indexes the nodes as they are added
		NetworkTreeSearchControl search = new NetworkTreeSearchControl(root);
		// Each instrument is built from a model, a serial and a full code, and the full code also
		// becomes its node's alias.
		addGroup(root, "North Array", instrument(InstrumentModel.TITAN, 101, "NA01"), instrument(InstrumentModel.TRILLIUM_COMPACT, 102, "NA02"));
		addGroup(root, "South Array", instrument(InstrumentModel.CARINA, 201, "SA01"), instrument(InstrumentModel.TAURUS, 202, "SA02"),
				instrument(InstrumentModel.CYGNUS, 203, "SA03"));
		// The hub hangs directly under the root with a null group name, so it belongs to no group.
		addInstrument(root, instrument(InstrumentModel.APOLLO_SERVER, 1, "HUB"), null);
		return new NavigationNetworkTree(root, new NetworkTreeControl[] { search });
	}

	static List<PageFactory> createPageFactories() {
		return Arrays.<PageFactory> asList(new ObjectPageFactory(InstrumentObject.OBJECT_TYPE, "Instrument"),
				new ObjectPageFactory(InstrumentGroupObject.OBJECT_TYPE, "Group"));
	}

	/**
	 * Wraps the model and serial in an instrument id and pairs it with the full code, e.g. TITAN
	 * with serial 101 and code NA01.
	 */
	private static InstrumentBean instrument(InstrumentModel model, int serial, String fullCode) {
		return new InstrumentBean(new NmxInstrumentIdBean(model, serial), fullCode);
	}

	/**
	 * The group node joins the root before its instruments. Each instrument is then recorded in
	 * the group bean and given a node under the group node, so the bean and the tree list the same
	 * instruments in the same order.
	 */
	private static void addGroup(NetworkTreeRoot root, String name, InstrumentBean... instruments) {
		InstrumentGroupBean group = new InstrumentGroupBean(name);
		InstrumentGroupNetworkTreeNode node = new InstrumentGroupNetworkTreeNode(root, group);
		root.addChild(node);
		for (InstrumentBean instrument : instruments) {
			group.addInstrument(instrument);
			addInstrument(node, instrument, name);
		}
	}

	/**
	 * parent is the root or a group node, and group is the group's name, or null at the top level.
	 * The alias is set before addChild, so it is in place when the node joins the tree.
	 */
	private static void addInstrument(TreeNode parent, InstrumentBean instrument, String group) {
		InstrumentNetworkTreeNode node = new InstrumentNetworkTreeNode(parent, instrument, group);
		node.addAlias(instrument.getInstrumentFullCode());
		parent.addChild(node);
	}

	/**
	 * The status pages of one type of object; one page, made when first shown.
	 */
	private static class ObjectPageFactory implements PageFactory {

		private final ContextObjectType m_type;
		private final String m_caption;
		/**
		 * Made by the first getPage call and returned for every later call, so Status and Overview
		 * share one page per object type.
		 */
		private Page m_page;

		ObjectPageFactory(ContextObjectType type, String caption) {
			m_type = type;
			m_caption = caption;
		}

		public ContextObjectType getObjectType() {
			return m_type;
		}

		public Support getActionSupport(ContextAction action) {
			return ACTIONS.contains(action) ? Support.SUPPORTED : Support.NOT_SUPPORTED;
		}

		/**
		 * The action is ignored: whichever supported action is asked for, the same page comes
		 * back.
		 */
		public Page getPage(ContextAction action) {
			if (m_page == null) {
				m_page = new ObjectPage(m_caption);
			}
			return m_page;
		}
	}

	/**
	 * Shows the selected instrument or group.
	 */
	private static class ObjectPage extends EventPage {

		private final AccordionView m_view = new AccordionView();
		private final Label m_details = new Label();

		/**
		 * One accordion titled with the caption holds the details label; loadView changes only the
		 * view title and the label text.
		 */
		ObjectPage(String caption) {
			Accordion accordion = new Accordion(caption);
			accordion.setWidget(m_details);
			m_view.addAccordion(accordion);
			initWidget(m_view);
		}

		/**
		 * Only context-object changes are delivered, which is what makes the cast in handleEvent
		 * hold.
		 */
		public Set<String> getEventsOfInterest() {
			return Collections.singleton(ContextObjectChangedEvent.EVENT_NAME);
		}

		public void handleEvent(UiEvent event) {
			loadView(((ContextObjectChangedEvent) event).getContextObject());
		}

		@Override
		protected void loadView(ContextObject object) {
			if (object instanceof InstrumentObject) {
				InstrumentBean instrument = ((InstrumentObject) object).getInstrument();
				m_view.setViewTitle(instrument.getInstrumentId().getInstrumentId());
				m_details.setText("Model " + instrument.getModel() + ", code " + instrument.getInstrumentFullCode());
			} else if (object instanceof InstrumentGroupObject) {
				InstrumentGroupBean group = ((InstrumentGroupObject) object).getGroup();
				m_view.setViewTitle(group.getName());
				m_details.setText(group.size() + " instruments: " + group.getInstruments());
			}
		}
	}
}
