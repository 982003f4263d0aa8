/*
 * Builds a Swing exemption form with three stacked sections: a registration locator,
 * applicant/broker details and consignor trade details, followed by a list of attached scanned
 * documents. The constructor creates the file list and lays out every control, computing each
 * section's top from the one above using fixed paddings. initFacets binds each control to a data
 * element inside a segment looked up through ds(...).de(...), and binds the file list through a
 * custom EMS facet. initRules disables the registration fields and both name fields.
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
import so.ems.client.facet.VisualFacetEMS;
import so.ems.convertor.BigInt2BytesConvertor;
import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.DataField;
import so.swing.SButton;
import so.swing.filelist.KFileFilter;
import so.swing.filelist.KFileList;

import un.adtcommons.client.ems.ScanFileFilter;
import un.adtcommons.client.ems.ScanFileList;
import un.adtcommons.client.visual.AWVisualTemplate;

public class VP_ExemptionTrader extends AWVisualTemplate {

  //***************************************************************************************************
  //
  // Attributes
  //
  //***************************************************************************************************
  
  private static final long serialVersionUID = 1L;
  /**
   * Vertical gap added between the bottom of one titled border and the top of the next section.
   */
  private static int VERTICAL_BORDER_SPACE=20;
  private static int PADDING = 20;
  private static int BOTTOM_PADDING = 10;
  /**
   * Each control is taken from the inherited field pool and is transient, so it is left out when
   * the panel is serialized.
   */
  private transient ElfField   applicantCode             = elfFieldPool.getElfField();
  private transient ElfField   applicantName             = elfFieldPool.getElfField();
  private transient ElfField   applicantComments         = elfFieldPool.getElfField();
  private transient ElfField   companyCode               = elfFieldPool.getElfField();
  private transient ElfField   companyName               = elfFieldPool.getElfField();
  private transient ElfField   companyComments           = elfFieldPool.getElfField();
  private transient ElfField   registrationYear          = elfFieldPool.getElfField();
  private transient ElfField   registrationNumber        = elfFieldPool.getElfField();
  private transient ElfField   registrationDate          = elfFieldPool.getElfField();
  
  private transient KFileList scanFileList;
  
  //***************************************************************************************************
  //
  // Construction
  //
  //***************************************************************************************************
  
  public VP_ExemptionTrader() {
    super("asyexemption", 780, 600);
    // Must be created before initVisualControls runs, because that method sizes and adds this
    // list; otherwise it would still be null.
    scanFileList= new ScanFileList();
    initVisualControls();
  }

  //***************************************************************************************************
  //
  // Public
  //
  //***************************************************************************************************
  
  public void initVisualControls() {

    addTitleStripe(0, 0, 780, 30, lng("Exemption - General Information"));
    // Top of the registration row, so its labels sit at y=40 and its fields at y=60.
    int registrationLocation=20;
    add(20, registrationLocation + PADDING, 400, 20, lng("Registration Locator"));
    add(20, registrationLocation + PADDING + 20, 50, 20, registrationYear,   lng("Registration Year"));
    add(75, registrationLocation + PADDING + 20, 100, 20, registrationNumber, lng("Registration Number"));
    
    add(210, registrationLocation + PADDING, 400, 20, lng("Registration Date"));
    add(210, registrationLocation + PADDING + 20,  100, 20, registrationDate, lng("Registration Date"));

    // Worked value: 20 + 20 + 40 + 10 = 90, the top of the applicant border.
    int applicantTitleLocation=registrationLocation + PADDING + 40 + BOTTOM_PADDING;
    // Border height is 20 + 130 + 10 = 160, so it spans y=90 to y=250.
    addTitledBorder(10, applicantTitleLocation, 770, PADDING+130+BOTTOM_PADDING, lng("Applicant Details"));
    
    add(20, applicantTitleLocation + PADDING, 550, 20, lng("Applicant/Broker"));
    add(20, applicantTitleLocation + PADDING + 20, 140, 20, applicantCode, lng("Broker Code"));
    add(170, applicantTitleLocation + PADDING + 20, 550, 20, applicantName, lng("Broker Name"));
    // The memo starts at 90 + 70 = 160 and is 80 tall, so it ends at 240, inside the border's
    // bottom at 250.
    add(20, applicantTitleLocation + PADDING + 50, 700, 80, applicantComments, lng("Additional Information"));

    // Worked value: 90 + 20 + 130 + 10 + 20 = 270, which is 20 below the applicant border's bottom
    // at 250.
    int companyTitleLocation=applicantTitleLocation + PADDING + 130 + BOTTOM_PADDING + VERTICAL_BORDER_SPACE;
    addTitledBorder(10, companyTitleLocation, 770,  PADDING+140+BOTTOM_PADDING, lng("Trade Details"));
    
    add(20, companyTitleLocation + PADDING, 550, 20, lng("Consignor"));
    add(20, companyTitleLocation + PADDING + 20, 140, 20, companyCode, lng("Consignor Code"));
    add(170, companyTitleLocation + PADDING + 20, 550, 20, companyName, lng("Consignor Name"));
    
    add(20, companyTitleLocation + PADDING + 40, 400, 20, lng("Special Declaration Statement"));
    add(20, companyTitleLocation + PADDING + 60, 700, 80, companyComments, lng("Special Declaration Statement"));
    
    // Worked value: 270 + 20 + 140 + 10 + 20 = 460, the top of the attachments border.
    int infoTitleLocation=companyTitleLocation + PADDING + 140 + BOTTOM_PADDING + VERTICAL_BORDER_SPACE;
    addTitledBorder(10, infoTitleLocation, 770, PADDING+140+BOTTOM_PADDING, lng("Attached Documents"));
    // Unlike the other controls, the list is placed with setBounds and a plain add, so its raw
    // position (20, 480) goes through the inherited calculateNewX and calculateNewY first.
    scanFileList.setBounds(super.calculateNewX(20),super.calculateNewY(infoTitleLocation + PADDING), 750, 140);
    add(scanFileList);

  }

  public void initFacets() {
    // Each call ties a control to an element inside a named segment, and the last argument names
    // the format to apply.
    addFacetNumeric(registrationYear,   ds("REG").de("YER"), "INT");
    addFacetNumeric(registrationNumber, ds("REG").de("NBR"), "INT");
    addFacetDate(registrationDate, ds("REG").de("DAT"), "Date");

    addFacetText(applicantCode, ds("DEC").de("COD"), "DecCod");
    addFacetText(applicantName, ds("DEC").de("NAM"), "X140");
    addFacetMemo(applicantComments, ds("DEC").de("INF"));
    
    addFacetText(companyCode,ds("CON").de("COD"), "CmpCod");
    addFacetText(companyName,ds("CON").de("NAM"), "X140");
    addFacetMemo(companyComments,ds("CON").de("INF"));
    
    // The attachments element is looked up with de alone, not inside a ds segment.
    addEMSFacet(de("ATD"),scanFileList);

  }

  /**
   * Only these five controls are disabled here; the code and memo controls are left as they are.
   */
  public void initRules() {
    registrationYear.setEnabled(false);
    registrationNumber.setEnabled(false);
    registrationDate.setEnabled(false);
    companyName.setEnabled(false);
    applicantName.setEnabled(false);
  }


  //***************************************************************************************************
  //
  // Private
  //
  //***************************************************************************************************

  private void addEMSFacet(DataField de, KFileList scanFileList) {
    // The file table gets two columns: the file name and a progress column.
    DefaultPropertyModel propertyModel = new DefaultPropertyModel();
    propertyModel.addFileNameColumn();
    propertyModel.addProgressColumn();
    // Styling runs before the facet is built and works on the list's component tree as it exists
    // now, so only children present at this point are restyled.
    customizeScansPanel(scanFileList, getDefaultJLabelBackground());
    KFileFilter filter = new ScanFileFilter();
    // The panel, the data element, the list, a converter instance, the scan filter, two false
    // flags, the column model and an empty button array are passed to the facet, which is then
    // registered with the panel.
    VisualFacetEMS facet = new VisualFacetEMS(this, de, scanFileList, BigInt2BytesConvertor.INSTANCE, filter, false, false, propertyModel, new KFileList.Buttons[0]);
    addVisualFacet(facet);
  }

  private static String lng(String property) {
    // Resolves display text from the "un.asyexemption" message bundle, using the English text as
    // the key.
    return IntlObj.createMessage("un.asyexemption", property);
  }

  // Walks the file list's surrounding panels to apply the label colours, borders and table header style.
  private void customizeScansPanel(KFileList fileList, Color bgColor) {
    Component container = fileList.getParent();
    // If the list's parent is not a JPanel, nothing is styled; the walk descends through nested
    // JPanels only.
    if (container instanceof JPanel) {
      for (Component comp : ((JPanel) container).getComponents()) {
        if (comp instanceof JPanel) {
          for (Component comp1 : ((JPanel) comp).getComponents()) {
            if (comp1 instanceof JPanel) {
              JPanel p = (JPanel) comp1;
              // Panels two levels down get a one-pixel matte border in the text-field background
              // colour and the given background.
              p.setBorder(new MatteBorder(1, 1, 1, 1, getDefaultJTextFieldBackground()));
              p.setOpaque(true);
              p.setBackground(bgColor);
              for (Component comp2 : ((JPanel) comp1).getComponents()) {
                if (comp2 instanceof JPanel) {
                  JPanel p1 = (JPanel) comp2;
                  p1.setOpaque(true);
                  p1.setBackground(bgColor);
                  for (Component comp3 : ((JPanel) comp2).getComponents()) {
                    if (comp3 instanceof SButton) {
                      // The button's parent is comp2, the panel being iterated, so this sets the
                      // same opaque background on that panel.
                      Component parent = ((SButton) comp3).getParent();
                      if (parent instanceof JPanel) {
                        JPanel p2 = (JPanel) parent;
                        p2.setOpaque(true);
                        p2.setBackground(bgColor);
                      }
                    }
                  }
                }
              }
            } else if (comp1 instanceof JScrollPane) {
              for (Component spane1 : ((JScrollPane) comp1).getComponents()) {
                if (spane1 instanceof JViewport) {
                  // The cast assumes every viewport in these scroll panes shows a JTable; any
                  // other view would throw ClassCastException.
                  JTable table = (JTable) ((JViewport) spane1).getView();
                  JTableHeader th = table.getTableHeader();
                  th.setBackground(getDefaultJLabelBackground());
                  th.setFont(getDefaultJLabelFont());
                  th.setForeground(getDefaultJLabelForeground());
                  // The header height is fixed at 30, and its preferred width is this panel's
                  // width at the time of the call.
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
