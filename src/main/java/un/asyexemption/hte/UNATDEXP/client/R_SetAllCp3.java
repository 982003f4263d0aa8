package un.asyexemption.hte.UNATDEXP.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import so.kernel.core.DataField;
import so.kernel.core.EventStack;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asyref.core.C_AWHTE;

public class R_SetAllCp3 extends Rule implements ActionListener {

    private VP_UNATDEXP vp;

    public R_SetAllCp3(VP_UNATDEXP vp) {
        super();
        this.vp = vp;
    }

    /*
     * Allow to select the "Apply to all additional codes?" and also to set the default value in the page
     */
    public void actionPerformed(ActionEvent e) {
        DataField cp3Field = vp.getDocument().ds("Form").de("CP3_COD");
        boolean isAllCp3Set = "000".equals(cp3Field.getString(""));

        if (vp.isCp3AllSelected()) {
            // Set all cp3
            if (!isAllCp3Set) {
                cp3Field.tryToSetContent("000");
            }
            if (cp3Field.isEnabled()) {
                cp3Field.setEnabled(false);
            }
        } else {
            // Enable cp3
            if (isAllCp3Set) {
                cp3Field.tryToSetContent(null);
            }
            if (!cp3Field.isEnabled()) {
                cp3Field.setEnabled(true);
            }
        }
    }

    /*
     * Synchronises the checkbox with the field while content is being transferred
     */
    public void apply(KernelEvent e) {
        if (EventStack.isActive(C_AWHTE.TRANSFER_CONTENT)) {
            DataField cp3Field = vp.getDocument().ds("Form").de("CP3_COD");
            if ("000".equals(cp3Field.getString("000"))) {
                vp.setCp3All(true);
                cp3Field.setEnabled(false);
            } else {
                vp.setCp3All(false);
                cp3Field.setEnabled(true);
            }
        }
    }

}
