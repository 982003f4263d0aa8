/*
 * Handles two events on an exemption visual document, told apart by id. For 1037 it asks the user
 * to confirm deleting the item shown on the selected page and, on Yes, fires event 1035 carrying
 * that item's dataset at the document. For 1036 it fires event 1034 at the document, and other ids
 * are ignored; in both handled cases the document is taken from the event's data.
 */
package un.asyexemption.exemption.client.rules;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.KVisualDynamicForm;
import so.kernel.client.KVisualPage;
import so.kernel.client.VisualDocument;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.asyexemption.exemption.D_Exemption;

public class R_Page_Event extends Rule {
    private VisualDocument vd;
    
    public R_Page_Event(VisualDocument vd){
        this.vd = vd;
    }
    
    public void apply(KernelEvent e)
    {       
       if (e.getID()==1037){
            // The selected form must be a KVisualDynamicForm, or the cast fails.
            KVisualDynamicForm vf = (KVisualDynamicForm) vd.getSelectedForm();
            KVisualPage vp = vf.getSelectedPage();
            DataSet item = vp.getAttachedDataSet();
            // Rank shown in the question; it is 0 when the keys set has no RNK value.
            int rank = item.ds("keys").de("RNK").getInt(0);

            String message= lng("Do you want to delete the item number {0}");
            message = MessageFormat.format(message,new Object[]{Integer.valueOf(rank)});

            int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), message, lng("Confirmation"),JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE,null);

            // Only Yes fires the event; No or closing the dialog does nothing.
            if (answer==JOptionPane.YES_OPTION){
                D_Exemption doc = (D_Exemption) e.getData();
                doc.fire(new KernelEvent(item,1035));
            }
        }
       else if (e.getID()==1036){
           D_Exemption doc = (D_Exemption) e.getData();
           doc.fire(new KernelEvent(1034));
       }
    }
    public static String lng(String property)
    {
        return IntlObj.createMessage("un.asyexemption", property); 
    }
}
