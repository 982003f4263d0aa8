package un.asyexemption.hte.configuration;

import so.i18n.IntlObj;

/**
 * Constants of the exemption configuration.
 */
public interface C_CFGExemption {

	/**
	 * The monetary values of an item, by their type (the TYP and COD keys of its VAL rows).
	 */
	enum VALUE_TYPE {
		INVOICE_VALUE("INV", "Invoice value"),
		CIF_VALUE("CIF", "CIF value"),
		/** One row per tax code; the human name takes the tax code as {0}. */
		RELIEF("REL", "Tax relief ({0})");

		private final String type;
		private final String humanName;

		VALUE_TYPE(String type, String humanName) {
			this.type = type;
			this.humanName = humanName;
		}

		public String getType() {
			return type;
		}

		public String getHumanName() {
			return IntlObj.createMessage("un.asyexemption", humanName);
		}
	}
}
