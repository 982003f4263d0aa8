package un.asyexemption.assessors.client.rules;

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

import un.asyexemption.assessors.C_Assessors;
import un.asyexemption.assessors.D_Assessors;
import un.asyexemption.assessors.client.VD_Assessors;
import un.kernel.client.KEndOfTransactionDialogDisplayer;
import un.kernel.client.KOuterPage;

/**
 * When an operation completes, offers printing and mailing, then closes the operation when option
 * 1 is chosen.
 */
public class R_EndOfTransaction extends Rule implements C_Assessors
{
	private D_Assessors doc;
	private VD_Assessors vd;

	public R_EndOfTransaction(VD_Assessors vd)
	{
		this.vd = vd;
		// The data document is taken from the visual document once, at construction.
		doc = (D_Assessors)vd.getDocument();
	}

	public void apply(KernelEvent e)
	{
		OperationDoneEvent ev = (OperationDoneEvent)e;
		// Display a dialog to select whether to print the
		// document or not.

		// Format the text
		String message = ev.getFinalAction().getHumanName() + " " + lng("is done.");
	   
		KEndOfTransactionDialog dlg = new KEndOfTransactionDialog(DesktopMain.sharedInstance(), message);
	   
		// Create the content
		JCheckBox printDocument = new JCheckBox( lng("Print document") );
		dlg.addSelectionComponent(printDocument);
	   
		// Send mail panel
		KOuterPage mailPanel = new KOuterPage(vd);
		mailPanel.setLayout( new BorderLayout(15, 0) );
		JCheckBox sendTo = new JCheckBox(lng("e-Mail to:"));
		mailPanel.add( "West", sendTo );
		// The address combo comes from the shared pool.
		JComboBox destinee = KOuterPage.getComboBoxPool().getKComboBox();
		mailPanel.add( "Center", destinee );
		// The address is held in the page's tmp field, which the mail step reads back below.
		DataField fld_destinee = mailPanel.tmp("fld_destinee");
		mailPanel.addFacet(destinee, fld_destinee, KVisualDocument.fmt_ANY35(), "history_email_recievers");
		dlg.addSelectionComponent( mailPanel );
	   
		// The option and both checkbox states are read only after this call returns.
		KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dlg);
		int option = dlg.getOption();
	   
		// Printing and mailing come before the close check, so they still run when option 1 closes
		// the operation.
		if ( printDocument.isSelected() )
		{
			// Print request event
			doc.fire(new KernelEvent(doc, 1034));
		}
		if ( sendTo.isSelected() )
		{
			SendMailEvent sme = new SendMailEvent(doc);
			// With no address chosen, an empty string is added as the recipient.
			sme.addTo( fld_destinee.getString( "" ) );
			sme.setSubject(lng("Subject"));
			sme.setContent(lng("Body"));
		   
			// Either add the client document (when the event has not been replicated)
			// or the server document (when the event has been replicated).
			if ( ev.getServerEvent() instanceof CommitedServerEvent )
			{
				sme.addAttachment( doc, (CommitedServerEvent)ev.getServerEvent() );
			}
			else
			{
				sme.addAttachment( doc );
			}
			doc.fire(sme);
		}
		   
		// Only option 1 closes. Any other value leaves the document open. The close event targets
		// the completed operation's document.
		if (option == 1)
		{
			// Done this, so close the entire operation.
			// Fire new DoClose event
			doc.fire(new DoCloseEvent(ev.getDocument()));
		}
	}
	// Locale-sensitive string
	private static String lng( String c )
	{
		return IntlObj.createMessage( "un.asyexemption",c );
	}
}
