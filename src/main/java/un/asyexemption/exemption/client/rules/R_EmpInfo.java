/*
 * For operation 257 on a document with flag 131072 active, asks the user for an employee step and
 * job title in a confirm dialog. Both values are written into the EMP set of the result that the
 * PrepareDocumentToSendEvent carries to the server, and cancelling consumes the event. When no
 * earlier rule has built the result yet, the document's name, normal and keys segments are copied
 * into it first and the event is marked, so all rules share one result.
 */
package un.asyexemption.exemption.client.rules;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;
import so.swing.KTextField;

import un.asyexemption.exemption.D_Exemption;
import un.kernel.core.Rule;

/**
 * Asks for the employee step and job title and stores them
 * in the document sent to the server
 */
public class R_EmpInfo extends Rule
{
    /**
     * Used only for the flag check; the result is filled from the event's source instead.
     */
    private D_Exemption doc;
    
    public R_EmpInfo(D_Exemption doc)
    {
    	this.doc = doc;
    }
    
    public void apply(KernelEvent e)
    {
		PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent) e;
		
		//only works for operation 257
		if (ev.getOperation().getID()!=257)
			return;
			
		if(!doc.isActive(131072))
		    return;
		
		
		JPanel addPanel = new JPanel();
		
		// layout info
		BoxLayout box = new BoxLayout(addPanel, BoxLayout.Y_AXIS);
		
		addPanel.setLayout(box);
		
		
		JLabel lbltitle = new JLabel("Please Enter Staff Information");
	
	
		addPanel.add(lbltitle);
		
		KTextField stp = new KTextField(20); 
		KTextField job = new KTextField(20); 
			
		addPanel.add(new JLabel("Employee Step"));
		addPanel.add(Box.createHorizontalStrut(5));
		addPanel.add(stp);
		addPanel.add(Box.createHorizontalStrut(5));
		addPanel.add(new JLabel("Employee Job Title"));
		addPanel.add(Box.createHorizontalStrut(5));
		addPanel.add(job);
		
		int chosenOption = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),
							    addPanel,
							    lng("Employee Information"),
							    JOptionPane.OK_CANCEL_OPTION);
		
		
		D_Exemption doc=(D_Exemption)e.getSource();

		DataSet set=ev.getResult();
		
		if (chosenOption != JOptionPane.OK_OPTION)
		{		    		
			e.consume();
		}
		else {
		    // Copying only when the event has no result yet keeps values that other rules already
		    // wrote into it.
		    if (!ev.isHaveResult())
			{
			    set.setName(doc.getName());
			    set.seg("normal").copyFrom(doc.getNormal());
			    set.seg("keys").copyFrom(doc.getKeys());

			    ev.setHaveResult(true);
			}
			// The typed text is stored as it is, including empty text.
			set.ds("normal").ds("EMP").de("STP").tryToSetContent(stp.getText());
			set.ds("normal").ds("EMP").de("JOB").tryToSetContent(job.getText());
		}
	}
	
    private static String lng(String property)
    {
	    return IntlObj.createMessage("un.asyexemption", property);
    }    
}
