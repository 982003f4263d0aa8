/*
 * After an operation completes, shows a dialog announcing the finished action with print and
 * e-mail choices, then acts on the user's answers. The print checkbox fires print request 1034 on
 * the document. The mail checkbox fires a SendMailEvent to the address held in the combo. The
 * dialog option decides whether the document is closed and whether a new section operation is
 * started.
 */
package un.asyexemption.sections.client.rules;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.KEndOfTransactionDialog;
import so.kernel.client.KVisualDocument;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.CommitedServerEvent;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;
import so.kernel.core.events.SendMailEvent;
import so.kernel.core.events.StartOperationEvent;

import un.asyexemption.sections.C_Sections;
import un.asyexemption.sections.D_Sections;
import un.asyexemption.sections.client.VD_Sections;
import un.kernel.client.KEndOfTransactionDialogDisplayer;
import un.kernel.client.KOuterPage;

public class R_EndOfTransaction extends Rule implements C_Sections {

	private D_Sections doc;
	private VD_Sections vd;
	
    public R_EndOfTransaction(VD_Sections vd)
    {
        this.vd = vd;
        // The data document is taken from the visual document at construction time, so each
        // instance serves that one pair of documents.
        doc = (D_Sections)vd.getDocument();
    }

    public void apply(KernelEvent e)
    {
        OperationDoneEvent ev = (OperationDoneEvent)e;
        // The message is the final action's human name plus a localized suffix; for example, a
        // "Save" action reads "Save is done."
        String message = ev.getFinalAction().getHumanName() + " " + lng("is done.");
        KEndOfTransactionDialog dlg = new KEndOfTransactionDialog(DesktopMain.sharedInstance(), message);
        JCheckBox printDocument = new JCheckBox(lng("Print document"));
        dlg.addSelectionComponent(printDocument);
        KOuterPage mailPanel = new KOuterPage(vd);
        mailPanel.setLayout(new BorderLayout(15, 0));
        JCheckBox sendTo = new JCheckBox(lng("e-Mail to:"));
        mailPanel.add("West", sendTo);
        JComboBox destinee = KOuterPage.getComboBoxPool().getKComboBox();
        mailPanel.add("Center", destinee);
        // The recipient is held in a temporary field bound to the combo, and it is read back from
        // that field when the mail event is built.
        DataField fld_destinee = mailPanel.tmp("fld_destinee");
        mailPanel.addFacet(destinee, fld_destinee, KVisualDocument.fmt_ANY35(), "history_email_recievers");
        dlg.addSelectionComponent(mailPanel);
        KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dlg);
        int option = dlg.getOption();
        if(printDocument.isSelected())
            doc.fire(new KernelEvent(doc, 1034));
        if(sendTo.isSelected())
        {
            SendMailEvent sme = new SendMailEvent(doc);
            sme.addTo(fld_destinee.getString(""));
            sme.setSubject(lng("Subject"));
            sme.setContent(lng("Body"));
            // When the server event is a committed one, it is passed along with the attachment;
            // otherwise only the document is attached.
            if(ev.getServerEvent() instanceof CommitedServerEvent)
                sme.addAttachment(doc, (CommitedServerEvent)ev.getServerEvent());
            else
                sme.addAttachment(doc);
            doc.fire(sme);
        }
        // Print and mail are fired before any close. Option 1 closes the finished document. Option
        // 4 closes it and then starts a fresh New operation on D_Sections. Any other value leaves
        // the document open.
        if(option == 1)
        	doc.fire(new DoCloseEvent(ev.getDocument()));
        if(option == 4)
        {
            doc.fire(new DoCloseEvent(ev.getDocument()));
            doc.fire(new StartOperationEvent(doc, D_Sections.class.getName(), "New"));
        }
    }
    
    private static String lng(String property) {
		return IntlObj.createMessage("un.asyexemption", property);
	}

}
