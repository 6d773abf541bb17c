/*
 * Serves the configuration editor over RPC: it builds a navigation tree of configuration pages,
 * lists the editable items of one page, records edits per HTTP session and runs commands on them.
 * getTree recurses through view composites with buildTree and addAliases, and getItems fills each
 * item with its current value, valid values and min/max limits. Edits made through changeValue are
 * held in a session-scoped UniversalConfigData map until doCommand applies or resets them.
 * getItems shows the pending edit in place of the model value. Structural and apply commands are
 * refused with ConfigurationOutOfDateException once the model's metadata has changed since the
 * client's cached time.
 */
package ca.syberia.gwt.server.universalConfig;

import ca.syberia.cfg.ConfigResponseList;
import ca.syberia.cfg.ConfigServiceFinder;
import ca.syberia.cfg.ConfigurationRdfModelReadOnly;
import ca.syberia.cfg.ViewGuru;
import ca.syberia.cfg.ui.cache.ViewCompositeCache;
import ca.syberia.cfg.ui.cache.ViewItemCache;
import ca.syberia.field.InstrumentId;
import ca.syberia.field.NmxField;
import ca.syberia.field.NmxFieldFactory;
import ca.syberia.field.NmxInstrumentId;
import ca.syberia.field.PredefinedTokens;
import ca.syberia.gwt.client.exception.InvalidPermissionException;
import ca.syberia.gwt.client.model.SearchTreeBean;
import ca.syberia.gwt.client.model.UniversalConfigItem;
import ca.syberia.gwt.client.rpc.UniversalConfigService;
import ca.syberia.gwt.client.universalConfig.beans.ConfigSearchTreeData;
import ca.syberia.gwt.client.universalConfig.beans.ConfigurationOutOfDateException;
import ca.syberia.gwt.server.rpc.NmxRemoteServiceServlet;
import ca.syberia.gwt.server.security.SecurityServiceHelper;
import ca.syberia.util.Log;
import ca.syberia.util.MonotonicTime;
import ca.syberia.util.StringHelper;
import ca.syberia.web.security.Permission;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

public class UniversalConfigServiceImpl extends NmxRemoteServiceServlet implements UniversalConfigService
{
   /**
    * Session attribute name under which the pending edits of one user are stored.
    */
   public static final String  DATA_KEY = "UniversalConfigData";
   /**
    * Used both as the label of the delete button and as the placeholder label of a delete
    * response.
    */
   private static final String DELETE   = "Delete";

   /**
    * Get the tree data of pages and items from the rdf
    */
   @Override
   public ConfigSearchTreeData getTree(String instrumentId) throws InvalidPermissionException
   {
      // Timing is only measured when debug logging is on, so startMark stays 0 otherwise and is
      // never read.
      long startMark = 0;
      if (Log.isDebug())
      {
         startMark = MonotonicTime.mark();
         Log.debug(this, 1, "Loading configuration tree for instrument: " + instrumentId);
      }

      SecurityServiceHelper.hasPermission(getThreadLocalRequest(), Permission.CONFIGURE_SYSTEM);

      List<SearchTreeBean> beans = null;
      long lastMetadataChange = 0;
      try
      {
         // A null instrument id means the whole system, so the tree is built from every global
         // view guru; otherwise only that instrument's guru is used.
         InstrumentId iid = instrumentId == null ? null : NmxInstrumentId.parseId(instrumentId);

         // get the GURUs
         Collection<ViewGuru> gurus;

         if (iid == null)
         {
            gurus = ConfigServiceFinder.getGlobal().getViewGurus();
         }
         else
         // print the tree for just the specified instrument
         {
            gurus = Collections.singleton(ConfigServiceFinder.get(iid).getViewGuru());
         }

         // get the rdf
         ConfigurationRdfModelReadOnly rdf = ConfigUiHelper.getRdf();
         // This mark is sent back to the client and later returned as rdfCacheTimeMillis, so
         // checkForRdfCollisions can detect metadata changes made after this tree was loaded.
         lastMetadataChange = rdf.getLastMetadataChangeMark();

         // build the tree of pages and items
         beans = new ArrayList<SearchTreeBean>();
         // Each guru's entry point becomes a root (null parent), and beans are appended to one
         // shared flat list.
         for (ViewGuru guru : gurus)
         {
            NmxField topView = guru.getEntryPoint();
            buildTree(beans, null, topView, rdf);
         }

         if (Log.isDebug())
            Log.debug(this, 1, "Loaded configuration tree in " + MonotonicTime.elapsedMillis(startMark)
                  + "ms for " + beans.size() + " beans");
      }
      catch (Exception e)
      {
         // Any exception from id parsing, guru lookup or tree building, including a permission
         // exception from buildTree, is logged and rethrown as IllegalStateException.
         Log.error(this, 1, "Exception while retrieving the configuration tree", e);
         throw new IllegalStateException("Could not load the configuration tree", e);
      }

      // The uncommitted flag lets the client show whether applied changes are still waiting for a
      // commit.
      return new ConfigSearchTreeData(beans, lastMetadataChange, ConfigServiceFinder.getGlobal().isUncommitted());
   }

   /**
    * Recursively add the view and its allowed children to the tree
    * 
    * @return the number of beans added
    */
   private int buildTree(List<SearchTreeBean> beans, SearchTreeBean parent, NmxField view,
                         ConfigurationRdfModelReadOnly rdf) throws InvalidPermissionException
   {
      // Only add if allowed to view:
      String userId = ConfigUiHelper.getUserIdFromRequest(getThreadLocalRequest());

      // A view with no composite cache contributes nothing, which also cuts off its whole subtree.
      ViewCompositeCache viewCompositeCache = (ViewCompositeCache)ConfigUiHelper.getViewCache(view);
      if (viewCompositeCache == null) return 0;

      // Access is checked on the view together with its resource model; a refused view hides all
      // of its descendants too.
      NmxField resourceUri = viewCompositeCache.getResourceModel();
      if (!ConfigUiHelper.isAllowed(userId, view, resourceUri))
         return 0;

      // create the bean
      String name = viewCompositeCache.getLabel(rdf);
      SearchTreeBean bean = new SearchTreeBean(parent, name);
      // The bean's value holds the view URI, which the client later passes back to getItems as
      // pageUri.
      bean.setValue(view.toString());

      // add the view item children as aliases
      int numAliases = addAliases(bean, viewCompositeCache, rdf);

      // recurse into the view composite children
      List<NmxField> viewComposites = viewCompositeCache.getViewComposites();

      // sort the composites of a template holder to be in alphabetical order
      boolean isTemplateHolder = viewCompositeCache.getModelForTemplateOwner() != null;
      // Template holders list their entries in label order; String.compareTo is case-sensitive, so
      // "Zeta" sorts before "alpha".
      if (isTemplateHolder)
      {
         Collections.sort(viewComposites, new Comparator<NmxField>()
         {

            @Override
            public int compare(NmxField entry1, NmxField entry2)
            {
               // Assumes every composite of a template holder has a ViewCompositeCache with a
               // non-null label.
               String name1 = ((ViewCompositeCache)ConfigUiHelper.getViewCache(entry1)).getLabel(rdf);
               String name2 = ((ViewCompositeCache)ConfigUiHelper.getViewCache(entry2)).getLabel(rdf);
               return name1.compareTo(name2);
            }
         });
      }

      // Counts the beans added by every descendant, not just direct children.
      int numBeansAdded = 0;
      for (NmxField viewComposite : viewComposites)
      {
         numBeansAdded += buildTree(beans, bean, viewComposite, rdf);
      }

      // A bean is kept only if some descendant was kept, it has items, or it is a template holder,
      // so empty template holders still appear for adding entries. Example: a page with no items
      // and two child pages holding one item each gets 1 + 1 from its children, then adds itself
      // and returns 3. Because the parent is added after its children, the list is in post-order.
      if ((numBeansAdded > 0) || (numAliases > 0) || isTemplateHolder)
      {
         beans.add(bean);
         numBeansAdded++;
      }
      return numBeansAdded;
   }

   /**
    * Add the view item children as aliases
    * 
    * @param bean
    * @param view
    * @param rdf
    * @return the number of aliases added
    */
   private int addAliases(SearchTreeBean bean, ViewCompositeCache view, ConfigurationRdfModelReadOnly rdf)
   {
      // Item labels become aliases so a tree search can match a page by the items it contains;
      // item permissions are not checked here.
      List<NmxField> viewItems = view.getViewItems();
      for (NmxField resourceViewUri : viewItems)
      {
         bean.addAlias(rdf.getConfigLabel(resourceViewUri));
      }
      // Returns the number of items, so any page with at least one item keeps its bean in
      // buildTree.
      return viewItems.size();
   }

   // ///////////////////////////////////////////// get items ////////////////////////////////////////////////

   /**
    * Get the current values from the rdf
    */
   @Override
   public List<UniversalConfigItem> getItems(String pageUri) throws InvalidPermissionException
   {
      // The page URI arrives URL-encoded and is decoded before loading the resource.
      SecurityServiceHelper.hasPermission(getThreadLocalRequest(), Permission.CONFIGURE_SYSTEM);

      String userId = ConfigUiHelper.getUserIdFromRequest(getThreadLocalRequest());

      // list the items from the page
      List<UniversalConfigItem> items = new ArrayList<UniversalConfigItem>();

      // get the rdf from the config service
      ConfigurationRdfModelReadOnly rdf = ConfigUiHelper.getRdf();
      NmxField pageResource = NmxFieldFactory.loadResource(ConfigUiHelper.urlDecode(pageUri));

      ViewCompositeCache viewPage = (ViewCompositeCache)ConfigUiHelper.getViewCache(pageResource);
      // A non-blank page comment is sent first, as its own comment-type item keyed by the page
      // URI.
      String comment = viewPage.getComment();
      if (!StringHelper.isBlank(comment))
      {
         // add the page comment
         UniversalConfigItem commentItem = new UniversalConfigItem(pageResource.toString());
         commentItem.setType(UniversalConfigItem.TYPE_COMMENT);
         commentItem.setLabel(comment);
         items.add(commentItem);
      }

      List<NmxField> viewItems = viewPage.getViewItems();
      for (NmxField resourceViewUri : viewItems)
      {
         ViewItemCache viewItem = (ViewItemCache)ConfigUiHelper.getViewCache(resourceViewUri);

         NmxField resourceUri = viewItem.getResourceModel();
         // Items the user may not access are skipped silently; the check uses the page resource
         // with the item's model.
         if (!ConfigUiHelper.isAllowed(userId, pageResource, resourceUri))
            continue;

         // create the item to send
         UniversalConfigItem configItem = new UniversalConfigItem(resourceUri.toString());
         // The item is keyed by the model resource URI, which is the key changeValue and doCommand
         // later receive.
         String currentValue = getCurrentValue(rdf, resourceUri);
         configItem.setValue(currentValue);
         configItem.setLabel(viewItem.getLabel(rdf));
         configItem.setType(viewItem.getType());
         configItem.setComment(viewItem.getComment());
         addValidValues(rdf, viewItem, configItem);
         addMinMaxValues(resourceUri, configItem);
         items.add(configItem);
      }

      // add the template actions
      addTemplateActions(items, rdf, viewPage);
      return items;
   }

   /**
    * Adds up to three action items: Add when the page holds a template, and Delete and Copy when
    * the page is itself an entry of a template owner; both cases can hold on one page.
    */
   private void addTemplateActions(List<UniversalConfigItem> items, ConfigurationRdfModelReadOnly rdf,
                                   ViewCompositeCache viewCompositeCache)
   {
      // Add an 'add' button if the template gives the option to add
      NmxField templateOwner = viewCompositeCache.getModelForTemplateOwner();

      if (templateOwner != null)
      {
         // only show the add button if allowed to add
         if (ConfigUiHelper.showAddButton(templateOwner))
         {
            // The Add item is keyed by the template resource, which doAdd receives as its value.
            UniversalConfigItem configItem = new UniversalConfigItem(rdf.getTemplate(templateOwner).toString());
            configItem.setType(UniversalConfigItem.TYPE_TEMPLATE_ADD);
            configItem.setLabel("Add");
            items.add(configItem);
         }
      }

      // Add delete and copy buttons if this entry is a template entry
      NmxField model = viewCompositeCache.getResourceModel();
      // A page is a template entry when the parent of its model resource has the template-owner
      // type.
      templateOwner = rdf.getParent(model);
      if (rdf.isType(templateOwner, PredefinedTokens.NMX_TYPE_TEMPLATEOWNER))
      {
         // only show the delete button if it is a templateEntry and allowed to delete
         if (ConfigUiHelper.showDeleteButton(templateOwner))
         {
            UniversalConfigItem configItem = new UniversalConfigItem(viewCompositeCache.getResourceModel().toString());
            configItem.setType(UniversalConfigItem.TYPE_TEMPLATE_DELETE);
            configItem.setLabel(DELETE);
            items.add(configItem);
         }

         // Copy is offered to every template entry, unlike Delete, which also needs
         // showDeleteButton.
         UniversalConfigItem configItem = new UniversalConfigItem(viewCompositeCache.getResourceModel().toString());
         configItem.setType(UniversalConfigItem.TYPE_TEMPLATE_COPY);
         configItem.setLabel("Copy");
         items.add(configItem);
      }
   }

   private void addMinMaxValues(NmxField resourceUri, UniversalConfigItem configItem)
   {
      // A null array means no limits; otherwise index 0 is the minimum and index 1 the maximum.
      String[] minMaxValues = ConfigUiHelper.getMinMaxValues(resourceUri);
      if (minMaxValues != null)
      {
         configItem.setMinValue(minMaxValues[0]);
         configItem.setMaxValue(minMaxValues[1]);
      }
   }

   private void addValidValues(ConfigurationRdfModelReadOnly rdf, ViewItemCache viewItem, UniversalConfigItem configItem)
   {
      // add valid values for enumerations
      if (configItem.getType() == UniversalConfigItem.TYPE_LISTBOX)
      {
         List<NmxField[]> validValues = viewItem.getValidValues(rdf);
         for (NmxField[] validValue : validValues)
         {
            configItem.addValidValue(validValue[1].toString(), validValue[0].toString());
         }
      }
   }

   /**
    * A pending session edit wins over the stored value, so a reload shows edits not yet applied;
    * stored values go through getDisplayString so both share the client's display form.
    */
   private String getCurrentValue(ConfigurationRdfModelReadOnly rdf, NmxField resourceUri)
   {
      // use the value from the changes list if available
      String changedValue = getUniversalConfigData().getValue(resourceUri.toString());
      if (changedValue == null) return ConfigUiHelper.getDisplayString(resourceUri, rdf.getValue(resourceUri));
      return changedValue;
   }

   // ///////////////////////////////////////////// changeValue ////////////////////////////////////////////////

   /**
    * Keep track of the changing values
    */
   @Override
   public String changeValue(String resourceUri, String value) throws InvalidPermissionException
   {
      SecurityServiceHelper.hasPermission(getThreadLocalRequest(), Permission.CONFIGURE_SYSTEM);
      // The encoded URI is decoded to load the resource, but the session map is keyed by the URI
      // string as received.
      NmxField existingUri = NmxFieldFactory.loadResource(ConfigUiHelper.urlDecode(resourceUri));

      String oldValue = getUniversalConfigData().getValue(resourceUri);
      String originalValue = ConfigUiHelper.getDisplayString(existingUri, ConfigUiHelper.getRdf().getValue(existingUri));
      // Setting a value back to the stored one drops the pending edit rather than recording a
      // change that does nothing. Example: stored "5", set to "7" records 7; set back to "5"
      // removes the entry.
      if (originalValue.equals(value))
      {
         Log.info(this, 1, "backToOriginalValue: " + resourceUri + " = " + value);
         getUniversalConfigData().removeChange(resourceUri);
      }
      else if (oldValue == null || !oldValue.equals(value))
      {
         Log.info(this, 1, "changeValue: " + resourceUri + " = " + value);
         getUniversalConfigData().addChange(resourceUri, value);
      }
      // When this resource is the one that supplies its parent's label, the new value is returned
      // so the client can rename the tree node; otherwise null.
      if (ConfigUiHelper.getRdf().getLabelRef(ConfigUiHelper.getRdf().getParent(existingUri)) == existingUri)
         return value;// this is a change that should be written into the tree name
      return null;
   }

   private UniversalConfigData getUniversalConfigData()
   {
      // Lazily creates one edit map per HTTP session; every request of that session shares it.
      HttpSession session = getThreadLocalRequest().getSession();
      if (session.getAttribute(DATA_KEY) == null)
         session.setAttribute(DATA_KEY, new UniversalConfigData());
      return (UniversalConfigData)session.getAttribute(DATA_KEY);
   }

   /**
    * Holds pending edits as URI string to display value; putting the same URI again replaces the
    * earlier value.
    */
   class UniversalConfigData
   {
      private final Map<String, String> m_changes = new HashMap<String, String>();

      public void addChange(String uri, String value)
      {
         m_changes.put(uri, value);
      }

      public void removeChange(String resourceUri)
      {
         m_changes.remove(resourceUri);
      }

      public String getValue(String uri)
      {
         return m_changes.get(uri);
      }

      public void clearChanges()
      {
         m_changes.clear();
      }

      public Map<String, String> getChanges()
      {
         // Returns the live map, not a copy, so clearChanges also empties any map obtained here.
         return m_changes;
      }
   }

   // ////////////////////////////////////////// handle commands ///////////////////////////////////////////////////

   @Override
   public UniversalConfigItem doCommand(int command, String value, long rdfCacheTimeMillis)
      throws InvalidPermissionException, ConfigurationOutOfDateException
   {
      SecurityServiceHelper.hasPermission(getThreadLocalRequest(), Permission.CONFIGURE_SYSTEM);
      // Add, copy, delete and apply first reject the request if metadata changed since the
      // client's cached time; commit, reset and cancel skip that check.
      switch (command)
      {
      case UniversalConfigItem.TYPE_TEMPLATE_ADD:
         checkForRdfCollisions(rdfCacheTimeMillis);// only add if the changes are safe
         return doAdd(value);
      case UniversalConfigItem.TYPE_TEMPLATE_COPY:
         checkForRdfCollisions(rdfCacheTimeMillis);// only add if the changes are safe
         return doCopy(value);
      case UniversalConfigItem.TYPE_TEMPLATE_DELETE:
         checkForRdfCollisions(rdfCacheTimeMillis);// only delete if the changes are safe
         return doDelete(value);
      case UniversalConfigItem.TYPE_APPLY:
         checkForRdfCollisions(rdfCacheTimeMillis);// only apply if the changes are safe
         return doApply(value);
      case UniversalConfigItem.TYPE_COMMIT:
         return doCommit();
      case UniversalConfigItem.TYPE_RESET:
         return doReset();
      case UniversalConfigItem.TYPE_CANCEL:
         return doReset();
      }
      // Unknown command codes return null.
      return null;
   }

   private void checkForRdfCollisions(long rdfCacheTimeMillis) throws ConfigurationOutOfDateException
   {
      if (ConfigUiHelper.getRdf().isMetadataChanged(rdfCacheTimeMillis))
         throw new ConfigurationOutOfDateException();
   }

   private UniversalConfigItem doCommit()
   {
      // The response has type OK or ERRORS with the multi-line message; the uncommitted flag is
      // set in both cases.
      ConfigResponseList responses = ConfigUiHelper.commitChanges();
      String message = responses.getString(ConfigResponseList.MULTI_LINE_MESSAGE_BUILDER);
      UniversalConfigItem response;
      if (responses.isSuccess())
         response = new UniversalConfigItem(UniversalConfigItem.TYPE_OK, message);
      else
         response = new UniversalConfigItem(UniversalConfigItem.TYPE_ERRORS, "Commit Failed", message);
      setIsUncommitted(response);
      return response;
   }

   private void setIsUncommitted(UniversalConfigItem response)
   {
      response.setUncommitted(ConfigServiceFinder.getGlobal().isUncommitted());
   }

   private UniversalConfigItem doApply(String uri)
   {
      // A null URI is passed on as a null resource to applyChanges.
      NmxField resource = uri == null ? null : NmxFieldFactory.loadResource(uri);
      Map<String, String> changes = getUniversalConfigData().getChanges();
      ConfigResponseList responses = ConfigUiHelper.applyChanges(resource, changes);
      String message = responses.getString(ConfigResponseList.MULTI_LINE_MESSAGE_BUILDER);
      // On failure the pending edits stay in the session, so the user can correct them and apply
      // again; the uncommitted flag is not set.
      if (responses.isSuccess())
      {
         UniversalConfigItem response = new UniversalConfigItem(UniversalConfigItem.TYPE_OK, message);
         setIsUncommitted(response);
         // Must run before clearChanges, because changes is the same live map and would already be
         // empty afterwards.
         addUpdatedLabels(changes, response);
         getUniversalConfigData().clearChanges();
         return response;
      }
      else return new UniversalConfigItem(UniversalConfigItem.TYPE_ERRORS, "Apply Failed", message);
   }

   private void addUpdatedLabels(Map<String, String> changes, UniversalConfigItem response)
   {
      // Every resource whose label comes from a changed value gets the new value reported as an
      // updated name, so the client can rename those tree nodes.
      for (String subject : changes.keySet())
      {
         NmxField resource = NmxFieldFactory.loadResource(subject);
         for (NmxField referrer : ConfigUiHelper.getRdf().getLabelReferrers(resource))
            response.addUpdatedName(referrer.toString(), changes.get(subject));
      }
   }

   private UniversalConfigItem doDelete(String uri)
   {
      NmxField existingUri = NmxFieldFactory.loadResource(ConfigUiHelper.urlDecode(uri));

      // The label is read before the delete runs so the success message can name the entry.
      String label = ConfigUiHelper.getLabel(existingUri);
      String message = ConfigUiHelper.deleteTemplateEntry(existingUri);
      // The initial type and label are always replaced below: a non-null message from
      // deleteTemplateEntry gives a warning showing that message, null gives OK.
      UniversalConfigItem item = new UniversalConfigItem(UniversalConfigItem.TYPE_WARNING, DELETE);
      if (message != null)
      {
         item.setType(UniversalConfigItem.TYPE_WARNING);
         item.setLabel(message);
      }
      else
      {
         item.setType(UniversalConfigItem.TYPE_OK);
         item.setLabel("Deleted " + label);
      }
      return item;
   }

   private UniversalConfigItem doAdd(String uri)
   {
      NmxField templateUri = NmxFieldFactory.loadResource(ConfigUiHelper.urlDecode(uri));
      NmxField addedViewUri = ConfigUiHelper.addTemplateEntry(templateUri);
      // The response is keyed by the URI of the newly created view, and the uncommitted flag
      // reflects the add.
      UniversalConfigItem item = new UniversalConfigItem(addedViewUri.toString());
      item.setType(UniversalConfigItem.TYPE_OK);
      item.setLabel("Added");
      setIsUncommitted(item);
      return item;
   }

   private UniversalConfigItem doCopy(String uri)
   {
      NmxField existingUri = NmxFieldFactory.loadResource(ConfigUiHelper.urlDecode(uri));
      // Copying uses the same addTemplateEntry call as add, passed the existing entry's resource
      // instead of a template.
      NmxField copiedViewUri = ConfigUiHelper.addTemplateEntry(existingUri);
      UniversalConfigItem item = new UniversalConfigItem(copiedViewUri.toString());
      item.setType(UniversalConfigItem.TYPE_OK);
      item.setLabel("Copied");
      setIsUncommitted(item);
      return item;
   }

   private UniversalConfigItem doReset()
   {
      // Drops every pending edit of this session; values already applied are not affected.
      getUniversalConfigData().clearChanges();
      UniversalConfigItem response = new UniversalConfigItem(UniversalConfigItem.TYPE_OK, "Reset");
      setIsUncommitted(response);
      return response;
   }
}
