/*
 * Builds the form that links an exemption letter to an attached document code and an additional
 * code, binds each widget to a field of the "Form" data set, and installs the rules that keep the
 * link consistent. R_SetAllCp3 keeps the "apply to all" checkbox in step with CP3_COD through the
 * accessors at the end of the class. Two DATA_VERIFY rules, one on EXP_COD and one on ATD_COD,
 * reject an attached document code that is already linked to a different exemption letter. Each
 * rule first looks the code up in EXO_ATD_TAB through the verifier, then checks the rows on the
 * document's restricted page.
 */
package un.asyexemption.hte.UNATDEXP.client;

import java.util.Iterator;

import javax.swing.JCheckBox;

import so.hte.RestrictedDataPage;
import so.hte.TableRow;
import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.swing.KComboBox;
import so.swing.KPopupBox;

import un.asyexemption.hte.UNATDEXP.D_UNATDEXP;
import un.asyref.core.client.VD_AWHTE;
import un.asyref.core.client.VP_AWHTE;
import un.kernel.core.ArefHTCompatible;
import un.kernel.core.ArefHTRow;
import un.kernel.core.Rule;
import un.kernel.core.VerifierDelegator;

/**
 * Client-side VP (static part) to the AW/HTE application.
 */
public class VP_UNATDEXP extends VP_AWHTE {

    private static final long serialVersionUID = 1L;

    private transient KComboBox atdCode = new KComboBox();

    private transient KComboBox expCode = new KComboBox();

    private transient KComboBox cp3Code = new KComboBox();

    private transient KPopupBox Fdt_StartingDate = new KPopupBox();

    private transient KPopupBox Fdt_EndingDate = new KPopupBox();

    /**
     * The checked state mirrors CP3_COD holding "000"; R_SetAllCp3 reads and sets it through
     * isCp3AllSelected and setCp3All.
     */
    private transient JCheckBox allCp3 = new JCheckBox();

    public VP_UNATDEXP(VD_AWHTE vd) {
        // The page is 650 by 630; the title stripes below span the full 650 width.
        super(650, 630, vd);
        initVisualControlsI18n();
    }

    public void initVisualControls() {
        addTitleStripe(0, 0, 650, 25, lng("Exemption and Attached document"));
        addTitleStripe(0, 0, 650, 25, lng("Exemption Letter"));
        add(30, 40, 250, 20, lng("Exemption Letter"));
        add(30, 100, 250, 20, lng("Attached document"));
        add(30, 160, 250, 20, lng("Additional code"));

        add(220, 40, 150, 20, lng("Valid From (Included)"));
        // The end-date label depends on isHumanDateEnable, which decides whether the end bound
        // reads as included or excluded; the same choice labels the end-date widget.
        add(380, 40, 150, 20, isHumanDateEnable() ? lng("Valid To (Included)") : lng("Valid To (Excluded)"));

        // Each widget sits 20 pixels below its caption: captions at y 40, 100 and 160, widgets at
        // y 60, 120 and 180.
        add(30, 60, 100, 20, expCode, lng("Exemption code"));
        add(220, 60, 140, 20, Fdt_StartingDate, lng("Valid From (Included)"));
        add(370, 60, 140, 20, Fdt_EndingDate,
                isHumanDateEnable() ? lng("Valid To (Included)") : lng("Valid To (Excluded)"));
        add(30, 120, 100, 20, atdCode, lng("Attached document code"));

        add(30, 180, 100, 20, cp3Code, lng("Additional code"));
        add(150, 180, 300, 20, allCp3, lng("Apply to all additional codes?"));
    }

    public void initFacets() {
        super.initFacets();

        D_UNATDEXP doc = (D_UNATDEXP) getDocument();
        DataSet formData = doc.ds("Form");

        // Both date pickers bind to the VALID_FROM and VALID_TO fields of the Form data set.
        addFacetDate(Fdt_StartingDate, formData.de("VALID_FROM"), "Date");
        addFacetDate(Fdt_EndingDate, formData.de("VALID_TO"), "Date");

        // Exemption letters come from the ASYEXEMPTION_CFG model table, while attached documents
        // and additional codes come from i18n tables; the final string gives the lookup columns.
        addFacetHistorize(expCode, formData.de("EXP_COD"), doc.htModel("ASYEXEMPTION_CFG", 0),
                "EXP_COD [X4] * 50; EXP_NAM 450");

        addFacetHistorize(atdCode, formData.de("ATD_COD"), doc.htI18n("UN_ATD_TAB", 0),
                "ATD_COD [X4] * 30; ATD_DSC 450");

        addFacetHistorize(cp3Code, formData.de("CP3_COD"), doc.htI18n("UN_CP3_TAB", 0),
                "CP3_COD [UN3] * 30; CP3_DSC 450");
    }

    public void initRules() {

        // One rule instance serves both as the checkbox listener, through actionPerformed, and as
        // a DATA_CHANGED rule on CP3_COD, through apply, so user clicks and data changes go
        // through the same object.
        R_SetAllCp3 rule = new R_SetAllCp3(this);
        allCp3.addActionListener(rule);
        getDocument().ds("Form").de("CP3_COD").addRule(rule, KernelEventConstants.DATA_CHANGED);

        // Verifies a new exemption letter against the attached document code already entered in
        // the form.
        getDocument().ds("Form").de("EXP_COD").addRule(new Rule() {
            protected void apply(KernelEvent e) {
                DataField df = e.getDataField();
                // The edited value is trimmed, while the other field is read as it stands.
                String _expCode = df.getString("").trim();
                String _atdCode = VP_UNATDEXP.this.getDocument().ds("Form").de("ATD_COD").getString("");
                // The destination groups both fields, so an error marks the exemption letter and
                // the attached document code together.
                MessageDestination md = getList(new MessageDestination[] {
                        VP_UNATDEXP.this.getDocument().ds("Form").de("EXP_COD"),
                        VP_UNATDEXP.this.getDocument().ds("Form").de("ATD_COD") });

                // The check is skipped while either code is empty; because of the "" default, a
                // null field counts as empty.
                if (!_atdCode.equals("") && !_expCode.equals("")) {
                    // Exemption Letter Attached Document Check on Database
                    ArefHTCompatible verifier = VerifierDelegator.getVerifier(VP_UNATDEXP.this.getDocument());
                    // Fetches the EXO_ATD_TAB rows whose ATD_COD equals the entered code.
                    Iterator<?> iterator = verifier.find("EXO_ATD_TAB", new String[] { "ATD_COD" },
                            new String[] { _atdCode });
                    if (iterator != null) {
                        while (iterator.hasNext()) {
                            ArefHTRow row = VerifierDelegator.getRow(iterator.next());
                            if (row != null) {
                                String expCode = (String) row.get("EXP_COD");
                                String atdCode = (String) row.get("ATD_COD");
                                // Example: the form holds EXP "A" and ATD "123"; a stored row with
                                // EXP "B" and ATD "123" raises the error naming "B", while a row
                                // with EXP "A" is the same link and passes.
                                if (!expCode.equals(_expCode) && _atdCode.equals(atdCode)) {
                                    // Error: attached document is already used by an Exemption Letter
                                    String errorMsg = "Attached Code ( " + atdCode
                                            + " ) is alreay linked to Exemption Letter ( " + expCode + " )";
                                    setError(md, errorMsg, md);
                                    e.consume();
                                    // The iterator is closed on the error exit here and on the
                                    // normal exit after the loop.
                                    verifier.closeIterator(iterator);
                                    return;
                                }
                            }
                        }
                        verifier.closeIterator(iterator);
                    }
                    // Exemption Letter Attached Document Check on current Grid
                    RestrictedDataPage page = VP_UNATDEXP.this.getDocument().getRestrictedPage();
                    int totalRows = page.size();
                    int expCodeIdx = VP_UNATDEXP.this.getDocument().getColumnIndex("EXP_COD");
                    int atdCodeIdx = VP_UNATDEXP.this.getDocument().getColumnIndex("ATD_COD");
                    for (int idx = 0; idx < totalRows; idx++) {
                        TableRow row = page.get(idx);
                        String expCode = (String) row.get(expCodeIdx);
                        String atdCode = (String) row.get(atdCodeIdx);
                        try {
                            // A row whose EXP_COD is null throws NullPointerException here; the
                            // handler below skips that row.
                            if (!expCode.equals(_expCode) && _atdCode.equals(atdCode)) {
                                // Error: attached document is already used by an Exemption Letter
                                String errorMsg = "Attached Code ( " + atdCode
                                        + " ) is alreay linked to Exemption Letter ( " + expCode + " )";
                                setError(md, errorMsg, md);
                                e.consume();
                                return;
                            }
                        } catch (NullPointerException npe) {
                            // Rows with null values are skipped
                        }
                    }
                }
            }
        }, KernelEventConstants.DATA_VERIFY);

        // Mirror of the EXP_COD rule, fired when the attached document code is verified against
        // the exemption letter already entered.
        getDocument().ds("Form").de("ATD_COD").addRule(new Rule() {
            protected void apply(KernelEvent e) {
                DataField df = e.getDataField();
                String _expCode = VP_UNATDEXP.this.getDocument().ds("Form").de("EXP_COD").getString("");
                // Here the attached code is the value that gets trimmed, and the exemption letter
                // is read as it stands.
                String _atdCode = df.getString("").trim();
                MessageDestination md = getList(new MessageDestination[] {
                        VP_UNATDEXP.this.getDocument().ds("Form").de("EXP_COD"),
                        VP_UNATDEXP.this.getDocument().ds("Form").de("ATD_COD") });

                if (!_atdCode.equals("") && !_expCode.equals("")) {
                    // Exemption Letter Attached Document Check on Database
                    ArefHTCompatible verifier = VerifierDelegator.getVerifier(VP_UNATDEXP.this.getDocument());
                    Iterator<?> iterator = verifier.find("EXO_ATD_TAB", new String[] { "ATD_COD" },
                            new String[] { _atdCode });
                    if (iterator != null) {
                        while (iterator.hasNext()) {
                            ArefHTRow row = VerifierDelegator.getRow(iterator.next());
                            if (row != null) {
                                String expCode = (String) row.get("EXP_COD");
                                String atdCode = (String) row.get("ATD_COD");
                                // Unlike the EXP_COD rule, the database loop here also skips rows
                                // whose values make the comparison throw NullPointerException.
                                try {
                                    if (!expCode.equals(_expCode) && _atdCode.equals(atdCode)) {
                                        // Error: attached document is already used by an Exemption Letter
                                        String errorMsg = "Attached Code ( " + atdCode
                                                + " ) is alreay linked to Exemption Letter ( " + expCode + " )";
                                        setError(md, errorMsg, md);
                                        e.consume();
                                        verifier.closeIterator(iterator);
                                        return;
                                    }
                                } catch (NullPointerException npe) {
                                    // Rows with null values are skipped
                                }
                            }
                        }
                        // Closed after a full pass with no conflict; the error path closes the
                        // iterator before returning.
                        verifier.closeIterator(iterator);
                    }
                    // Exemption Letter Attached Document Check on current Grid
                    RestrictedDataPage page = VP_UNATDEXP.this.getDocument().getRestrictedPage();
                    int totalRows = page.size();
                    int expCodeIdx = VP_UNATDEXP.this.getDocument().getColumnIndex("EXP_COD");
                    int atdCodeIdx = VP_UNATDEXP.this.getDocument().getColumnIndex("ATD_COD");
                    // This grid pass stops at the first conflicting row; rows with a null code are
                    // skipped by the handler.
                    for (int idx = 0; idx < totalRows; idx++) {
                        TableRow row = page.get(idx);
                        String expCode = (String) row.get(expCodeIdx);
                        String atdCode = (String) row.get(atdCodeIdx);
                        try {
                            if (!expCode.equals(_expCode) && _atdCode.equals(atdCode)) {
                                // Error: attached document is already used by an Exemption Letter
                                String errorMsg = "Attached Code ( " + atdCode
                                        + " ) is alreay linked to Exemption Letter ( " + expCode + " )";
                                setError(md, errorMsg, md);
                                e.consume();
                                return;
                            }
                        } catch (NullPointerException npe) {
                            // Rows with null values are skipped
                        }
                    }
                }
            }
        }, KernelEventConstants.DATA_VERIFY);

    }

    /**
     * Read by R_SetAllCp3 to choose between forcing CP3_COD to "000" and re-enabling it.
     */
    public boolean isCp3AllSelected() {
        return allCp3.isSelected();
    }

    public void setCp3All(boolean selected) {
        // Called by R_SetAllCp3 while content is being transferred, so the checkbox follows the
        // loaded CP3_COD value.
        allCp3.setSelected(selected);
    }

    private static final String lng(String p) {
        // Messages come from the "un.asyexemption" bundle, the same one VD_UNATDEXP uses for its
        // column titles.
        return IntlObj.createMessage("un.asyexemption", p);
    }
}
