/*
 * Asks the user to confirm deleting the section selected in the finder, and consumes the event
 * when the answer is anything other than OK.
 */
package un.asyexemption.sections.client.rules;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;

import un.asyexemption.sections.C_Sections;

public class R_DeleteConfirmation extends Rule implements C_Sections {
	public void apply(KernelEvent e) {
		PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent)e;

		int op = ev.getOperation().getID(),
		answer;
		DataSet doc = null;

		// 262: delete operation
		if (op == 262) {
			// When nothing is selected in the finder, no dialog appears and the event is left
			// unconsumed; operation IDs other than 262 are likewise untouched.
			doc = ev.getFinderSelectedDocument();
			if(doc != null){
				MessageFormat formatter = new MessageFormat(lng("Do you want to delete section: {0}? please confirm...")); 

				// The prompt shows the selected section's code with its surrounding spaces
				// trimmed.
				answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),
						formatter.format(new Object[] {doc.de("COD").getString("").trim()}) ,
						lng("Confirmation"),
						JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null);

				// Any answer other than OK consumes the event.
				if (answer != JOptionPane.OK_OPTION) {
					ev.consume();
					return;
				}
			}
		}
	}
	
	private static String lng(String property) {
		return IntlObj.createMessage("un.asyexemption", property);
	}
}
