// Stand-in for the Apollo field types (ca.syberia.field.PredefinedTokens), written from this library's callers:
// the resources that name the configuration's predicates, types and units.
package ca.syberia.field;

public final class PredefinedTokens {

	public static final NmxField RDF_VALUE = NmxFieldFactory.loadResource("value");

	public static final NmxField NMX_TYPE_TEMPLATEOWNER = NmxFieldFactory.loadResource("TemplateOwner");

	public static final NmxField NMX_TYPE_CONFIG_USED = NmxFieldFactory.loadResource("ConfigUsed");

	public static final NmxField NMX_TYPE_VALIDATOR_RANGE = NmxFieldFactory.loadResource("RangeValidator");

	public static final NmxField NMX_UNIT_HEXADECIMAL = NmxFieldFactory.loadResource("hexadecimal");

	// the other predicates and types of the stand-in configuration (ca.syberia.cfg)

	public static final NmxField NMX_TYPE = NmxFieldFactory.loadResource("type");

	public static final NmxField NMX_TYPE_ENTRY_POINT = NmxFieldFactory.loadResource("EntryPoint");

	public static final NmxField NMX_LABEL = NmxFieldFactory.loadResource("label");

	public static final NmxField NMX_LABEL_REF = NmxFieldFactory.loadResource("labelRef");

	public static final NmxField NMX_COMMENT = NmxFieldFactory.loadResource("comment");

	public static final NmxField NMX_PART = NmxFieldFactory.loadResource("part");

	public static final NmxField NMX_PERMISSION = NmxFieldFactory.loadResource("permission");

	public static final NmxField NMX_TEMPLATE = NmxFieldFactory.loadResource("template");

	public static final NmxField NMX_MIN_ENTRIES = NmxFieldFactory.loadResource("minEntries");

	public static final NmxField NMX_MAX_ENTRIES = NmxFieldFactory.loadResource("maxEntries");

	public static final NmxField NMX_VALIDATOR = NmxFieldFactory.loadResource("validator");

	public static final NmxField NMX_MIN = NmxFieldFactory.loadResource("min");

	public static final NmxField NMX_MAX = NmxFieldFactory.loadResource("max");

	public static final NmxField NMX_VALID_VALUE = NmxFieldFactory.loadResource("validValue");

	public static final NmxField NMX_UNITS = NmxFieldFactory.loadResource("units");

	public static final NmxField NMX_TOTAL_DIGITS = NmxFieldFactory.loadResource("totalDigits");

	public static final NmxField NMX_FRACTION_DIGITS = NmxFieldFactory.loadResource("fractionDigits");

	public static final NmxField NMX_SUB_CLASS_OF = NmxFieldFactory.loadResource("subClassOf");

	private PredefinedTokens() {
	}
}
