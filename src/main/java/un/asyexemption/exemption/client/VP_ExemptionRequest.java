/*
 * Builds the general-information screen of an exemption: a fixed-coordinate layout of
 * registration, exemption, applicant and trade fields, plus a list of attached scanned files. The
 * constructor places every control through initVisualControls; initFacets binds each field to a
 * data element, with the exemption code feeding a lookup and narrowing the additional-code
 * choices; initRules makes the registration and name fields read-only. The scan list is bound
 * through an EMS facet whose Code column edits through a lookup, and its inner Swing panels are
 * restyled by walking the component tree below the list's parent.
 */
package un.asyexemption.exemption.client;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.border.MatteBorder;
import javax.swing.table.JTableHeader;

import so.ems.client.facet.DefaultPropertyModel;
import so.ems.client.facet.PropertyColumnWithVisualFacet;
import so.ems.client.facet.VisualFacetEMS;
import so.ems.client.facet.property.convertor.StringConvertor;
import so.ems.convertor.BigInt2BytesConvertor;
import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.DataField;
import so.swing.SButton;
import so.swing.filelist.KFileFilter;
import so.swing.filelist.KFileList;

import un.adtcommons.client.ems.ScanFileFilter;
import un.adtcommons.client.ems.ScanFileList;
import un.adtcommons.client.ems.facets.ATDFacetBuilder;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.adtcommons.client.visual.DHMMapManager;
import un.asyexemption.exemption.D_Exemption;

/**
 * Client visual presenting the general exemption information.
 */
public class VP_ExemptionRequest extends AWVisualTemplate {

	/* SERIAL VERSION UID */
	private static final long serialVersionUID = 1L;

	/* VERTICAL BORDER SPACES FOR ITEM VIEW */
	private static int VERTICAL_BORDER_SPACE = 20;

	/* VERTICAL BORDER PADDING FOR INSIDE BORDER */
	private static int PADDING = 20;

	/* BOTTOM PADDING FOR INSIDE BORDER */
	private static int BOTTOM_PADDING = 10;

	/* EXEMPTION CODE */
	private transient ElfField exemptionCode = elfFieldPool.getElfField();
	
	/* EXEMPTION NAME */
	private transient ElfField exemptionName = elfFieldPool.getElfField();
	
	/* ADDITIONAL CODE (COMBO BOX) */
	private transient ElfField additionalCode = elfFieldPool.getKComboBox();
	
	/* ADDITIONAL CODE NAME */
	private transient ElfField additionalCodeName = elfFieldPool.getElfField();
	
	/* APPLICANT CODE */
	private transient ElfField applicantCode = elfFieldPool.getElfField();
	
	/* APPLICANT NAME */
	private transient ElfField applicantName = elfFieldPool.getElfField();
	
	/* APPLICANT COMMENTS */
	private transient ElfField applicantComments = elfFieldPool.getElfField();
	
	/* COMPANY CODE */
	private transient ElfField companyCode = elfFieldPool.getElfField();
	
	/* COMPANY NAME */
	private transient ElfField companyName = elfFieldPool.getElfField();
	
	/* COMPANY COMMENTS */
	private transient ElfField companyComments = elfFieldPool.getElfField();
	
	/* REGISTRATION YEAR */
	private transient ElfField registrationYear = elfFieldPool.getElfField();
	
	/* REGISTRATION NUMBER */
	private transient ElfField registrationNumber = elfFieldPool.getElfField();

	/* REGISTRATION DATE */
	private transient ElfField registrationDate = elfFieldPool.getElfField();
		
	/* SCAN FILES */
	private transient KFileList scanFileList = new ScanFileList();

	/**
	 * Basic class, that displays general exemption data.
	 * 
	 * Constructor. To be used at initialization.
	 */
	public VP_ExemptionRequest() {
		// The 780 width matches the title stripe; each bordered section below is 770 wide and
		// starts at x 10, so it ends at the same right edge.
		super("asyexemption", 780, 600);
		// Layout happens at construction. Binding to data and enabling rules are left to
		// initFacets and initRules, which are not called from here.
		initVisualControls();
	}
	
	public void initVisualControls() {

		int x;
		int y;

		/* STARTING LOCATION */
		x = 0;
		y = 0;

		// title
		addTitleStripe(x, y, 780, 30, lng("Exemption - General Information"));

		/* STARTING LOCATION */
		x = 10;
		// With PADDING added, the first row of registration labels lands at y 40, just below the
		// 30-pixel title stripe.
		y = 20;

		// registration
		add(x+10, y+PADDING, 400, 20, lng("Registration Locator"));
		add(x+10, y+PADDING+20, 50, 20, registrationYear,
				lng("Registration Year"));
		add(x+65, y+PADDING+20, 100, 20, registrationNumber,
				lng("Registration Number"));
		add(x+200, y+PADDING, 400, 20, lng("Registration Date"));
		add(x+200, y+PADDING+20, 100, 20, registrationDate,
				lng("Registration Date"));

		// Moves y past the two unbordered registration rows: 20 + 20 + 40 + 10 = 90, which is
		// where the first titled border starts. No VERTICAL_BORDER_SPACE is added here because
		// this block has no border above it.
		y = y + PADDING + 40 + BOTTOM_PADDING;
		
		// exemption details
		addTitledBorder(x, y, 770, PADDING + 80 + BOTTOM_PADDING,
				lng("Exemption Requested"));

		add(x+10, y+PADDING, 550, 20, lng("Exemption Letter"));
		add(x+10, y+PADDING+20, 50, 20, exemptionCode, lng("Exemption Code"));
		add(x+65, y+PADDING+20, 500, 20, exemptionName, lng("Exemption Name"));

		add(x+10, y+PADDING+40, 150, 20, lng("Additional Code"));
		add(x+10, y+PADDING+60, 50, 20, additionalCode,
				lng("Additional Code (Special Treatment)"));
		add(x+65, y+PADDING+60, 435, 20, additionalCodeName,
				lng("Adittional Code Name (Special Treatment)"));

		// Each bordered section advances y by PADDING, its content height, BOTTOM_PADDING and then
		// VERTICAL_BORDER_SPACE. After the exemption block that gives 90 + 20 + 80 + 10 + 20 =
		// 220.
		y = y + PADDING + 80 + BOTTOM_PADDING;
		y += VERTICAL_BORDER_SPACE;
			
		// APPLICANT	
		addTitledBorder(x, y, 770, PADDING + 130 + BOTTOM_PADDING,
				lng("Applicant Details"));

		add(x+10, y+PADDING, 550, 20, lng("Applicant/Broker"));
		add(x+10, y+PADDING+20, 140, 20, applicantCode, lng("Broker Code"));
		add(x+160, y+PADDING+20, 550, 20, applicantName, lng("Broker Name"));
		add(x+10, y+PADDING+50, 700, 80, applicantComments,
				lng("Additional Information"));

		// After the applicant block, y is 220 + 20 + 130 + 10 + 20 = 400.
		y = y + PADDING + 130 + BOTTOM_PADDING;
		y += VERTICAL_BORDER_SPACE;
			
		// COMPANY
		addTitledBorder(x, y, 770, PADDING + 140 + BOTTOM_PADDING,
				lng("Trade Details"));

		add(x+10, y+PADDING, 550, 20, lng("Importer/Exporter"));
		add(x+10, y+PADDING+20, 140, 20, companyCode,
				lng("Importer/Exporter Code"));
		add(x+160, y+PADDING+20, 550, 20, companyName,
				lng("Importer/Exporter Name"));
		add(x+10, y+PADDING+40, 400, 20, lng("Declaration Statement"));
		add(x+10, y+PADDING+60, 700, 80, companyComments,
				lng("Declaration Statement"));
			
		// After the trade block, y is 400 + 20 + 140 + 10 + 20 = 590, which is where the Attached
		// Documents border starts.
		y = y + PADDING + 140 + BOTTOM_PADDING;
		y += VERTICAL_BORDER_SPACE;
			
		// ATTACHED DOCUMENTS
		// information column - Attached Documents
		addTitledBorder(x, y, 770, PADDING + 140 + BOTTOM_PADDING,
				lng("Attached Documents"));

		// The file list is positioned with setBounds through calculateNewX and calculateNewY
		// instead of the add(x, y, w, h, ...) form used for the other controls. Its 750 by 140
		// size fills the 140-pixel content area inside the border.
		scanFileList.setBounds(calculateNewX(x + 10),
				calculateNewY(y + PADDING), 750, 140);
		add(scanFileList);
	}

	public void initFacets() {
		
		// The document is needed only for the two lookup models. Every other binding uses this
		// visual's own ds and de paths. The additional-code combo is restricted by EXO.COD, so its
		// choices follow the exemption code entered above it.
		D_Exemption doc = (D_Exemption) super.getDocument();
		
		/* REGISTRATION YEAR */
		addFacetNumeric(registrationYear, ds("REG").de("YER"), "INT");
		
		/* REGISTRATION NUMBER */
		addFacetNumeric(registrationNumber, ds("REG").de("NBR"), "INT");
		
		/* REGISTRATION DATE */
		addFacetDate(registrationDate, ds("REG").de("DAT"), "Date");
		
		/* EXEMPTION CODE */
		addFacetHistorize(exemptionCode, ds("EXO").de("COD"),
				doc.htModel("ASYEXEMPTION_CFG", 0), "EXP_COD [UN4] * 45; EXP_NAM [X150] 520;");
		
		/* EXEMPTION NAME */
		addFacetText(exemptionName, ds("EXO").de("NAM"), "X150");
		
		/* ADDITIONAL CODE */
		addFacetHistorizeRestricted(additionalCode, ds("CP3").de("COD"),
				DHMMapManager.getModel(doc, "EXO_CP3_TAB", 0), 
				"EXP_COD * 1; CP3_COD [UN3] * 30; CP3_DSC 450", ds("EXO").de("COD"));
		
		/* ADDITIONAL CODE NAME */
		addFacetText(additionalCodeName, ds("CP3").de("NAM"), "X150");
		
		/* APPLICANT CODE */
		addFacetText(applicantCode, ds("DEC").de("COD"), "DecCod");
		
		/* APPLICANT NAME */
		addFacetText(applicantName, ds("DEC").de("NAM"), "DecNam");
		
		/* APPLICANT COMMENTS */
		addFacetMemo(applicantComments, ds("DEC").de("INF"));
		
		/* COMPANY CODE */
		addFacetText(companyCode, ds("CON").de("COD"), "CmpCod");
		
		/* COMPANY NAME */
		addFacetText(companyName, ds("CON").de("NAM"), "CmpNam");
		
		/* COMPANY COMMENTS */
		addFacetMemo(companyComments, ds("CON").de("INF"));

		// add an EMS facet for scans
		addEMSFacet(de("ATD"), scanFileList);
	}

	public void initRules() {
						
		// The registration year, number and date are bound in initFacets but are never editable on
		// this screen.
		registrationYear.setEnabled(false);
		registrationNumber.setEnabled(false);
		registrationDate.setEnabled(false);
				
		// The name fields sit beside their code fields and are filled from the data they are bound
		// to, so the user cannot type in them.
		exemptionName.setEnabled(false);
		additionalCodeName.setEnabled(false);
		applicantName.setEnabled(false);
		companyName.setEnabled(false);
	
	}

	// ----------------------------------------
	// SCAN
	// ----------------------------------------
	/**
	 * Creates EMS facet for scanned files
	 * 
	 * @param de -
	 *            DataField associated with this filelist
	 * @param scanFileList -
	 *            the KFileList to be managed
	 */
	private void addEMSFacet(DataField de, KFileList scanFileList) {
		// Column order in this model is display order: the lookup-backed Code column over
		// UN_ATD_TAB first, then the file name, then the progress column.
		DefaultPropertyModel propertyModel = new DefaultPropertyModel();

		// customize look of scan panel
		customizeScansPanel(scanFileList, getDefaultJLabelBackground());

		// generate model
		IntlObj descriptionColumnName = new IntlObj("un.asyexemption", "Code");
		// The column header text comes from the un.asyexemption bundle under the key Code. Its
		// values use a string converter and an ATDFacetBuilder editor tied to this visual.
		propertyModel.addColumn(new PropertyColumnWithVisualFacet("Code", "Code",
				descriptionColumnName, StringConvertor.getInstance(), new ATDFacetBuilder(
						this, "UN_ATD_TAB", "ATD_CODNAM")));
		propertyModel.addFileNameColumn();
		propertyModel.addProgressColumn();

		// file filter
		KFileFilter filter = new ScanFileFilter();

		// generate scan facet
		VisualFacetEMS facet = new VisualFacetEMS(this, de, scanFileList,
				BigInt2BytesConvertor.INSTANCE, filter, false, false, propertyModel,
				new KFileList.Buttons[] {});

		// The facet is created with an empty button array and is registered like every other facet
		// of this screen.
		addVisualFacet(facet);
	}

	/**
	 * Returns the list of scanned files.
	 * 
	 * @return KFileList
	 */
	public KFileList getScanMedia() {
		// Returns the same KFileList instance that was laid out and bound by the EMS facet.
		return scanFileList;
	}

	/**
	 * Creates locale dependent, resource bundle based strings.
	 * 
	 * @param property
	 * @return
	 */
	private static String lng(String property) {
		// Every label on both screens goes through this lookup, which uses the English text as the
		// key in the un.asyexemption bundle.
		return IntlObj.createMessage("un.asyexemption", property);
	}
	
	/**
	 * Method used to change the look of scan panel.
	 * 
	 * @param fileList
	 * @param bgColor
	 */
	private void customizeScansPanel(KFileList fileList, Color bgColor) {

		// Styling starts from the list's parent, so it only has an effect once the list has been
		// added to a container. If that parent is not a JPanel, nothing is changed.
		Component container = fileList.getParent();

		Component comp;
		if (container instanceof JPanel) {

			for (Component comp1 : ((JPanel) container).getComponents()) {

				comp = comp1;
				// The walk descends through nested JPanels to a fixed depth. Components that do
				// not match the expected type at a level are skipped.
				if (comp instanceof JPanel) {

					for (Component comp2 : ((JPanel) comp).getComponents()) {

						comp = comp2;
						if (comp instanceof JPanel) {

							// Third-level panels get a one-pixel matte border in the text-field
							// background colour and are made opaque in the given colour.
							JPanel p = (JPanel) comp;
							p.setBorder(new MatteBorder(1, 1, 1, 1, getDefaultJTextFieldBackground()));
							p.setOpaque(true);
							p.setBackground(bgColor);

							for (Component comp3 : ((JPanel) comp).getComponents()) {
								comp = comp3;
								if (comp instanceof JPanel) {

									// Their child panels get the same opaque background.
									JPanel p1 = (JPanel) comp;
									p1.setOpaque(true);
									p1.setBackground(bgColor);

									for (Component comp4 : ((JPanel) comp).getComponents()) {
										comp = comp4;
										if (comp instanceof SButton) {
											// For each SButton found, the panel holding it is
											// recoloured, while the button itself keeps its own
											// look.
											comp = ((SButton) comp).getParent();
											if (comp instanceof JPanel) {
												JPanel p2 = (JPanel) comp;
												p2.setOpaque(true);
												p2.setBackground(bgColor);
											}
										}
									}
								}
							}
						}

						else if (comp instanceof JScrollPane) {

							// A scroll pane found at the second level is searched for its
							// viewport. That viewport's table header is then restyled.
							comp = comp2;

							for (Component spane2 : ((JScrollPane) comp).getComponents()) {

								comp = spane2;

								if (comp instanceof JViewport) {

									JTable table = (JTable) ((JViewport) comp).getView();
									JTableHeader th = table.getTableHeader();
									th.setBackground(getDefaultJLabelBackground());
									th.setFont(getDefaultJLabelFont());
									th.setForeground(getDefaultJLabelForeground());
									// The header takes the label font and colours, and a 30-pixel
									// height. Its preferred width is this visual's width at the
									// moment the method runs.
									th.setPreferredSize(new Dimension(getWidth(), 30));
								}
							}
						}
					}

				}
			}
		}
	}
}
