/*
 * For operations 269 and 271, asks the user for a free-text query message in a confirm dialog. On
 * OK the text is stored in normal.QUE of the result that the PrepareDocumentToSendEvent sends to
 * the server, and cancelling consumes the event. If the result has not been built yet, the
 * document's name, normal and keys segments are copied into it first and the event is marked as
 * having one, so values set by other rules are kept.
 */
package un.asyexemption.exemption.client.rules;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;
import so.swing.KTextArea;

import un.asyexemption.exemption.D_Exemption;
import un.kernel.core.Rule;

/**
 * Asks the user for a query message for operations 269 and 271
 * and stores it in the document sent to the server
 */
public class R_QueryMsg extends Rule
{
	private D_Exemption doc;
	
    public R_QueryMsg(D_Exemption doc)
    {
    	this.doc = doc;
    }
    public void apply(KernelEvent e)
    {
		PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent) e;
		
		if (ev.getOperation().getID()!=269 && ev.getOperation().getID()!=271)
			return;
		
		JPanel addPanel = new JPanel();
		
		BorderLayout border = new BorderLayout(0,5);
		addPanel.setLayout(border);
		
		JLabel lblask = new JLabel("Please Enter Query Message?");
	
	
		addPanel.add(lblask,"North");
		
		// Ten rows by thirty columns, wrapping at word boundaries and scrolling when the text is
		// longer.
		KTextArea ts = new KTextArea(10,30); 
		JScrollPane sp = new JScrollPane(ts);
		ts.setLineWrap(true);
		ts.setWrapStyleWord(true);
		addPanel.add(sp,"South");
			
		ts.requestFocus();
		
		int chosenOption = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),
							    addPanel,
							    lng("Exemption Query"),
							    JOptionPane.OK_CANCEL_OPTION);
		
		
		D_Exemption doc=(D_Exemption)e.getSource();

		DataSet set=ev.getResult();
		
		if (chosenOption != JOptionPane.OK_OPTION)
		{		    		
			e.consume();
		}
		else {
		    if (!ev.isHaveResult())
			{
			    set.setName(doc.getName());
			    set.seg("normal").copyFrom(doc.getNormal());
			    set.seg("keys").copyFrom(doc.getKeys());

			    ev.setHaveResult(true);
			}
			// Stored as typed, so an empty message is sent when the user presses OK without
			// typing.
			set.ds("normal").de("QUE").tryToSetContent(ts.getText());
		}
	}
	private static String lng(String property)
    {
	    return IntlObj.createMessage("un.asyexemption", property);
    }
}
