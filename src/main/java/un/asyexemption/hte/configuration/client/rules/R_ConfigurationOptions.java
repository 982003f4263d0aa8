package un.asyexemption.hte.configuration.client.rules;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import so.kernel.core.DataField;
import so.kernel.core.EventStack;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asyexemption.hte.configuration.client.VP_CFGExemption;
import un.asyref.core.C_AWHTE;

/**
 * Keeps the configuration's check boxes and radio buttons and the packed TYP_OPT in step.
 */
public class R_ConfigurationOptions extends Rule implements ActionListener {

    private VP_CFGExemption vp;

    public R_ConfigurationOptions(VP_CFGExemption vp) {
        super();
        this.vp = vp;
    }

    /*
     * A toggle packs the options into TYP_OPT
     */
    public void actionPerformed(ActionEvent e) {
        vp.getDocument().ds("Form").de("TYP_OPT").tryToSetContent(vp.getOptions());
    }

    /*
     * Unpacks TYP_OPT into the toggles while a row is being transferred into the form
     */
    public void apply(KernelEvent e) {
        if (EventStack.isActive(C_AWHTE.TRANSFER_CONTENT)) {
            DataField options = vp.getDocument().ds("Form").de("TYP_OPT");
            vp.setOptions(options.getInt(0));
        }
    }

}
