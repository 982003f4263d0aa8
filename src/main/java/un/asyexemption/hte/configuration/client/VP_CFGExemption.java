/*
 * Builds the exemption configuration page and keeps its checkboxes and radio buttons in step with
 * one packed integer, the Form element TYP_OPT, which is bound to a hidden numeric field.
 * initVisualControls stacks three sections, and initFacets binds widgets to Form elements.
 * initRules attaches one R_ConfigurationOptions instance both to data changes of TYP_OPT and to
 * clicks on every toggle. getOptions turns toggle states into the integer and also clears or
 * enables dependent fields; setOptions selects toggles from the integer's bits, so both must use
 * the same bit for each option.
 */
package un.asyexemption.hte.configuration.client;

import java.text.MessageFormat;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEventConstants;
import so.swing.KComboBox;
import so.swing.KPopupBox;
import so.swing.KTextField;

import un.asyexemption.hte.configuration.D_CFGExemption;
import un.asyexemption.hte.configuration.client.rules.R_ConfigurationOptions;
import un.asyref.core.client.VD_AWHTE;
import un.asyref.core.client.VP_AWHTE;
import un.globalConfig.util.GlobalConfigUtilities;

public class VP_CFGExemption extends VP_AWHTE {

	private static final long serialVersionUID = 1L;

	/**
	 * PADDING is the vertical gap in pixels between a titled border's top edge and its first row;
	 * BOTTOM_PADDING is the gap left below the last row.
	 */
	private static int PADDING = 20;
	private static int BOTTOM_PADDING = 10;

	private transient KComboBox attachedDocumentCode = new KComboBox();
	private transient KTextField exemptionName = new KTextField();
	private transient KPopupBox Fdt_StartingDate = new KPopupBox();
	private transient KPopupBox Fdt_EndingDate = new KPopupBox();

	private transient JCheckBox verifyCompanyCode = new JCheckBox();
	private transient JCheckBox verifyDeclarantCode = new JCheckBox();
	private transient JCheckBox verifyCountry = new JCheckBox();
	private transient JCheckBox controlWriteOffQuantity = new JCheckBox();
	private transient JCheckBox controlCIFValue = new JCheckBox();
	private transient JCheckBox controlInvoiceValue = new JCheckBox();
	private transient JCheckBox controlTaxRelief = new JCheckBox();
	private transient JCheckBox controlEmpInfo = new JCheckBox();
	private transient JCheckBox controlPassenger = new JCheckBox();

	// Configuration
	private transient JCheckBox cfgSingleUse = new JCheckBox();
	private transient JCheckBox cfgDecisionRequired = new JCheckBox();
	private transient JCheckBox cfgCP3Required = new JCheckBox();
	private transient KComboBox cp3Code = new KComboBox();
	private transient JRadioButton cp3OnAssessment = new JRadioButton();
	private transient JRadioButton cp3OnRequest = new JRadioButton();
	private transient JRadioButton cp3Static = new JRadioButton();
	/**
	 * Makes the three additional-code mode radios mutually exclusive; getOptions and setOptions
	 * reset it through clearSelection.
	 */
	private transient ButtonGroup cp3Group = new ButtonGroup();

	private transient JRadioButton cfgFullCommodityCode = new JRadioButton();
	private transient JRadioButton cfgPartialCommodityCode = new JRadioButton();
	private transient JRadioButton cfgEmptyCommodityCode = new JRadioButton();

	/**
	 * Same role for the three commodity-code length choices.
	 */
	private transient ButtonGroup buttonGroup = new ButtonGroup();

	/**
	 * Hidden field bound to TYP_OPT; it carries the packed option bits between the toggles and the
	 * data set.
	 */
	private transient KTextField cfgField = new KTextField();

	// Controls
	private transient JCheckBox controlExpEndValidity = new JCheckBox();
	private transient JCheckBox controlExpPeriod = new JCheckBox();
	/**
	 * Number inputs for EXP_END and EXP_PER, editable only while their matching control checkbox
	 * is ticked.
	 */
	private transient KTextField exemptionEndValidity  = new KTextField();
	private transient KTextField exemptionPeriod = new KTextField();
	
	private transient JCheckBox controlWriteOffWGT = new JCheckBox();

	public VP_CFGExemption(VD_AWHTE vd) {
		super(650, 900, vd);

		initVisualControlsI18n();
	}

	public void initVisualControls() {

		addTitleStripe(0, 0, 820, 25, lng("Exemption configuration"));

		// First Section
		int exemptionLocation = 40;

		// Each label sits on its own row and its widget 20 pixels below it; the first section ends
		// at exemptionLocation + 60 plus one 20-pixel row.
		add(30, exemptionLocation, 200, 20, lng("Exemption Letter"));
		add(30, exemptionLocation + 20, 200, 20, attachedDocumentCode, lng("Exemption Letter"));

		add(260, exemptionLocation, 160, 20, lng("Valid From (Included)"));
		add(260, exemptionLocation + 20, 160, 20, Fdt_StartingDate, lng("Valid From (Included)"));
		add(430, exemptionLocation, 150, 20, isHumanDateEnable() ? lng("Valid To (Included)") : lng("Valid To (Excluded)"));
		add(430, exemptionLocation + 20, 140, 20, Fdt_EndingDate, isHumanDateEnable() ? lng("Valid To (Included)") : lng("Valid To (Excluded)"));

		add(30, exemptionLocation + 40, 520, 20, lng("Exemption name"));
		add(30, exemptionLocation + 60, 540, 20, exemptionName, lng("Exemption name"));
		// END OF FIRST SECTION

		// CONFIGURATION
		// 20 PADDING
		int configurationLocation = exemptionLocation + PADDING + 60 + BOTTOM_PADDING;
		// configurationLocation is 40 + 20 + 60 + 10 = 130. The border is 20 + 120 + 10 = 150
		// high, which leaves room for six 20-pixel rows below the top padding.
		addTitledBorder(30, configurationLocation, 540, PADDING + 120 + BOTTOM_PADDING, lng("General Configuration"));

		add(40, configurationLocation + PADDING, 450, 20, cfgSingleUse, lng("Exemption should be used in one SAD only (Single use)"));
		add(40, configurationLocation + PADDING + 20, 450, 20, cfgDecisionRequired, lng("Another tier approval is required (not Assessment)"));
		// cfgCP3Required gates the three mode radios below it; getOptions reads those radios only
		// while this box is ticked.
		add(40, configurationLocation + PADDING + 40, 450, 20, cfgCP3Required, lng("Additional code must be set:"));
		add(80, configurationLocation + PADDING + 60, 410, 20, cp3OnRequest, MessageFormat.format(lng("On request by the applicant"), getTariffLength()));
		add(80, configurationLocation + PADDING + 80, 410, 20, cp3OnAssessment, MessageFormat.format(lng("On assessment by the officer"), getTariffLength()));
		add(80, configurationLocation + PADDING + 100, 410, 20, cp3Static, lng("Fixed value"));
		// The code picker sits on the fixed-value row and is enabled only when cp3Static is
		// chosen, as set in setOptions.
		add(500, configurationLocation + PADDING + 100, 50, 20, cp3Code, lng("Additional code"));

		cp3Group.add(cp3OnRequest);
		cp3Group.add(cp3OnAssessment);
		cp3Group.add(cp3Static);

		// verifyLocation is 130 + 20 + 120 + 10 = 280, just below the first border, which ends at
		// 130 + 150. The second border is 20 + 240 + 10 + 60 = 330 high and reaches 610, while its
		// last row spans 580 to 600.
		int verifyLocation = configurationLocation + PADDING + 120 + BOTTOM_PADDING;
		addTitledBorder(30, verifyLocation, 540, PADDING + 240 + BOTTOM_PADDING + 60, lng("Verification and Control"));

		add(40, verifyLocation + PADDING, 350, 20, verifyCompanyCode, lng("Verify company matches against S.A.D"));
		add(40, verifyLocation + PADDING + 20, 450, 20, verifyDeclarantCode, lng("Verify declarant matches against S.A.D"));
		add(40, verifyLocation + PADDING + 40, 450, 20, verifyCountry, lng("Verify country of origin matches against S.A.D"));
		add(40, verifyLocation + PADDING + 60, 450, 20, controlWriteOffQuantity, lng("Control write-off quantity (supplementary unit)"));
		add(40, verifyLocation + PADDING + 80, 450, 20, controlWriteOffWGT, lng("Control write-off quantity (NetMass)"));
		add(40, verifyLocation + PADDING + 100, 450, 20, controlCIFValue, lng("Control CIF value"));
		add(40, verifyLocation + PADDING + 120, 450, 20, controlInvoiceValue, lng("Control Invoice value"));
		add(40, verifyLocation + PADDING + 140, 450, 20, controlTaxRelief, lng("Control Tax Relief"));
		add(40, verifyLocation + PADDING + 160, 450, 20, controlEmpInfo, lng("Control Employee Information"));
		add(40, verifyLocation + PADDING + 180, 450, 20, controlPassenger, lng("Control Passenger"));
		
		add(40, verifyLocation + PADDING + 200, 450, 20, controlExpEndValidity, lng("Control Validity Period"));
		// The number input shares its checkbox's row, at x 500.
		add(500, verifyLocation + PADDING + 200, 50, 20, exemptionEndValidity, lng("Control Validity Period"));
		
		add(40, verifyLocation + PADDING + 220, 450, 20, controlExpPeriod, lng("Control Period"));
		add(500, verifyLocation + PADDING + 220, 50, 20, exemptionPeriod, lng("Control Period"));
		
		// The {0} placeholder receives getTariffLength(), for example 10 when the NP property is
		// 2.
		add(40, verifyLocation + PADDING + 240, 450, 20, cfgFullCommodityCode, MessageFormat.format(lng("Commodity code must have {0} digits length"), getTariffLength()));
		add(40, verifyLocation + PADDING + 260, 450, 20, cfgPartialCommodityCode, MessageFormat.format(lng("Commodity code could be less than {0} digits length"), getTariffLength()));
		add(40, verifyLocation + PADDING + 280, 450, 20, cfgEmptyCommodityCode, lng("Commodity code is optional"));

		buttonGroup.add(cfgFullCommodityCode);
		buttonGroup.add(cfgPartialCommodityCode);
		buttonGroup.add(cfgEmptyCommodityCode);

		// Hidden field holding the packed options value
		add(540, 180, 1, 1, cfgField, "Temp");

	}

	@Override
	public void initFacets() {
		super.initFacets();
		D_CFGExemption doc = (D_CFGExemption) getDocument();
		DataSet formData = doc.ds("Form");
		
		// The exemption letter is picked from UN_ATD_TAB codes but stored in EXP_COD; the last
		// argument lists the popup columns and their widths.
		addFacetHistorize(attachedDocumentCode, formData.de("EXP_COD"), doc.htModel("UN_ATD_TAB", 0), "ATD_COD [UN4] * 50; ATD_DSC 450");
		addFacetDate(Fdt_StartingDate, formData.de("VALID_FROM"), "Date");
		addFacetDate(Fdt_EndingDate, formData.de("VALID_TO"), "Date");
		addFacetText(exemptionName, formData.de("EXP_NAM"), "X150");
		addFacetHistorize(cp3Code, formData.de("CP3_COD"), doc.htI18n("UN_CP3_TAB", 0), "CP3_COD [UN3] * 30; CP3_DSC 450");
		// TYP_OPT holds the packed option bits, and the rule added in initRules reacts when this
		// value changes.
		addFacetNumeric(cfgField, formData.de("TYP_OPT"), "INT");
		addFacetNumeric(exemptionEndValidity, formData.de("EXP_END"), "INT");
		addFacetNumeric(exemptionPeriod, formData.de("EXP_PER"), "INT");
	}

	public void initRules() {
		// A single rule instance serves as both the data-change rule on TYP_OPT and the action
		// listener for the toggles.
		R_ConfigurationOptions rule = new R_ConfigurationOptions(this);
		getDocument().ds("Form").de("TYP_OPT").addRule(rule, KernelEventConstants.DATA_CHANGED);

		// Lists all 21 toggles of the page; a toggle left out here would not notify the rule when
		// clicked.
		JToggleButton[] link = new JToggleButton[] { verifyCompanyCode, verifyDeclarantCode, cfgSingleUse, cfgFullCommodityCode, cfgDecisionRequired, cp3OnAssessment, cp3OnRequest, cp3Static, cfgCP3Required,
				controlWriteOffQuantity, verifyCountry, controlCIFValue, 
				controlInvoiceValue, cfgPartialCommodityCode, cfgEmptyCommodityCode,
				controlTaxRelief, controlEmpInfo, controlPassenger, 
				controlExpEndValidity, controlExpPeriod, controlWriteOffWGT};

		for (JToggleButton jbox : link) {
			jbox.addActionListener(rule);
		}

		// Hidden because the options are edited through the toggles, not as a raw number.
		cfgField.setVisible(false);
		// These start disabled; setOptions and getOptions enable them when the matching mode or
		// control is selected.
		cp3Code.setEnabled(false);
		exemptionEndValidity.setEnabled(false);
		exemptionPeriod.setEnabled(false);
	}

	/**
	 * Encodes each selected toggle as one bit. For example, verifyCompanyCode, cfgSingleUse and
	 * cfgCP3Required with cp3Static give 0x1 | 0x4 | 0x20 | 0x10000 = 65573. The bits are not
	 * assigned in toggle order, so a new option needs a bit none of these use, mirrored in
	 * setOptions. The method also changes the Form: it clears EXP_END, EXP_PER and CP3_COD when
	 * their control is off and enables the matching inputs.
	 */
	public int getOptions() {
		int value = 0;
		
		if (verifyCompanyCode.isSelected()) {
			value |= 0x00000001;
		}
		if (verifyDeclarantCode.isSelected()) {
			value |= 0x00000002;
		}
		if (cfgSingleUse.isSelected()) {
			value |= 0x00000004;
		}
		if (cfgDecisionRequired.isSelected()) {
			value |= 0x00000008;
		}
		if (cfgFullCommodityCode.isSelected()) {
			value |= 0x00000010;
		}
		
		if (cfgPartialCommodityCode.isSelected()) {
			value |= 0x00002000;
		}
		if (cfgEmptyCommodityCode.isSelected()) {
			value |= 0x00000100;
		}
		if (verifyCountry.isSelected()) {
			value |= 0x00000200;
		}
		if (controlWriteOffQuantity.isSelected()) {
			value |= 0x00000080;
		}
		if (controlWriteOffWGT.isSelected()) {
			value |= 0x00200000;
		}
		if (controlCIFValue.isSelected()) {
			value |= 0x00000800;
		}
		if (controlInvoiceValue.isSelected()) {
			value |= 0x00000400;
		}
		
		if (controlTaxRelief.isSelected()) {
			value |= 0x00001000;
		}

		if (controlEmpInfo.isSelected()) {
			value |= 0x00020000;
		}
		
		if (controlPassenger.isSelected()) {
			value |= 0x00040000;
		}
		
		// When ticked, the validity input becomes editable; otherwise EXP_END is emptied, so no
		// number remains stored while the check is off.
		if (controlExpEndValidity.isSelected()) {
			value |= 0x00100000;
			exemptionEndValidity.setEnabled(true);
		} else {
			
			getDocument().ds("Form").de("EXP_END").tryToSetContent(null);
			exemptionEndValidity.setEnabled(false);
		}
		
		if (controlExpPeriod.isSelected()) {
			value |= 0x00080000;
			exemptionPeriod.setEnabled(true);
		} else {
			getDocument().ds("Form").de("EXP_PER").tryToSetContent(null);
			exemptionPeriod.setEnabled(false);
		}

		// Mode bits are written only together with the 0x20 required bit; cp3Group lets at most
		// one mode radio be on.
		if (cfgCP3Required.isSelected()) {

			value |= 0x00000020;

			// In the assessment and request modes the code is not fixed here, so CP3_COD is
			// disabled and emptied.
			if (cp3OnAssessment.isSelected()) {

				value |= 0x00004000;
				getDocument().ds("Form").de("CP3_COD").setEnabled(false);
				getDocument().ds("Form").de("CP3_COD").tryToSetContent(null);

			} else if (cp3OnRequest.isSelected()) {

				value |= 0x00008000;
				getDocument().ds("Form").de("CP3_COD").setEnabled(false);
				getDocument().ds("Form").de("CP3_COD").tryToSetContent(null);

			} else if (cp3Static.isSelected()) {

				// Only the fixed mode keeps CP3_COD enabled, since the code is chosen on this
				// page.
				value |= 0x00010000;

				getDocument().ds("Form").de("CP3_COD").setEnabled(true);

			} else {

				// Required but no mode picked: the method defaults to assessment, setting its bit
				// and selecting its radio. setSelected fires no ActionEvent, so this does not call
				// the listener added in initRules.
				getDocument().ds("Form").de("CP3_COD").setEnabled(false);
				getDocument().ds("Form").de("CP3_COD").tryToSetContent(null);
				value |= 0x00004000;
				cp3OnAssessment.setSelected(true);
			}

		} else {

			// Code not required: the code is cleared and any radio choice dropped, so no mode bit
			// is produced on the next call.
			getDocument().ds("Form").de("CP3_COD").setEnabled(false);
			getDocument().ds("Form").de("CP3_COD").tryToSetContent(null);
			cp3Group.clearSelection();
		}

		return value;

	}

	/**
	 * Decodes the packed value into toggle states, the reverse of getOptions. For example, 65573
	 * selects verifyCompanyCode, cfgSingleUse, cfgCP3Required and cp3Static, and enables the code
	 * picker. Each test compares the masked bits with the mask's own value, so a set bit gives
	 * true. Unlike getOptions, this method clears no Form data.
	 */
	public void setOptions(int option) {

		// A radio button in a group ignores setSelected(false), so both groups are cleared first.
		cp3Group.clearSelection();
		buttonGroup.clearSelection();
		verifyCompanyCode.setSelected((option & 0x00000001) == 1);
		verifyDeclarantCode.setSelected((option & 0x00000002) == 2);
		cfgSingleUse.setSelected((option & 0x00000004) == 4);
		cfgFullCommodityCode.setSelected((option & 0x00000010) == 16);
		cfgPartialCommodityCode.setSelected((option & 0x00002000) == 8192);
		cfgEmptyCommodityCode.setSelected((option & 0x00000100) == 256);
		cfgDecisionRequired.setSelected((option & 0x00000008) == 8);
		verifyCountry.setSelected((option & 0x00000200) == 512);
		controlWriteOffQuantity.setSelected((option & 0x00000080) == 128);
		controlWriteOffWGT.setSelected((option & 0x00200000) == 2097152);
		cfgCP3Required.setSelected((option & 0x00000020) == 32);
		cp3OnAssessment.setSelected((option & 0x00004000) == 16384);
		cp3OnRequest.setSelected((option & 0x00008000) == 32768);
		cp3Static.setSelected((option & 0x00010000) == 65536);

		// The code picker is editable only in fixed-value mode.
		if (cp3Static.isSelected()) {
			cp3Code.setEnabled(true);
		} else {
			cp3Code.setEnabled(false);
		}

		controlCIFValue.setSelected((option & 0x00000800) == 2048);
		controlInvoiceValue.setSelected((option & 0x00000400) == 1024);
		controlTaxRelief.setSelected((option & 0x00001000) == 4096);
		controlEmpInfo.setSelected((option & 0x00020000) == 131072);
		controlPassenger.setSelected((option & 0x00040000) == 262144);
		
		controlExpEndValidity.setSelected((option & 0x00100000) == 1048576);
		
		// The inputs follow their checkboxes, matching the enabled state getOptions would set.
		if (controlExpEndValidity.isSelected()) {
			exemptionEndValidity.setEnabled(true);
		} else {
			exemptionEndValidity.setEnabled(false);
		}
		
		controlExpPeriod.setSelected((option & 0x00080000) == 524288);
		
		if (controlExpPeriod.isSelected()) {
			exemptionPeriod.setEnabled(true);
		} else {
			exemptionPeriod.setEnabled(false);
		}
		
	}

	/**
	 * Commodity code length shown in the labels: 8 plus the integer client property
	 * Client.tar.config.NP, for example 10 when that property is 2. If reading or parsing fails,
	 * the stack trace is printed and 8 is returned.
	 */
	private int getTariffLength() {

		int length = 8;
		try {
			length += Integer.parseInt(GlobalConfigUtilities.getProperty("Client.tar.config.NP"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return length;
	}

	/**
	 * Static label lookup in the un.asyexemption bundle, called while the layout and labels are
	 * built.
	 */
	private static String lng(String label) {
		return IntlObj.createMessage("un.asyexemption", label);
	}
}
