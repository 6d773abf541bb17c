package ca.syberia.gwt.server.universalConfig;

import ca.syberia.cfg.ConfigResponse;
import ca.syberia.cfg.ConfigResponse.ActivityType;
import ca.syberia.cfg.ConfigResponse.MessageType;
import ca.syberia.cfg.ConfigResponseException;
import ca.syberia.cfg.ConfigResponseList;
import ca.syberia.cfg.ConfigServiceFinder;
import ca.syberia.cfg.ConfigurationRdfModelReadOnly;
import ca.syberia.cfg.ui.ConfigurationUiHelper;
import ca.syberia.cfg.ui.cache.AbstractViewCache;
import ca.syberia.cfg.ui.cache.ViewCache;
import ca.syberia.cfg.ui.cache.ViewItemCache;
import ca.syberia.cfg.validate.RangeValidator;
import ca.syberia.field.InstrumentId;
import ca.syberia.field.MultiField;
import ca.syberia.field.MyInstrumentId;
import ca.syberia.field.NmxBoolean;
import ca.syberia.field.NmxField;
import ca.syberia.field.NmxFieldFactory;
import ca.syberia.field.NmxNumber;
import ca.syberia.field.PredefinedTokens;
import ca.syberia.rdf.MultipleValuesException;
import ca.syberia.rdf.NmxRdfModel;
import ca.syberia.rdf.RdfChangeTracker;
import ca.syberia.rdf.Triple;
import ca.syberia.util.GlobalServiceLocator;
import ca.syberia.util.Log;
import ca.syberia.util.NumberFormatter;
import ca.syberia.web.security.Permission;
import ca.syberia.web.security.SecurityLocator;
import ca.syberia.web.security.UserAuthorization;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class ConfigUiHelper {

    /** Boolean to use if user level permission not found */
    private static final boolean DEFAULT_PERMISSION = true;
    private static final String HEX_PREFIX = "0x";
    private static final DecimalFormat FLOATING_FORMAT = new DecimalFormat("0.0###");
    /**
     * Upper bound on waiting for notifications after apply, add, delete and commit.
     */
    private static final long MS_TO_WAIT_FOR_NOTIFICATIONS = 5000;
    
    private ConfigUiHelper() {} // private constructor because utility class
    
    /**
     * Gets a string to display for given resource and given value. 
     * @param resourceUri 
     * @param value
     * @return
     */
    public static String getDisplayString(NmxField resourceUri, NmxField value) {
        if (value == null) return "";
        // Numbers are formatted per the resource's digit and unit settings. Other values show
        // their own label if one exists, or else their raw string.
        if (value.isNumber()) {
            return getDisplayNumber(resourceUri, (NmxNumber) value);
        } else {
            String label = getLabel(value);
            if (label != null) return label;
            return value.getString();
        }
    }
    
    /**
     * Gets a string to display for given resource and given number value. 
     * @param resource 
     * @param number
     * @return
     */
    private static String getDisplayNumber(NmxField resource, NmxNumber number) {
        String result = null;
        // DecimalFormat is not thread-safe, hence the lock. The pattern gives one to four fraction
        // digits: 2.0 shows as "2.0" and 1.23456 as "1.2346".
        synchronized (FLOATING_FORMAT) { // the format is shared by the request threads
            if (number.isNumberDouble()) {
                result = FLOATING_FORMAT.format(number.doubleValue());
            } else if (number.isNumberFloat()) {
                result = FLOATING_FORMAT.format(number.floatValue());
            }
        }
        
        // if the number is floating, then truncate to totalnumber of digits
        // and precision
        if (result != null) {
            int totalDigits = getRdf().getTotalDigits(resource);
            // Integer.MAX_VALUE is treated as "no limit". Total digits are cut before fraction
            // digits.
            if (totalDigits != Integer.MAX_VALUE) {
                result = NumberFormatter.truncToTotalDigits(result, totalDigits, false);
            }
            int fractionDigits = getRdf().getFractionDigits(resource);
            if (fractionDigits != Integer.MAX_VALUE) {
                result = NumberFormatter.truncToPrecision(result, fractionDigits, false);
            }
            return result;
        } 
       
        // check if hexadecimal value
        if (isHexadecimal(resource)) {
            return makeHexString(number);
        }
            
        // otherwise just format long by the normal means
        return number.toString();
    }
        
    private static boolean isHexadecimal(NmxField resource) {
        return (getUnits(resource) != null && getUnits(resource).equals(PredefinedTokens.NMX_UNIT_HEXADECIMAL));
    }
    
    private static String makeHexString(NmxNumber number) {
        // The hex is built from intValue, uppercased and left-padded with zeros to at least four
        // digits. 255 gives "0x00FF", 0x12345 gives "0x12345" with no cutting, and -1 gives
        // "0xFFFFFFFF".
        StringBuffer hex = new StringBuffer(Integer.toHexString(number.intValue()).toUpperCase());
        while (hex.length() < 4) {
            hex.insert(0, 0);
        }
        return HEX_PREFIX + hex.toString();
    }
    
    
    /**
     * A view cache is used when one exists. Otherwise the label is read directly from the model.
     */
    public static String getLabel(NmxField resource) {
        ViewCache viewCache = getViewCache(resource);
        if (viewCache == null) {
            return AbstractViewCache.getLabel(getRdf(), resource);
        } else {
            return viewCache.getLabel(getRdf());
        }
    }
    
    public static NmxField getUnits(NmxField resource) {
        return getViewItemCache(resource).getUnits();
    }
    
    public static String getComment(NmxField resource) {
        return getViewItemCache(resource).getComment();
    }
    
    private static ViewItemCache getViewItemCache(NmxField resource) {
        // getUnits, getComment and isLiteral rely on the resource's view cache being a
        // ViewItemCache.
        return (ViewItemCache) getViewCache(resource);
    }
    
    static ViewCache getViewCache(NmxField view) {
        return ConfigServiceFinder.getGlobal().getViewCache(view);
    }
    
    static ConfigurationRdfModelReadOnly getRdf() {
        return ConfigServiceFinder.getGlobal().getRdf();
    }
    
    /*
     *  User permission methods
     */
    
    /**
     * Returns true if the given user has the given permision.
     * 
     * @param userId the id of the user.
     * @param permissionUri the permission
     * @return
     */
    public static boolean userHasPermission(String userId, NmxField permissionUri) {
        UserAuthorization userAuthModel = getAuthorizationModel();
        // With no authorization model available, every permission is granted because
        // DEFAULT_PERMISSION is true.
        if (userAuthModel == null) return DEFAULT_PERMISSION;
        return userAuthModel.userHasPermission(userId, permissionUri);
    }
    
    /**
     * Returns true if the current user has the given permision.
     * 
     * @param request 
     * @param permission the permission
     * @return
     */
    public static boolean userHasPermission(HttpServletRequest request, Permission permission) {
        UserAuthorization userAuthModel = getAuthorizationModel();
        if (userAuthModel == null) return DEFAULT_PERMISSION;
        return userAuthModel.userHasPermission(request, permission);
    }
    
    private static UserAuthorization getAuthorizationModel() {
        try {
            SecurityLocator serviceLocator = 
                (SecurityLocator) GlobalServiceLocator.getServiceLocator();
            UserAuthorization userAuthModel = serviceLocator.getUserAuthorization();
            return userAuthModel;
        } catch (NullPointerException e) {
            return null;
        } catch (ClassCastException e) {
            return null;
        }
    }
    
    /**
     * Gets the user id from the http servlet request. This is the id of the
     * currently logged in user.
     * 
     * @param request
     * @return
     */
    public static String getUserIdFromRequest(HttpServletRequest request) {
        String userId = request.getRemoteUser();
        if (userId == null) {
            // getSession creates a session if none exists yet. The session attribute "remoteUser"
            // is the fallback when the container has no authenticated user.
            HttpSession session = request.getSession();
            Object remoteUser = session.getAttribute("remoteUser");
            if (remoteUser != null) return remoteUser.toString();
            else return null;
        } else {
            return userId;
        }
    }
    
    
    /**
     * @param modelUri
     * @return true if can possibly add another entry to given model
     */
    public static boolean showAddButton(NmxField modelUri) {
        if (modelUri == null) return false;
        
        int maxNumInstances = getRdf().getNumMaxEntries(modelUri);
        
        // -1 means no maximum number of entries.
        if (maxNumInstances == -1) {
            return true;
        } else { // get num instances
            int actualNumInstances = getNumEntries(modelUri);
            return (actualNumInstances < maxNumInstances);
        }
    }
    
    
    /**
     * @param modelUri
     * @return true if we can possibly delete an entry from given model
     */
    public static boolean showDeleteButton(NmxField modelUri) {
        if (modelUri == null) return false;
        
        int actualNumInstances = getNumEntries(modelUri);
        if (actualNumInstances < 0) return false; // we cannot determine number of actual entries, don't allow user to delete entry
        int minNumInstances = getRdf().getNumMinEntries(modelUri);
        // The count must stay above the minimum: with a minimum of 1 and one entry, delete is
        // hidden.
        return (actualNumInstances > minNumInstances);
    }
    
    /**
     * Gets the number of entries for a template.
     * @param resourceTable resource table which is instantiated from a template
     * @return number of entries, -1 if the resource table has no template
     */
    private static int getNumEntries(NmxField resourceTable) {
        NmxField template = getRdf().getTemplate(resourceTable);
        if (template == null) {
            return -1;
        }
        NmxField templateOwnerType = getRdf().getType(template);
        
        // Entries are the parts of the table whose type matches the template's type.
        return getRdf().getPartsOfType(resourceTable, templateOwnerType).size();
    }
    
    /**
     * Adds a new template entry for given template and returns a view
     * for the new entry added.
     * 
     * @param templateUri
     * @return resource if successful, otherwise null
     */
    public static NmxField addTemplateEntry(NmxField templateUri) {
        try {
            InstrumentId instrumentId = findInstrumentIdFromResourceHack(templateUri);
            NmxField addedResource = ConfigServiceFinder.getGlobal().getConfigService(instrumentId).addEntry(templateUri);
            // The result of the wait is ignored, so this returns after at most five seconds even
            // if notifications are still pending.
            waitForAllNotifications(); // flush notifications and wait before returning
            if (Log.isDebug()) {
                Log.debug(ConfigUiHelper.class, 1, "Added new entry " + addedResource);
            }
            
            // find a view for the new entry
            Collection<NmxField> foundViews = getRdf().getViewsForModel(addedResource);
            // Only the first view found is returned. If there is none, the exception is caught
            // below and null is returned.
            return foundViews.iterator().next();
        } catch (Exception e) {
            Log.error(
                    ConfigUiHelper.class, 
                    10, 
                    "Could not create template entry for " + templateUri, 
                    e);
            return null;
        } 
    }
    
    /**
     * Waits 5 seconds for all notifications to finish.
     * @return true if finished within 5 seconds
     */
    private static boolean waitForAllNotifications() {
        return ConfigServiceFinder.getGlobal().waitForAllNotifications(MS_TO_WAIT_FOR_NOTIFICATIONS); 
    }
    
    /**
     * Deletes an entry from a template.
     * 
     * @param resource resource to delete
     * @return null if successful, otherwise error message
     */
    public static String deleteTemplateEntry(NmxField resource) {
        // The label is looked up before the try so the error message can name the resource when
        // the delete throws.
        String label = getLabel(resource);
        String errorMessage = null;
        try {
            InstrumentId instrumentId = findInstrumentIdFromResourceHack(resource);
            ConfigResponseList responses = ConfigServiceFinder.getGlobal().getConfigService(instrumentId).deleteEntry(resource);
            waitForAllNotifications(); // flush notifications and wait before returning
            if (Log.isDebug()) {
                Log.debug(ConfigUiHelper.class, 2, "Deleted entry " + resource);
            }
            if (!responses.isSuccess()) {
                errorMessage = responses.toString();
            } 
        } catch (Exception e) {
            errorMessage = "Could not delete resource \"" + label + "\"";
            Log.error(
                ConfigUiHelper.class, 
                12, 
                errorMessage, 
                e);
            // The exception text is appended after logging, so it reaches the caller but is not
            // repeated in the log message.
            errorMessage += ", " + e.getMessage();
        }
        return errorMessage;
    }
    
    
    /**
     * Applies the given set of changes.
     * 
     * @param view original view used to get data to be changed
     * @param changes key = resource uri, value = new value to apply
     * @return responses all errors, warnings, and info responses
     */
    public static ConfigResponseList applyChanges(NmxField view, Map<String, String> changes) {
        ConfigResponseList responses = new ConfigResponseList();
        // This must run before createRdfChanges because it adds to the caller's map, so the used
        // flag goes out in the same apply. An empty map on a view whose used flag is unset still
        // yields one change rather than "No changes to apply".
        addUsedFlag(view, changes);
        NmxRdfModel rdfChanges = createRdfChanges(changes, responses);
        if (rdfChanges == null) {
            return responses; // problems occurred
        }
        try {
            ConfigurationUiHelper.setUsedIfExists(rdfChanges);
            InstrumentId instrumentId = findInstrumentIdFromResourceHack(view);
            responses.addAll(ConfigServiceFinder.getGlobal().getConfigService(instrumentId).apply(rdfChanges));
        } catch (ConfigResponseException e) {
            Log.error(ConfigUiHelper.class, 13, "Error during apply", e);
            responses.addAll(e.getConfigResponses());
        }
        // The success message and the wait happen only on success. On failure the responses return
        // at once.
        if (responses.isSuccess()) {
            responses.add(new ConfigResponse(
                    MessageType.INFO, 
                    ActivityType.ACCEPT,
                    null, 
                    "",
                    "Changes Applied"));
            waitForAllNotifications(); // flush notifications and wait before returning
        }
        return responses;
    }
    
    /**
     * Adds the used flag to the set of updates, if the view's model has the
     * flag and the flag is not already set.
     */
    private static void addUsedFlag(NmxField viewUri, Map<String, String> updates) {
        // check to see if the used flag should be set
        // and if so, add it to the set of updates
        if (viewUri != null) {
            try {
                ConfigurationRdfModelReadOnly rdf = getRdf();
                NmxField model = rdf.getModelForView(viewUri);
                if (model != null) {
                    NmxField usedChannel = rdf.getPartOfType(model, PredefinedTokens.NMX_TYPE_CONFIG_USED);
                    if (usedChannel != null) {
                        NmxField usedValue = rdf.getValue(usedChannel);
                        // An absent or false used value is set to "true". The key is the channel's
                        // string form, which createRdfChanges loads back into a resource.
                        if (usedValue == null || !((NmxBoolean)usedValue).booleanValue()) {
                            updates.put(usedChannel.toString(), "true");
                        }
                    }
                }
            } catch (MultipleValuesException e) {
                Log.warning(
                        ConfigurationUiHelper.class, 
                        17, 
                        "Could not find used flag for " + viewUri, 
                        e);
            }
        }
    }
    
    /**
     * Creates a set of rdf model changes.
     *  
     * @param updates key= resource uri, value = new value to apply
     * @param responses add any problems found to this list, cannot be null
     * @return rdf with the new set of changes, null if no changes found
     */
    private static NmxRdfModel createRdfChanges(Map<String, String> updates, ConfigResponseList responses) {
        RdfChangeTracker rdfChanges = null;
        if (updates != null) {
            rdfChanges = new RdfChangeTracker();
            for (String resourceUri : updates.keySet()) {
                NmxField resource = NmxFieldFactory.loadResource(resourceUri);
                Triple oldValueTriple = getRdf().getSingleTriple(resource, PredefinedTokens.RDF_VALUE);
                String newValueString = updates.get(resourceUri).toString();
                try {
                    NmxField newValue;
                    boolean isLiteral;
                    // With no existing value triple, the input is stored as a literal string and
                    // its type is not inferred.
                    if (oldValueTriple == null) {
                        newValue = NmxFieldFactory.loadLiteral(newValueString); // default to literal
                        isLiteral = true;
                    } else {
                        newValue = loadValueField(resource, oldValueTriple.getObjectField(), newValueString);
                        isLiteral = oldValueTriple.isLiteral();
                    }
                    rdfChanges.getDataChanges().setValue(resource, newValue, isLiteral);
                } catch (NumberFormatException e) {
                    // Errors are collected one per bad entry rather than stopping at the first.
                    responses.add(new ConfigResponse(
                            MessageType.ERROR, 
                            ActivityType.PROPOSE,
                            resource, 
                            getLabel(resource),
                            "Invalid value for " + getLabel(resource) + ":" + newValueString + " must be a number"));
                }
            }
        }
        // "No changes to apply" is reported only when nothing was staged and no parse errors were
        // recorded. If every entry failed to parse, the empty change set is returned instead of
        // null, and the errors stay in the responses.
        if (rdfChanges == null || (rdfChanges.getDataChanges().isEmpty() && responses.isEmpty())) {
            responses.add(new ConfigResponse(
                    MessageType.WARNING, 
                    ActivityType.PROPOSE,
                    null, 
                    "",
                    "No changes to apply"));
            return null;
        } else {
            return rdfChanges.getDataChanges();
        }
    }
    
    /**
     * Gets the value to apply based on the given string and the
     * resource and its value field.
     * 
     * @param resource
     * @param currentValueField cannot be null
     * @param newValueString cannot be null
     * @return
     * @throws NumberFormatException if number expected and newValueString not valid number
     */
    private static NmxField loadValueField(NmxField resource, NmxField currentValueField, String newValueString) 
            throws NumberFormatException {
        boolean isLiteral = isLiteral(resource);
        // The parse is chosen by the type of the value currently stored, not by the new string. A
        // resource holding a double parses its input as a double. A NumberFormatException from
        // here is turned into one error response by createRdfChanges, which then goes on with the
        // remaining entries.
        if (isLiteral && currentValueField.isNumber()) {
            NmxNumber number = (NmxNumber) currentValueField;
            if (number.isNumberDouble()) {
                return NmxNumber.get(Double.valueOf(newValueString).doubleValue());
            } else if (number.isNumberFloat()) {
                return NmxNumber.get(Float.valueOf(newValueString).floatValue());
            } else if (isHexadecimal(resource)) {
                if (newValueString.startsWith(HEX_PREFIX)) {
                    // Input is accepted with or without the lowercase "0x" prefix, so both
                    // "0x00FF" and "FF" give 255. This lets the output of makeHexString be read
                    // back.
                    return NmxNumber.get(Long.parseLong(newValueString.substring(2), 16));
                } else {
                    return NmxNumber.get(Long.parseLong(newValueString, 16));
                }
            } else {
                try {
                    return NmxNumber.get(Long.parseLong(newValueString));
                } catch (NumberFormatException e) {
                    // A string that is not a whole number is loaded as a general field here, so
                    // this branch does not report it as an invalid number.
                    return NmxFieldFactory.load(newValueString, currentValueField.isComplete()); 
                }
            }
        } else if (isLiteral && currentValueField.isBoolean()) {
            // Boolean.valueOf never throws. Anything other than "true", ignoring case, becomes
            // false.
            return NmxBoolean.get(Boolean.valueOf(newValueString));
        } else if (isLiteral) {
            return NmxFieldFactory.loadLiteral(newValueString);
        } else {
            return NmxFieldFactory.load(newValueString, currentValueField.isComplete()); // infer what kind of value is needed
        }
    }
    
    /**
     * Returns true if the given resource has a literal view value.
     * @param resource
     * @return
     */
    private static boolean isLiteral(NmxField resource) {
        return getViewItemCache(resource).isLiteral();
    }
    
    /**
     * Commits the current set of changes.
     * 
     * @return list of responses
     */
    public static ConfigResponseList commitChanges() {
        ConfigResponseList responses;
        try {
            
            // The commit goes through the global finder and is not tied to any one instrument.
            responses = ConfigServiceFinder.getGlobal().commit();
        } catch (ConfigResponseException e) {
            Log.error(ConfigUiHelper.class, 15, "Error during commit", e);
            responses = e.getConfigResponses();
        }
        if (responses.isSuccess()) {
            responses.add(new ConfigResponse(
                MessageType.INFO, 
                ActivityType.COMMIT,
                null, 
                "",
                "Changes Committed"));
            waitForAllNotifications(); // flush notifications and wait before returning
        }
        return responses;
    }
    
    /**
     * Gets the resource library uri which a given resource uri belongs to.
     * @param resourceUri
     * @return
     */
    public static NmxField getResourceLibraryUri(NmxField resourceUri) {
        ConfigurationRdfModelReadOnly rdf = getRdf();
        // The library is the grandparent: resource, then its template, then the library.
        NmxField template = rdf.getParent(resourceUri);
        NmxField library = rdf.getParent(template);
        return  library;
    }
    
    public static String urlDecode(String value) {
        try {
            // UTF-8 is always supported by the platform. Note that '+' decodes to a space.
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException exp) {
            Log.error("UniversalConfigService", 20, "URL Decoding failed: " + value);
            return value;
        }
    }
    
    /**
     *  @param unitUri uri for unit to get min/max values
     *  @return String[] { minValue, maxValue }, null if no range validator
     */
    public static String[] getMinMaxValues(NmxField unitUri) {
        try {
            
            NmxField validator = getRdf().getValidator(unitUri);
            if (validator == null) return null;
    
            NmxField validatorType = getRdf().getValidatorType(unitUri);
            // Only range validators and their subclasses yield min/max. Other validator kinds give
            // null, as if there were no validator.
            if (validatorType == null || !isTypeOrSubclassOf(validatorType, PredefinedTokens.NMX_TYPE_VALIDATOR_RANGE)) return null;
    
            RangeValidator rangeValidator = RangeValidator.load(getRdf().getValidator(unitUri), getRdf());
            
            return new String[] { 
                    rangeValidator.getMin().toString(), 
                    rangeValidator.getMax().toString()
            };
        } catch (MultipleValuesException exp) {
            return null; // range validator definition not valid
        }
    }
    
    private static boolean isTypeOrSubclassOf(NmxField type1, NmxField type2) {
        // Equal types match without asking the model about subclasses.
        return (type1.equals(type2) || getRdf().isSubClassOf(type1, type2));
    }


    /**
     * Returns true if the user has permission to view the given resource.
     * 
     * The permissions of the view are checked; if the view has none, the
     * permissions of the resource are used instead. If neither defines any
     * permission, access is always allowed. Otherwise access is allowed if
     * the user has any one of those permissions.
     * 
     * @param userId
     * @param viewUri defines the view uri
     * @param resourceUri defines the resource uri
     * @return
     */
    public static boolean isAllowed(String userId, NmxField viewUri, NmxField resourceUri) {
        try {
           
            // Permissions on the view take priority. Those on the resource are used only when the
            // view has none.
            Collection<NmxField> permissions = getPermissions(viewUri);
            if (permissions.isEmpty()) {
                permissions = getPermissions(resourceUri);
                if (permissions.isEmpty()) {
                    return true;
                }
            }
            
            // if the user has any one of those permissions, permit access
            for (Iterator<NmxField> iterator = permissions.iterator(); iterator.hasNext();) {
                NmxField permission = iterator.next();
                if (userHasPermission(userId, permission)) return true;
            }
            
        } catch (Exception e) {
            Log.error(
                    ConfigUiHelper.class, 
                    410, 
                    "Could not verify if user has permission for " + resourceUri + ", so permission is denied. ",
                    e);
        }
        return false;
    }
    
    private static Collection<NmxField> getPermissions(NmxField resourceUri) {
        return getViewCache(resourceUri).getPermissions();
    }
    
    /*
     * Finds the instrument id of a resource. If the config service finder
     * does not know it, the instrument id is taken from the resource's
     * own fields.
     */
    private static InstrumentId findInstrumentIdFromResourceHack(NmxField resource) {
        // quick method
        InstrumentId instrumentId = ConfigServiceFinder.getGlobal().getInstrument(resource);
        if (instrumentId == null) {

            // fall back to an instrument id held in the resource's fields
            if (resource instanceof MultiField) {
                // An instrument id is expected as the first field of the resource.
                if (((MultiField)resource).getFields()[0] instanceof InstrumentId) {
                    instrumentId = (InstrumentId) ((MultiField) resource).getFields()[0];
                }
            } else {
                NmxField[] fields = resource.unprefix();
                if (fields != null && fields.length > 0 && fields[0] instanceof InstrumentId) {
                    instrumentId = (InstrumentId) fields[0];
                }
            }
        }
        if (instrumentId == null) {
            Log.warning(ConfigUiHelper.class, 5, "Could not find instrumentId for " + resource);
            // This never returns null. The default instrument is the last resort.
            instrumentId = MyInstrumentId.get(); // uses the default instrument id
        }
        return instrumentId;
    }
    
}
