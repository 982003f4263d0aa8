package un.asyexemption.exemption.client.rules;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.Operation;
import so.kernel.core.Rule;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;

/**
 * This class is used to ensure correctness of user selection:
 * operations other than extending the delay or forcing the expiry
 * are refused on a written-off document
 */
public class R_ConfirmOperation extends Rule {

    /** Ask the user to confirm the operation he wants to apply to the document. */

    public void apply(KernelEvent e)
    {
        // The cast assumes this rule only receives prepare-to-send events.
        PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent) e;
        Operation operation = ev.getOperation();
        DataSet doc = ev.getDocument();

        /**
         * No document to check
         */
        if(doc == null) return;
        
        /**
         * to check whether exemption is write-off,/written-off then normal
         * user may not modify exemption details
         */
        KNumberedSubDataSet items = (KNumberedSubDataSet) doc.ds("ITM");
        // The document counts as written off as soon as any item has at least one TRA row in its
        // normal segment.
        boolean isUsed = false;
        // Item documents are numbered from 1, hence getDocument(i+1).
        for (int i=0; i<items.countDocuments(); i++){
            KNumberedSubDocument itm = items.getDocument(i+1);
            KNumberedSubDataSet transactions = (KNumberedSubDataSet) itm.ds("normal").ds("TRA");
            if(transactions.countDocuments()>0){
                isUsed = true;
                break;
            }
        }
        // Internal operation names are compared here, while the human name is shown. Only Extend
        // Delay and Force Expire stay allowed.
        if(isUsed && !operation.getName().equals("Extend Delay") && !operation.getName().equals("Force Expire")){
            String msg ="Exemption document is written-off, {0} is prohibited.";
            msg = lng(msg);
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), 
                                            MessageFormat.format(msg, new Object[]{ operation.getHumanName()}),
                                            lng("Confirmation"),JOptionPane.ERROR_MESSAGE);
            // Consuming stops the operation, and the confirmation dialog below is never shown.
            e.consume();
            return;
        }
        
        String msg = "Do you want to {0} this exemption document ?";
        msg = lng(msg);
        int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),
                                            MessageFormat.format(msg, new Object[]{ operation.getHumanName()}),
                                            lng("Confirmation"),
                                            JOptionPane.OK_CANCEL_OPTION,
                                            JOptionPane.QUESTION_MESSAGE);

        // Closing the dialog returns CLOSED_OPTION, which is treated the same as Cancel.
        if (answer != JOptionPane.OK_OPTION)
        {
            ev.consume();
        }
    }

    private static String lng(String property)
    {
        return IntlObj.createMessage("un.asyexemption", property);
    }

}
